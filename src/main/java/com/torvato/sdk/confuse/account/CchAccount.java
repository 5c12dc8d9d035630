package com.torvato.sdk.confuse.account;

import android.content.Context;

import com.torvato.open.utils.SpUtils;

/**
 * The signed-in user's token, saved at login and sent with later requests.
 */
public class CchAccount {
    private static final String KEY_TOKEN = "user_token";

    public static void saveUserToken(Context context, String token) {
        SpUtils.put(context, KEY_TOKEN, token);
    }

    public static String getUserToken(Context context) {
        return SpUtils.get(context, KEY_TOKEN, "");
    }
}
