/*
 * Base type for the rate-thanks dialog binding. It has only the RateThanksDialog listener field,
 * which the generated DialogRateThanksBindingImpl writes and dispatches the two button clicks to.
 * Each static factory reaches ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_rate_thanks, and the shorter overloads fill in
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.dialog_rate_thanks: no views exposed, the dialog as listener of its two
 * buttons.
 */
public abstract class DialogRateThanksBinding extends ViewDataBinding {
  @Bindable
  protected tools777.igdownload.ui.dialog.RateThanksDialog mListener;

  /**
   * The constructor takes no view arguments because the layout exposes no view to callers.
   */
  protected DialogRateThanksBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setListener(@Nullable tools777.igdownload.ui.dialog.RateThanksDialog listener);

  @Nullable
  public tools777.igdownload.ui.dialog.RateThanksDialog getListener() {
    return mListener;
  }

  @NonNull
  public static DialogRateThanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root, the inflated view uses root's layout parameters and is added to root
    // only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateThanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRateThanksBinding>inflateInternal(inflater, R.layout.dialog_rate_thanks, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRateThanksBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates without a parent and never attaches, so the caller must place the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateThanksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogRateThanksBinding>inflateInternal(inflater, R.layout.dialog_rate_thanks, null, false, component);
  }

  public static DialogRateThanksBinding bind(@NonNull View view) {
    // This wraps a view already inflated from dialog_rate_thanks instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRateThanksBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRateThanksBinding)bind(component, view, R.layout.dialog_rate_thanks);
  }
}
