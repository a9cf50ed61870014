/*
 * Holds the views of the search_result_tag layout and the HashTag they show: a post-count text, a
 * userIcon that is a TextView here, and a name text. Every static inflate and bind method goes
 * through ViewDataBinding with R.layout.search_result_tag, and the overloads taking no component
 * pass DataBindingUtil.getDefaultComponent().
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.R;
import tools777.igdownload.model.bean.ins.HashTag;

public abstract class SearchResultTagBinding extends ViewDataBinding {
  @NonNull
  public final TextView tagPostCount;

  @NonNull
  public final TextView userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Written only through the subclass's setHashTag, which also schedules the rebind; getHashTag
   * returns it as last stored, possibly null.
   */
  @Bindable
  protected HashTag mHashTag;

  protected SearchResultTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tagPostCount, TextView userIcon, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagPostCount = tagPostCount;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  public abstract void setHashTag(@Nullable HashTag hashTag);

  @Nullable
  public HashTag getHashTag() {
    return mHashTag;
  }

  @NonNull
  public static SearchResultTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, also becomes the parent of
    // the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchResultTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchResultTagBinding>inflateInternal(inflater, R.layout.search_result_tag, root, attachToRoot, component);
  }

  @NonNull
  public static SearchResultTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchResultTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<SearchResultTagBinding>inflateInternal(inflater, R.layout.search_result_tag, null, false, component);
  }

  public static SearchResultTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchResultTagBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (SearchResultTagBinding)bind(component, view, R.layout.search_result_tag);
  }
}
