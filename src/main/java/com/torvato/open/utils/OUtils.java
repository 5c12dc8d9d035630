package com.torvato.open.utils;

import android.util.Log;

/**
 * Log helper; every SDK log line carries the tag "torvato".
 */
public class OUtils {
    public static void log(String msg) {
        Log.d("torvato", msg);
    }
}
