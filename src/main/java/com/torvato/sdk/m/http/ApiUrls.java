package com.torvato.sdk.m.http;

import android.text.TextUtils;

/**
 * The server's addresses, made from its base address when the SDK inits; empty when none is set.
 */
public class ApiUrls {
    public static String loginUrl = "";
    public static String methodUrl = "";
    public static String deviceReportUrl = "";

    public static void init(String baseUrl) {
        boolean empty = TextUtils.isEmpty(baseUrl);
        loginUrl = empty ? "" : baseUrl + "login";
        methodUrl = empty ? "" : baseUrl + "method";
        deviceReportUrl = empty ? "" : baseUrl + "device/report";
    }
}
