package com.telvonix.sdk.framework.model;

/** Stand-in for the TelvoNix SDK's user model: the user the host keeps after a verified login. */
public class AceUserInfo {
    private final String userId;

    public AceUserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
