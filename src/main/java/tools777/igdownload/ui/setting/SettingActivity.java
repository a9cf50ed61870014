/*
 * Runs the settings screen: onCreate binds the views, restores the notification switch from
 * preferences, shows the label for the current language and watches the purchase details. The
 * binding receives the activity itself as its listener, and the public methods below are never
 * called from inside this class. Help and policy pages open in WebViewActivity with their URL and
 * title passed as intent extras. A language change goes through LngSelDialog, whose confirm
 * callback drops cached web content before applying the new locale.
 */
package tools777.igdownload.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.List;

import tools777.igdownload.R;
import tools777.igdownload.base.BaseActivity;
import tools777.igdownload.base.CustomApplication;
import tools777.igdownload.databinding.ActivitySettingBinding;
import tools777.igdownload.model.ad.AdClickReport;
import tools777.igdownload.model.billingrepo.localdb.AugmentedSkuDetails;
import tools777.igdownload.model.user.EventRecorder;
import tools777.igdownload.model.user.ReportData;
import tools777.igdownload.share.DeviceUtil;
import tools777.igdownload.share.DialogUtil;
import tools777.igdownload.ui.dialog.LngSelDialog;
import tools777.igdownload.ui.webview.WebViewActivity;
import tools777.igdownload.util.LanguageUtil;
import tools777.igdownload.util.LngSwitchUtil;
import tools777.igdownload.util.PreferenceUtils;

public class SettingActivity extends BaseActivity {

    private ActivitySettingBinding binding;
    private SettingViewModel viewModel;
    private TextView mLngHintTv;
    private TextView mVerHintTv;//版本号提示
    /**
     * Created on the first switchLanguage call and reused afterwards, so the listener is attached
     * only once.
     */
    private LngSelDialog mLngDlg;
    private Switch mNotifiSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // ViewModelProviders scopes the view model to this activity, so the purchase LiveData
        // outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
        mLngHintTv = binding.lngHintTv;
        mVerHintTv = binding.verHintTv;
        mVerHintTv.setText(DeviceUtil.INSTANCE.getVersionName(this, ""));

