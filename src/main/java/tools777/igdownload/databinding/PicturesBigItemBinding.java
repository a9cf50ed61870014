/*
 * Abstract binding for pictures_big_item with two bindable strings, an image URL and an index
 * label, and no view fields exposed. The getters return the stored fields; the setters are left to
 * the subclass, which also schedules the rebind. inflate and bind create or attach the binding for
 * R.layout.pictures_big_item, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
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

public abstract class PicturesBigItemBinding extends ViewDataBinding {

  /**
   * Both fields may be null; they are read here and written only by the subclass setters.
   */
  @Bindable  protected String mImgUrl;
  @Bindable  protected String mIndex;

  /**
   * No views are passed in, since the item layout's views are kept privately by the subclass.
   */
  protected PicturesBigItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setImgUrl(@Nullable String imgUrl);

  @Nullable
  public String getImgUrl() {
    return mImgUrl;
  }

  public abstract void setIndex(@Nullable String index);

  @Nullable
  public String getIndex() {
    return mIndex;
  }

  @NonNull
  public static PicturesBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PicturesBigItemBinding>inflateInternal(inflater, R.layout.pictures_big_item, root, attachToRoot, component);
  }

  @NonNull
  public static PicturesBigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesBigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PicturesBigItemBinding>inflateInternal(inflater, R.layout.pictures_big_item, null, false, component);
  }

  public static PicturesBigItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PicturesBigItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PicturesBigItemBinding)bind(component, view, R.layout.pictures_big_item);
  }
}
