/*
 * Serves as the base of the channel adapters. create loads the class that ChannelConfig's
 * platformClass field names and gives it the game's callback. mInit must run before the other
 * hooks, because it sets the context, the settings and the server addresses that they use. The m*
 * hooks do nothing here; a channel overrides them and reports through the protected helpers. These
 * helpers turn a server login answer into a Bundle and send a login or switch result to the
 * matching callback method.
 */
package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.channel.ChannelConfig;
import com.torvato.open.utils.OUtils;
import com.torvato.sdk.confuse.account.CchAccount;
import com.torvato.sdk.framework.utils.ParamsUtil;
import com.torvato.sdk.m.http.ApiUrls;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Base of the channel adapters: the game creates one through {@link #create} and calls its m*
 * hooks, which a channel overrides; results go to the game's PlatformCallBack.
 */
public class PlatformCore {

    private PlatformCallBack platformCallBack;
    private PlatformConfig platformConfig;
    protected Context mContext;

    /** The game's entry: the adapter that ChannelConfig's platformClass names. */
    public static PlatformCore create(PlatformCallBack callBack) {
        try {
            // Reflection with setAccessible reads the field even if it is private. A missing
            // field, a class that is not a PlatformCore, or a class without a public no-argument
            // constructor all end in IllegalStateException.
            Field field = ChannelConfig.class.getDeclaredField("platformClass");
            field.setAccessible(true);
            PlatformCore core = (PlatformCore) Class.forName((String) field.get(null)).newInstance();
            core.platformCallBack = callBack;
            return core;
        } catch (Exception e) {
            throw new IllegalStateException("channel not loaded", e);
        }
    }

    /** Reads the channel's settings and the server's addresses. */
    public void mInit(Context context) {
        mContext = context;
        // A missing properties file leaves every setting empty, so serverUrl is "" and ApiUrls
        // then sets each address to "".
        platformConfig = new PlatformConfig(context);
        ApiUrls.init(platformConfig.getPropValue("serverUrl"));
    }

    public void mUserLogin(Context context) {
    }

    public void mUserLogout(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> params) {
    }

    public void mExitGame(Context context) {
    }

    public void mRoleCreate(HashMap<String, String> params) {
    }

    public void mRoleEnterGame(HashMap<String, String> params) {
    }

    public void mRoleUpgrade(HashMap<String, String> params) {
    }

    public void mOnRestart() {
    }

    public void mOnStart() {
    }

    public void mOnResume() {
    }

    public void mOnPause() {
    }

    public void mOnStop() {
    }

    public void mOnDestroy() {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnNewIntent(Intent intent) {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    protected void sendLog(String msg) {
        OUtils.log(msg);
    }

    protected PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    protected PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    protected String mapToJson(HashMap<String, String> params) {
        return ParamsUtil.buildParams(mContext, params);
    }

    /** Code 0 in the server's answer saves its token and hands on its data; else it fails. */
    protected void mLoginSuccess(String response, MLoginCallback callback) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-numeric code counts as -1 and fails with the server's msg, which is
            // "" when the answer has none.
            if (json.optInt("code", -1) != 0) {
                callback.onFail(json.optString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            Bundle bundle = new Bundle();
            // Each field of data is copied as a string, so a number arrives as text; for example,
            // uid 42 becomes "42".
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, data.optString(key));
            }
            // The token is saved before the callback runs, so the callback can already read it; a
            // missing token saves "".
            CchAccount.saveUserToken(mContext, data.optString("token"));
            callback.onSuccess(bundle);
        } catch (Exception e) {
            sendLog("mLoginSuccess " + e);
            // A body that is not JSON, or that has no data object, ends here with a fixed message.
            callback.onFail("登录验证失败");
        }
    }

    protected void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            platformCallBack.onSwitchSuccess(bundle);
        } else {
            platformCallBack.onLoginSuccess(bundle);
        }
    }

    protected void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            platformCallBack.onSwitchFail(msg);
        } else {
            platformCallBack.onLoginFail(msg);
        }
    }
}
