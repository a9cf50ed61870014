/*
 * Owns the full-screen overlay window that hosts a DownloadView. The constructor subscribes to the
 * repository's LiveData and to EventBus. show builds a fresh DownloadView and adds it to the
 * WindowManager; setContent and setDownloadListener act on that view, so they only work after
 * show. mIsWindowDismiss gates both event delivery and content updates.
 */
package tools777.igdownload.ui.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tools777.igdownload.R;
import tools777.igdownload.model.event.DownloadEvent;
import tools777.igdownload.model.media.MediaBean;

public class DownloadWnd {
    private static final String TAG = "DownloadWnd";
    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * True while no window is shown; it starts true, so nothing is delivered before show.
     */
    private boolean mIsWindowDismiss = true;
    private DownloadView mDownloadView;

    public DownloadWnd(Context context) {
        mContext = context;

        /**
         * 观察者-只监听DownloadRepository发来的DownloadEvent
         */
        DownloadRepository.getInstance().getDownloadEventLiveData()
                .observeForever(new Observer<DownloadEvent>() {
                    @Override
                    public void onChanged(DownloadEvent event) {
                        Log.d(TAG, event + "");
                        if (mDownloadView != null && !mIsWindowDismiss) {
                            mDownloadView.handleDownloadEvent(event);
                        }
                    }
                });

        /**
         * 监听Eventbus消息
         */
        EventBus.getDefault().register(this);
    }

    /**
     * Each call creates a new DownloadView, so a listener set on an earlier view must be set
     * again.
     */
    public void show() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        Point outSize = new Point();
        mWindowManager.getDefaultDisplay().getSize(outSize);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = mContext.getPackageName();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置图层宽度
        params.height = ViewGroup.LayoutParams.MATCH_PARENT; // 设置图层高度
        //图层参数
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        //图层类型,用于区分权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older
            // versions use the legacy system type.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // 设置图层类型
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // 设置图层类型
        }

        //图片格式效果
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;

        mDownloadView = new DownloadView(mContext);
        mDownloadView.setBackgroundColor(Color.parseColor("#b3000000"));
        mDownloadView.setParams(params);
        // Focusable in touch mode so the view can receive the back and home key events handled
        // below.
        mDownloadView.setFocusableInTouchMode(true);
        mDownloadView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("floatwnd", "onKeyListener");
                // Only the first press (repeat count 0) dismisses, so a held key does not act
                // again.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
                    //如果返回键或Home键，则关闭页面
                    dismissWindow();
                    return true;
                } else {
                    return false;
                }
            }
        });
        final LinearLayout contentLl = mDownloadView.findViewById(R.id.content_ll);
        mDownloadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final Rect rect = new Rect();
                contentLl.getGlobalVisibleRect(rect);
                // Any touch whose screen coordinates fall outside the visible rectangle of
                // content_ll closes the window; returning false leaves the event unconsumed.
                if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    dismissWindow();
                }
                return false;
            }
        });

        // Marked as shown before addView, so events that arrive right away reach the view.
        mIsWindowDismiss = false;
        mWindowManager.addView(mDownloadView, params);
    }

    public void dismissWindow() {
        // Repeated calls do nothing; removeViewImmediate detaches the view synchronously.
        if (mIsWindowDismiss) {
            return;
        }

        mIsWindowDismiss = true;
        if (mWindowManager != null && mDownloadView != null) {
            mWindowManager.removeViewImmediate(mDownloadView);
        }
    }

    public void setContent(MediaBean bean) {
        // Ignored while no window is shown.
        if(mIsWindowDismiss){
            return;
        }
        mDownloadView.setContent(bean);
    }

    public void setDownloadListener(DownloadListener listener){
        // mDownloadView is only created by show, so calling this earlier dereferences null.
        mDownloadView.setDownloadListener(listener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        // Both the "homekey" and the "recentapps" broadcast close the window.
        if ("homekey".equals(event)) {
            dismissWindow();
        } else if ("recentapps".equals(event)) {
            dismissWindow();
        }
    }

}