        mNotifiSwitch = binding.switchNotif;
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the same value back to preferences.
        mNotifiSwitch.setChecked(PreferenceUtils.getInstance().getBoolean(Const.NOTIFICATION_CHECK_SWITCH, Const.NOTIFICATION_CHECK_DEFAULT));
        mNotifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtils.getInstance().putBoolean(Const.NOTIFICATION_CHECK_SWITCH, isChecked);
            }

        });

        //update language
        String langType = LngSwitchUtil.getLanguageType(this);
        // LNG_EN shares its branch with default, so an unknown code such as "xx" still gets the
        // English label.
        switch (langType) {
            case Const.LNG_ZH_CN:
                mLngHintTv.setText(R.string.setting_lng_zh_cn);
                break;
            case Const.LNG_ZH_TW:
                mLngHintTv.setText(R.string.setting_lng_zh_tw);
                break;
            case Const.LNG_JA:
                mLngHintTv.setText(R.string.setting_lng_jp);
                break;
            case Const.LNG_ES:
                mLngHintTv.setText(R.string.setting_lng_es);
                break;
            case Const.LNG_RU:
                mLngHintTv.setText(R.string.setting_lng_ru);
                break;
            case Const.LNG_KO:
                mLngHintTv.setText(R.string.setting_lng_ko);
                break;
            case Const.LNG_DE:
                mLngHintTv.setText(R.string.setting_lng_de);
                break;
            case Const.LNG_FR:
                mLngHintTv.setText(R.string.setting_lng_fr);
                break;
            case Const.LNG_IT:
                mLngHintTv.setText(R.string.setting_lng_it);
                break;
            case Const.LNG_IN:
                mLngHintTv.setText(R.string.setting_lng_in);
                break;
            case Const.LNG_AR:
                mLngHintTv.setText(R.string.setting_lng_ar);
                break;
            case Const.LNG_TR:
                mLngHintTv.setText(R.string.setting_lng_tr);
                break;
            case Const.LNG_PT:
                mLngHintTv.setText(R.string.setting_lng_pt);
                break;
            case Const.LNG_EN:
            default:
                mLngHintTv.setText(R.string.setting_lng_en);
                break;
        }

        binding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The observer only ever hides the remove-ads row and never shows it again, so once hidden
        // it stays hidden for this activity instance.
        viewModel.getInappSkuDetailsListLiveData().observe(this, (List<AugmentedSkuDetails> augmentedSkuDetailsList) -> {
            //have removed ads
            if (CustomApplication.haveRemovedAds(augmentedSkuDetailsList)) {
                binding.removeAds.setVisibility(View.GONE);
            }
        });

        // Gives the layout binding this activity as its listener object.
        binding.setListener(this);
    }

    /**
     * Builds a store URI from this app's package name. If no app can handle the VIEW intent,
     * startActivity throws and a long toast appears instead.
     */
    public void rateApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.open_browser_error_hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The extra keys "key_load_url" and "key_title" must match the ones WebViewFragment reads from
     * its arguments.
     */
    public void policy() {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("key_load_url", Const.PRIVACY_URL);
            intent.putExtra("key_title", getString(R.string.privacy_policy));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LngSelDialog.OnDlgKeyListener mOnDlgListener = new LngSelDialog.OnDlgKeyListener() {
        @Override
        public void onSure(String curLngCode) {

            // The new code is compared with the stored one, so picking the current language again
            // leaves caches and locale untouched.
            String localLng = LngSwitchUtil.getLanguageType(SettingActivity.this);
            //没有更新语言code，就不执行后续动作
            if (!localLng.equals(curLngCode)) {
                //删除web缓存
                if (NetworkUtils.isConnected()) {
                    // Cached content is dropped only while connected, so an offline user keeps
                    // usable pages. The timestamp is reset to "0" and both stored page contents
                    // are blanked, so content in the old language is not kept.
                    SPUtils.getInstance(Const.COMMENT_FIELD).put(Const.WEB_CACHE_LOAD_TIME, "0");
                    getApplication()
                            .getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)
                            .edit()
                            .putString("open_ins_page_content", "")
                            .putString("open_ins_page_content_trending", "")
                            .apply();
                }

                // The stored language is set first, because LanguageUtil.changeResources takes no
                // code and applies the resources afterwards.
                LngSwitchUtil.toSetLanguage(SettingActivity.this, curLngCode);
                LanguageUtil.changeResources();

            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * 切换应用语言
     */
    public void switchLanguage() {
        // Ignores repeated taps while the dialog is already on screen.
        if (mLngDlg != null && mLngDlg.isShown()) {
            return;//已经展示了，就不在显示
        }
        if (mLngDlg == null) {
            mLngDlg = new LngSelDialog(this);
            mLngDlg.setOnDlgKeyListener(mOnDlgListener);
        }
        mLngDlg.show();
    }

    public void removeAds() {
        // getValue() may still be null before the first emission. The else branch indexes element
        // 0, so it needs a non-null, non-empty list whenever googleBillingNotAvailable returns
        // false.
        List<AugmentedSkuDetails> augmentedSkuDetailsList = viewModel.getInappSkuDetailsListLiveData().getValue();
        // 专门处理Google billing服务不可用的情况
        if (CustomApplication.googleBillingNotAvailable(augmentedSkuDetailsList)) {
            // Both button handlers are empty, so the dialog only informs and then closes.
            DialogUtil.showDialog(SettingActivity.this, R.string.google_billing_not_available,
                    R.string.google_billing_not_available_empty, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, R.string.google_billing_not_available_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        } else {
            viewModel.makePurchase(SettingActivity.this, augmentedSkuDetailsList.get(0));
        }
        // The event is recorded on both branches, after the dialog or purchase flow has started:
        // "0" means billing unavailable and "1" means available, decided by the same check on the
        // same list.
        String googleBillingAvailable = CustomApplication.googleBillingNotAvailable(augmentedSkuDetailsList) ? "0" : "1";
        EventRecorder.get(getApplication()).save(new ReportData("google_billing", "click", googleBillingAvailable));

    }

    /**
     * Follows the same pattern as policy(), with the usage page URL and its title.
     */
    public void howToUse() {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("key_load_url", Const.TO_USE_URL);
            intent.putExtra("key_title", getString(R.string.how_to_use));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as policy(), with the FAQ page URL and its title.
     */
    public void questionAndAnswer() {
        try {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("key_load_url", Const.QA_URL);
            intent.putExtra("key_title", getString(R.string.setting_q_a));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click is reported before the inherited openOtherApp runs, so it is counted even if
     * opening the other app then fails.
     */
    public void openOtherAppWithReport(String pn, String channelTag, String from) {
        EventRecorder.Companion.get(getApplication()).reportClickCustomAd(new AdClickReport("setting", "button"));
        openOtherApp(pn, channelTag, from);
    }

}
