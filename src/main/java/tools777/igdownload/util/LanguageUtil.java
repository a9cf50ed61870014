package tools777.igdownload.util;

import tools777.igdownload.base.CustomApplication;

/**
 * Application-wide side of the app language (see LngSwitchUtil).
 */
public class LanguageUtil {

    /** The string in the app's language, whatever the configuration of the calling context. */
    public static String getAsyncStringById(int resId) {
        return LngSwitchUtil.attachBaseContext(CustomApplication.Companion.instance()).getString(resId);
    }

    /** Applies the stored language to the application's resources. */
    public static void changeResources() {
        LngSwitchUtil.initAppLng(CustomApplication.Companion.instance());
    }
}
