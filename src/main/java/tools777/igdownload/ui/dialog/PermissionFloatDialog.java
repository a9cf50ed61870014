/*
 * Shows a modal prompt over an activity with a setup button and a next-time button, each reported
 * through its own listener callback, while the back key reports onCancel. The dialog is built once
 * and reused on later show() calls. Its click handlers read mOnDlgKeyListener only when clicked,
 * so they pick up a listener that was set after the build. The activity window is dimmed while the
 * prompt shows and restored on dismissal, and nothing is shown or changed once the activity is
 * destroyed or finishing.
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
import tools777.igdownload.util.MeasureUtil;

public class PermissionFloatDialog {
    private Context context;
    private LngCustomDialog dialog;
    private String mType = "";
    private OnDlgKeyListener mOnDlgKeyListener;

    public PermissionFloatDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (context == null) {
            return;
        }
        // The view tree and listeners are built only on the first call; later calls show the same
        // instance again.
        if (dialog == null) {
            //初始化dialog
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_float_permission, null, false);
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
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            // 监听 返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Returning true consumes the first back event, so the dialog's own cancel
                    // handling does not also run; repeats from a held key are ignored.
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
            // Each button reports its callback before closing, so the listener runs while the
            // dialog is still showing.
            dialog.findViewById(R.id.setup_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDlgKeyListener != null) {
                        mOnDlgKeyListener.onSetup();
                    }
                    dismiss();
                }
            });
            dialog.findViewById(R.id.nexttime_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDlgKeyListener != null) {
                        mOnDlgKeyListener.onNextTime();
                    }
                    dismiss();
                }
            });
        }

        // On API levels below 17 the validity check returns false, so the dialog is never shown
        // there.
        if (isValidContext(context)) {//判断context是否已销毁或正在finish
            dialog.show();//显示
        }
    }

    public void dismiss() {
        if (dialog != null && isValidContext(context)) {
            dialog.dismiss();
        }
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void setBackgroundAlpha(float bgAlpha) {
        if (!isValidContext(context)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Casts without a type check, so the context given to the constructor must be an Activity.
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

    public void setOnDlgKeyListener(OnDlgKeyListener onDlgKeyListener) {
        mOnDlgKeyListener = onDlgKeyListener;
    }

    /**
     * onSetup and onNextTime come from the two buttons, and onCancel comes only from the back key.
     */
    public interface OnDlgKeyListener {
        void onSetup();

        void onNextTime();

        void onCancel();
    }

    /**
     * Uses the same sizing as the language picker's nested class: a width fraction, centre or top
     * placement chosen by the height fraction, and 64 dp of decor padding above and below.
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
            // The decor padding is changed before the attributes are applied, keeping the original
            // left and right values.
            int l = getWindow().getDecorView().getPaddingLeft();
            int r = getWindow().getDecorView().getPaddingRight();
            int t = MeasureUtil.dip2px(context, 64);
            int b = MeasureUtil.dip2px(context, 64);
            getWindow().getDecorView().setPadding(l, t, r, b);
            window.setAttributes(layoutParams);
        }
    }
}
