package com.torvato.sdk.m.http;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.m.utils.DebugMode;

/**
 * Requests to the project's server.
 */
public class MReqPublic {
    /** Checks a channel login (uid and state as JSON) with the server; no loading view is shown. */
    public static void mLogin(Context context, String params, HttpCallBack callBack, boolean showLoading) {
        post(context, ApiUrls.loginUrl, params, callBack);
    }

    public static void post(Context context, String url, String params, HttpCallBack callBack) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        HttpClient httpClient = new HttpClient(context);
        httpClient.setDebug(DebugMode.enabled);
        httpClient.execute(request, callBack);
    }
}
