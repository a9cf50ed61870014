/*
 * Base type for the rate-reason dialog binding. The generated DialogRateReasonBindingImpl supplies
 * the view fields and writes the listener field, and it dispatches button clicks to that listener.
 * Each static factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_rate_reason, and the shorter overloads pass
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
 * Binding for R.layout.dialog_rate_reason: the reason group, the free-text field and the dialog
 * as the listener of the sure and cancel buttons.
 */
public abstract class DialogRateReasonBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText otherReasonEt;

  @NonNull
  public final android.widget.RadioGroup radioGroup;

  @Bindable
  protected tools777.igdownload.ui.dialog.RateReasonDialog mListener;

  /**
   * The subclass passes the EditText from mapBindings slot 4 first, then the RadioGroup from slot
   * 3.
   */
  protected DialogRateReasonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText otherReasonEt,
      android.widget.RadioGroup radioGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.otherReasonEt = otherReasonEt;
    this.radioGroup = radioGroup;
  }

  public abstract void setListener(@Nullable tools777.igdownload.ui.dialog.RateReasonDialog listener);

  @Nullable
  public tools777.igdownload.ui.dialog.RateReasonDialog getListener() {
    return mListener;
  }

  @NonNull
  public static DialogRateReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root, the inflated view takes root's layout parameters, and it is added to
    // root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRateReasonBinding>inflateInternal(inflater, R.layout.dialog_rate_reason, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRateReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and never attaches, so the caller must add binding.getRoot() to
    // the view tree itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogRateReasonBinding>inflateInternal(inflater, R.layout.dialog_rate_reason, null, false, component);
  }

  public static DialogRateReasonBinding bind(@NonNull View view) {
    // This wraps a view already inflated from dialog_rate_reason instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRateReasonBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRateReasonBinding)bind(component, view, R.layout.dialog_rate_reason);
  }
}
