/*
 * Stand-in for Crashlytics (not served; a crash-reporting service is not rebuilt here): a kit
 * with nowhere to send reports, so it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
