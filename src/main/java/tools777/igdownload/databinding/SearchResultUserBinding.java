/*
 * Holds the views of the search_result_user layout (full name, avatar ImageView and user name)
 * together with the User they show. Every inflate and bind overload goes through ViewDataBinding
 * with R.layout.search_result_user; those taking no component use
 * DataBindingUtil.getDefaultComponent().
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.R;
import tools777.igdownload.model.bean.ins.User;

public abstract class SearchResultUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView fullName;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userName;

  /**
   * Written by the subclass's setUser, which also raises a dirty bit; getUser returns whatever was
   * last stored, possibly null.
   */
  @Bindable
  protected User mUser;

  protected SearchResultUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fullName, ImageView userIcon, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullName = fullName;
    this.userIcon = userIcon;
    this.userName = userName;
  }

  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  @NonNull
  public static SearchResultUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchResultUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchResultUserBinding>inflateInternal(inflater, R.layout.search_result_user, root, attachToRoot, component);
  }

  @NonNull
  public static SearchResultUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchResultUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching; the caller adds the returned root view.
    return ViewDataBinding.<SearchResultUserBinding>inflateInternal(inflater, R.layout.search_result_user, null, false, component);
  }

  public static SearchResultUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchResultUserBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view of this layout rather than inflating.
    return (SearchResultUserBinding)bind(component, view, R.layout.search_result_user);
  }
}
