// Stand-in for the game engine's platform helper: keeps the platform bridge the app hands it (the
// game calls the bridge through getPlatform()) and logs the results the game would receive.
package com.xzg.x3dgame.lib;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class PlatformHelper {
    private static final String TAG = "PlatformHelper";

    /** What the game asks of its platform. */
    public interface Platform {
        void login();

        void pay(int chargeId, String productId, String productName, String price, String categoryStr);
    }

    private static Platform platform;
    private static Activity activity;

    public static void init(Platform bridge, Activity gameActivity) {
        platform = bridge;
        activity = gameActivity;
    }

    public static Platform getPlatform() {
        return platform;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void loginResult(int result, String a, String b, String c, String[] data) {
        Log.i(TAG, "loginResult " + result + " " + Arrays.toString(data));
    }

    public static void relogin() {
        Log.i(TAG, "relogin");
    }

    public static void payResult(int result, int chargeId, String authData) {
        Log.i(TAG, "payResult " + result + " chargeId=" + chargeId + " " + authData);
    }
}
