package com.telvonix.sdk.framework.controller;

import com.telvonix.sdk.TelvoNix;
import com.telvonix.sdk.framework.model.AceUserInfo;

import java.util.Collections;
import java.util.SortedMap;

import org.json.JSONObject;

/** Stand-in for the TelvoNix server's check of a channel login; no server is reached. */
public class SdkController {
    public static void partnerLogin(SortedMap<String, String> param, SdkCallback callback) {
        String uid = param.get("uid");
        String session = param.get("session_id");
        if (uid == null || uid.isEmpty() || session == null || session.isEmpty()) {
            callback.onFail(new JSONObject(Collections.singletonMap("msg", "uid and session_id are required")));
            return;
        }
        TelvoNix.getInstance().sendLoginSuccess(new AceUserInfo(uid));
        callback.onSuccess(new JSONObject(Collections.singletonMap("user_id", uid)));
    }
}
