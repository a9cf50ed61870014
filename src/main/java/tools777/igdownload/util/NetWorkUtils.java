/*
 * Treats any connection type above DeviceUtil's no-connection value as connected.
 */
package tools777.igdownload.util;

import android.content.Context;

import tools777.igdownload.share.DeviceUtil;

public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtil.INSTANCE.getConnectType(context) > DeviceUtil.INSTANCE.getCONNECTION_TYPE_NO_CONNECT();
    }
}
