package com.torvato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game's side in tests and the example: its callBack prints and records each result as the
 * method's name and argument, a Bundle as its token.
 */
public class GameCallBack {
    public final List<String> results = new ArrayList<>();

    public final PlatformCallBack callBack = (PlatformCallBack) Proxy.newProxyInstance(
            PlatformCallBack.class.getClassLoader(), new Class<?>[]{PlatformCallBack.class}, (proxy, method, args) -> {
                Object arg = args == null ? "" : args[0] instanceof Bundle ? ((Bundle) args[0]).getString("token", "") : args[0];
                String result = (method.getName() + " " + arg).trim();
                System.out.println("game got: " + result);
                results.add(result);
                return null;
            });

    /** Runs the main looper until done answers true, 5 s at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The latest result, waiting for one to arrive. */
    public String last() throws Exception {
        waitFor(() -> !results.isEmpty());
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }
}
