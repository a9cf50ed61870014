/*
 * Keeps at most one floating download button and one full-screen app selector on screen as system
 * overlays, shared through one lazily created instance. showWindow adds the button on its first
 * call and afterwards only changes its status, and a tap on it goes to whatever listener
 * setDownBtnListener holds at that moment. The WindowManager is looked up once by windowManager()
 * and reused by the dismiss methods, which only act on a view that a show call created.
 * applyOrShowFloatWindow checks the overlay permission first and, lacking it, asks for it from an
 * Activity instead of showing anything. The selector takes its listener when it is built, so
 * setAppSelectListener must come before showAppSelect.
 */
package tools777.igdownload.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import tools777.igdownload.R;
import tools777.igdownload.ui.dialog.PermissionFloatDialog;
import tools777.igdownload.widget.DownloadStatusView;

/**
 * The overlay windows of a copied link: the floating download button and the app selector it
 * opens. Overlays need the draw-over-other-apps permission.
 */
public class FloatWindowManager {
    /**
     * Built on the first getInstance call; the synchronized getter keeps concurrent first calls to
     * one instance.
     */
    private static FloatWindowManager instance;

    /**
     * Cached by windowManager(); the dismiss methods use it directly because their view exists
     * only after a show call has set it.
     */
    private WindowManager mWindowManager;
    private DownloadStatusView mFloatButton;
    private AppSelectFloatView mAppSelectView;
    /**
     * Read when the tap happens, so a listener set after the button appeared still gets the taps.
     */
    private FloatDownBtnListener mDownBtnListener;
    /**
     * Passed to each new selector when it is built, so changing it affects only selectors shown
     * afterwards.
     */
    private AppSelectFloatView.ClickListener mAppSelectListener;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Before API 23 there is no runtime check and true is returned; from 23 on,
     * Settings.canDrawOverlays decides.
     */
    public boolean permissionGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void setDownBtnListener(FloatDownBtnListener listener) {
        mDownBtnListener = listener;
    }

    public void setAppSelectListener(AppSelectFloatView.ClickListener listener) {
        mAppSelectListener = listener;
    }

    /** Adds the floating button, or updates it when it is already shown. */
    public void showWindow(Context context, DownloadStatusView.Status status) {
        // The view is built and added only once; later calls go straight to setStatus, so showing
        // twice never adds a second window.
        if (mFloatButton == null) {
            // The application context keeps the overlay from holding on to an Activity that may be
            // destroyed while the button stays up.
            mFloatButton = new DownloadStatusView(context.getApplicationContext(), null);
            mFloatButton.setImageResource(R.drawable.ic_download_float_button);
            mFloatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDownBtnListener != null) mDownBtnListener.onDownloadClick();
                }
            });
            // 56 dp in pixels: at density 2.625 this is 147 px, at 3.0 it is 168 px.
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            WindowManager.LayoutParams params = overlayParams(size, size);
            // Not focusable, so key input and the soft keyboard keep going to the app underneath.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // Pinned to the end edge, which is the right edge in left-to-right layouts, and
            // centred vertically.
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            windowManager(context).addView(mFloatButton, params);
        }
        mFloatButton.setStatus(status);
    }

    public void dismissWindow() {
        if (mFloatButton != null) {
            // The removal is synchronous, so the field can be cleared and a new button added
            // straight away.
            mWindowManager.removeViewImmediate(mFloatButton);
            mFloatButton = null;
        }
    }

    public void showAppSelect(Context context) {
        // Any selector already on screen is removed first, so at most one is ever shown.
        dismissAppSelect();
        mAppSelectView = new AppSelectFloatView(context.getApplicationContext(), mAppSelectListener);
        WindowManager.LayoutParams params = overlayParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The selector gets the same params object that addView receives.
        mAppSelectView.setParams(params);
        windowManager(context).addView(mAppSelectView, params);
    }

    public void dismissAppSelect() {
        if (mAppSelectView != null) {
            mWindowManager.removeViewImmediate(mAppSelectView);
            mAppSelectView = null;
        }
    }

    /** After the downloads: the button shows they are done, or the permission is asked for. */
    public void applyOrShowFloatWindow(final Context context) {
        if (permissionGranted(context)) {
            showWindow(context, DownloadStatusView.Status.COMPLETE);
        } else if (context instanceof Activity) {
            final PermissionFloatDialog dialog = new PermissionFloatDialog(context);
            dialog.setOnDlgKeyListener(new PermissionFloatDialog.OnDlgKeyListener() {
                @Override
                public void onSetup() {
                    dialog.dismiss();
                    // Opens the system overlay-permission screen for this package. The result is
                    // not awaited, so the button appears only on a later call made after the user
                    // grants it.
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName())));
                }

                @Override
                public void onNextTime() {
                    // Both "next time" and cancel just close the dialog and ask nothing further
                    // now.
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private WindowManager windowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    private static WindowManager.LayoutParams overlayParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = height;
        // From Android 8 (O), overlays over other apps must use TYPE_APPLICATION_OVERLAY;
        // TYPE_PHONE serves older versions.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // A translucent format keeps the views' transparent pixels transparent over the apps
        // below.
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }
}
