package com.torvato.sdk.confuse.request;

import android.content.Context;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.http.ApiUrls;
import com.torvato.sdk.m.http.MReqPublic;

import org.json.JSONObject;

/**
 * Calls a server method; the JSON names it under "method".
 */
public class MethodRequest {
    public static void send(Context context, JSONObject params, HttpCallBack callBack) {
        MReqPublic.post(context, ApiUrls.methodUrl, params.toString(), callBack);
    }
}
