/*
 * Starts one of two services from an activity that sends its task to the background, shrinks its
 * window to a single pixel in the top-left corner, and then finishes at once. The intent extra
 * "guide_service_name" picks the service. The simple class name of ClipboardService selects that
 * service; anything else, including a missing extra, starts RemoteService.
 */
package tools777.igdownload.ui.alive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import tools777.igdownload.service.ClipboardService;
import tools777.igdownload.service.RemoteService;

public class KeepLiveActivity extends Activity {
    private static final String TAG = "KeepLiveActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveTaskToBack(true);
        Log.d(TAG, "onCreate");
        Window window = getWindow();
        //放在左上角
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //宽高设为1个像素
        params.width = 1;
        params.height = 1;
        //应用到Window
        window.setAttributes(params);
        String serviceName = getIntent().getStringExtra("guide_service_name");
        initService(serviceName);
        finish();
    }

    private void initService(String service) {
        try {
            Intent intent;
            if (ClipboardService.class.getSimpleName().equals(service)) {
                intent = new Intent(this, ClipboardService.class);
            } else {
                intent = new Intent(this, RemoteService.class);
            }
            // Exceptions from starting the service are caught and printed here, so onCreate still
            // reaches finish() when the start fails.
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
