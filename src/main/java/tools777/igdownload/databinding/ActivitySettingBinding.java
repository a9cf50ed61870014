/*
 * Declares typed view handles and a listener slot for the activity_setting layout, plus static
 * entry points that inflate or bind that layout. inflate and bind pass the work to
 * ViewDataBinding, which builds the concrete subclass, and that subclass hands the views it found
 * to the constructor here. Each view is stored once in a final field. The only variable is the
 * SettingActivity listener, held in mListener and changed only through the abstract setListener,
 * so the subclass can flag a rebind whenever it changes.
 */
package tools777.igdownload.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tools777.igdownload.R;
import tools777.igdownload.ui.setting.SettingActivity;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  /**
   * Every view field is final and marked NonNull: the constructor sets it once from the inflated
   * layout and nothing reassigns it.
   */
  @NonNull
  public final TextView adsDesc;

  @NonNull
  public final ImageView adsIcon;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final RelativeLayout igRepost;

  @NonNull
  public final RelativeLayout igTags;

  @NonNull
  public final RelativeLayout igUnFollow;

  @NonNull
  public final TextView lngHintTv;

  @NonNull
  public final ImageView lngIv;

  @NonNull
  public final RelativeLayout lngRl;

  @NonNull
  public final TextView lngTitleTv;

  @NonNull
  public final ImageView notifIv;

  @NonNull
  public final ImageView policyIv;

  @NonNull
  public final RelativeLayout policyLl;

  @NonNull
  public final TextView policyTitleTv;

  @NonNull
  public final ImageView rateIv;

  @NonNull
  public final RelativeLayout rateLl;

  @NonNull
  public final TextView rateTitleTv;

  @NonNull
  public final RelativeLayout removeAds;

  @NonNull
  public final RelativeLayout rlQA;

  @NonNull
  public final RelativeLayout rlToUse;

  @NonNull
  public final RelativeLayout sparkRl;

  @NonNull
  public final Switch switchNotif;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView verHintTv;

  @NonNull
  public final TextView verTitleTv;

  @NonNull
  public final ImageView versionIv;

  @NonNull
  public final RelativeLayout versionLl;

  /**
   * Click callbacks read this when a tap happens rather than copying it into views, so it can be
   * null; getListener returns it as is.
   */
  @Bindable
  protected SettingActivity mListener;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive in
   * field order, and neighbours of the same type, such as lngHintTv and lngTitleTv, would swap
   * without any compile error if the order changed.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adsDesc, ImageView adsIcon, ImageView backIv, RelativeLayout igRepost,
      RelativeLayout igTags, RelativeLayout igUnFollow, TextView lngHintTv, ImageView lngIv,
      RelativeLayout lngRl, TextView lngTitleTv, ImageView notifIv, ImageView policyIv,
      RelativeLayout policyLl, TextView policyTitleTv, ImageView rateIv, RelativeLayout rateLl,
      TextView rateTitleTv, RelativeLayout removeAds, RelativeLayout rlQA, RelativeLayout rlToUse,
      RelativeLayout sparkRl, Switch switchNotif, RelativeLayout titleBar, TextView verHintTv,
      TextView verTitleTv, ImageView versionIv, RelativeLayout versionLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adsDesc = adsDesc;
    this.adsIcon = adsIcon;
    this.backIv = backIv;
    this.igRepost = igRepost;
    this.igTags = igTags;
    this.igUnFollow = igUnFollow;
    this.lngHintTv = lngHintTv;
    this.lngIv = lngIv;
    this.lngRl = lngRl;
    this.lngTitleTv = lngTitleTv;
    this.notifIv = notifIv;
    this.policyIv = policyIv;
    this.policyLl = policyLl;
    this.policyTitleTv = policyTitleTv;
    this.rateIv = rateIv;
    this.rateLl = rateLl;
    this.rateTitleTv = rateTitleTv;
    this.removeAds = removeAds;
    this.rlQA = rlQA;
    this.rlToUse = rlToUse;
    this.sparkRl = sparkRl;
    this.switchNotif = switchNotif;
    this.titleBar = titleBar;
    this.verHintTv = verHintTv;
    this.verTitleTv = verTitleTv;
    this.versionIv = versionIv;
    this.versionLl = versionLl;
  }

  /**
   * Kept abstract so the implementation can mark the listener dirty and request a rebind as well
   * as store it; callers should go through this rather than write mListener.
   */
  public abstract void setListener(@Nullable SettingActivity listener);

  @Nullable
  public SettingActivity getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component, while the four-argument overload is Deprecated. As with
   * LayoutInflater, root may be null, and when attachToRoot is false it only supplies layout
   * parameters.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, which is the same as a null root with attachToRoot false.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  /**
   * The layout id is fixed to activity_setting, so view is expected to be the root of that layout.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
