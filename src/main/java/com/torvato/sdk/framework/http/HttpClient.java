/*
 * Sends each request on a new thread as a POST of the UTF-8 body, with 10 s connect and read
 * timeouts. It then posts the outcome to the main looper, where only a 200 reaches onSuccess. The
 * debug flag, set before execute, only adds a log line once a code and body are in hand.
 */
package com.torvato.sdk.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvato.open.utils.OUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request off the main thread and hands the answer to the callback on the main thread.
 * A non-200 answer goes to onFail with its code, an I/O error with -1.
 */
public class HttpClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug;

    public HttpClient(Context context) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void execute(final HttpRequest request, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // setDoOutput lets the body be written, and HttpURLConnection then sends the
                    // request as a POST instead of its default GET.
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(request.params.getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // For any other code the body is not read, so onFail gets the status message,
                    // for example "Not Found" for 404.
                    body = code == 200 ? read(conn.getInputStream()) : conn.getResponseMessage();
                    if (debug) {
                        OUtils.log("http " + request.url + " " + request.params + " -> " + code + " " + body);
                    }
                } catch (Exception e) {
                    // Resets the code so that a failure after getResponseCode, such as a broken
                    // read of a 200 body, is not reported as a success.
                    code = -1;
                    body = String.valueOf(e);
                }
                final int resultCode = code;
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 200) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        // Copies the stream in 4096-byte chunks until read returns -1, then decodes the whole
        // buffer at once, so a multi-byte character split across two chunks stays intact.
        for (int n; (n = in.read(bytes)) != -1; ) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
