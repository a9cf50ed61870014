/*
 * Gives typed access to the pictures_empty layout's animation view and hint text, plus one
 * bindable integer, the picture count. Callers get an instance through inflate or bind. Every
 * overload ends in ViewDataBinding's inflateInternal or bind with the pictures_empty layout id.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent(). setPictureNum is
 * abstract, so the subclass decides how a new count reaches the views, while getPictureNum only
 * reads the stored field.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import tools777.igdownload.R;

public abstract class PicturesEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * Holds the last count stored by the subclass's setter; getPictureNum returns it as is.
   */
  @Bindable
  protected int mPictureNum;

  protected PicturesEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyHint, LottieAnimationView lottieAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyHint = emptyHint;
    this.lottieAnimationView = lottieAnimationView;
  }

  public abstract void setPictureNum(int pictureNum);

  public int getPictureNum() {
    return mPictureNum;
  }

  @NonNull
  public static PicturesEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PicturesEmptyBinding>inflateInternal(inflater, R.layout.pictures_empty, root, attachToRoot, component);
  }

  /**
   * Ends in a null parent with attachToRoot false, so the layout comes back detached and the
   * caller must add it to a container.
   */
  @NonNull
  public static PicturesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PicturesEmptyBinding>inflateInternal(inflater, R.layout.pictures_empty, null, false, component);
  }

  /**
   * The view must be the root of an inflated pictures_empty layout, because the lookup is keyed on
   * that layout id.
   */
  public static PicturesEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PicturesEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (PicturesEmptyBinding)bind(component, view, R.layout.pictures_empty);
  }
}
