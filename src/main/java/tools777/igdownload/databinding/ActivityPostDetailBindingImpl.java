/*
 * Implements the activity_post_detail binding with a seven-slot view array and a single click
 * listener on the image button in slot 1. Dirty bits track the model, the activity and an
 * all-bindings flag. invalidateAll sets the 0x4 bit, and executeBindings attaches the listener
 * only when that bit is present. A click then calls setting on whichever MainViewModel is stored
 * at that moment.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;
import tools777.igdownload.share.DatabindingKt;

public class ActivityPostDetailBindingImpl extends ActivityPostDetailBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textSwitcher, 2);
        sViewsWithIds.put(R.id.clearSearchIv, 3);
        sViewsWithIds.put(R.id.downloadLa, 4);
        sViewsWithIds.put(R.id.tab, 5);
        sViewsWithIds.put(R.id.main_pager, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback40;

    public ActivityPostDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 and 1 hold the root CoordinatorLayout and the image button, neither of which
        // appears in sViewsWithIds. Slots 2 to 6 hold the views listed there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPostDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (tools777.igdownload.ui.main.NoTouchViewPager) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.TextSwitcher) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback40 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the all-bindings bit remains, and that is the
                // only bit executeBindings checks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than main and activity.
        if (BR.main == variableId) {
            setMain((tools777.igdownload.ui.main.MainViewModel) variable);
        }
        else if (BR.activity == variableId) {
            setActivity((tools777.igdownload.ui.main.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMain(@Nullable tools777.igdownload.ui.main.MainViewModel Main) {
        this.mMain = Main;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.main);
        super.requestRebind();
    }
    /**
     * Only stores the value. It sets no dirty bit, requests no rebind, and no binding or callback
     * here reads mActivity.
     */
    @Override
    public void setActivity(@Nullable tools777.igdownload.ui.main.MainActivity Activity) {
        this.mActivity = Activity;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared inside the lock, so a concurrent setter marks its bit
        // for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tools777.igdownload.ui.main.MainViewModel main = mMain;
        // A pass triggered by setMain alone (dirty value 0x1) skips this block. That is enough
        // because the callback reads mMain on every click.
        if ((dirtyFlags & 0x4L) != 0) {
            DatabindingKt.setOnClick(this.mboundView1, mCallback40);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // main
        tools777.igdownload.ui.main.MainViewModel main = mMain;
        // main != null
        boolean mainJavaLangObjectNull = false;



        // Every source id leads to the same action, and the click is dropped while no model has
        // been set.
        mainJavaLangObjectNull = (main) != (null);
        if (mainJavaLangObjectNull) {




            main.setting();
        }
    }

    /**
     * No observable fields are registered, so a field change never invalidates this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): main
        flag 1 (0x2L): activity
        flag 2 (0x4L): null
    flag mapping end*/
}
