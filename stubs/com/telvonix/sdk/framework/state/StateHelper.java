package com.telvonix.sdk.framework.state;

/** Stand-in for the TelvoNix SDK's state: whether a login is in progress. */
public class StateHelper {
    private static boolean logining;

    public static boolean isIsLogining() {
        return logining;
    }

    public static void startLogin() {
        logining = true;
    }

    /** The host's end of a login, once its result reaches the game. */
    public static void endLogin() {
        logining = false;
    }
}
