/*
 * Base type for the download-guide dialog binding. It exposes the download button, the tip text
 * and the demo image, and it holds the DownloadGuidDialog listener that a generated subclass fills
 * in. Each static factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.download_guide_dialog, and the shorter overloads supply
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for R.layout.download_guide_dialog: the demo image, the progress tip and the download
 * button, whose click goes to the dialog held in the listener variable.
 */
public abstract class DownloadGuideDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView downloadBtn;

  @NonNull
  public final android.widget.TextView downloadTip;

  @NonNull
  public final android.widget.ImageView imageDemo;

  @Bindable
  protected tools777.igdownload.ui.dialog.downloadguide.DownloadGuidDialog mListener;

  /**
   * The views arrive already located by the subclass, in the order button, tip, image.
   */
  protected DownloadGuideDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView downloadBtn,
      android.widget.TextView downloadTip,
      android.widget.ImageView imageDemo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.downloadTip = downloadTip;
    this.imageDemo = imageDemo;
  }

  public abstract void setListener(@Nullable tools777.igdownload.ui.dialog.downloadguide.DownloadGuidDialog listener);

  @Nullable
  public tools777.igdownload.ui.dialog.downloadguide.DownloadGuidDialog getListener() {
    return mListener;
  }

  @NonNull
  public static DownloadGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The inflated view is added to root only when attachToRoot is true. Otherwise root, if given,
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DownloadGuideDialogBinding>inflateInternal(inflater, R.layout.download_guide_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and without attaching, so the caller adds the root view where
    // it belongs.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadGuideDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DownloadGuideDialogBinding>inflateInternal(inflater, R.layout.download_guide_dialog, null, false, component);
  }

  public static DownloadGuideDialogBinding bind(@NonNull View view) {
    // This binds a view already inflated from download_guide_dialog, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadGuideDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (DownloadGuideDialogBinding)bind(component, view, R.layout.download_guide_dialog);
  }
}
