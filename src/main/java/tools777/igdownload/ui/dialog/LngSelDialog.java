/*
 * Shows a modal language picker over an activity and reports the chosen language code through a
 * listener. Each show() call reads the stored code, builds a fresh dialog, checks the matching
 * radio button and then tracks changes in mType. The confirm button passes mType to onSure, while
 * the cancel button and the back key report onCancel. The activity window is dimmed while the
 * dialog is visible and restored when it closes. Showing, dismissing and dimming are all skipped
 * once the activity is destroyed or finishing. The context must be an Activity, because it is cast
 * without a check.
 */
package tools777.igdownload.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import tools777.igdownload.R;
import tools777.igdownload.util.LngSwitchUtil;
import tools777.igdownload.util.MeasureUtil;
import tools777.igdownload.widget.XRadioGroup;

public class LngSelDialog {
    private Context context;
    private LngCustomDialog dialog;
    private XRadioGroup mRadioGroup;
    /**
     * Holds the code that the confirm button reports; show() resets it from the stored setting,
     * and radio changes overwrite it.
     */
    private String mType = "";
    private OnDlgKeyListener mOnDlgKeyListener;

    public LngSelDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (context == null) {
            return;
        }
        mType = LngSwitchUtil.getLanguageType(context);
        //初始化dialog
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_lng_sel, null, false);
        // The anonymous subclass ties the dimming to the dialog's own show and dismiss, so any
        // call to its dismiss restores full alpha, whichever button or key caused it.
        dialog = new LngCustomDialog(context, 0.8, 0, layout, R.style.LngSelDialog) {
            @Override
            public void dismiss() {
                super.dismiss();
                //显示Activity时，恢复不透明，使背景看起来不变暗
                setBackgroundAlpha(1.0f);
            }

            @Override
            public void show() {
                super.show();
                //显示dialog时，背景透明，使dialog背景后的activity变暗
                setBackgroundAlpha(0.5f);
            }
        };
        // Taps outside the window do not cancel the dialog, so it cannot close without reporting
        // onSure or onCancel.
        dialog.setCanceledOnTouchOutside(false);
        // 监听 返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The repeat-count check ignores repeats from a held key. Returning true consumes
                // the event, so the dialog's default back handling does not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    if (mOnDlgKeyListener != null) {
                        mOnDlgKeyListener.onCancel();
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Reports mType as it stands at the click, which is the stored code unless a radio button
        // changed it.
        dialog.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDlgKeyListener != null) {
                    mOnDlgKeyListener.onSure(mType);
                }
                dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDlgKeyListener != null) {
                    mOnDlgKeyListener.onCancel();
                }
                dismiss();
            }
        });
        mRadioGroup = dialog.findViewById(R.id.group_radio);
        // Maps the stored code to its button; any unlisted code, including empty, selects English
        // and takes its code. The check runs before the change listener is attached, so it does
        // not rewrite mType itself.
        if (mType.equals("ja")) {
            mRadioGroup.check(R.id.jp_btn);
        } else if (mType.equals("es")) {
            mRadioGroup.check(R.id.es_btn);
        } else if (mType.equals("ru")) {
            mRadioGroup.check(R.id.ru_btn);
        } else if (mType.equals("ko")) {
            mRadioGroup.check(R.id.ko_btn);
        } else if (mType.equals("de")) {
            mRadioGroup.check(R.id.de_btn);
        } else if (mType.equals("fr")) {
            mRadioGroup.check(R.id.fr_btn);
        } else if (mType.equals("it")) {
            mRadioGroup.check(R.id.it_btn);
        } else if (mType.equals("in")) {
            mRadioGroup.check(R.id.in_btn);
        } else if (mType.equals("zh")) {
            mRadioGroup.check(R.id.zh_cn_btn);
        } else if (mType.equals("zh-rTW")) {
            mRadioGroup.check(R.id.zh_tw_btn);
        } else if (mType.equals("tr")) {
            mRadioGroup.check(R.id.tr_btn);
        } else if (mType.equals("ar")) {
            mRadioGroup.check(R.id.ar_btn);
        } else if (mType.equals("pt")) {
            mRadioGroup.check(R.id.pt_btn);
        } else {
            mRadioGroup.check(R.id.en_btn);
            mType = "en";
        }
        ((XRadioGroup) dialog.findViewById(R.id.group_radio)).setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {

            // Reverses the mapping used for the initial check; an id not listed here leaves mType
            // unchanged.
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (checkedId == R.id.en_btn) {
                    mType = "en";
                } else if (checkedId == R.id.jp_btn) {
                    mType = "ja";
                } else if (checkedId == R.id.es_btn) {
                    mType = "es";
                } else if (checkedId == R.id.ru_btn) {
                    mType = "ru";
                } else if (checkedId == R.id.ko_btn) {
                    mType = "ko";
                } else if (checkedId == R.id.de_btn) {
                    mType = "de";
                } else if (checkedId == R.id.fr_btn) {
                    mType = "fr";
                } else if (checkedId == R.id.it_btn) {
                    mType = "it";
                } else if (checkedId == R.id.zh_cn_btn) {
                    mType = "zh";
                } else if (checkedId == R.id.zh_tw_btn) {
                    mType = "zh-rTW";
                } else if (checkedId == R.id.in_btn) {
                    mType = "in";
                } else if (checkedId == R.id.tr_btn) {
                    mType = "tr";
                } else if (checkedId == R.id.ar_btn) {
                    mType = "ar";
                } else if (checkedId == R.id.pt_btn) {
                    mType = "pt";
                }
            }
        });
        // Also skipped on API levels below 17, where isValidContext returns false in every case.
        if (isValidContext(context)) {//判断context是否已销毁或正在finish
            dialog.show();//显示
        }
    }

    /**
     * Does nothing if show() has never run or the activity is no longer valid.
     */
    public void dismiss() {
        if (dialog != null && isValidContext(context)) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false before the first show() as well as after dismissal.
     */
    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 while the dialog shows and 1.0 after it
     * closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        if (!isValidContext(context)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Returns true only on API 17 or later, for an activity that is neither destroyed nor
     * finishing. isDestroyed() exists only from that level on, so older versions return false
     * outright.
     */
    private boolean isValidContext(Context c) {
        Activity a = (Activity) c;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (a.isDestroyed() || a.isFinishing()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * With a null listener, the buttons and the back key still close the dialog, just without any
     * callback.
     */
    public void setOnDlgKeyListener(OnDlgKeyListener onDlgKeyListener) {
        mOnDlgKeyListener = onDlgKeyListener;
    }

    /**
     * onSure receives a code such as "en" or "zh-rTW"; onCancel comes from the cancel button or
     * the back key.
     */
    public interface OnDlgKeyListener {
        void onSure(String type);
        void onCancel();
    }

    /**
     * Sizes the window like CustomDialog and adds 64 dp of decor padding above and below, keeping
     * the existing left and right padding.
     */
    public static class LngCustomDialog extends Dialog {

        private static double default_width = 0.8; // 默认宽度（屏幕宽度的比例）
        private static double default_height = 0;// 默认居中

        public LngCustomDialog(Context context, View layout, int style) {
            this(context, default_width, default_height, layout, style);
        }

        public LngCustomDialog(Context context, double width, double hight, View layout, int style) {
            super(context, style);
            setContentView(layout);

            // 获取屏幕宽高
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (screenWidth * width);
            if (hight == 0) {
                layoutParams.gravity = Gravity.CENTER;
            } else {
                layoutParams.gravity = Gravity.TOP;
                layoutParams.y = (int) (screenHeight * hight);
            }
            // The side padding is read back and reused, so only the top and bottom change.
            int l = getWindow().getDecorView().getPaddingLeft();
            int r = getWindow().getDecorView().getPaddingRight();
            int t = MeasureUtil.dip2px(context, 64);
            int b = MeasureUtil.dip2px(context, 64);
            getWindow().getDecorView().setPadding(l, t, r, b);
            window.setAttributes(layoutParams);
        }
    }
}
