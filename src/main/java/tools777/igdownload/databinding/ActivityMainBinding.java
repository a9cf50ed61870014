/*
 * Declares the typed holder for the activity_main layout. It exposes six views as public final
 * fields and three bindable variables (the main view model, the activity and the dating-ad flag),
 * whose setters a subclass supplies. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_main, so callers get an instance
 * without naming the subclass. The views are assigned once in the constructor.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import tools777.igdownload.R;
import tools777.igdownload.ui.main.MainActivity;
import tools777.igdownload.ui.main.MainViewModel;
import tools777.igdownload.ui.main.NoTouchViewPager;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView downloadLa;

  @NonNull
  public final AppCompatImageButton insOrRemoveAds;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final NoTouchViewPager mainPager;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextSwitcher textSwitcher;

  /**
   * Read through getMain and written only through the abstract setMain, so the subclass decides
   * whether a change schedules a rebind.
   */
  @Bindable
  protected MainViewModel mMain;

  @Bindable
  protected MainActivity mActivity;

  /**
   * Declared as a nullable Boolean, so a flag that was never set reads as null, not false.
   */
  @Bindable
  protected Boolean mDatingAdVisible;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView downloadLa, AppCompatImageButton insOrRemoveAds,
      FrameLayout mainContainer, NoTouchViewPager mainPager, TabLayout tab,
      TextSwitcher textSwitcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadLa = downloadLa;
    this.insOrRemoveAds = insOrRemoveAds;
    this.mainContainer = mainContainer;
    this.mainPager = mainPager;
    this.tab = tab;
    this.textSwitcher = textSwitcher;
  }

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

  public abstract void setDatingAdVisible(@Nullable Boolean datingAdVisible);

  @Nullable
  public Boolean getDatingAdVisible() {
    return mDatingAdVisible;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters, and the caller must add the returned root view itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and no attachment, so the root view gets no layout parameters from
   * a container.
   */
  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated activity_main layout, because the result of
   * ViewDataBinding.bind is cast to this type.
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
