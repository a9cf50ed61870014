/*
 * Binds one picture list item: loads the picture string into the square image and shows or hides
 * the video, gallery and selection markers from three booleans. A click on the container is
 * forwarded to the holder's onItemClick. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits under the lock and
 * touches only the views whose bits are set. invalidateAll sets the 0x20 full-refresh bit, so the
 * first pass after construction updates every view.
 */
package tools777.igdownload.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tools777.igdownload.BR;
import tools777.igdownload.R;

public class PicturesListItemBindingImpl extends PicturesListItemBinding implements tools777.igdownload.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    private final android.widget.ImageView videoIcon;
    @NonNull
    private final android.widget.ImageView galleryIcon;
    @NonNull
    private final android.view.View selectIcon;
    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    /**
     * Bits: 0x1 isVideo, 0x2 picture, 0x4 select, 0x8 listener, 0x10 isGallery and 0x20 full
     * refresh. The -1 start value lasts only until the constructor's invalidateAll replaces it
     * with 0x20.
     */
    private long mDirtyFlags = -1L;

    public PicturesListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array from the root's views. The private constructor reads
        // slot 0 as the container, 1 as the image, 2 as the video icon, 3 as the gallery icon and
        // 4 as the selection view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PicturesListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (tools777.igdownload.util.SquareImageView) bindings[1]
            );
        this.image.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.videoIcon = (android.widget.ImageView) bindings[2];
        this.videoIcon.setTag(null);
        this.galleryIcon = (android.widget.ImageView) bindings[3];
        this.galleryIcon.setTag(null);
        this.selectIcon = (android.view.View) bindings[4];
        this.selectIcon.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new tools777.igdownload.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first pass attaches the click handler and sets all
        // visibilities even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls in a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a variable changed or a full refresh was asked for since the
            // last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false, so the caller can tell the variable is not part of this
        // layout. A null passed for one of the three boolean ids fails when it is unboxed.
        boolean variableSet = true;
        if (BR.isVideo == variableId) {
            setIsVideo((boolean) variable);
        }
        else if (BR.picture == variableId) {
            setPicture((java.lang.String) variable);
        }
        else if (BR.select == variableId) {
            setSelect((boolean) variable);
        }
        else if (BR.listener == variableId) {
            setListener((tools777.igdownload.ui.picture.PictureListAdapter.PictureViewHolder) variable);
        }
        else if (BR.isGallery == variableId) {
            setIsGallery((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsVideo(boolean IsVideo) {
        this.mIsVideo = IsVideo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isVideo);
        super.requestRebind();
    }
    @Override
    public void setPicture(@Nullable java.lang.String Picture) {
        this.mPicture = Picture;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.picture);
        super.requestRebind();
    }
    @Override
    public void setSelect(boolean Select) {
        this.mSelect = Select;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.select);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable tools777.igdownload.ui.picture.PictureListAdapter.PictureViewHolder Listener) {
        // The click callback reads mListener when the click happens, so a new listener takes
        // effect without waiting for a rebind.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setIsGallery(boolean IsGallery) {
        this.mIsGallery = IsGallery;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isGallery);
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
            // Copying and clearing under one lock means a setter running during the view updates
            // leaves fresh bits and a new request rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isVideo = mIsVideo;
        java.lang.String picture = mPicture;
        boolean select = mSelect;
        tools777.igdownload.ui.picture.PictureListAdapter.PictureViewHolder listener = mListener;
        boolean isGallery = mIsGallery;
        int isVideoViewVISIBLEViewGONE = 0;
        int selectViewVISIBLEViewGONE = 0;
        int isGalleryViewVISIBLEViewGONE = 0;

        // Each mask pairs one variable's bit with 0x20. For example, after only setSelect(true),
        // the flags are 0x4: 0x4 & 0x24 is nonzero, so the selection view becomes VISIBLE, while
        // 0x4 & 0x21 is 0, so the video icon is left alone.
        if ((dirtyFlags & 0x21L) != 0) {
            if ((dirtyFlags & 0x21L) != 0) {
                if (isVideo) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // GONE also frees the icon's space in the layout, unlike INVISIBLE.
            isVideoViewVISIBLEViewGONE = ((isVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x24L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                if (select) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

            selectViewVISIBLEViewGONE = ((select) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {
                if (isGallery) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            isGalleryViewVISIBLEViewGONE = ((isGallery) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Reloads only when the picture string changes or on a full refresh, passing the
        // placeholder and failure drawables along with the string.
        if ((dirtyFlags & 0x22L) != 0) {
            tools777.igdownload.share.GlidebindingKt.loadImage(this.image, picture, getDrawableFromResource(image, R.drawable.picture_holder_24dp), getDrawableFromResource(image, R.drawable.picture_fail_24dp));
        }
        // The callback object is final, so the click handler needs attaching only on a full
        // refresh.
        if ((dirtyFlags & 0x20L) != 0) {
            tools777.igdownload.share.DatabindingKt.setOnClick(this.container, mCallback17);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.videoIcon.setVisibility(isVideoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.galleryIcon.setVisibility(isGalleryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.selectIcon.setVisibility(selectViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        tools777.igdownload.ui.picture.PictureListAdapter.PictureViewHolder listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        // Clicks that arrive before any listener is set are dropped.
        if (listenerJavaLangObjectNull) {
            listener.onItemClick();
        }
    }
}
