/*
 * Gives typed entry points for inflating or binding the download_guide_item layout. Every overload
 * funnels into ViewDataBinding.inflateInternal or bind with that layout id. The shorter forms pass
 * DataBindingUtil's default component.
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

/**
 * Binding for R.layout.download_guide_item: one guide picture, no views exposed and no variables.
 */
public abstract class DownloadGuideItemBinding extends ViewDataBinding {
  /**
   * The local field count goes straight to ViewDataBinding; the Impl subclass passes zero.
   */
  protected DownloadGuideItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DownloadGuideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadGuideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation ends here or in the null-parent form below, with the layout id fixed.
    return ViewDataBinding.<DownloadGuideItemBinding>inflateInternal(inflater, R.layout.download_guide_item, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadGuideItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself.
    return ViewDataBinding.<DownloadGuideItemBinding>inflateInternal(inflater, R.layout.download_guide_item, null, false, component);
  }

  public static DownloadGuideItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadGuideItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a download_guide_item layout.
    return (DownloadGuideItemBinding)bind(component, view, R.layout.download_guide_item);
  }
}
