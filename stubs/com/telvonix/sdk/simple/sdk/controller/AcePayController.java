package com.telvonix.sdk.simple.sdk.controller;

import android.app.Activity;

import com.telvonix.sdk.framework.controller.SdkCallback;
import com.telvonix.sdk.framework.model.AcePayParam;

import java.util.Collections;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/** Stand-in for the TelvoNix server's order; no server is reached. */
public class AcePayController {
    public static void startPay(Activity activity, AcePayParam param, TreeMap<String, String> params,
                                SdkCallback callback) {
        String userId = params.get("user_id");
        if (userId == null || userId.isEmpty() || param.getPrice() <= 0) {
            callback.onFail(new JSONObject(Collections.singletonMap("msg", "a user and a price above zero are required")));
            return;
        }
        param.setOrderID(UUID.randomUUID().toString());
        callback.onSuccess(new JSONObject(Collections.singletonMap("order_id", param.getOrderID())));
    }
}
