package com.telvonix.sdk;

import com.telvonix.sdk.framework.model.AcePayParam;
import com.telvonix.sdk.framework.model.AceUserInfo;
import com.telvonix.sdk.framework.state.StateHelper;
import com.telvonix.sdk.framework.util.AceLogUtil;

import org.json.JSONObject;

/**
 * Stand-in for the TelvoNix game SDK, the host that loads the plug-in. The game's side is its log:
 * every notice to the game is written under the tag "TelvoNix".
 */
public class TelvoNix {
    private static final TelvoNix INSTANCE = new TelvoNix();
    private AceUserInfo userInfo;

    public static TelvoNix getInstance() {
        return INSTANCE;
    }

    public AceUserInfo getUserInfo() {
        return userInfo;
    }

    public void sendInitSuccess() {
        toGame("init success");
    }

    /** Keeps the verified user, tells the game and ends the login in progress. */
    public void sendLoginSuccess(AceUserInfo user) {
        userInfo = user;
        toGame("login success, user " + user.getUserId());
        StateHelper.endLogin();
    }

    public void sendLogoutSuccess() {
        toGame("logout success");
    }

    /** Result 4 is a failed login, which ends the login in progress. */
    public void sendResult(int code, JSONObject data) {
        toGame("result " + code + " " + data);
        if (code == 4) {
            StateHelper.endLogin();
        }
    }

    public void sendPaySuccess(AcePayParam param) {
        toGame("pay success " + param);
    }

    private static void toGame(String notice) {
        AceLogUtil.i("TelvoNix", notice);
    }
}
