package com.telvonix.sdk.framework.controller;

import org.json.JSONObject;

/** Stand-in for the TelvoNix SDK's answer from its server. */
public interface SdkCallback {
    void onSuccess(JSONObject dataJson);

    void onFail(JSONObject dataJson);
}
