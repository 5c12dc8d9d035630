package com.torvato.sdk.framework.utils;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Builds request bodies.
 */
public class ParamsUtil {
    /** The map as a JSON object text, the body that HttpRequest.setParams takes. */
    public static String buildParams(Context context, HashMap<String, String> params) {
        return new JSONObject(params).toString();
    }
}
