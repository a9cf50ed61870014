/*
 * Watches the clipboard for copied Instagram links and turns each one into a download offer. The
 * offer is a floating button when FloatWindowManager grants its permission, or a notification
 * otherwise. Button taps walk a three-state machine (COPY_LINK, DOWNLOADING, COMPLETE). Taps
 * either open a choice of profile, post or repost, or start lookups through RemoteRepository.
 * Those lookups feed DownloadInsLink objects kept in a shared list. DownloadManager completion
 * broadcasts are routed through a Handler to every link in that list. init must run before any of
 * this, because it creates the list and registers the clipboard listener and receivers; release
 * undoes those registrations.
 */
package tools777.igdownload.service;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tools777.igdownload.R;
import tools777.igdownload.base.CustomApplication;
import tools777.igdownload.broadcast.ClipDataReceiver;
import tools777.igdownload.broadcast.FloatWindowReceiver;
import tools777.igdownload.broadcast.HomeKeyEventRecevier;
import tools777.igdownload.broadcast.ServiceDownloadReceiver;
import tools777.igdownload.floatwindow.AppSelectFloatView;
import tools777.igdownload.floatwindow.FloatDownBtnListener;
import tools777.igdownload.floatwindow.FloatWindowManager;
import tools777.igdownload.model.main.InstagramRepository;
import tools777.igdownload.model.media.MediaBean;
import tools777.igdownload.model.user.EventRecorder;
import tools777.igdownload.model.user.ReportData;
import tools777.igdownload.model.user.UserRepository;
import tools777.igdownload.net.RemoteRepository;
import tools777.igdownload.share.InsUrl;
import tools777.igdownload.share.Param;
import tools777.igdownload.share.PermisionKt;
import tools777.igdownload.ui.download.DownloadRepository;
import tools777.igdownload.ui.download.DownloadWnd;
import tools777.igdownload.ui.main.MainActivity;
import tools777.igdownload.util.DownloadInsLink;
import tools777.igdownload.util.Extensions;
import tools777.igdownload.util.HtmlParser;
import tools777.igdownload.util.LanguageUtil;
import tools777.igdownload.util.PreferenceUtils;
import tools777.igdownload.util.Utility;
import tools777.igdownload.widget.DownloadStatusView;

public class ClipboardHelper {
    private static final String TAG = "ClipboardHelper";

    /**
     * Extra key for the MainActivity intent. Its value is true when the link is handed over
     * without being downloaded here (missing storage permission, or a notification tap), and false
     * from the floating button's DOWNLOADING and COMPLETE states.
     */
    public static final String COPY_NOT_DOWNLOADED = "copy_have_downloaded";
    /**
     * Extra key carrying "profile", "post" or "" so MainActivity knows which download the user
     * picked.
     */
    public static final String COPY_DOWNLOAD_TYPE = "copy_download_type";

    /**
     * Channel id and name are shared by both notification builders, so every notification here
     * lands in one channel.
     */
    private static final String channelId = "1";
    private static final String channelName = "igDownload";

    private Context mContext;
    /**
     * Time and text of the last accepted clipboard link. mLastContentUrl is the link that every
     * later button, selector and notification action works on.
     */
    private long mLastTime;
    private String mLastContentUrl;
    /**
     * COPY_LINK is the start state and the state after a new clip or a failed lookup. DOWNLOADING
     * is set once the user starts a profile or post download. COMPLETE is set when a
     * DownloadInsLink reports completion.
     */
    enum DownloadStatus {
        COPY_LINK,
        DOWNLOADING,
        COMPLETE;
    }
    private ClipboardHelper.DownloadStatus downloadStatus = ClipboardHelper.DownloadStatus.COPY_LINK;
    private DownloadWnd mDownloadWnd;
    private DownLoadBroadcast receiver;
    private String mShortCode;
    /**
     * Holds every DownloadInsLink started here, so each DownloadManager completion id can be
     * offered to all of them.
     */
    private List<DownloadInsLink> mDownloadInsLinkList;

    private ServiceDownloadReceiver mServiceDownloadReceiver;


    public ClipboardHelper(@NonNull Context context) {
        mContext = context;
    }

