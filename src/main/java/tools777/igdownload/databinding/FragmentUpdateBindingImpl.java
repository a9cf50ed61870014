/*
 * Drives the update fragment layout. message is the one value written to a view, the TextView at
 * slot 1, while appMarket and appUrl are only stored for the getters. setMessage sets dirty bit
 * 0x1 and schedules a rebind, and invalidateAll sets 0x2. executeBindings copies and clears the
 * bits under the lock, then sets the text when either bit is present.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class FragmentUpdateBindingImpl extends FragmentUpdateBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // laterBtn and updateBtn are found by id into slots 2 and 3; the message TextView at slot
        // 1 is found by its binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.laterBtn, 2);
        sViewsWithIds.put(R.id.updateBtn, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the message text and the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x2 alone forces the message text to be set.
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
        // Unknown ids return false; a non-String value for a known id fails on the cast.
        if (BR.appMarket == variableId) {
            setAppMarket((java.lang.String) variable);
        }
        else if (BR.appUrl == variableId) {
            setAppUrl((java.lang.String) variable);
        }
        else if (BR.message == variableId) {
            setMessage((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppMarket(@Nullable java.lang.String AppMarket) {
        // Sets no dirty bit, sends no notification and schedules no rebind, so the value is only
        // kept for getAppMarket; setAppUrl behaves the same.
        this.mAppMarket = AppMarket;
    }
    @Override
    public void setAppUrl(@Nullable java.lang.String AppUrl) {
        this.mAppUrl = AppUrl;
    }
    @Override
    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x1 marks message. The rebind is scheduled rather than run here, so several
            // setters called before the next frame share one bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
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
            // Clearing inside the lock keeps a setMessage that races with the bind for the next
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.String message = mMessage;
        // 0x3 covers both bits. Example: after setMessage the flags are 0x1, and 0x1 & 0x3 is 1,
        // so the text is set; a null message leaves the TextView empty.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, message);
        }
    }
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): null
    flag mapping end*/
}
