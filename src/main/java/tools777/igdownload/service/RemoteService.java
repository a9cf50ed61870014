/*
 * Each start command also starts the clipboard service, and START_STICKY has the system recreate
 * this service after it is killed, which starts the clipboard service again. Binding returns a
 * stub whose only method reports this class's simple name.
 */
package tools777.igdownload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tools777.igdownload.IMyAidlInterface;

/**
 * Runs in its own process (see the manifest) and keeps the clipboard service started.
 */
public class RemoteService extends Service {

    private final IMyAidlInterface.Stub mBinder = new IMyAidlInterface.Stub() {
        @Override
        public String getServiceName() {
            return RemoteService.class.getSimpleName();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceUtil.startClipboardService(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
