/*
 * Concrete binding for picture_list_fragment that forwards the picture count into the included
 * pictures_empty binding. setPictureNum stores the value and sets bit 0x2, onChangeLayout sets bit
 * 0x1 when the included binding reports a whole-object change, and invalidateAll sets 0x4 here and
 * invalidates the included binding. executeBindings takes and clears the bits under the lock, sets
 * the count on layout when needed and runs the included binding's pending work.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class PictureListFragmentBindingImpl extends PictureListFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root at index 0 includes pictures_empty into slot 1, and the RecyclerView with id
        // pictureListRv goes to slot 2, three slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"pictures_empty"},
            new int[] {1},
            new int[] {R.layout.pictures_empty});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pictureListRv, 2);
    }

    public PictureListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PictureListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, which onFieldChange handles as id 0, the included layout
        // binding.
        super(bindingComponent, root, 1
            , (PicturesEmptyBinding) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[2]
            );
        this.main.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4, so the first pass sets the
        // count on layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        layout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.pictureNum == variableId) {
            // The cast unboxes an Integer, so a null variable throws NullPointerException.
            setPictureNum((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPictureNum(int PictureNum) {
        this.mPictureNum = PictureNum;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pictureNum);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayout((PicturesEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayout(PicturesEmptyBinding LayoutBinding, int fieldId) {
        switch (fieldId) {
            // Only BR._all is handled. Any other id returns false and sets no flag.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int pictureNum = mPictureNum;
        // Mask 0x6 is pictureNum or the catch-all bit; a change reported by layout alone does not
        // resend the count, since 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {
            this.layout.setPictureNum(pictureNum);
        }
        // Runs the included binding's pending bindings within this pass.
        executeBindingsOn(layout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layout
        flag 1 (0x2L): pictureNum
    */
    // dirty flags end
}
