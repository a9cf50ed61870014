/*
 * Holds the four views and the click listener for the app_select_float_view layout, and offers
 * static inflate and bind entry points for it. inflate and bind delegate to ViewDataBinding, which
 * creates the concrete subclass, and that subclass passes the found views to the constructor here.
 * The listener, an AppSelectFloatView.ClickListener, lives in mListener and changes only through
 * the abstract setListener.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.R;
import tools777.igdownload.floatwindow.AppSelectFloatView;

public abstract class AppSelectFloatViewBinding extends ViewDataBinding {
  /**
   * Each view field is final and NonNull, assigned once in the constructor.
   */
  @NonNull
  public final TextView downloadBtn;

  @NonNull
  public final TextView profileBtn;

  @NonNull
  public final ImageView repostAds;

  @NonNull
  public final TextView repostBtn;

  /**
   * May be null; every tap is routed through whatever value this holds at that time.
   */
  @Bindable
  protected AppSelectFloatView.ClickListener mListener;

  /**
   * Arguments follow field order. The three TextViews share a type, so swapping them would compile
   * yet put a button into the wrong field.
   */
  protected AppSelectFloatViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView downloadBtn, TextView profileBtn, ImageView repostAds, TextView repostBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.profileBtn = profileBtn;
    this.repostAds = repostAds;
    this.repostBtn = repostBtn;
  }

  /**
   * The implementation both stores the value and flags a rebind.
   */
  public abstract void setListener(@Nullable AppSelectFloatView.ClickListener listener);

  @Nullable
  public AppSelectFloatView.ClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static AppSelectFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppSelectFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppSelectFloatViewBinding>inflateInternal(inflater, R.layout.app_select_float_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, which is the same as a null root with attachToRoot false.
   */
  @NonNull
  public static AppSelectFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppSelectFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppSelectFloatViewBinding>inflateInternal(inflater, R.layout.app_select_float_view, null, false, component);
  }

  /**
   * The layout id is fixed to app_select_float_view, so view is expected to be that layout's root.
   */
  public static AppSelectFloatViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppSelectFloatViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppSelectFloatViewBinding)bind(component, view, R.layout.app_select_float_view);
  }
}
