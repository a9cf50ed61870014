/*
 * Declares the typed holder for the activity_post_detail layout. It exposes five views as public
 * final fields and two bindable variables, the main view model and the activity. Every inflate and
 * bind overload resolves to R.layout.activity_post_detail. The overloads without a component
 * argument delegate to the deprecated ones, passing the default component. The layout reuses
 * MainViewModel and MainActivity as variable types and NoTouchViewPager for its pager.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import tools777.igdownload.R;
import tools777.igdownload.ui.main.MainActivity;
import tools777.igdownload.ui.main.MainViewModel;
import tools777.igdownload.ui.main.NoTouchViewPager;

public abstract class ActivityPostDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearSearchIv;

  /**
   * Here this is a Lottie animation view, while the field with the same name in
   * ActivityMainBinding is an AppCompatImageView. Code shared between the two screens therefore
   * cannot treat the two fields as one type.
   */
  @NonNull
  public final LottieAnimationView downloadLa;

  @NonNull
  public final NoTouchViewPager mainPager;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextSwitcher textSwitcher;

  @Bindable
  protected MainViewModel mMain;

  @Bindable
  protected MainActivity mActivity;

  protected ActivityPostDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView clearSearchIv, LottieAnimationView downloadLa, NoTouchViewPager mainPager,
      TabLayout tab, TextSwitcher textSwitcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearSearchIv = clearSearchIv;
    this.downloadLa = downloadLa;
    this.mainPager = mainPager;
    this.tab = tab;
    this.textSwitcher = textSwitcher;
  }

  /**
   * The subclass decides whether setting the model schedules a rebind.
   */
  public abstract void setMain(@Nullable MainViewModel main);

  @Nullable
  public MainViewModel getMain() {
    return mMain;
  }

  public abstract void setActivity(@Nullable MainActivity activity);

  @Nullable
  public MainActivity getActivity() {
    return mActivity;
  }

  /**
   * With attachToRoot true, the inflated view is added to root. In either case a non-null root
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPostDetailBinding>inflateInternal(inflater, R.layout.activity_post_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPostDetailBinding>inflateInternal(inflater, R.layout.activity_post_detail, null, false, component);
  }

  public static ActivityPostDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated activity_post_detail layout, because the result of
   * ViewDataBinding.bind is cast to this type.
   */
  @Deprecated
  public static ActivityPostDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPostDetailBinding)bind(component, view, R.layout.activity_post_detail);
  }
}
