/*
 * Stores int and string values between runs in one private preferences file named torvato_sp,
 * which each method opens again through sp. Writes use apply, so later reads in the same process
 * see the value at once while the save to disk finishes in the background.
 */
package com.torvato.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK keeps between runs, in one preferences file.
 */
public class SpUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("torvato_sp", Context.MODE_PRIVATE);
    }

    public static int get(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void put(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