    public void init() {
        mDownloadInsLinkList = new ArrayList<>();
        Log.d(TAG, "init");
        // The listener is registered before the list is used, but the list is created first so no
        // callback can find it null.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(listener);

        // Unregisters any DownloadManager receiver from an earlier init, so a second init does not
        // leave two of them registered.
        if(receiver != null) {
            unregisterBroadcast();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new DownLoadBroadcast();
        mContext.registerReceiver(receiver , intentFilter);

        mHomeKeyReceiver = new HomeKeyEventRecevier();
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeKeyReceiver, homeKeyFilter);

        mClipDataReceiver = new ClipDataReceiver();
        IntentFilter clipFilter = new IntentFilter("tools777.igdownload.action.RECEIVE_CLIP");
        mContext.registerReceiver(mClipDataReceiver, clipFilter);

        mServiceDownloadReceiver = new ServiceDownloadReceiver();
        IntentFilter downloadCompleteFilter = new IntentFilter("file_download_complete");
        mContext.registerReceiver(mServiceDownloadReceiver, downloadCompleteFilter);
    }

    /**
     * Removes the same listener instance added in init; this only works because listener is a
     * field and not a new object each time.
     */
    public void release() {
        Log.d(TAG, "release");
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.removePrimaryClipChangedListener(listener);
        if(receiver != null) {
            unregisterBroadcast();
        }

        if(mHomeKeyReceiver != null) {
            mContext.unregisterReceiver(mHomeKeyReceiver);
        }

        if (mClipDataReceiver != null) {
            mContext.unregisterReceiver(mClipDataReceiver);
        }

        if (mServiceDownloadReceiver != null) {
            mContext.unregisterReceiver(mServiceDownloadReceiver);
        }
    }

