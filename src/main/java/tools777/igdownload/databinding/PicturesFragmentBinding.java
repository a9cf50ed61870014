/*
 * Exposes the pictures_fragment layout's views as public final fields: the app bar, a pager, a
 * recycler list, three image buttons, the coordinator root and a tip view. It also keeps three
 * bindable variables: the picture count, a PicturesFragment and a MainViewModel. Instances come
 * from inflate or bind, which all resolve the pictures_fragment layout id through ViewDataBinding.
 * The overloads without a component use DataBindingUtil.getDefaultComponent(). The setters are
 * abstract, and the getters return the fields that the subclass assigns.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

import tools777.igdownload.R;
import tools777.igdownload.ui.main.MainViewModel;
import tools777.igdownload.ui.main.PicturesFragment;
import tools777.igdownload.widget.NestedCoordinatorLayout;
import tools777.igdownload.widget.TipView;

public abstract class PicturesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager bigPictureVp;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final NestedCoordinatorLayout nestedCoordinator;

  @NonNull
  public final RecyclerView pictureListRv;

  @NonNull
  public final ImageView repostIv;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final TipView tipFirstDownload;

  @Bindable
  protected int mPictureNum;

  @Bindable
  protected PicturesFragment mView;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * Stores views that were already located in the inflated layout, without checking them;
   * _localFieldCount is the number of observed fields the base class tracks for this binding.
   */
  protected PicturesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ViewPager bigPictureVp, ImageView deleteIv,
      NestedCoordinatorLayout nestedCoordinator, RecyclerView pictureListRv, ImageView repostIv,
      ImageView shareIv, TipView tipFirstDownload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bigPictureVp = bigPictureVp;
    this.deleteIv = deleteIv;
    this.nestedCoordinator = nestedCoordinator;
    this.pictureListRv = pictureListRv;
    this.repostIv = repostIv;
    this.shareIv = shareIv;
    this.tipFirstDownload = tipFirstDownload;
  }

  public abstract void setPictureNum(int pictureNum);

  /**
   * Despite their names, setView and getView deal with the bound PicturesFragment, not with an
   * Android View.
   */
  public abstract void setView(@Nullable PicturesFragment view);

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  public int getPictureNum() {
    return mPictureNum;
  }

  @Nullable
  public PicturesFragment getView() {
    return mView;
  }

  @NonNull
  public static PicturesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Uses the given parent for layout parameters and attaches the result to it only when
    // attachToRoot is true.
    return ViewDataBinding.<PicturesFragmentBinding>inflateInternal(inflater, R.layout.pictures_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PicturesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PicturesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the layout is returned detached for the caller to
    // place.
    return ViewDataBinding.<PicturesFragmentBinding>inflateInternal(inflater, R.layout.pictures_fragment, null, false, component);
  }

  /**
   * The view must be the root of a pictures_fragment layout, because the lookup is keyed on that
   * layout id.
   */
  public static PicturesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PicturesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PicturesFragmentBinding)bind(component, view, R.layout.pictures_fragment);
  }
}
