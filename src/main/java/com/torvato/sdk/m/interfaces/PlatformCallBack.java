package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * The game's side: the SDK reports each result here. The game implements it.
 */
public interface PlatformCallBack {
    void onInitSuccess();

    /** The bundle holds what the server returned for the login, its token among it. */
    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onSwitchSuccess(Bundle bundle);

    void onSwitchFail(String msg);

    void onLogoutSuccess();

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();
}
