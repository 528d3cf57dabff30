/*
 * Plays the host's part in order so a run shows the plug-in's whole path on stdout. The order is
 * application attach and create, activity create, init, login, a 6.5 payment, logout, a second
 * login, the back key and onDestroy. The Xiaomi side is the plain stub, so login gets a random
 * uid, billing answers unpaid and the exit dialog answers exit. main starts the single test
 * through JUnitCore. Coming back from it at all counts as failure.
 */
package com.telvonix.partners.xiaomi;

import android.app.Activity;
import android.view.KeyEvent;

import com.telvonix.sdk.framework.model.AcePayParam;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the TelvoNix host's part under Robolectric, as a game would drive the plug-in.
 * Run it with `mvn -q test-compile exec:java`; onDestroy ends it with exit code 0.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiHostExample {
    public static void main(String[] args) {
        // JUnitCore honours @RunWith, so host() runs under Robolectric's Android environment,
        // which a direct call would lack.
        Result result = JUnitCore.runClasses(XiaomiHostExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println("The host example ended without onDestroy ending the process.");
        // Only reached if host() returned or failed before onDestroy could end the process.
        System.exit(1);
    }

    @Test
    public void host() {
        // Prints every android.util.Log line, so both the game's notices and the stub's Xiaomi
        // calls appear.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPlugin plugin = new SDKPlugin();
        // The host's order: application context, application create, then the activity's onCreate
        // before any SDK call.
        plugin.attachBaseContext(activity.getApplication());
        plugin.applicationOnCreate(activity.getApplication());
        plugin.onCreate(null, activity);
        plugin.initChannelSDK();
        plugin.login();
        AcePayParam param = new AcePayParam();
        param.setPrice(6.5);
        plugin.pay(param);
        plugin.logout();
        plugin.login();
        plugin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        plugin.onDestroy();
    }
}
