/*
 * Tests the Xiaomi plug-in under Robolectric by calling its host-facing methods and reading what
 * reached the game from the "TelvoNix" log tag. ScriptedMi takes over the shared MiCommplatform
 * instance so a test can pick the login, pay and exit codes. A null code falls through to the
 * stub's own answer: login code 0 with a random uid, pay -18004, exit 10001. setUp resets the
 * plug-in's static flags and the login-in-progress state, which would otherwise carry over between
 * tests. tearDown takes ScriptedMi out again. game() reads and clears the notices, so each
 * assertion sees only what arrived since the last look.
 */
package com.telvonix.partners.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.telvonix.sdk.TelvoNix;
import com.telvonix.sdk.framework.model.AcePayParam;
import com.telvonix.sdk.framework.state.StateHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKPluginTest {
    /** Xiaomi's side with chosen answers, the paid one among them; null keeps the stand-in's. */
    static class ScriptedMi extends MiCommplatform {
        /**
         * Each code, once set, is handed straight to the plug-in's listener and the stub's own
         * method is skipped.
         */
        Integer loginCode;
        Integer payCode;
        Integer exitCode;

        /**
         * Putting itself in sInstance makes every later MiCommplatform.getInstance() return this
         * object; setUp builds it before the plug-in for that reason.
         */
        ScriptedMi() {
            sInstance = this;
        }

        static void remove() {
            // The next getInstance() then builds a plain MiCommplatform, so no test's chosen codes
            // outlive it.
            sInstance = null;
        }

        @Override
        public void miLogin(Activity activity, OnLoginProcessListener listener) {
            if (loginCode == null) {
                super.miLogin(activity, listener);
            } else {
                // A fixed uid, unlike the stub's random one, lets tests assert the user the host
                // keeps, such as "42".
                listener.finishLoginProcess(loginCode, new MiAccountInfo("42", "session-42"));
            }
        }

        @Override
        public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
            if (payCode == null) {
                super.miUniPay(activity, info, listener);
            } else {
                // This skips the stub's "miUniPay" log line, so only the plug-in's and host's
                // lines follow.
                listener.finishPayProcess(payCode);
            }
        }

        @Override
        public void miAppExit(Activity activity, OnExitListner listener) {
            if (exitCode == null) {
                super.miAppExit(activity, listener);
            } else {
                listener.onExit(exitCode);
            }
        }
    }

    private SDKPlugin plugin;
    private ScriptedMi mi;

    @Before
    public void setUp() {
        // These flags are static on SDKPlugin, so every test must start them from false itself.
        SDKPlugin.SDK_INIT_FLAG = false;
        SDKPlugin.SDK_LOGIN_FLAG = false;
        SDKPlugin.SDK_LOGOUT_FLAG = false;
        StateHelper.endLogin();
        mi = new ScriptedMi();
        plugin = new SDKPlugin();
        // setup() drives the activity through create, start and resume, giving onCreate a running
        // Activity.
        plugin.onCreate(null, Robolectric.buildActivity(Activity.class).setup().get());
        // Clears whatever onCreate logged, so the first game() sees only what the test caused.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        ScriptedMi.remove();
    }

    /** The notices the game got since the last look, one a line. */
    private static String game() {
        // Only the "TelvoNix" tag counts, which is where the host stub writes each notice. Joining
        // an empty list gives "", which tests use to assert that nothing was sent.
        String notices = ShadowLog.getLogsForTag("TelvoNix").stream().map(l -> l.msg)
                .collect(Collectors.joining("\n"));
        // This clears every tag, not only "TelvoNix", so ordering checks on the whole log must
        // read it before any game() call.
        ShadowLog.clear();
        return notices;
    }

    private void loggedIn() {
        // No loginCode is set here, so the stub's miLogin answers code 0 with a random uid. game()
        // then drops the init and login notices.
        plugin.initChannelSDK();
        plugin.login();
        game();
    }

    private static AcePayParam order(double price) {
        // Only the price is set, so the order id stays null unless an order is made, as
        // AcePayController sets it.
        AcePayParam param = new AcePayParam();
        param.setPrice(price);
        return param;
    }

    @Test
    public void initChannelSdkSetsFlagAndTellsGame() {
        plugin.initChannelSDK();
        assertTrue(SDKPlugin.SDK_INIT_FLAG);
        assertEquals("init success", game());
    }

    @Test
    public void verifiedLoginSetsFlagAndHostHoldsUser() {
        plugin.initChannelSDK();
        mi.loginCode = 0;
        plugin.login();
        assertTrue(SDKPlugin.SDK_LOGIN_FLAG);
        // Both notices arrive in one read because game() was not called between init and login.
        assertEquals("42", TelvoNix.getInstance().getUserInfo().getUserId());
        assertEquals("init success\nlogin success, user 42", game());
    }

    @Test
    public void loginIsRefusedBeforeInitAndWhileInProgress() {
        // Login before init must send nothing. The game() at 140 then drops "init success", so the
        // second check sees only the refused login.
        plugin.login();
        assertEquals("", game());
        plugin.initChannelSDK();
        game();
        StateHelper.startLogin();
        plugin.login();
        assertEquals("", game());
        assertFalse(SDKPlugin.SDK_LOGIN_FLAG);
    }

    @Test
    public void xiaomiLoginFailuresGiveResult4AndInProgressSendsNothing() {
        plugin.initChannelSDK();
        game();
        // The codes -102, -12 and 7 must each give result 4 with null data. The message "code " +
        // code names the one that failed. Result 4 also ends the login in progress in the host
        // stub, so the next pass is not refused.
        for (int code : new int[] {-102, -12, 7}) {
            mi.loginCode = code;
            plugin.login();
            assertEquals("code " + code, "result 4 null", game());
        }
        mi.loginCode = -18006;
        plugin.login();
        assertEquals("", game());
        assertFalse(SDKPlugin.SDK_LOGIN_FLAG);
    }

    @Test
    public void failedVerificationGivesResult4AndNoLogin() {
        plugin.initChannelSDK();
        game();
        // The map has a uid but no session_id, the case SdkController's stub fails.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("uid", "42");
        plugin.loginVerifyToken(param);
        assertEquals("result 4 null", game());
        assertFalse(SDKPlugin.SDK_LOGIN_FLAG);
    }

    @Test
    public void logoutNoticeGoesOnce() {
        loggedIn();
        plugin.logout();
        assertEquals("logout success", game());
        assertFalse(SDKPlugin.SDK_LOGIN_FLAG);
        // Forcing the flag back on still gives no second notice, so the flag alone does not gate
        // logout. The user id at 184 is read from the host because the stub's login makes a random
        // one.
        SDKPlugin.SDK_LOGIN_FLAG = true;
        plugin.logout();
        assertEquals("", game());
        plugin.login();
        plugin.logout();
        assertEquals("login success, user " + TelvoNix.getInstance().getUserInfo().getUserId()
                + "\nlogout success", game());
    }

    @Test
    public void payAndLogoutNeedVerifiedLogin() {
        plugin.initChannelSDK();
        game();
        AcePayParam param = order(6);
        plugin.pay(param);
        plugin.logout();
        // With init but no login, pay leaves the order id null, and neither call sends a notice.
        assertNull(param.getOrderID());
        assertEquals("", game());
    }

    @Test
    public void unpaidPaymentGivesResult13() {
        loggedIn();
        AcePayParam param = order(6.5);
        // The stub's miUniPay answers -18004, which the test expects as result 13.
        plugin.pay(param);
        assertEquals("result 13 {\"msg\":\"支付取消\"}", game());
    }

    @Test
    public void paidPaymentTellsGameThenReportsDelivery() {
        loggedIn();
        mi.payCode = 0;
        AcePayParam param = order(6.5);
        plugin.pay(param);
        // The whole log is read, because the delivery report is logged under "MiCommplatform" and
        // the pay notice under "TelvoNix". indexOf gives -1 for a missing line. So paid >= 0 and
        // paid < reported also requires the report, for example paid 2 and reported 3.
        // log.toString() shows the full log if this fails.
        List<String> log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.toList());
        int paid = log.indexOf("pay success " + param);
        int reported = log.indexOf("miReportOrder MiReportOrder{cpOrderId=" + param.getOrderID()
                + ", delivery=true, errMsg=发货成功}");
        assertTrue(log.toString(), paid >= 0 && paid < reported);
    }

    @Test
    public void orderOrXiaomiPayFailureGivesResult11AndInProgressSendsNothing() {
        loggedIn();
        // A price of 0 is refused by the AcePayController stub's price <= 0 check, and its message
        // comes back inside result 11.
        plugin.pay(order(0));
        assertEquals("result 11 {\"msg\":\"a user and a price above zero are required\"}", game());
        mi.payCode = -1;
        plugin.pay(order(6.5));
        assertEquals("result 11 {\"msg\":\"支付失败\"}", game());
        mi.payCode = -18006;
        plugin.pay(order(6.5));
        assertEquals("", game());
    }

    @Test
    public void backKeyOpensExitDialogAndExitClearsLogin() {
        SDKPlugin.SDK_LOGIN_FLAG = true;
        // true means the plug-in consumed the key. The stub's exit answer 10001 must give result
        // 12 with empty data and clear the login flag.
        assertTrue(plugin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("result 12 {}", game());
        assertFalse(SDKPlugin.SDK_LOGIN_FLAG);
    }

    @Test
    public void backKeyUpIsNotConsumedAndContinueKeepsLogin() {
        SDKPlugin.SDK_LOGIN_FLAG = true;
        assertFalse(plugin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // ScriptedMi with no exitCode falls to the stub, which logs each call, so an empty
        // "MiCommplatform" log shows no exit dialog was asked for.
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").isEmpty());
        mi.exitCode = 10002;
        plugin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", game());
        assertTrue(SDKPlugin.SDK_LOGIN_FLAG);
    }
}
