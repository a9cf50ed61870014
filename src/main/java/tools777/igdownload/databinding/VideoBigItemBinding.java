/*
 * Declares the base binding for the big video item layout. It exposes the JzvdStd player view as a
 * final field, holds one bindable String index, and provides inflate and bind entry points that
 * all resolve against R.layout.video_big_item. setIndex is abstract, so the subclass decides how
 * the value reaches the view. getIndex returns the last stored value, or null before any set.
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

/**
 * Binding for R.layout.video_big_item: the video player and the index text ("2/3") over it.
 */
public abstract class VideoBigItemBinding extends ViewDataBinding {
  @NonNull
  public final cn.jzvd.JzvdStd videoplayer;

  @Bindable
  protected java.lang.String mIndex;

  /**
   * The player view comes from the subclass's bindings array and stays fixed for the life of the
   * binding.
   */
  protected VideoBigItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      cn.jzvd.JzvdStd videoplayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoplayer = videoplayer;
  }

  public abstract void setIndex(@Nullable java.lang.String index);

  @Nullable
  public java.lang.String getIndex() {
    return mIndex;
  }

  @NonNull
  public static VideoBigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoBigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the null-parent form below, and the component is
    // passed through.
    return ViewDataBinding.<VideoBigItemBinding>inflateInternal(inflater, R.layout.video_big_item, root, attachToRoot, component);
  }

  @NonNull
  public static VideoBigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoBigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must attach the returned root itself.
    return ViewDataBinding.<VideoBigItemBinding>inflateInternal(inflater, R.layout.video_big_item, null, false, component);
  }

  public static VideoBigItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoBigItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a video_big_item layout.
    return (VideoBigItemBinding)bind(component, view, R.layout.video_big_item);
  }
}
