package com.torvato.sdk.framework.http;

/**
 * Result of an HttpClient request, delivered on the main thread.
 */
public interface HttpCallBack {
    void onSuccess(String response);

    void onFail(int errCode, String errMsg);
}
