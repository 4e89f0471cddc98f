// Stand-in for the publisher SDK's sign-in and permission screen: signs in a guest on this device
// and answers through the listeners the app registers. failNextInit, failNextLogin, logout and
// closeCheckScreen are this stand-in's entry points for what the SDK's servers and screens would do.
package sdk.panggame.ui.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;

public class PgpLink {
    private static final String TAG = "PgpLink";

    public interface CallBackListener {
        void OnInitializeSuccess();

        void OnInitializeFailed(int pgmpInitApiResult);

        void OnLoginListener(long guid, int pgmpLoginApiResult, String msg, int loginType);

        void OnLogoutListener();

        void OnCheckActivityCloseListener();

        void OnAllFirstAgreeNoLoginCloseListener();

        void OnNoAgreeNoLoginCloseListener();

        void OnNoLoginCloseListener();
    }

    private static CallBackListener listener;
    private static boolean initialized;
    private static int initFailure;
    private static int loginFailure;

    public static void setCallBackListener(CallBackListener l) {
        listener = l;
    }

    /** The permission screen: answers once it has been shown, by the permissions granted then. */
    public static void initPermission(final Activity activity, String appId, String gameVer,
                                      final String[] permissions, String bgName) {
        Log.i(TAG, "initPermission appId=" + appId + " gameVer=" + gameVer + " bg=" + bgName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String p : permissions) {
                    if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                        AppPermissionUtils.getCallBackListener().OnMAppPermissionActivityCloseListener();
                        return;
                    }
                }
                AppPermissionUtils.getCallBackListener().OnMAppPermissionAllGrantsGameStartListener();
            }
        });
    }

    /** Starts the SDK on the first call, then signs in this device's guest. */
    public static void login(Activity activity) {
        if (!initialized) {
            if (initFailure != 0) {
                int result = initFailure;
                initFailure = 0;
                listener.OnInitializeFailed(result);
                return;
            }
            initialized = true;
            listener.OnInitializeSuccess();
        }
        if (loginFailure != 0) {
            int result = loginFailure;
            loginFailure = 0;
            listener.OnLoginListener(0, result, "login failed", 0);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("pgp_guest", Context.MODE_PRIVATE);
        long guid = prefs.getLong("guid", 0);
        if (guid == 0) {
            guid = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
            prefs.edit().putLong("guid", guid).commit();
        }
        Pgmp2Sdk.getInstance().signIn(guid, UUID.randomUUID().toString());
        listener.OnLoginListener(guid, 1, "guest", 0);
    }

    public static void logout() {
        Pgmp2Sdk.getInstance().signIn(0, "");
        listener.OnLogoutListener();
    }

    /** The user closes the SDK's not-joined/not-verified check screen. */
    public static void closeCheckScreen() {
        listener.OnCheckActivityCloseListener();
    }

    /** The next start-up of the SDK fails with this result. */
    public static void failNextInit(int result) {
        initFailure = result;
    }

    /** The next sign-in fails with this result; the session keeps what it held. */
    public static void failNextLogin(int result) {
        loginFailure = result;
    }

    public static void reset() {
        listener = null;
        initialized = false;
        initFailure = 0;
        loginFailure = 0;
        Pgmp2Sdk.getInstance().signIn(0, "");
    }
}
