/*
 * Converts dp to pixels by the screen density, rounding halfway values up.
 */
package tools777.igdownload.util;

import android.content.Context;

public class MeasureUtil {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
