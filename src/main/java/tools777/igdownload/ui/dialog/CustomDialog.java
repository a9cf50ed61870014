/*
 * Sizes a dialog window from the screen metrics when the dialog is built. The width is a fraction
 * of the screen width, while the height fraction chooses placement rather than size. A height
 * fraction of zero centres the window; any other value pins it to the top and moves it down by
 * that fraction of the screen height.
 */
package tools777.igdownload.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog extends Dialog {

    private static double default_width = 0.8; // 默认宽度（屏幕宽度的比例）
    private static double default_height = 0;// 默认居中

    public CustomDialog(Context context, View layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    public CustomDialog(Context context, double width, double hight, View layout, int style) {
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
        // Example: a 1080-pixel-wide screen at the default 0.8 gives 864 pixels, and the int cast
        // truncates any fractional part.
        layoutParams.width = (int) (screenWidth * width);
        if (hight == 0) {
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.y = (int) (screenHeight * hight);
        }
        window.setAttributes(layoutParams);
    }
}
