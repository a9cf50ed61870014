/*
 * Implements the activity_main binding: it maps the layout's views into an eight-slot array,
 * attaches four click listeners once, and routes each click to whichever activity or view model is
 * stored when the click happens. setMain and setActivity set a dirty bit in mDirtyFlags and
 * request a rebind. executeBindings clears the bits and installs the listeners only when the
 * all-bindings bit is set. Because the callbacks read mMain and mActivity at click time, replacing
 * either one later takes effect without re-registering any listener.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;
import tools777.igdownload.share.DatabindingKt;

public class ActivityMainBindingImpl extends ActivityMainBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are located by id. Each id maps to a slot in the bindings array: textSwitcher
        // to 5, tab to 6 and main_pager to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textSwitcher, 5);
        sViewsWithIds.put(R.id.tab, 6);
        sViewsWithIds.put(R.id.main_pager, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageButton mboundView4;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback18;
    @Nullable
    private final View.OnClickListener mCallback19;
    @Nullable
    private final View.OnClickListener mCallback20;

    /**
     * Slots 0 to 4 hold the root and the four views that have no entry in sViewsWithIds. Slots 5
     * to 7 hold the views listed there.
     */
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (tools777.igdownload.ui.main.NoTouchViewPager) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (android.widget.TextSwitcher) bindings[5]
            );
        this.downloadLa.setTag(null);
        this.insOrRemoveAds.setTag(null);
        this.mainContainer.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageButton) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new tools777.igdownload.generated.callback.OnClickListener(this, 4);
        mCallback18 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        mCallback19 = new tools777.igdownload.generated.callback.OnClickListener(this, 2);
        mCallback20 = new tools777.igdownload.generated.callback.OnClickListener(this, 3);
        // Replaces the all-ones starting value of mDirtyFlags with the 0x8 bit alone and schedules
        // the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so bits set earlier are dropped. 0x8 alone is enough
                // for executeBindings to do all of its work.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true after setMain, setActivity or invalidateAll until the next executeBindings
     * clears the bits.
     */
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
        // Returns false for any id other than main, datingAdVisible and activity, so callers can
        // tell the variable does not belong to this layout.
        if (BR.main == variableId) {
            setMain((tools777.igdownload.ui.main.MainViewModel) variable);
        }
        else if (BR.datingAdVisible == variableId) {
            setDatingAdVisible((java.lang.Boolean) variable);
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
     * Only stores the value. It sets no dirty bit, requests no rebind, and nothing in
     * executeBindings or the callbacks reads it.
     */
    @Override
    public void setDatingAdVisible(@Nullable java.lang.Boolean DatingAdVisible) {
        this.mDatingAdVisible = DatingAdVisible;
    }
    @Override
    public void setActivity(@Nullable tools777.igdownload.ui.main.MainActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter running on another thread
        // during this pass then marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tools777.igdownload.ui.main.MainViewModel main = mMain;
        tools777.igdownload.ui.main.MainActivity activity = mActivity;
        // Only the 0x8 bit is checked, so a pass triggered by setMain alone (dirty value 0x1)
        // rebinds nothing. That is enough because the listeners read the current variables on each
        // click.
        if ((dirtyFlags & 0x8L) != 0) {
            DatabindingKt.setOnClick(this.downloadLa, mCallback18);
            DatabindingKt.setOnClick(this.insOrRemoveAds, mCallback20);
            DatabindingKt.setOnClick(this.mboundView2, mCallback19);
            DatabindingKt.setOnClick(this.mboundView4, mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads its field at click time and does nothing while that field is null, so
        // clicks before setActivity or setMain are ignored.
        switch(sourceId) {
            case 1: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                tools777.igdownload.ui.main.MainActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.searchClick();
                }
                break;
            }
            case 2: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                tools777.igdownload.ui.main.MainActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.startSearch();
                }
                break;
            }
            case 3: {
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                tools777.igdownload.ui.main.MainActivity activity = mActivity;


                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.openInsOrPurchaseRemoveAds();
                }
                break;
            }
            // The only case that calls the view model rather than the activity.
            case 4: {
                // main != null
                boolean mainJavaLangObjectNull = false;
                // main
                tools777.igdownload.ui.main.MainViewModel main = mMain;


                mainJavaLangObjectNull = (main) != (null);
                if (mainJavaLangObjectNull) {




                    main.setting();
                }
                break;
            }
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
        flag 1 (0x2L): datingAdVisible
        flag 2 (0x4L): activity
        flag 3 (0x8L): null
    flag mapping end*/
}
