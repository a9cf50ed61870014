/*
 * Exposes the single image view of the pictures_list_item layout and holds five bindable
 * variables: a picture string, a PictureViewHolder used as listener, and the select, video and
 * gallery flags. Callers obtain an instance through inflate or bind, which resolve the
 * pictures_list_item layout id through ViewDataBinding. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Setters are abstract, and each getter returns whatever
 * value the subclass stored in its field.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.R;
import tools777.igdownload.ui.picture.PictureListAdapter;
import tools777.igdownload.util.SquareImageView;

public abstract class PicturesListItemBinding extends ViewDataBinding {
  @NonNull
  public final SquareImageView image;

  @Bindable
  protected boolean mIsGallery;

  @Bindable
  protected boolean mIsVideo;

  /**
   * Typed as PictureListAdapter.PictureViewHolder, so a caller passes a holder of that type as the
   * listener.
   */
  @Bindable
  protected PictureListAdapter.PictureViewHolder mListener;

  /**
   * Held as a plain String with no format check here; the setter accepts null.
   */
  @Bindable
  protected String mPicture;

  @Bindable
  protected boolean mSelect;

  protected PicturesListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setIsGallery(boolean isGallery);

  public abstract void setIsVideo(boolean isVideo);

  public abstract void setListener(@Nullable PictureListAdapter.PictureViewHolder listener);

  public abstract void setPicture(@Nullable String picture);

  public abstract void setSelect(boolean select);

  @Nullable
  public String getPicture() {
    return mPicture;
  }

  @Nullable
  public PictureListAdapter.PictureViewHolder getListener() {
    return mListener;
  }

  public boolean getSelect() {
    return mSelect;
  }

  public boolean getIsVideo() {
    return mIsVideo;
  }

  public boolean getIsGallery() {
    return mIsGallery;
  }

  @NonNull
  public static PicturesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the given parent for layout parameters and attaches the item to it only when
    // attachToRoot is true.
    return ViewDataBinding.<PicturesListItemBinding>inflateInternal(inflater, R.layout.pictures_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static PicturesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the item is returned detached, and its root's
    // layout parameters are not resolved against any parent.
    return ViewDataBinding.<PicturesListItemBinding>inflateInternal(inflater, R.layout.pictures_list_item, null, false, component);
  }

  public static PicturesListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PicturesListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for pictures_list_item, so the view must be the root of that layout.
    return (PicturesListItemBinding)bind(component, view, R.layout.pictures_list_item);
  }
}
