/*
 * Ends the device report by logging either the server's answer or the failure's code and message.
 * It passes nothing on and does not keep the context it is given.
 */
package com.torvato.sdk.confuse.report;

import android.content.Context;

import com.torvato.open.utils.OUtils;
import com.torvato.sdk.framework.http.HttpCallBack;

/**
 * Logs how the device report went.
 */
class ReportCallback implements HttpCallBack {

    ReportCallback(Context context) {
    }

    @Override
    public void onSuccess(String response) {
        OUtils.log("reportDevice done: " + response);
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        OUtils.log("reportDevice failed: " + errCode + " " + errMsg);
    }
}
