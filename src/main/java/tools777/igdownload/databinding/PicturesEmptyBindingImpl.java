/*
 * Ties the empty-state layout's picture count to the visibility of its root: a positive count
 * hides the whole layout, and zero or less shows it. Setters record changes as bits in mDirtyFlags
 * under the instance lock and request a rebind. executeBindings later takes and clears those bits
 * in one step and touches the root only when the count bit or the full-refresh bit is set. The
 * constructor ends with invalidateAll, so the first pass applies the visibility even before any
 * count is set, using the default 0, which shows the layout.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class PicturesEmptyBindingImpl extends PicturesEmptyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot indexes for mapBindings: the root ConstraintLayout takes slot 0, the animation view
        // slot 1 and the hint slot 2, matching the order in which the private constructor casts
        // them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lottieAnimationView, 1);
        sViewsWithIds.put(R.id.emptyHint, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PicturesEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PicturesEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the tag that mapBindings used to find this view, since the view is now held in a
        // field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with only the full-refresh bit 0x2, which the 0x3 mask
                // in executeBindings still matches.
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
        if (BR.pictureNum == variableId) {
            // Unboxes the value, so a null variable throws NullPointerException and a non-Integer
            // throws ClassCastException here, instead of returning false.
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
            // The lock keeps this update from racing with executeBindings, which reads and clears
            // the same field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pictureNum);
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
            // Copying and clearing under one lock means a setter that runs during this pass marks
            // its change for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int pictureNum = mPictureNum;
        boolean pictureNumInt0 = false;
        int pictureNumInt0ViewGONEViewVISIBLE = 0;

        // Example: after setPictureNum(3) the bits are 0x1, the mask matches, 3 > 0 holds and the
        // root becomes GONE; with a count of 0 or -1 it becomes VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
                // read pictureNum > 0
                pictureNumInt0 = (pictureNum) > (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(pictureNumInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // the empty state is hidden as soon as there are pictures
                pictureNumInt0ViewGONEViewVISIBLE = ((pictureNumInt0) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView0.setVisibility(pictureNumInt0ViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pictureNum
        flag 1 (0x2L): null
        flag 2 (0x3L): pictureNum > 0 ? View.GONE : View.VISIBLE
        flag 3 (0x4L): pictureNum > 0 ? View.GONE : View.VISIBLE
flag mapping end*/
}
