/*
 * Connects the floating view's root and three buttons to an AppSelectFloatView.ClickListener. The
 * constructor maps five views, clears their lookup tags, builds four OnClickListeners with ids 1
 * to 4, and calls invalidateAll. The first executeBindings pass then hands each of those views its
 * callback through DatabindingKt.setOnClick. A tap comes back through _internalCallbackOnClick,
 * which picks the listener method by id and reads mListener at that moment. Setters and the bind
 * pass share mDirtyFlags, guarded by a lock on this.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.BR;
import tools777.igdownload.R;
import tools777.igdownload.generated.callback.OnClickListener;

public class AppSelectFloatViewBindingImpl extends AppSelectFloatViewBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only repostAds is found by id, into slot 4. Slots 0 to 3, the root, downloadBtn,
        // repostBtn and profileBtn, are found by tag.
        sViewsWithIds.put(R.id.repostAds, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback27;
    /**
     * The number in each callback field name is 26 above its id; mCallback30, for example, carries
     * id 4 and goes to profileBtn.
     */
    @Nullable
    private final View.OnClickListener mCallback28;
    @Nullable
    private final View.OnClickListener mCallback30;
    @Nullable
    private final View.OnClickListener mCallback29;
    // dirty flags
    private long mDirtyFlags = -1L;

    public AppSelectFloatViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppSelectFloatViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Only the four tag-located views get their tags cleared once they are found; repostAds
        // keeps its own tag.
        this.downloadBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileBtn.setTag(null);
        this.repostBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 1);
        // Root gets id 1, downloadBtn id 2, repostBtn id 3 and profileBtn id 4, matching the cases
        // in _internalCallbackOnClick.
        mCallback28 = new OnClickListener(this, 2);
        mCallback30 = new OnClickListener(this, 4);
        mCallback29 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops any pending 0x1, which executeBindings ignores anyway.
                mDirtyFlags = 0x2L;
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
        // Ids other than listener report false.
        if (BR.listener == variableId) {
            setListener((tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 alters no views; the callbacks read the new listener on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a bit set during the pass waits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener listener = mListener;

        // Runs on the first pass after construction or invalidateAll. A setListener call alone
        // (0x1) skips it. repostAds never receives a callback here.
        if ((dirtyFlags & 0x2L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.downloadBtn, mCallback28);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView0, mCallback27);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.profileBtn, mCallback30);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.repostBtn, mCallback29);
        }
    }

    // sourceId is the id given to the OnClickListener of the clicked view
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: a click delivered to mboundView0 carries id 1 and calls onBackgroundClick. With
        // mListener null, nothing happens for any id.
        switch(sourceId) {
            case 1: {
                tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onBackgroundClick();
                }
                break;
            }
            case 2: {
                tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onDownloadClick();
                }
                break;
            }
            case 3: {
                tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onRepostClick();
                }
                break;
            }
            case 4: {
                tools777.igdownload.floatwindow.AppSelectFloatView.ClickListener listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onProfileClick();
                }
                break;
            }
            default:
                break;
        }
    }
}
