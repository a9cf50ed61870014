/*
 * Holds two interstitial clients behind one lazily created instance, starts both loading on
 * creation and listens for connectivity broadcasts to restart loads that stalled or failed. show()
 * refuses while either ad is open and otherwise shows the first client with a loaded ad, trying
 * AdClient1 before AdClient2. Creating the instance needs the application object, on which the
 * receiver is registered.
 */
package tools777.igdownload.util.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import tools777.igdownload.base.CustomApplication;
import tools777.igdownload.util.NetWorkUtils;

public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager mInstance;
    private AdClient mAdClient1;
    private AdClient mAdClient2;
    private NetChangReceiver mNetChangReceiver;

    private AdManager() {
        init();
    }

    public static AdManager getInstance() {
        if (mInstance == null) {
            synchronized (AdManager.class) {
                if (mInstance == null) {
                    mInstance = new AdManager();
                }
            }
        }
        return mInstance;
    }

    public void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers a new receiver and overwrites this reference; init() calls it once.
        mNetChangReceiver = new NetChangReceiver();
        CustomApplication.Companion.instance().registerReceiver(mNetChangReceiver, filter);
    }

    private void init() {
        // SDK setup runs before either client is created and starts loading.
        AdPolicy.initMobSdk();
        mAdClient1 = new AdClient("AdClient1");
        mAdClient1.cache();
        mAdClient2 = new AdClient("AdClient2");
        mAdClient2.cache();
        registerNetReceiver();
    }


    public boolean show() {
        // Refusing while either ad is open keeps two interstitials from being shown at once.
        if (mAdClient1.isOpen() || mAdClient2.isOpen()) {
            Log.d(TAG, "show: isShowing");
            return false;
        }

        if (mAdClient1.checkShow()) {
            mAdClient1.show();
            return true;
        }

        if (mAdClient2.checkShow()) {
            mAdClient2.show();
            return true;
        }
        Log.d(TAG, "show: no client can show");
        return false;
    }


    class NetChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when a connection is present; losing the network changes nothing, and each
            // client decides from its own state whether to reload.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean mNetAvaliable = NetWorkUtils.isNetworkConnected(CustomApplication.Companion.instance());
                if (mNetAvaliable) {
                    mAdClient1.netAvailable();
                    mAdClient2.netAvailable();
                }
            }

        }
    }
}
