/*
 * Abstract binding for picture_list_fragment holding three views: the included pictures_empty
 * binding as layout, the ConstraintLayout main and the RecyclerView pictureListRv, plus one
 * bindable int, the picture count. The constructor registers the included binding with
 * setContainedBinding so it is tied to this one. The inflate and bind methods create or attach the
 * binding for R.layout.picture_list_fragment, filling in DataBindingUtil.getDefaultComponent()
 * when no component is passed.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tools777.igdownload.R;

public abstract class PictureListFragmentBinding extends ViewDataBinding {

  /**
   * Holds the picture count read by getPictureNum; the subclass setter writes it and schedules the
   * rebind that passes it on to layout.
   */
  @Bindable  protected int mPictureNum;
  @NonNull
  public final PicturesEmptyBinding layout;
  @NonNull
  public final ConstraintLayout main;
  @NonNull
  public final RecyclerView pictureListRv;

  protected PictureListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PicturesEmptyBinding layout, ConstraintLayout main, RecyclerView pictureListRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    // Registers layout as contained by this binding, so the included binding is tied to this one
    // rather than standing alone.
    setContainedBinding(this.layout);
    this.main = main;
    this.pictureListRv = pictureListRv;
  }

  public abstract void setPictureNum(int pictureNum);

  public int getPictureNum() {
    return mPictureNum;
  }

  @NonNull
  public static PictureListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PictureListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PictureListFragmentBinding>inflateInternal(inflater, R.layout.picture_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PictureListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PictureListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PictureListFragmentBinding>inflateInternal(inflater, R.layout.picture_list_fragment, null, false, component);
  }

  public static PictureListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PictureListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PictureListFragmentBinding)bind(component, view, R.layout.picture_list_fragment);
  }
}
