// Stand-in for the publisher SDK's permission screen listener: PgpLink.initPermission answers here.
package sdk.panggame.ui.thirdparty.MAppPermission;

public class AppPermissionUtils {
    public interface CallBackListener {
        void OnMAppPermissionActivityCloseListener();

        void OnMAppPermissionAllGrantsClientGameListener();

        void OnMAppPermissionAllGrantsGameStartListener();
    }

    private static CallBackListener listener;

    public static void setCallBackListener(CallBackListener l) {
        listener = l;
    }

    public static CallBackListener getCallBackListener() {
        return listener;
    }
}
