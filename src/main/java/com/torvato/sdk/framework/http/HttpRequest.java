package com.torvato.sdk.framework.http;

/**
 * One POST request: the address and its body.
 */
public class HttpRequest {
    String url;
    String params;

    public void setUrl(String url) {
        this.url = url;
    }

    /** The body, as ParamsUtil.buildParams makes it. */
    public void setParams(String params) {
        this.params = params;
    }

    /** No caller asks for a loading view, so none is shown. */
    public void setShowLoading(boolean showLoading) {
    }
}
