/*
 * Connects the TelvoNix plugin calls to the Xiaomi game center SDK. initChannelSDK marks the
 * channel ready on the UI thread. login runs Xiaomi login and passes the uid and session to
 * partnerLogin for server checking. pay first places a server order through AcePayController and
 * opens Xiaomi payment only when that order succeeds. Static flags for init, login and logout
 * carry state between these steps, so login needs initChannelSDK to have run, and pay and logout
 * need a verified login. Results reach the game through TelvoNix send calls with numeric result
 * codes, the back key opens Xiaomi's exit dialog, and onDestroy ends the whole process.
 */
package com.telvonix.partners.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telvonix.sdk.TelvoNix;
import com.telvonix.sdk.framework.controller.SdkCallback;
import com.telvonix.sdk.framework.controller.SdkController;
import com.telvonix.sdk.framework.model.AcePayParam;
import com.telvonix.sdk.framework.model.AceRoleParam;
import com.telvonix.sdk.framework.proxy.plugin.PluginProxy;
import com.telvonix.sdk.framework.state.StateHelper;
import com.telvonix.sdk.framework.util.AceLogUtil;
import com.telvonix.sdk.simple.sdk.controller.AcePayController;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges TelvoNix calls to the Xiaomi game center SDK. The flags are static, so every instance
 * shares the same init, login and logout state.
 */
public class SDKPlugin extends PluginProxy {
    private static String TAG = "xiaomi-telvonix";
    /**
     * Set true only in partnerLogin's onSuccess; cleared at the start of each login call, on
     * logout and when the player confirms exit.
     */
    public static boolean SDK_LOGIN_FLAG = false;
    /**
     * Keeps repeated logout calls from sending a second logout success; cleared again once a login
     * is verified.
     */
    public static boolean SDK_LOGOUT_FLAG = false;
    /**
     * Set once initChannelSDK's runnable has run, even when onUserAgreed throws; login does
     * nothing until then.
     */
    public static boolean SDK_INIT_FLAG = false;

    /**
     * Held from onCreate; initChannelSDK and login use it without a null check, so onCreate must
     * run before them.
     */
    private Activity mActivity;
    /**
     * Uid and session from the last successful Xiaomi login, passed on to partnerLogin.
     */
    private String miUid = "";
    private String miSession = "";

