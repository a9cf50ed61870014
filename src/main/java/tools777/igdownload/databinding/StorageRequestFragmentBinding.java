/*
 * Holds the storage_request_fragment layout's three TextViews, google, msg and title, plus a
 * StorageRequestFragment kept as the clickListener variable. A subclass supplies setClickListener.
 * The static inflate and bind overloads create or wrap the layout through ViewDataBinding, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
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
import tools777.igdownload.ui.main.StorageRequestFragment;

public abstract class StorageRequestFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView google;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView title;

  /**
   * Returned by getClickListener exactly as last stored, possibly null.
   */
  @Bindable
  protected StorageRequestFragment mClickListener;

  protected StorageRequestFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView google, TextView msg, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.google = google;
    this.msg = msg;
    this.title = title;
  }

  /**
   * Left to the concrete binding, which stores the fragment in mClickListener.
   */
  public abstract void setClickListener(@Nullable StorageRequestFragment clickListener);

  @Nullable
  public StorageRequestFragment getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static StorageRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root gives layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StorageRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StorageRequestFragmentBinding>inflateInternal(inflater, R.layout.storage_request_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static StorageRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StorageRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root
    // view.
    return ViewDataBinding.<StorageRequestFragmentBinding>inflateInternal(inflater, R.layout.storage_request_fragment, null, false, component);
  }

  public static StorageRequestFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StorageRequestFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (StorageRequestFragmentBinding)bind(component, view, R.layout.storage_request_fragment);
  }
}
