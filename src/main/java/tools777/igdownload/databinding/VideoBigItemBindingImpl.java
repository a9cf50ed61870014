/*
 * Writes the index string into the TextView at slot 1 of the video item layout and hands the
 * id-mapped JzvdStd player to the base class. setIndex marks bit 0x1 and schedules a rebind, and
 * invalidateAll sets bit 0x2. executeBindings copies and clears the bits under the instance lock,
 * then sets the text if either bit is present.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class VideoBigItemBindingImpl extends VideoBigItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the player is found by id, into slot 2; the index TextView at slot 1 comes from its
        // binding tag.
        sViewsWithIds.put(R.id.videoplayer, 2);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // dirty flags
    private long mDirtyFlags = -1L;

    public VideoBigItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the index text and the player.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VideoBigItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cn.jzvd.JzvdStd) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which forces the index text to be set on the next
                // bind.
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
        // Unknown ids return false; a non-String value for BR.index fails on the cast.
        if (BR.index == variableId) {
            setIndex((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(@Nullable java.lang.String Index) {
        this.mIndex = Index;
        synchronized(this) {
            // Bit 0x1 marks index. notifyPropertyChanged tells observers of this binding at once,
            // while the TextView only changes on the scheduled bind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.index);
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
            // Clearing inside the lock keeps a setIndex made during the bind for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String index = mIndex;
        // 0x3 covers both bits. Example: setIndex("2/3") leaves 0x1, and 0x1 & 0x3 is 1, so the
        // TextView shows 2/3; a null index leaves it empty.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, index);
        }
    }
    /* flag mapping
        flag 0 (0x1L): index
        flag 1 (0x2L): null
    flag mapping end*/
}
