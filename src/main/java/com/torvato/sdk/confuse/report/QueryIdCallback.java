/*
 * Handles the answer to the query id request. With code 0 it passes data.query_id to
 * DeviceReporter.reportDevice, which is the second step of the device report. Any other code, a
 * body that is not JSON or lacks those fields, or a failed request is only logged.
 */
package com.torvato.sdk.confuse.report;

import android.content.Context;

import com.torvato.open.utils.OUtils;
import com.torvato.sdk.framework.http.HttpCallBack;

import org.json.JSONObject;

/**
 * Takes the query id from the server's answer and reports the device under it.
 */
class QueryIdCallback implements HttpCallBack {
    private final Context context;

    QueryIdCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A missing code counts as -1, so that answer is refused too.
            if (json.optInt("code", -1) != 0) {
                OUtils.log("getQueryID refused: " + json.optString("msg"));
                return;
            }
            DeviceReporter.reportDevice(context, json.getJSONObject("data").getString("query_id"));
        } catch (Exception e) {
            OUtils.log("getQueryID bad answer: " + e);
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        OUtils.log("getQueryID failed: " + errCode + " " + errMsg);
    }
}
