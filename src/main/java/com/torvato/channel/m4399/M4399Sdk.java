/*
 * Adapts the 4399 OperateCenter SDK to the PlatformCore channel interface. Each public override
 * calls super first, logs with the PlatformName prefix, then hands off to a private detail method.
 * Login and account switch both finish in onLoginFinishedListener, and checkToken then verifies
 * uid and state with the server. The server result goes through mLoginSuccess to the shared
 * handleLoginAndSwitch callbacks, and the isPlatformSwitch flag decides whether it is reported as
 * a login or a switch. mInit must run before everything else, because it stores the Activity that
 * every OperateCenter call uses.
 */
package com.torvato.channel.m4399;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class M4399Sdk extends PlatformCore {


    @Override
    public void mInit(Context context) {
        super.mInit(context);
        // The context must be an Activity, or this cast throws ClassCastException; it is stored
        // before detailInit because the SDK config and init both need it.
        mActivity = (Activity) context;
        sendLog(PlatformName + "mInit");
        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + "mUserLogin");
        // Cleared so that both the server check and the failure path report this flow as a login,
        // not a switch.
        isPlatformSwitch = false;
        detailUserLogin();
    }

    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        // Unlike the other overrides nothing is logged here; in the code shown, onLogoutSuccess is
        // only sent from onUserAccountLogout in the listener set up by detailInit.
        OperateCenter.getInstance().logout();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + "mUserSwitch");
        // Set before calling the SDK so the shared login listener and checkToken report the
        // outcome as a switch.
        isPlatformSwitch = true;
        detailUserSwitch();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> params) {
        super.mUserPay(context, params);
        sendLog(PlatformName + "mUserPay");
        // params must carry order_cch_data as a JSON string; see detailUserPay for the fields it
        // reads.
        detailUserPay(params);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(PlatformName + "mExitGame");
        detailExitGame();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> params) {
        super.mRoleCreate(params);
        sendLog(PlatformName + "mRoleCreate");
        detailRoleCreate(params);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> params) {
        super.mRoleEnterGame(params);
        sendLog(PlatformName + "mRoleEnterGame");
        detailRoleEnterGame(params);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> params) {
        super.mRoleUpgrade(params);
        sendLog(PlatformName + "mRoleUpgrade");
        detailRoleUpgrade(params);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        // This hook and the other lifecycle hooks below only log, except mOnDestroy.
        sendLog(PlatformName + "mOnRestart");
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName + "mOnStart");
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName + "mOnResume");
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName + "mOnPause");
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName + "mOnStop");
    }

    /**
     * The only lifecycle hook that calls into OperateCenter, releasing it after logging.
     */
    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName + "mOnDestroy");
        //4399释放
        OperateCenter.getInstance().destroy();
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName + "mOnActivityResult");
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName + "mOnNewIntent");
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
        sendLog(PlatformName + "mOnConfigurationChanged");
    }

    private final static String PlatformName = "M4399Sdk-";//方便log收集

    /**
     * Assigned only in mInit, so it is null for any SDK call made before mInit.
     */
    private Activity mActivity;

    /**
     * Also set to true by the switch listener in detailInit, and read when a result comes back,
     * not when the request was made.
     */
    private boolean isPlatformSwitch = false;//是否是切换账号流程进来的，用来标记处理结果

    /**
     * 初始化
     */
    private void detailInit() {
        // Passed to the builder as read, with no check for an empty value.
        String gameKey = getPlatformConfig().getPropValue("gameKey");
        int gameLand = getPlatformConfig().getGameLand();//1是横屏，0是竖屏
        boolean isGameLand = gameLand == 1;//判断是否是横屏
        sendLog("渠道参数： gameKey = " + gameKey + " isGameLand = " + isGameLand);
        // Orientation is inverted relative to gameLand: gameLand 1 gives isGameLand true and
        // setOrientation(0), while gameLand 0 gives 1; any other gameLand value counts as
        // portrait.
        OperateCenterConfig config = new OperateCenterConfig.Builder(mActivity)
                .setGameKey(gameKey)                                                    //设置游戏的gameKey
                .setOrientation(isGameLand ? 0 : 1)                                    //横屏传0，竖屏传1
                .setSupportExcess(false)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)      //悬浮球在左侧
                .build(); //创建对象
        OperateCenter.getInstance().setConfig(config);
        OperateCenter.getInstance().init(mActivity, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean success, User user) {
                // Initialization is reported as successful whatever the success flag is, and the
                // user argument is ignored.
                getPlatformCallBack().onInitSuccess();
            }

            @Override
            public void onUserAccountLogout(boolean success) {
                // Logout success is reported regardless of the success flag.
                getPlatformCallBack().onLogoutSuccess();
            }

            @Override
            public void onSwitchUserAccountFinished(boolean success, User user) {
                //切换账号后重新验证
                isPlatformSwitch = true;
                // A switch started from the 4399 UI goes through the same server check as a normal
                // login, with the flag already set so it is reported as a switch.
                if (success) {
                    checkToken(user);
                } else {
                    handleLoginAndSwitchCallbackFail(isPlatformSwitch, "切换账号失败");
                }
            }
        });
    }

    /**
     * 登录
     */
    private void detailUserLogin() {
        // The result arrives in onLoginFinishedListener, which detailUserSwitch also uses.
        OperateCenter.getInstance().login(mActivity, onLoginFinishedListener);
    }

    /**
     * 切换
     */
    private void detailUserSwitch() {
        // Shares the login listener; isPlatformSwitch, set by mUserSwitch, tells the two flows
        // apart.
        OperateCenter.getInstance().switchAccount(mActivity, onLoginFinishedListener);
    }

    /**
     * 4399登录回调，成功后到服务端验证
     */
    private OperateCenter.OnLoginFinishedListener onLoginFinishedListener = new OperateCenter.OnLoginFinishedListener() {
        @Override
        public void onLoginFinished(boolean success, int resultCode, User userInfo) {
            // The uid is logged as null when userInfo is null, so this log line itself does not
            // dereference it.
            sendLog(PlatformName + " success = " + success + " resultCode = " + resultCode + " uid = " + (userInfo != null ? userInfo.getUid() : null));
            if (success) {
                //网关  验证
                checkToken(userInfo);
            } else {
                // Turns the SDK result code into a readable message for the failure callback.
                String msg = OperateCenter.getResultMsg(resultCode);
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
            }
        }
    };

    /**
     * 支付
     */
    private void detailUserPay(HashMap<String, String> params) {
        try {
            // If the key is missing or the JSON is malformed, the constructor throws, and the
            // catch below reports the payment as failed.
            String cch_params = params.get("order_cch_data");
            JSONObject jsonObject = new JSONObject(cch_params);
            // optInt coerces numeric strings and returns 0 when je is absent; for example
            // {"je":"6","mark":"A1"} gives an amount of 6 and an order_sn of A1.
            int amount = jsonObject.optInt("je");
            String order_sn = jsonObject.optString("mark");
            String productName = jsonObject.optString("productName");

            OperateCenter.getInstance().recharge(mActivity,
                    amount,
                    order_sn,
                    productName,
                    new OperateCenter.OnRechargeFinishedListener() {
                        @Override
                        public void onRechargeFinished(boolean success, int resultCode, String resultMsg) {
                            if (success) {
                                // Success sends an empty Bundle, so no order data goes back to the
                                // game.
                                getPlatformCallBack().onPaySuccess(new Bundle());
                            } else {
                                getPlatformCallBack().onPayFail(resultMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Besides parsing errors, this also catches any exception thrown synchronously by the
            // recharge call.
            e.printStackTrace();
            getPlatformCallBack().onPayFail("支付参数解析失败");
        }
    }

    /**
     * 退出游戏
     */
    private void detailExitGame() {
        OperateCenter.getInstance().shouldQuitGame(mActivity,
                new OperateCenter.OnQuitGameListener() {
                    @Override
                    public void onQuitGame(boolean isExitLogo) {
                        // onExitGameSuccess is only called when isExitLogo is true; otherwise the
                        // game gets no callback.
                        if (isExitLogo) {
                            getPlatformCallBack().onExitGameSuccess();
                        }
                    }
                });
    }

    /**
     * 创建角色
     */
    private void detailRoleCreate(HashMap<String, String> params) {
    }

    /**
     * 角色进入游戏
     */
    private void detailRoleEnterGame(HashMap<String, String> params) {
        try {
            // A missing server_id passes null on to setServer; any exception is only printed and
            // never reported to the game.
            String serverId = params.get("server_id");

            OperateCenter.getInstance().setServer(serverId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 角色升级
     */
    private void detailRoleUpgrade(HashMap<String, String> params) {

    }
    //到服务端验证登录信息
    private void checkToken(User userInfo) {
        // Only state and uid are sent, converted to JSON by mapToJson.
        HashMap<String, String> params = new HashMap<>();
        params.put("state", userInfo.getState());
        params.put("uid", userInfo.getUid());
        sendLog(PlatformName + " uid = " + userInfo.getUid());
        // Only the key names are logged, so the state value stays out of the log.
        sendLog(PlatformName + " params = " + params.keySet());
        MReqPublic.mLogin(mActivity, mapToJson(params), new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                // mLoginSuccess handles the server response, and isPlatformSwitch is read when
                // these callbacks fire, so a flag change during the request affects how the result
                // is reported.
                mLoginSuccess(response, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, bundle);
                    }

                    @Override
                    public void onFail(String msg) {
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                    }

                    // onSwitch does nothing here; outcomes reach the game only through onSuccess
                    // and onFail.
                    @Override
                    public void onSwitch() {

                    }
                });
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Request failure is reported with errMsg only; errCode is dropped.
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, errMsg);
            }
        }, false);
    }

}
