/*
 * Wraps one AdMob interstitial and tracks its life cycle in an ADStatus field that callers poll.
 * cache() starts a load when the network is up, marks LOADING and arms a 10-second timeout; the
 * listener moves the state to LOAD_FINISH, LOAD_FAILED, OPEN or CLOSED and reloads after a
 * failure, close or click. checkShow() is true only in LOAD_FINISH, so it is meant to gate show(),
 * and netAvailable() restarts loading from idle or failed states. The handler uses the Looper of
 * the thread that creates the client.
 */
package tools777.igdownload.util.ad;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tools777.igdownload.base.CustomApplication;
import tools777.igdownload.util.NetWorkUtils;

public class AdClient {
    private static final String TAG = "AdClient";
    /**
     * 10 000 ms; if neither onAdLoaded nor onAdFailedToLoad removes the message first, the handler
     * marks TIMEOUT and calls cache(), so a stalled load retries every 10 seconds while the
     * network is up.
     */
    private static final int AD_LOAD_MAX_WAIT_TIME = 10 * 1000;
    private static final int AD_LOAD_TIMEOUT = 111;
    private String mName;
    private InterstitialAd mInterstitialAd;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AD_LOAD_TIMEOUT) {
                mADStatus = ADStatus.TIMEOUT;
                cache();
            }
        }
    };
    /**
     * Starts at INIT, so checkShow() stays false until a load succeeds.
     */
    private ADStatus mADStatus = ADStatus.INIT;

    public AdClient(String name) {
        // If setup throws, the exception is only printed and mInterstitialAd may stay null, which
        // show() checks for.
        try {
            mName = name;
            mInterstitialAd = new InterstitialAd(CustomApplication.Companion.instance());
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            mInterstitialAd.setAdListener(new MyAdListener());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cache() {
        boolean mNetAvaliable = NetWorkUtils.isNetworkConnected(CustomApplication.Companion.instance());
        // With no network the state is left unchanged, and a later netAvailable() call starts the
        // load instead.
        if (mNetAvaliable) {
            mADStatus = ADStatus.LOADING;
            // Removing any pending timeout first keeps just one timer per client even when cache()
            // is called repeatedly.
            mHandler.removeMessages(AD_LOAD_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(AD_LOAD_TIMEOUT, AD_LOAD_MAX_WAIT_TIME);
            // The load is posted rather than run inline, so it runs on the handler's thread once
            // the current message is done.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void show() {
        if (mInterstitialAd != null) {
            Log.d(TAG, "show: mName=" + mName);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mInterstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public boolean isOpen() {
        Log.d(TAG, "isOpen: mName=" + mName + " mADStatus=" + mADStatus);
        switch (mADStatus) {
            case OPEN:
                return true;
            default:
                return false;
        }
    }

    public boolean isClosed() {
        Log.d(TAG, "isClosed: mName=" + mName + " mADStatus=" + mADStatus);
        switch (mADStatus) {
            case CLOSED:
                return true;
            default:
                return false;
        }
    }

    public boolean checkShow() {
        Log.d(TAG, "checkShow: mName=" + mName + " mADStatus=" + mADStatus);
        // Only a loaded ad that has not been shown may be shown; after OPEN or CLOSED a new load
        // has to finish first.
        switch (mADStatus) {
            case INIT:
            case LOADING:
            case LOAD_FAILED:
            case OPEN:
            case CLOSED:
            case TIMEOUT:
                return false;
            case LOAD_FINISH:
                return true;
            default:
                return false;
        }
    }

    public void netAvailable() {
        Log.d(TAG, "netAvailable: mName=" + mName + " mADStatus=" + mADStatus);
        // LOADING, LOAD_FINISH and OPEN are left alone so a connectivity change neither restarts a
        // load in progress nor replaces a ready or visible ad.
        switch (mADStatus) {
            case INIT:
            case CLOSED:
            case LOAD_FAILED:
            case TIMEOUT:
                cache();
                break;
        }
    }

    private enum ADStatus {
        INIT,
        LOADING,
        LOAD_FINISH,
        LOAD_FAILED,
        OPEN,
        CLOSED,
        TIMEOUT
    }

    class MyAdListener extends AdListener {

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            Log.d(TAG, "onAdClicked: mName=" + mName);
            // Starts a reload while the ad is still open, which replaces OPEN with LOADING when
            // the network is up.
            cache();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d(TAG, "onAdClosed: mName=" + mName);
            // CLOSED is set before cache(), which replaces it with LOADING when the network is up;
            // with no network it stays CLOSED for netAvailable() to pick up.
            mADStatus = ADStatus.CLOSED;
            cache();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Log.d(TAG, "onAdFailedToLoad: mName=" + mName);
            mADStatus = ADStatus.LOAD_FAILED;
            // The old timeout is cancelled before the retry; cache() arms a new one only if the
            // network is up.
            mHandler.removeMessages(AD_LOAD_TIMEOUT);
            cache();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.d(TAG, "onAdImpression: mName=" + mName);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Log.d(TAG, "onAdLeftApplication: mName=" + mName);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            mADStatus = ADStatus.OPEN;
            Log.d(TAG, "onAdOpened: mName=" + mName);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d(TAG, "onAdLoaded: mName=" + mName);
            // Cancelling the timeout keeps the handler from overwriting LOAD_FINISH with TIMEOUT.
            mHandler.removeMessages(AD_LOAD_TIMEOUT);
            mADStatus = ADStatus.LOAD_FINISH;
        }
    }

}
