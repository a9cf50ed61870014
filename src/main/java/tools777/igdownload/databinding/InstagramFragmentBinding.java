/*
 * Abstract binding for the instagram_fragment layout: it holds the NestedScrollWebView found in
 * that layout and two bindable values, a ReloadPage and an error flag, whose setters a subclass
 * supplies. The static inflate methods inflate R.layout.instagram_fragment through
 * ViewDataBinding.inflateInternal, and bind attaches to a view already inflated from that layout.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * four-argument forms.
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
import tools777.igdownload.share.ReloadPage;
import tools777.igdownload.widget.NestedScrollWebView;

public abstract class InstagramFragmentBinding extends ViewDataBinding {

  /**
   * Backing fields read by the getters; only the subclass setters write them, so a change must go
   * through setLoadData or setError for the views to rebind.
   */
  @Bindable  protected ReloadPage mLoadData;
  @Bindable  protected boolean mError;
  @NonNull
  public final NestedScrollWebView web;

  /**
   * _localFieldCount is passed on to ViewDataBinding as the number of observed local fields, and
   * web is stored once and never reassigned.
   */
  protected InstagramFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollWebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.web = web;
  }

  public abstract void setLoadData(@Nullable ReloadPage loadData);

  @Nullable
  public ReloadPage getLoadData() {
    return mLoadData;
  }

  public abstract void setError(boolean error);

  public boolean getError() {
    return mError;
  }

  @NonNull
  public static InstagramFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InstagramFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned binding's
    // root view is not added to it.
    return ViewDataBinding.<InstagramFragmentBinding>inflateInternal(inflater, R.layout.instagram_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static InstagramFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InstagramFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InstagramFragmentBinding>inflateInternal(inflater, R.layout.instagram_fragment, null, false, component);
  }

  public static InstagramFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InstagramFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (InstagramFragmentBinding)bind(component, view, R.layout.instagram_fragment);
  }
}
