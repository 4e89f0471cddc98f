// Stand-in for the tracking plugin: logs each call it is given.
package user.sdk.thirdparty.igaworks;

import android.app.Activity;
import android.util.Log;

public class IGAWroksPlugin {
    private static final String TAG = "IGAWroksPlugin";
    private static final IGAWroksPlugin instance = new IGAWroksPlugin();

    public static IGAWroksPlugin getInstance() {
        return instance;
    }

    public void setPushIcon(String small, String large) {
        Log.i(TAG, "setPushIcon " + small + " " + large);
    }

    public void firstTimeExperience(String name) {
        Log.i(TAG, "firstTimeExperience " + name);
    }

    public void retention(String name) {
        Log.i(TAG, "retention " + name);
    }

    public void protectSessionTracking(Activity activity) {
        Log.i(TAG, "protectSessionTracking " + activity.getClass().getSimpleName());
    }
}
