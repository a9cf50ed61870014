/*
 * Declares the base binding for the update fragment layout. It exposes laterBtn and updateBtn,
 * holds three bindable String values, and offers static inflate and bind entry points that all
 * resolve against R.layout.fragment_update. The setters are abstract, so the subclass decides
 * which values reach the views. The getters return whatever was last stored, which is null until
 * set.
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
 * Binding for R.layout.fragment_update. message is shown; appMarket and appUrl are only held for
 * the update dialog, which sets the clicks of updateBtn and laterBtn itself.
 */
public abstract class FragmentUpdateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView laterBtn;

  @NonNull
  public final android.widget.TextView updateBtn;

  @Bindable
  protected java.lang.String mAppMarket;

  @Bindable
  protected java.lang.String mAppUrl;

  @Bindable
  protected java.lang.String mMessage;

  /**
   * The two buttons come from the subclass's bindings array and stay fixed for the life of the
   * binding.
   */
  protected FragmentUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView laterBtn,
      android.widget.TextView updateBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.laterBtn = laterBtn;
    this.updateBtn = updateBtn;
  }

  /**
   * Only the setter contract is declared here; whether a call triggers a rebind is up to the
   * subclass.
   */
  public abstract void setAppMarket(@Nullable java.lang.String appMarket);

  @Nullable
  public java.lang.String getAppMarket() {
    return mAppMarket;
  }

  public abstract void setAppUrl(@Nullable java.lang.String appUrl);

  @Nullable
  public java.lang.String getAppUrl() {
    return mAppUrl;
  }

  public abstract void setMessage(@Nullable java.lang.String message);

  @Nullable
  public java.lang.String getMessage() {
    return mMessage;
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload lands on this call or on the null-parent one below, and the component
    // argument is passed through as given.
    return ViewDataBinding.<FragmentUpdateBinding>inflateInternal(inflater, R.layout.fragment_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is not added to any container.
    return ViewDataBinding.<FragmentUpdateBinding>inflateInternal(inflater, R.layout.fragment_update, null, false, component);
  }

  public static FragmentUpdateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUpdateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_update layout.
    return (FragmentUpdateBinding)bind(component, view, R.layout.fragment_update);
  }
}
