/*
 * Concrete binding for pictures_big_item that shows an image and a text label. setIndex and
 * setImgUrl store their value, set bits 0x1 and 0x2 under the lock and request a rebind.
 * executeBindings takes and clears the bits, then loads the image through GlidebindingKt.loadImage
 * and sets the label text, each only when its own bit or the catch-all bit 0x4 is set. The layout
 * has no includes or ids, so all three views are mapped by position.
 */
package tools777.igdownload.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import tools777.igdownload.BR;
import tools777.igdownload.R;
import tools777.igdownload.share.GlidebindingKt;

public class PicturesBigItemBindingImpl extends PicturesBigItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public PicturesBigItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the RelativeLayout root in slot 0, the image in slot 1 and the
        // text in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PicturesBigItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each tag is cleared once its view is mapped; the root gets this binding as its tag
        // through setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x4, so the first pass sets both
        // the image and the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks both values dirty, since it overlaps the image mask 0x6 and the text
                // mask 0x5.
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
        // Any id other than index and imgUrl returns false.
        if (BR.index == variableId) {
            setIndex((String) variable);
        }
        else if (BR.imgUrl == variableId) {
            setImgUrl((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(@Nullable String Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    @Override
    public void setImgUrl(@Nullable String ImgUrl) {
        this.mImgUrl = ImgUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.imgUrl);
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
            mDirtyFlags = 0;
        }
        String index = mIndex;
        String imgUrl = mImgUrl;
        // localize variables for thread safety
        if ((dirtyFlags & 0x6L) != 0) {
            // A new URL reloads the image, passing picture_holder_24dp and picture_fail_24dp as
            // the two drawables; setIndex alone gives 0x1 & 0x6 = 0, so no reload happens.
            GlidebindingKt.loadImage(this.mboundView1, imgUrl, getDrawableFromResource(mboundView1, R.drawable.picture_holder_24dp), getDrawableFromResource(mboundView1, R.drawable.picture_fail_24dp));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null index is passed on as is to TextViewBindingAdapter.setText.
            TextViewBindingAdapter.setText(this.mboundView2, index);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): index
        flag 1 (0x2L): imgUrl
    */
    // dirty flags end
}
