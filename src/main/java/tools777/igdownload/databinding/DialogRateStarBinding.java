/*
 * Base type for the rate-star dialog binding. It exposes the five star buttons and the title, and
 * it holds the RateStarDialog listener that the generated DialogRateStarBindingImpl fills in and
 * dispatches the sure and cancel clicks to. Each static factory resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_rate_star, and the shorter
 * overloads supply DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.dialog_rate_star. The stars carry no binding expression: the dialog sets
 * their click listeners itself. Sure and cancel go to the dialog through the listener variable.
 */
public abstract class DialogRateStarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton star1;

  @NonNull
  public final android.widget.ImageButton star2;

  @NonNull
  public final android.widget.ImageButton star3;

  @NonNull
  public final android.widget.ImageButton star4;

  @NonNull
  public final android.widget.ImageButton star5;

  @NonNull
  public final android.widget.TextView title;

  @Bindable
  protected tools777.igdownload.ui.dialog.RateStarDialog mListener;

  /**
   * The subclass fills these from mapBindings: the stars come from slots 4 to 8 in order and the
   * title from slot 3. The title is passed last even though it has the lowest slot.
   */
  protected DialogRateStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageButton star1,
      android.widget.ImageButton star2,
      android.widget.ImageButton star3,
      android.widget.ImageButton star4,
      android.widget.ImageButton star5,
      android.widget.TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.title = title;
  }

  public abstract void setListener(@Nullable tools777.igdownload.ui.dialog.RateStarDialog listener);

  @Nullable
  public tools777.igdownload.ui.dialog.RateStarDialog getListener() {
    return mListener;
  }

  @NonNull
  public static DialogRateStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The view is attached to root only if attachToRoot is true. Otherwise root only provides
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRateStarBinding>inflateInternal(inflater, R.layout.dialog_rate_star, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRateStarBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and leaves attaching the root view to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogRateStarBinding>inflateInternal(inflater, R.layout.dialog_rate_star, null, false, component);
  }

  public static DialogRateStarBinding bind(@NonNull View view) {
    // This wraps an already inflated dialog_rate_star view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRateStarBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRateStarBinding)bind(component, view, R.layout.dialog_rate_star);
  }
}
