/*
 * Abstract binding for the main_guide_fragment layout, exposing its NestedScrollWebView as web and
 * declaring no bindable variables. The inflate overloads inflate R.layout.main_guide_fragment
 * through ViewDataBinding.inflateInternal, and bind wraps a view already inflated from it. The
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.R;
import tools777.igdownload.widget.NestedScrollWebView;

public abstract class MainGuideFragmentBinding extends ViewDataBinding {

  /**
   * Non-null reference to the web view, set once in the constructor from the mapped view list.
   */
  @NonNull
  public final NestedScrollWebView web;

  protected MainGuideFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollWebView web) {
    super(_bindingComponent, _root, _localFieldCount);
    this.web = web;
  }

  @NonNull
  public static MainGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainGuideFragmentBinding>inflateInternal(inflater, R.layout.main_guide_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MainGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout's root gets no parent layout parameters and is
    // left unattached.
    return ViewDataBinding.<MainGuideFragmentBinding>inflateInternal(inflater, R.layout.main_guide_fragment, null, false, component);
  }

  public static MainGuideFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainGuideFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a general ViewDataBinding for the
    // given layout id.
    return (MainGuideFragmentBinding)bind(component, view, R.layout.main_guide_fragment);
  }
}
