/*
 * Plays one game session in Robolectric against a local StubServer. It creates the SDK through
 * PlatformCore.create, then logs in and switches account, pays, enters a server, and shows the
 * float window with one menu item. It then sends a device report and exits, and GameCallBack
 * prints each result along the way. Each wait runs the main looper until the expected number of
 * results has arrived.
 */
package com.torvato;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.torvato.sdk.confuse.floatwindow.FloatWindow;
import com.torvato.sdk.confuse.report.DeviceReporter;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.stubs.StubServer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example game against the stand-ins: `mvn -q test -Dtest=ExampleGame`. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StubServer server = StubServer.start(activity);
        final GameCallBack game = new GameCallBack();

        PlatformCore sdk = PlatformCore.create(game.callBack);
        sdk.mInit(activity);
        // The player signs in to 4399 with this account.
        OperateCenter.getInstance().account = new User("player1", "state1");
        sdk.mUserLogin(activity);
        // Login answers on the main looper, so the wait runs it until two results are in: the init
        // result and the login result.
        GameCallBack.waitFor(() -> game.results.size() == 2);
        sdk.mUserSwitch(activity);
        GameCallBack.waitFor(() -> game.results.size() == 3);

        HashMap<String, String> order = new HashMap<>();
        order.put("order_cch_data", "{\"je\":6,\"mark\":\"order-1\",\"productName\":\"60 gems\"}");
        sdk.mUserPay(activity, order);

        HashMap<String, String> role = new HashMap<>();
        role.put("server_id", "s1");
        sdk.mRoleEnterGame(role);
        sdk.mOnStart();
        sdk.mOnResume();

        FloatWindow floatWindow = FloatWindow.getInstance(activity);
        // The config gives the menu one item with a gift link and its red dot set.
        floatWindow.updateConfig(new JSONObject("{\"display\":1,\"conf\":[{\"display\":1,\"desc\":\"礼包\",\"url\":\"https://example.com/gift\",\"red\":true}]}"));
        floatWindow.show();

        DeviceReporter.requestQueryId(activity);
        GameCallBack.waitFor(() -> !server.reports.isEmpty());
        System.out.println("server got device report: " + server.reports);

        // quitChoice true is the player confirming exit, which the tests expect to end in
        // onExitGameSuccess.
        OperateCenter.getInstance().quitChoice = true;
        sdk.mExitGame(activity);
        sdk.mOnPause();
        sdk.mOnStop();
        sdk.mOnDestroy();
        server.stop();
    }
}
