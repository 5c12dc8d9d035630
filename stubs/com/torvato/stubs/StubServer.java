/*
 * Stand-in for the project's own server, on the settings' serverUrl: it checks logins (a token for
 * the uid when uid and state are given), answers getQueryID and keeps the device reports it gets.
 * Every answer is {"code": 0 or 1, "msg": ..., "data": {...}}.
 */
package com.torvato.stubs;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torvato.sdk.m.controller.PlatformConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class StubServer implements HttpHandler {
    /** The bodies of the device reports received, in order. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final HttpServer server;

    private StubServer(URL base) throws Exception {
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), this);
        server.start();
    }

    /** Starts the server on the serverUrl of the settings that the SDK reads. */
    public static StubServer start(Context context) throws Exception {
        return new StubServer(new URL(new PlatformConfig(context).getPropValue("serverUrl")));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            String path = exchange.getRequestURI().getPath();
            JSONObject answer = new JSONObject().put("code", 0).put("msg", "ok");
            if (path.endsWith("/login")) {
                String uid = request.optString("uid");
                if (uid.isEmpty() || request.optString("state").isEmpty()) {
                    answer.put("code", 1).put("msg", "登录校验失败");
                } else {
                    answer.put("data", new JSONObject().put("uid", uid)
                            .put("token", "token-" + uid + "-" + counter.incrementAndGet()));
                }
            } else if (path.endsWith("/method") && "getQueryID".equals(request.optString("method"))) {
                answer.put("data", new JSONObject().put("query_id", "qid-" + counter.incrementAndGet()));
            } else if (path.endsWith("/device/report")) {
                reports.add(request);
            } else {
                answer.put("code", 1).put("msg", "unknown request " + path);
            }
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }
}
