// Stand-in for the Umeng analytics SDK: the channel is the manifest's application meta-data UMENG_CHANNEL.
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    /** The UMENG_CHANNEL meta-data value, or null when absent. */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object v = info.metaData.get("UMENG_CHANNEL");
            return v == null ? null : v.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
