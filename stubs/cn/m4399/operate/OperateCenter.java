/*
 * Stand-in for the 4399 OperateCenter SDK, a sign-in and billing service that can't be had here.
 * It keeps what it is given and answers at once: login and switch sign in `account` (fail without one),
 * shouldQuitGame answers `quitChoice`, recharge is unpaid unless a test sets it to pay.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;

public class OperateCenter {
    public static final int RESULT_OK = 0;
    public static final int RESULT_LOGIN_FAILED = 16;
    public static final int RESULT_UNPAID = 32;

    private static OperateCenter instance;

    public OperateCenterConfig config;
    public String server;
    /** The account a 4399 login gives; null makes login fail. */
    public User account;
    /** The player's answer to the exit dialog. */
    public boolean quitChoice;
    public boolean released;
    private boolean paid;
    private OnInitGloabListener initListener;

    public static OperateCenter getInstance() {
        if (instance == null) {
            instance = new OperateCenter();
        }
        return instance;
    }

    public static String getResultMsg(int resultCode) {
        switch (resultCode) {
            case RESULT_LOGIN_FAILED:
                return "登录失败";
            case RESULT_UNPAID:
                return "未支付";
            default:
                return "未知错误 " + resultCode;
        }
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        initListener = listener;
        released = false;
        listener.onInitFinished(true, account);
    }

    public void login(Activity activity, OnLoginFinishedListener listener) {
        listener.onLoginFinished(account != null, account != null ? RESULT_OK : RESULT_LOGIN_FAILED, account);
    }

    public void switchAccount(Activity activity, OnLoginFinishedListener listener) {
        login(activity, listener);
    }

    /** The player switches account from the 4399 side. */
    public void switchFromPlatform() {
        initListener.onSwitchUserAccountFinished(account != null, account);
    }

    public void logout() {
        initListener.onUserAccountLogout(true);
    }

    public void shouldQuitGame(Activity activity, OnQuitGameListener listener) {
        listener.onQuitGame(quitChoice);
    }

    /** Only a test's own call may make recharge succeed. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void recharge(Activity activity, int amount, String orderSn, String productName, OnRechargeFinishedListener listener) {
        int code = paid ? RESULT_OK : RESULT_UNPAID;
        listener.onRechargeFinished(paid, code, getResultMsg(code));
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void destroy() {
        released = true;
        initListener = null;
    }

    public interface OnInitGloabListener {
        void onInitFinished(boolean success, User user);

        void onUserAccountLogout(boolean success);

        void onSwitchUserAccountFinished(boolean success, User user);
    }

    public interface OnLoginFinishedListener {
        void onLoginFinished(boolean success, int resultCode, User userInfo);
    }

    public interface OnRechargeFinishedListener {
        void onRechargeFinished(boolean success, int resultCode, String resultMsg);
    }

    public interface OnQuitGameListener {
        void onQuitGame(boolean isExitLogo);
    }
}
