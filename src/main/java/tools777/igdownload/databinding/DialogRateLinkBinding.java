/*
 * Binding for the dialog_rate_link layout that exposes no view fields, only a RateLinkDialog
 * listener slot and static inflate and bind entry points. inflate and bind delegate to
 * ViewDataBinding with the layout id fixed, and the constructor passes its arguments straight to
 * the parent. The listener lives in mListener and is set through the abstract setListener, which
 * is left to the implementing subclass.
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
import tools777.igdownload.ui.dialog.RateLinkDialog;

public abstract class DialogRateLinkBinding extends ViewDataBinding {
  /**
   * Null until setListener is called; getListener returns it unchanged.
   */
  @Bindable
  protected RateLinkDialog mListener;

  protected DialogRateLinkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setListener(@Nullable RateLinkDialog listener);

  @Nullable
  public RateLinkDialog getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component, while the four-argument overload is Deprecated; root may
   * be null.
   */
  @NonNull
  public static DialogRateLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRateLinkBinding>inflateInternal(inflater, R.layout.dialog_rate_link, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, which is the same as a null root with attachToRoot false.
   */
  @NonNull
  public static DialogRateLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRateLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRateLinkBinding>inflateInternal(inflater, R.layout.dialog_rate_link, null, false, component);
  }

  /**
   * The layout id is fixed to dialog_rate_link, so view is expected to be that layout's root.
   */
  public static DialogRateLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRateLinkBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogRateLinkBinding)bind(component, view, R.layout.dialog_rate_link);
  }
}
