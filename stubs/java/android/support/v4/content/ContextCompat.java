/* Stand-in for the support library's ContextCompat (support-core-utils, left out of the build beside
 * androidx): the one member LeakCanary 1.6.3 calls, passed to the androidx class jetifier maps it to. */
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class ContextCompat {
    public static void startForegroundService(Context context, Intent intent) {
        androidx.core.content.ContextCompat.startForegroundService(context, intent);
    }
}
