/*
 * Declares the base binding for the no-network error layout. It holds a ReloadPage to call on
 * retry and a visible flag, and provides inflate and bind entry points that all resolve against
 * R.layout.web_no_network_error. Both setters are abstract, so the subclass maps them onto the
 * views, while the getters return the stored values.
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
 * Binding for R.layout.web_no_network_error, included by the web fragments: shown while visible
 * is true, its retry text calls loadData.reload().
 */
public abstract class WebNoNetworkErrorBinding extends ViewDataBinding {
  @Bindable
  protected tools777.igdownload.share.ReloadPage mLoadData;

  /**
   * Defaults to false, so the error layout starts hidden unless visible is set.
   */
  @Bindable
  protected boolean mVisible;

  /**
   * No views are exposed here; the subclass keeps its root and its retry text private.
   */
  protected WebNoNetworkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLoadData(@Nullable tools777.igdownload.share.ReloadPage loadData);

  @Nullable
  public tools777.igdownload.share.ReloadPage getLoadData() {
    return mLoadData;
  }

  /**
   * Takes a primitive boolean, so setVariable must receive a non-null Boolean for this id.
   */
  public abstract void setVisible(boolean visible);

  public boolean getVisible() {
    return mVisible;
  }

  @NonNull
  public static WebNoNetworkErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebNoNetworkErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the null-parent form below.
    return ViewDataBinding.<WebNoNetworkErrorBinding>inflateInternal(inflater, R.layout.web_no_network_error, root, attachToRoot, component);
  }

  @NonNull
  public static WebNoNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebNoNetworkErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<WebNoNetworkErrorBinding>inflateInternal(inflater, R.layout.web_no_network_error, null, false, component);
  }

  public static WebNoNetworkErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebNoNetworkErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a web_no_network_error layout.
    return (WebNoNetworkErrorBinding)bind(component, view, R.layout.web_no_network_error);
  }
}
