/*
 * Tests the 4399 channel adapter through PlatformCore.create, as a game calls it. OperateCenter's
 * fields are set in each test to choose its answers, and a local StubServer checks logins. Each
 * test gets a fresh activity, resets the account and the paid flag, inits the SDK, and clears the
 * results so init's callback doesn't count. The server starts after init and stops after each
 * test.
 */
package com.torvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.torvato.channel.m4399.M4399Sdk;
import com.torvato.sdk.confuse.account.CchAccount;
import com.torvato.sdk.confuse.report.DeviceReporter;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.ApiUrls;
import com.torvato.stubs.StubServer;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The channel's jobs and the device report, through the entry as a game calls it, against the
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private final GameCallBack game = new GameCallBack();
    /**
     * OperateCenter is one shared instance, so fields set in one test carry into the next; setUp
     * resets only account and the paid flag.
     */
    private final OperateCenter center = OperateCenter.getInstance();
    private Activity activity;
    private PlatformCore sdk;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        center.account = null;
        center.setPaidForTest(false);
        sdk = PlatformCore.create(game.callBack);
        sdk.mInit(activity);
        game.results.clear();
        server = StubServer.start(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HashMap<String, String> map(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    @Test
    public void entryLoadsTheConfiguredChannel() {
        // Passes only when ChannelConfig's platformClass names M4399Sdk.
        assertEquals(M4399Sdk.class, sdk.getClass());
    }

    @Test
    public void initPassesGameKeyAndLandscapeThenReportsSuccess() throws Exception {
        // Clearing config first shows that mInit fills it again, with the key and orientation
        // taken from the settings file in the assets.
        center.config = null;
        sdk.mInit(activity);
        assertEquals("torvato-demo-key", center.config.gameKey);
        assertEquals(0, center.config.orientation);
        assertEquals("onInitSuccess", game.last());
    }

    @Test
    public void loginReachesTheGameWithTheServersToken() throws Exception {
        center.account = new User("u1", "s1");
        sdk.mUserLogin(activity);
        String result = game.last();
        String token = CchAccount.getUserToken(activity);
        // The server's token starts with token-, then the uid and a dash, so the prefix shows that
        // this login's uid reached the server.
        assertTrue(token.startsWith("token-u1-"));
        assertEquals("onLoginSuccess " + token, result);
    }

    @Test
    public void switchFromTheGameOrThe4399SideReportsSwitchSuccess() throws Exception {
        center.account = new User("u2", "s2");
        sdk.mUserSwitch(activity);
        assertTrue(game.last().startsWith("onSwitchSuccess token-u2-"));
        game.results.clear();
        // Drives a switch that starts on OperateCenter's side, which the adapter must also report
        // as onSwitchSuccess.
        center.switchFromPlatform();
        assertTrue(game.last().startsWith("onSwitchSuccess token-u2-"));
    }

    @Test
    public void failuresOf4399OrTheServerReachTheGame() throws Exception {
        // With no account set, OperateCenter's login fails and its result message reaches the game
        // unchanged.
        sdk.mUserLogin(activity);
        assertEquals("onLoginFail " + OperateCenter.getResultMsg(OperateCenter.RESULT_LOGIN_FAILED), game.last());
        center.switchFromPlatform();
        assertEquals("onSwitchFail 切换账号失败", game.last());
        // An empty state must end in onLoginFail with the fixed message asserted below.
        center.account = new User("u4", "");
        game.results.clear();
        sdk.mUserLogin(activity);
        assertEquals("onLoginFail 登录校验失败", game.last());
        // With the server stopped, the request fails with an I/O error, which must still reach the
        // game as onSwitchFail.
        server.stop();
        center.account = new User("u5", "s5");
        game.results.clear();
        sdk.mUserSwitch(activity);
        assertTrue(game.last().startsWith("onSwitchFail "));
    }

    @Test
    public void logoutReportsThroughTheAccountLogoutListener() throws Exception {
        sdk.mUserLogout(activity);
        assertEquals("onLogoutSuccess", game.last());
    }

    @Test
    public void payFailsUnpaidSucceedsPaidAndRejectsBadOrderData() throws Exception {
        HashMap<String, String> order = map("order_cch_data", "{\"je\":6,\"mark\":\"o1\",\"productName\":\"gem\"}");
        // Until setPaidForTest(true) is called, OperateCenter reports the order as unpaid.
        sdk.mUserPay(activity, order);
        assertEquals("onPayFail " + OperateCenter.getResultMsg(OperateCenter.RESULT_UNPAID), game.last());
        center.setPaidForTest(true);
        sdk.mUserPay(activity, order);
        assertEquals("onPaySuccess", game.last());
        // Order data that is not JSON must end in onPayFail with a parse failure message.
        sdk.mUserPay(activity, map("order_cch_data", "not json"));
        assertEquals("onPayFail 支付参数解析失败", game.last());
    }

    @Test
    public void exitReportsOnlyWhenThePlayerConfirms() throws Exception {
        // quitChoice false is the player declining, which must give the game no result.
        center.quitChoice = false;
        sdk.mExitGame(activity);
        assertTrue(game.results.isEmpty());
        center.quitChoice = true;
        sdk.mExitGame(activity);
        assertEquals("onExitGameSuccess", game.last());
    }

    @Test
    public void enterGameHandsTheServerIdOn() {
        sdk.mRoleEnterGame(map("server_id", "s7"));
        assertEquals("s7", center.server);
    }

    @Test
    public void destroyReleasesOperateCenter() {
        sdk.mOnStop();
        // mOnStop must leave OperateCenter in place; only mOnDestroy releases it.
        assertTrue(!center.released);
        sdk.mOnDestroy();
        assertTrue(center.released);
    }

    @Test
    public void deviceReportCarriesTheQueryIdPackageVersionAndLoginToken() throws Exception {
        center.account = new User("u6", "s6");
        sdk.mUserLogin(activity);
        // Waits for the login result, so the token is saved before the report reads it.
        game.last();
        DeviceReporter.requestQueryId(activity);
        GameCallBack.waitFor(() -> !server.reports.isEmpty());
        JSONObject report = server.reports.get(0);
        // The login took 1 from the server's counter, the query id 2.
        assertEquals("qid-2", report.getString("did"));
        assertEquals(activity.getPackageName(), report.getString("pkg"));
        // The version expected here is the test app's versionName.
        assertEquals("1.0.0", report.getString("ver"));
        assertEquals(CchAccount.getUserToken(activity), report.getString("access_token"));
    }

    @Test
    public void deviceReportSendsNothingWithoutAnAddress() throws Exception {
        // Blanking the address after init must make the report skip sending and log "api empty"
        // under the torvato tag, which the wait below looks for.
        ApiUrls.deviceReportUrl = "";
        DeviceReporter.requestQueryId(activity);
        Callable<Boolean> skipped = () -> ShadowLog.getLogsForTag("torvato").stream().anyMatch(l -> l.msg.equals("api empty"));
        GameCallBack.waitFor(skipped);
        assertTrue(skipped.call());
        assertTrue(server.reports.isEmpty());
    }
}
