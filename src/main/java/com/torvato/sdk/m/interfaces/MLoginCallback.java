package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * Result of checking a channel login with the server.
 */
public interface MLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onSwitch();
}
