package com.torvato.sdk.framework.utils;

import android.content.Context;

/**
 * Resource helpers.
 */
public class CommonUtil {
    /** The id of the app's resource of that name and type, or 0 when there is none. */
    public static int getResourcesID(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