    @Override
    public void attachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        if (null != mActivity) {
        }
    }

    @Override
    public void onPause() {
        if (null != mActivity) {
        }
    }

    @Override
    public void onResume() {
        if (null != mActivity) {
        }
    }

    @Override
    public void onStop() {
        if (null != mActivity) {
        }
    }

    @Override
    public void onDestroy() {
        // Finishes the activity, then kills this process and exits the VM, so nothing after this
        // point runs; with no activity the call does nothing.
        if (null != mActivity) {
            mActivity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    @Override
    public void onRestart() {
        if (null != mActivity) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (null != mActivity) {
        }
    }

    @Override
    public void showFloat() {
    }

    @Override
    public void closeFloat() {
    }

    @Override
    public void openCustomerServiceCenter() {

    }

    @Override
    public void openKFServiceCenter() {

    }

    @Override
    public void initChannelSDK() {
        // The work is posted to the UI thread, so init success can be sent after initChannelSDK
        // has already returned.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception from onUserAgreed is only printed; the flag is still set and init
                // success is still sent.
                try {
                    MiCommplatform.getInstance().onUserAgreed(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SDK_INIT_FLAG = true;
                TelvoNix.getInstance().sendInitSuccess();
                AceLogUtil.i(TAG,"初始化成功");
            }
        });
    }

    @Override
    public void logout() {
        AceLogUtil.d(TAG, "调用登出接口");
        // Logout is refused unless init ran and partnerLogin verified a login.
        if (!isInitializedAndLoggedIn()) {
            AceLogUtil.e(TAG, "logout 失败");
            return;
        } else {
            // Only the first logout after a verified login sends success; further calls are
            // ignored until the next verified login clears the flag.
            if (!SDK_LOGOUT_FLAG) {
                SDK_LOGOUT_FLAG = true;
                SDK_LOGIN_FLAG = false;
                TelvoNix.getInstance().sendLogoutSuccess();
            }
        }
    }

    @Override
    public void login() {
        // The login flag is cleared before any check, so even a refused login call leaves pay and
        // logout blocked until a new verification succeeds.
        SDK_LOGIN_FLAG = false;
        if (!SDK_INIT_FLAG) {
            AceLogUtil.e(TAG, "未初始化");
            return;
        } else if (StateHelper.isIsLogining()) {
            AceLogUtil.e(TAG, "正在登录中。。。");
            return;
        } else {
            StateHelper.startLogin();
            AceLogUtil.d(TAG, "开始登录...");
            MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
                @Override
                public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                    // Code 0 goes on to server verification; -102, -12 and any unlisted code send
                    // result 4 to the game; -18006 only logs and sends nothing.
                    switch (code) {
                        case 0:
                            // 获取用户的登陆后的 UID（即用户唯一标识）
                            AceLogUtil.d(TAG, "登录成功");
                            miUid = miAccountInfo.getUid();  // 登陆成功
                            // 获取用户的登陆后的 Session
                            miSession = miAccountInfo.getSessionId();
                            // 将 uid 和 session 提交给服务器进行 session 验证
                            SortedMap<String, String> Param = new TreeMap<>();
                            Param.put("uid", miUid);
                            Param.put("session_id", miSession);
                            loginVerifyToken(Param);
                            break;
                        case -102:
                            // 登录失败
                            AceLogUtil.e(TAG, "登录失败");
                            TelvoNix.getInstance().sendResult(4,null);
                            break;
                        case -12:
                            // 取消登录
                            AceLogUtil.e(TAG, "取消登录，自动重新拉起登录");
                            TelvoNix.getInstance().sendResult(4,null);
                            break;
                        case -18006:
                            AceLogUtil.d(TAG, "登录操作正在进行中");
                            break;
                        default:
                            AceLogUtil.e(TAG, "登录失败");
                            // 登录失败
                            TelvoNix.getInstance().sendResult(4,null);
                            break;
                    }
                }
            });
        }
    }

    public void loginVerifyToken(SortedMap<String, String> Param) {
        // On success the callback only updates the flags and sends nothing to the game; on failure
        // it sends result 4, the same as a failed Xiaomi login.
        SdkController.partnerLogin(Param, new SdkCallback() {

            @Override
            public void onSuccess(JSONObject dataJson) {
                AceLogUtil.d(TAG, "partnerLogin,校验成功:" + dataJson.toString());
                SDK_LOGOUT_FLAG = false;
                // This is the only place that sets SDK_LOGIN_FLAG to true, and
                // isInitializedAndLoggedIn() needs it for pay and logout.
                SDK_LOGIN_FLAG = true;
            }

            @Override
            public void onFail(JSONObject dataJson) {
                AceLogUtil.d(TAG, "loginVerifyTokenFail" + dataJson.toString());
                TelvoNix.getInstance().sendResult(4,null);
            }
        });
    }

    /**
     * True only when both the init and login flags are set; it logs when init is missing, but not
     * when only the login is missing.
     */
    private static boolean isInitializedAndLoggedIn() {
        boolean ret = false;
        if (!SDK_INIT_FLAG) {
            AceLogUtil.e(TAG, "未初始化");
        } else {
            if (SDK_LOGIN_FLAG) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void pay(AcePayParam param) {
        // When isInitializedAndLoggedIn() is false, the call returns silently with no result.
        if (isInitializedAndLoggedIn()) {
            requestOrderId(mActivity, param);
        }
    }

    public void setUserInfo(AceRoleParam param) {
        if (null != mActivity) {

        }
    }

    @Override
    public void CheckUpdateStart(AceRoleParam param) {

    }

    @Override
    public void CheckUpdateFinish(AceRoleParam param) {

    }

    @Override
    public void ClickEnterGameButton(AceRoleParam param) {

    }

    /**
     * Places the order on the server before Xiaomi payment opens; the extra params carry the
     * current TelvoNix user id under user_id.
     */
    public void requestOrderId(Activity activity, AcePayParam acePayParam) {
        AceLogUtil.e("AcePayParam", acePayParam.toString());
        TreeMap<String, String> params = new TreeMap<>();
        params.put("user_id", TelvoNix.getInstance().getUserInfo().getUserId());
        AcePayController.startPay(activity, acePayParam, params, new SdkCallback() {
            @Override
            public void onSuccess(JSONObject dataJson) {
                AceLogUtil.d(TAG, "下单成功返回:" + dataJson);
                // Xiaomi payment opens only after the server order succeeds.
                SdkPay(acePayParam);
            }

            @Override
            public void onFail(JSONObject dataJson) {
                // A failed order ends the payment: the game gets the pay failure result 11.
                String msg = dataJson.optString("msg");
                AceLogUtil.d(TAG, "requestOrderIdFail" + msg);
                TelvoNix.getInstance().sendResult(11, dataJson);
            }
        });
    }

    public void SdkPay(AcePayParam acePayParam) {
        // With no activity, no payment opens and no result is sent.
        if (null != mActivity) {
            AceLogUtil.e("AcePayParam", acePayParam.toString());
            // 调起小米支付
            final MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(acePayParam.getOrderID());
            // The order id is used both as the order id and as the user info sent to Xiaomi.
            miBuyInfo.setCpUserInfo(acePayParam.getOrderID());
            // 直接截断取整
            int price = (int) acePayParam.getPrice();
            miBuyInfo.setAmount(price);
            // 调起支付接口
            MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    // Code 0 sends pay success and then reports delivery to Xiaomi; -18004 sends
                    // result 13 with a msg; -18006 sends nothing; every other code sends result 11
                    // with a msg.
                    switch (code) {
                        case 0: {
                            // 购买成功，上报发货
                            AceLogUtil.d(TAG, "支付成功:orderId:" + acePayParam.getOrderID());
                            // The game is told of success before the delivery report goes to
                            // Xiaomi.
                            TelvoNix.getInstance().sendPaySuccess(acePayParam);
                            MiReportOrder reportOrder = new MiReportOrder();
                            reportOrder.setCpOrderId(acePayParam.getOrderID());
                            reportOrder.setDelivery(true);
                            reportOrder.setErrMsg("发货成功");
                            MiCommplatform.getInstance().miReportOrder(reportOrder);
                            break;
                        }
                        case -18004:
                            AceLogUtil.e(TAG, "MI支付取消回调:" + code);
                            // If building the JSON throws, the exception is only printed and no
                            // result is sent.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("msg", "支付取消");
                                TelvoNix.getInstance().sendResult(13, jsonObject);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case -18006:
                            break;
                        default:
                            // 以下为支付异常
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("msg", "支付失败");
                                TelvoNix.getInstance().sendResult(11, jsonObject);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            break;
                    }

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key-down handling to the caller; the back key is handled in
        // dispatchKeyEvent.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only non-up actions open the exit dialog and consume the event; the up event,
                // and any back key when there is no activity, return false.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP && null != mActivity) {
                    // 调起退出游戏提示框
                    AceLogUtil.d(TAG, "调起退出游戏提示框");
                    onBackPressed();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
    @Override
    public boolean onBackPressed() {
        AceLogUtil.e(TAG,"退出游戏---弹出提示框");
        if (null != mActivity) {
            // Code 10001 takes the exit branch, which clears the login, marks a logout and sends
            // result 12 with an empty object; any other code only logs.
            MiCommplatform.getInstance().miAppExit(mActivity,new OnExitListner() {
                @Override
                public void onExit(int miCode) {
                    if (miCode == 10001) {
                        AceLogUtil.e(TAG,"点击了退出游戏！！！");
                        SDK_LOGOUT_FLAG = true;
                        SDK_LOGIN_FLAG = false;
                        TelvoNix.getInstance().sendResult(12,new JSONObject());
                    } else {
                        AceLogUtil.e(TAG,"点击了继续游戏！！！");
                    }
                }
            });
        }
        // Returns true even when there is no activity, so the back press is reported as handled
        // either way.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void createRole(AceRoleParam roleParam) {

    }

    @Override
    public void enterGame(AceRoleParam roleParam) {

    }

    @Override
    public void roleUpLevel(AceRoleParam roleParam) {

    }
}
