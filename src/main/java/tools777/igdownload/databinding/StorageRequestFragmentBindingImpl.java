/*
 * Binds the storage-request layout to a StorageRequestFragment. A click on the google view calls
 * openSetting(), and a click on the TextView at slot 2 calls dismiss(). Two callbacks, with ids 1
 * and 2, both route into _internalCallbackOnClick, which switches on that id and reads
 * mClickListener at the moment of the click. setClickListener only marks bit 0x1, while
 * executeBindings attaches both callbacks only under the full-invalidation bit 0x2. The callbacks
 * are therefore set once, and later listener changes act through the field.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class StorageRequestFragmentBindingImpl extends StorageRequestFragmentBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // title and msg are found by id into slots 3 and 4; slots 1 and 2 are filled from binding
        // tags.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.msg, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    // dirty flags
    private long mDirtyFlags = -1L;

    public StorageRequestFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, two tagged views, title and msg.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StorageRequestFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives slots 1, 4 and 3 in that order; slot 2 stays private as
        // mboundView2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.google.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback42 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        mCallback43 = new tools777.igdownload.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which alone makes executeBindings attach both
                // click callbacks.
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
        // Unknown ids return false; a value of another type for BR.clickListener fails on the
        // cast.
        if (BR.clickListener == variableId) {
            setClickListener((tools777.igdownload.ui.main.StorageRequestFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable tools777.igdownload.ui.main.StorageRequestFragment ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Only 0x1 is set, so the rebind does not reattach the callbacks; they already read
            // mClickListener on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a bit set by a concurrent setter survives for
            // the next pass.
            mDirtyFlags = 0;
        }
        tools777.igdownload.ui.main.StorageRequestFragment clickListener = mClickListener;
        // Example: after construction the flags are 0x2 and both callbacks are attached. After
        // setClickListener alone they are 0x1, the mask gives zero and the views are left as they
        // are.
        if ((dirtyFlags & 0x2L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.google, mCallback42);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView2, mCallback43);
        }
    }

    // sourceId is the id given to the OnClickListener of the clicked view
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Read at click time; while no fragment is set, the click does nothing.
                tools777.igdownload.ui.main.StorageRequestFragment clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.openSetting();
                }
                break;
            }
            case 2: {
                // Same null check as case 1, but calling dismiss() instead.
                tools777.igdownload.ui.main.StorageRequestFragment clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
