package com.torvato.open.utils;

import android.content.Context;

/**
 * Facts about the app that hosts the SDK.
 */
public class AppUtils {
    /** The manifest's versionName, or "" when the package manager can't tell. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            OUtils.log("getAppVersionName " + e);
            return "";
        }
    }
}
