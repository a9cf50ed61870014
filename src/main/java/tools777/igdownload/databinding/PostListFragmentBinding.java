/*
 * Declares the binding for the post list fragment layout: it exposes the web view and two bindable
 * values, a reload handler and an error flag, whose setters the subclass implements. The static
 * inflate and bind methods create a binding for R.layout.post_list_fragment or attach one to an
 * existing view. The shorter overloads supply the default binding component.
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

public abstract class PostListFragmentBinding extends androidx.databinding.ViewDataBinding {
  @Bindable
  protected ReloadPage mLoadData;
  @Bindable
  protected boolean mError;
  @NonNull
  public final tools777.igdownload.widget.NestedScrollWebView web;

  /**
   * The subclass finds the web view and passes it in. _localFieldCount is how many observable
   * fields that subclass tracks.
   */
  protected PostListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollWebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.web = web;
  }

  public abstract void setLoadData(@Nullable ReloadPage loadData);

  public abstract void setError(boolean error);

  @Nullable
  public ReloadPage getLoadData() {
    return mLoadData;
  }

  public boolean getError() {
    return mError;
  }

  @NonNull
  public static PostListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the new view to root, while false uses root
    // only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PostListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PostListFragmentBinding>inflateInternal(inflater, R.layout.post_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PostListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PostListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attachment, the returned binding's root view has no parent yet.
    return ViewDataBinding.<PostListFragmentBinding>inflateInternal(inflater, R.layout.post_list_fragment, null, false, component);
  }

  /**
   * Builds a binding over a view of this layout that is already inflated, rather than inflating a
   * new one.
   */
  public static PostListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PostListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PostListFragmentBinding)bind(component, view, R.layout.post_list_fragment);
  }
}
