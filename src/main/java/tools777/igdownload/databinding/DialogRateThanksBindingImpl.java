/*
 * Binds the rate-thanks dialog layout to a RateThanksDialog: its two text views become the sure
 * and cancel buttons. The constructor takes the three tagged views from mapBindings, creates click
 * callbacks with source ids 1 and 2, and invalidates everything. The first executeBindings pass
 * then attaches both callbacks. Each click reaches _internalCallbackOnClick, which calls whatever
 * mListener holds at that time. mDirtyFlags, guarded by synchronizing on this, is the shared state
 * between the setters and the binding pass.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;

public class DialogRateThanksBindingImpl extends DialogRateThanksBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    // dirty flags
    private long mDirtyFlags = -1L;

    public DialogRateThanksBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots hold the tagged views: the root LinearLayout in slot 0 and the two buttons
        // in slots 1 and 2. sViewsWithIds is null because no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogRateThanksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local-field count of zero means nothing is observed, so onFieldChange never reports a
        // change.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        // The ids 1 and 2 select onSureClick and onCancelClick respectively in
        // _internalCallbackOnClick.
        mCallback34 = new tools777.igdownload.generated.callback.OnClickListener(this, 2);
        // This runs after both callbacks are assigned so the first pass attaches non-null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces whatever was pending, including the initial -1, with
                // just the re-attach bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 left by setListener alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((tools777.igdownload.ui.dialog.RateThanksDialog) variable);
        }
        else {
            // An unmatched id yields false, and a matching id with a value of the wrong type fails
            // the cast.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable tools777.igdownload.ui.dialog.RateThanksDialog Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Only flag 0 is set. For example, 0x0 becomes 0x1, then 0x1 & 0x2 is 0, so the pass
            // it triggers changes no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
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
            // Taking and clearing the flags together under the lock keeps bits from a concurrent
            // setter for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tools777.igdownload.ui.dialog.RateThanksDialog listener = mListener;
        // Callbacks are re-attached only when the full-invalidate bit is set.
        if ((dirtyFlags & 0x2L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView1, mCallback33);
            tools777.igdownload.share.DatabindingKt.setOnClick(this.mboundView2, mCallback34);
        }
    }

    // sourceId is the id given to the OnClickListener of the clicked view
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // mListener is read at click time, so later listener changes apply at once, and a
                // click with no listener does nothing.
                tools777.igdownload.ui.dialog.RateThanksDialog listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onSureClick();
                }
                break;
            }
            case 2: {
                // The cancel path has the same per-click read and null check.
                tools777.igdownload.ui.dialog.RateThanksDialog listener = mListener;
                // listener != null
                boolean listenerJavaLangObjectNull = false;
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onCancelClick();
                }
                break;
            }
            default:
                break;
        }
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