    /**
     * Opens MainActivity on the last copied link. FLAG_ACTIVITY_NEW_TASK is required because
     * mContext need not be an Activity.
     */
    private void go2MainPage(boolean notDownload, String downloadType) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setData(Uri.parse(mLastContentUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(COPY_NOT_DOWNLOADED, notDownload);
        intent.putExtra(COPY_DOWNLOAD_TYPE, downloadType);
        mContext.startActivity(intent);
    }

    /**
     * Kept in a field so init and release add and remove the identical object.
     */
    private ClipboardManager.OnPrimaryClipChangedListener listener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            checkClipboardContents();
        }
    };


    private void checkClipboardContents() {
        try {
            Log.d(TAG,"checkClipboardContents");
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard == null || !clipboard.hasPrimaryClip()) {
                return;
            }
            ClipData clip = clipboard.getPrimaryClip();
            // getPrimaryClip and an item's text can be null, so each is checked before the text is
            // read.
            if(clip == null || clip.getItemAt(0) == null || clip.getItemAt(0).getText() == null) {
                return;
            }
            String contents = clip.getItemAt(0).getText().toString();
            if(contents.isEmpty()  || !(contents.contains("https://www.instagram.com/") || contents.contains("https://instagram.com/"))) {
                return;
            }
            long curTime = System.currentTimeMillis();

            // The same text copied again within 500 ms is only logged. mLastTime is still updated
            // below, so repeats keep pushing the window forward. Example: copies at t=1000, 1300
            // and 1900 of one link give one offer at 1000; 1300 is skipped (300 ms); 1900 is shown
            // (600 ms after 1300).
            if( (Math.abs(curTime - mLastTime) <500) && contents.equals(mLastContentUrl)) {
                Log.d(TAG,"duplicate content:"+ contents);
            }
            else if (FloatWindowManager.getInstance().permissionGranted(mContext)) {
                FloatWindowManager.getInstance().setDownBtnListener(downloadClickListener);
                FloatWindowManager.getInstance().setAppSelectListener(appSelectClickListener);
                // A new link resets the state even if an earlier download is still running or
                // finished, so the next tap starts from the link selection again.
                downloadStatus = DownloadStatus.COPY_LINK;
                FloatWindowManager.getInstance().showWindow(mContext, DownloadStatusView.Status.NORMAL);

                //report
                ReportData reportData = new ReportData("ins_popup", "show_popup", "");
                EventRecorder.get(CustomApplication.Companion.instance()).save(reportData);
            }
            else {
                // Without the floating window permission, the offer falls back to a notification,
                // which may itself be switched off in preferences.
                showDownloadNotification(contents);
            }
            mLastTime = System.currentTimeMillis();
            mLastContentUrl = contents;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what a button tap means from downloadStatus. The second switch reports the same
     * state, since nothing in this method assigns downloadStatus.
     */
    private FloatDownBtnListener downloadClickListener = new FloatDownBtnListener() {
        @Override
        public void onDownloadClick() {
            if(downloadStatus == null) return;

            switch (downloadStatus){
                case COPY_LINK:
                    FloatWindowManager.getInstance().dismissWindow();
                    // A post link, either /p/<code> or /<user>/p/<code>, offers the choice of
                    // profile, post or repost. Any other Instagram link shows the loading state
                    // and the download panel for the link's shortcode, which closes without one.
                    if(InsUrl.isIns(mLastContentUrl, "^(https?://(www.)?instagram.com/p/)[^/]+/?(\\?[\\s\\S]+|\\??)")
                            || InsUrl.isIns(mLastContentUrl, "^(https?://(www.)?instagram.com/)[^/]+/p/[^/]+/?(\\?[\\s\\S]+|\\??)")) {
                        FloatWindowManager.getInstance().showAppSelect(mContext);
                    }
                    else{
                        FloatWindowManager.getInstance().showWindow(mContext, DownloadStatusView.Status.LOADING);
                        // DownloadWnd is created on first use and reused afterwards. Its listener
                        // is reset on each tap and only starts downloadFile when
                        // DownloadRepository.download(url) returns true.
                        if (mDownloadWnd == null) mDownloadWnd = new DownloadWnd(mContext);
                        mDownloadWnd.show();
                        mDownloadWnd.setDownloadListener((url, mediaType) -> {
                            if (DownloadRepository.getInstance().download(url)) {
                                InstagramRepository.Companion.get(CustomApplication.Companion.instance())
                                        .downloadFile(url, mediaType, "copy link", mLastContentUrl, "");
                            }
                        });
                        // mDownloadWnd is non-null here because it was created just above.
                        // downloadByShortCode fills it or dismisses it when the lookup ends.
                        downloadByShortCode(Utility.parseShortcodeUrl(mLastContentUrl));
                    }

                    FloatWindowReceiver.Companion.sendFloatWindowClicked(CustomApplication.Companion.instance());
                    break;
                case DOWNLOADING:
                case COMPLETE:
                    Log.d(TAG, "onDownloadClick");
                    // A DOWNLOADING tap keeps the button visible while MainActivity opens; a
                    // COMPLETE tap also removes it.
                    if (downloadStatus == DownloadStatus.COMPLETE) {
                        FloatWindowManager.getInstance().dismissWindow();
                    }
                    go2MainPage(false, "");
                    break;
            }

            String btnStr = "";
            switch (downloadStatus){
                case COPY_LINK:
                    btnStr = "click_popup";
                    break;
                case COMPLETE:
                    btnStr = "btn_donwloaded";
                    break;
                case DOWNLOADING:
                    btnStr = "btn_donwloadeing";
                    break;
            }

            //report
            ReportData reportData = new ReportData("ins_popup", btnStr, "");
            EventRecorder.get(CustomApplication.Companion.instance()).save(reportData);
        }
    };

    /**
     * Handles the three choices shown for post links. Profile and post downloads need
     * WRITE_EXTERNAL_STORAGE, and without it they hand the link to MainActivity with notDownload
     * true and stop there, leaving downloadStatus unchanged.
     */
    private AppSelectFloatView.ClickListener appSelectClickListener = new AppSelectFloatView.ClickListener() {
        @Override
        public void onProfileClick() {
            FloatWindowManager.getInstance().dismissAppSelect();
            if (!PermisionKt.checkPermission(CustomApplication.Companion.instance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                go2MainPage(true, "profile");
                return;
            }
            // downloadProfile only subscribes here. Its result is delivered on the main thread
            // after this handler returns, so DOWNLOADING is already set when onDownloadError or
            // onNotifyScreen runs.
            downloadProfile(mLastContentUrl);
            downloadStatus = DownloadStatus.DOWNLOADING;
            FloatWindowManager.getInstance().showWindow(mContext, DownloadStatusView.Status.LOADING);

            //report
            ReportData reportData = new ReportData("ins_popup", "btn_profile", "");
            EventRecorder.get(CustomApplication.Companion.instance()).save(reportData);
        }

        @Override
        public void onDownloadClick() {
            FloatWindowManager.getInstance().dismissAppSelect();

            if (!PermisionKt.checkPermission(CustomApplication.Companion.instance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                go2MainPage(true, "post");
                return;
            }
            downloadStatus = DownloadStatus.DOWNLOADING;
            FloatWindowManager.getInstance().showWindow(mContext, DownloadStatusView.Status.LOADING);

            downloadMedia(mLastContentUrl);

            //report
            ReportData reportData = new ReportData("ins_popup", "btn_donwload", "");
            EventRecorder.get(CustomApplication.Companion.instance()).save(reportData);
        }

        @Override
        public void onRepostClick() {
            FloatWindowManager.getInstance().dismissAppSelect();

            PackageManager packageManager = mContext.getPackageManager();
            // When the repost app is installed, a named activity is tried first with the post_url
            // extra. If starting it throws, the package's default launch intent gets the same
            // extra. When the app is not installed, the package name goes to
            // Extensions.openOtherApp.
            if(packageManager != null && Extensions.haveInstallApp(packageManager, "tools777.igrepost")) {
                Intent launchIntent = packageManager.getLaunchIntentForPackage("tools777.igrepost");
                if(launchIntent != null) {
                    ComponentName cn = new ComponentName("tools777.igrepost", "tools777.igrepost.view.page.main.MainActivity");
                    launchIntent.putExtra("post_url", mLastContentUrl);
                    try {
                        launchIntent.setComponent(cn);
                        mContext.startActivity(launchIntent);
                    }catch (Exception e){
                        launchIntent = packageManager.getLaunchIntentForPackage("tools777.igrepost");
                        launchIntent.putExtra("post_url", mLastContentUrl);
                        mContext.startActivity(launchIntent);
                    }
                }
            }
            else {
                Extensions.openOtherApp(mContext, "tools777.igrepost");
            }

            //report
            ReportData reportData = new ReportData("ins_popup", "btn_repost", "");
            EventRecorder.get(CustomApplication.Companion.instance()).save(reportData);
        }

        @Override
        public void onBackgroundClick() {
            FloatWindowManager.getInstance().dismissAppSelect();
        }
    };

    private void downloadProfile(@NonNull String contents) {
        mShortCode = Utility.parseShortcodeUrl(contents);
        if(mShortCode == null || mShortCode.isEmpty()) {
            return;
        }
        RemoteRepository.getInstance().getMediaByCode(mShortCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaBean -> {
                    // Any missing level from graphql down to the owner's username ends in a toast
                    // rather than a download. In that case downloadStatus stays DOWNLOADING.
                    if(mediaBean.getGraphql() == null || mediaBean.getGraphql().getShortcode_media() ==null || mediaBean.getGraphql().getShortcode_media().getOwner() == null
                    ||mediaBean.getGraphql().getShortcode_media().getOwner().getUsername() == null) {
                        Toast.makeText(mContext ,"Don't get profile image",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String urlStr = "https://instagram.com/" + mediaBean.getGraphql().getShortcode_media().getOwner().getUsername() + "/";
                    downloadMedia(urlStr);
                }, error->{
                    onDownloadError();
                });
    }

    /**
     * Takes the post path when a shortcode parses. Otherwise it takes the profile-picture path
     * when the link is a user URL. Any other text does nothing; a network error ends in
     * onDownloadError.
     */
    private void downloadMedia(@NonNull String contents){
        mShortCode = Utility.parseShortcodeUrl(contents);
        if(mShortCode == null || mShortCode.isEmpty()) {

            if (Utility.parseUserUrl(contents)) {
                HtmlParser.getProfilePicObservable(contents)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                downloadProfileContent(contents, s);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onDownloadError();
                            }
                        });
            }

            return;
        }
        Log.d(TAG,"contents:"+ contents);
        Log.d(TAG,"shortCode:"+ mShortCode);
        // Runs the lookup on the io scheduler and delivers the MediaBean or error on the main
        // thread, where the float window and toasts are touched.
        RemoteRepository.getInstance().getMediaByCode(mShortCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaBean->{
                    downloadMediaContent(contents, mediaBean);
                }, error->{
                    onDownloadError();
                });
    }

    /**
     * Each download gets its own DownloadInsLink, added to the shared list so completion
     * broadcasts reach it. onComplete moves the button to COMPLETE whether or not success is true.
     */
    private void downloadMediaContent(String contents, MediaBean bean) {
        DownloadInsLink downloadInsLink = new DownloadInsLink(mContext, new DownloadInsLink.DownloadListener() {
            String lastUrl;
            public void onProgress(String url, String progress, int mediaCount, int curPos) {
                lastUrl = url;
            }

            public void onComplete(boolean success, String message) {
                onNotifyScreen(contents);
            }
        });
        mDownloadInsLinkList.add(downloadInsLink);
        // A null mLastContentUrl is passed as "".
        downloadInsLink.downloadInsFile(bean, mLastContentUrl == null ? "" : mLastContentUrl, false);
    }

    /**
     * The profile picture URL comes from HtmlParser; a null or empty one ends here without a
     * download or a state change.
     */
    private void downloadProfileContent(String contents, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }

        DownloadInsLink downloadInsLink = new DownloadInsLink(mContext, new DownloadInsLink.DownloadListener() {
            String lastUrl;
            public void onProgress(String url, String progress, int mediaCount, int curPos) {
                lastUrl = url;
            }

            public void onComplete(boolean success, String message) {
                onNotifyScreen(contents);
            }
        });
        mDownloadInsLinkList.add(downloadInsLink);
        downloadInsLink.downloadSinglePicFile(url, mLastContentUrl, contents);

    }

    /**
     * Fills the download panel opened by a non-post link. A failed lookup closes the panel instead
     * of showing an error.
     */
    private void downloadByShortCode(String shortCode){
        RemoteRepository.getInstance().getMediaByCode(shortCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaBean>() {
                    @Override
                    public void accept(MediaBean mediaBean) throws Exception {
                        mDownloadWnd.setContent(mediaBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mDownloadWnd.dismissWindow();
                    }
                });

    }

    /**
     * Adds the current user id under Param's USER key to the caller's Bundle, then logs the event
     * to Firebase Analytics. The Bundle passed in is modified.
     */
    private void report(String event, Bundle params) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        params.putString(Param.Companion.getUSER(), UserRepository.Companion.get(CustomApplication.Companion.instance()).getUserId());
        firebaseAnalytics.logEvent(event, params);
    }

    private HomeKeyEventRecevier mHomeKeyReceiver;
    private ClipDataReceiver mClipDataReceiver;

    /**
     * Receives DownloadManager completions for the whole system and forwards each id to mHandler.
     * EXTRA_DOWNLOAD_ID falls back to -1 when absent.
     */
    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) return;
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                Message message = Message.obtain();
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                message.what = 1;
                message.obj = downloadId;
                // The id travels boxed as a Long in message.obj and is handled 50 ms later on
                // mHandler's thread.
                mHandler.sendMessageDelayed(message,50);
            }
        }
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs ClipboardHelper, so
     * construction needs a thread with a Looper. Every message is treated as a completion without
     * checking what. Each link decides in downloadCompleteId whether the id is its own.
     */
    private Handler mHandler  =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            long downloadId = (long) message.obj;
            for(DownloadInsLink link: mDownloadInsLinkList){
                if(link != null) {
                    link.downloadCompleteId(downloadId);
                }
            }
            // Returning false lets Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Only the DownloadManager receiver is handled here. Nulling it makes a second call, or the
     * check in init and release, skip unregistering.
     */
    public void unregisterBroadcast(){
        if(receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    private void showDownloadNotification(@NonNull String url) {
        // The "notification_check_switch" preference defaults to true, so notifications are shown
        // until the user turns them off.
        Boolean isOpen = PreferenceUtils.getInstance().getBoolean("notification_check_switch", true);
        if (!isOpen) {
            return;
        }
        ReportData reportData = new ReportData("popup", "downloaded_copy_link_notification", "");
        EventRecorder.get(CustomApplication.Companion.instance()).save(reportData);
        String content = LanguageUtil.getAsyncStringById(R.string.notification_title);
        shownDownloadCompleteNotification(content, url);
    }

    /**
     * A failed lookup puts the button back to its first state, so a tap offers the link again.
     */
    private void onDownloadError() {
        downloadStatus = DownloadStatus.COPY_LINK;
        FloatWindowManager.getInstance().showWindow(mContext, DownloadStatusView.Status.NORMAL);
        Toast.makeText(mContext, "Download failed", Toast.LENGTH_SHORT).show();
    }

    private void onNotifyScreen(String contents) {
        // COMPLETE makes the next button tap dismiss the window and open MainActivity. The window
        // is only re-applied while the permission is still granted.
        downloadStatus = DownloadStatus.COMPLETE;
        boolean curPermissionGranted = FloatWindowManager.getInstance().permissionGranted(mContext);
        if(curPermissionGranted) {
            FloatWindowManager.getInstance().applyOrShowFloatWindow(mContext);
        }
    }

    /**
     * The notification opens MainActivity on the link as an undownloaded post. intentType marks
     * the source as a notification.
     */
    private void shownDownloadCompleteNotification(String content, String url) {

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setData(Uri.parse(url));
        intent.putExtra(COPY_NOT_DOWNLOADED, true);
        intent.putExtra(COPY_DOWNLOAD_TYPE, "post");
        intent.putExtra("intentType", "notification");

        // Request code 0 is shared by all links. Intent equality includes the data URI, so each
        // link gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when the
        // same link comes again.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A link already notified reuses its id, so its new notification replaces the old one
        // instead of stacking.
        int id = getNotificationId(mContext, url);
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.download_notification_logo)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setContentTitle(content)
                .setAutoCancel(true)
                .setContentText(url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.parseColor("#58c1cd"));
        }
        // Creating the channel again on each call is allowed; an existing channel keeps its
        // importance. Before Android O, setDefaults(DEFAULT_ALL) replaces the lights and vibrate
        // defaults set above and adds sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        } else {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        notificationManager.notify(id, builder.build());
        // Stores the id after notify so the next unseen link gets a higher id.
        putNotificationId(mContext, url, id);
    }

    /**
     * Posts a notification with a caller-chosen title and text that opens MainActivity on url
     * without the copy extras. Ids are looked up and stored per link the same way as for the
     * copied-link notification.
     */
    public void shownNotification(String content, String desc, String url) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = getNotificationId(mContext, url);
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setData(Uri.parse(url));

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.download_notification_logo)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setContentTitle(content)
                .setAutoCancel(true)
                .setContentText(desc);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.parseColor("#58c1cd"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        } else {
            builder.setDefaults(Notification.FLAG_AUTO_CANCEL | Notification.DEFAULT_ALL);
        }
        notificationManager.notify(id, builder.build());

        putNotificationId(mContext, url, id);

        Log.d(TAG, "send notification succ");
    }

    /**
     * Returns the id stored for the link's shortcode, or for the whole URL when parseShortcodeUrl
     * returns null. A link never stored gets the latest id plus 1. Example: latest 4 and a new
     * link give 5, and the same link later gets 5 from the map. Nothing is written here, so
     * callers must call putNotificationId or the next new link receives the same id.
     */
    public static int getNotificationId(Context context, String url) {
        SPUtils spUtils = SPUtils.getInstance("notification_id_map");
        String code = Utility.parseShortcodeUrl(url);
        code = code == null?url:code;
        int notificationId = spUtils.getInt(code, 0);
        // 0 is the "not stored" default, so a stored id is never 0; fresh ids start at 1.
        if (notificationId == 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            notificationId = sharedPreferences.getInt("notification_id", 0) + 1;
        }
        return notificationId;
    }

    /**
     * Records the id under the post key and, unless an older id is reused, as the latest id, which
     * the next unseen URL adds 1 to. commit writes synchronously, so an immediate getNotificationId
     * reads the new values.
     */
    public static void putNotificationId(Context context, String url, int id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Math.max keeps the counter from going down. Example: with a counter of 7, reusing id 3
        // for an older post leaves it at 7.
        editor.putInt("notification_id", Math.max(id, sharedPreferences.getInt("notification_id", 0)));

        SPUtils spUtils = SPUtils.getInstance("notification_id_map");
        // The key is derived exactly as in getNotificationId, so the two methods always read and
        // write the same entry.
        String code = Utility.parseShortcodeUrl(url);
        code = code == null?url:code;
        spUtils.put(code, id);
        editor.commit();
    }
}
