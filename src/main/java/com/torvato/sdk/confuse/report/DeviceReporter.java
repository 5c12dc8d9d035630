/*
 * Sends device data to the server. reportDevice posts the device string, package name, app version
 * and user token to the device report URL through HttpClient and hands the reply to
 * ReportCallback. requestQueryId sends a getQueryID method call through MethodRequest to
 * QueryIdCallback. Both print any exception instead of throwing.
 */
package com.torvato.sdk.confuse.report;

import android.content.Context;
import android.text.TextUtils;

import com.torvato.open.utils.AppUtils;
import com.torvato.open.utils.Constants;
import com.torvato.open.utils.OUtils;
import com.torvato.sdk.confuse.account.CchAccount;
import com.torvato.sdk.confuse.request.MethodRequest;
import com.torvato.sdk.confuse.tools.DebugSwitch;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.framework.utils.ParamsUtil;
import com.torvato.sdk.m.http.ApiUrls;
import com.torvato.sdk.m.utils.DebugMode;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceReporter {

    static void reportDevice(Context context, String deviceInfo) {
        try {
            String api = ApiUrls.deviceReportUrl;
            // With no URL configured, the report is skipped and only logged.
            if (TextUtils.isEmpty(api)) {
                OUtils.log("api empty");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("did", deviceInfo);
            params.put("pkg", context.getPackageName());
            params.put("ver", AppUtils.getAppVersionName(context));
            // The current user token goes along with the device string.
            params.put("access_token", CchAccount.getUserToken(context));

            HttpRequest request = new HttpRequest();
            request.setUrl(api);
            request.setParams(ParamsUtil.buildParams(context, params));
            // A background report, so no loading indicator is shown.
            request.setShowLoading(false);

            HttpClient httpClient = new HttpClient(context);
            // Debug output is on if any one of the three debug flags is set.
            httpClient.setDebug(DebugSwitch.enabled || DebugMode.enabled || Constants.isDebug);
            httpClient.execute(request, new ReportCallback(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求查询ID
     *
     * @param context
     */
    public static void requestQueryId(Context context) {
        try {
            JSONObject params = new JSONObject();
            // Only the method name is sent, and QueryIdCallback receives the reply.
            params.put("method", "getQueryID");
            MethodRequest.send(context, params, new QueryIdCallback(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
