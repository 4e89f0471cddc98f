/*
 * Launch activity that reads the store type and debug flag from manifest meta-data, picks the
 * matching app id, and registers the SDK's permission, login, payment and community callbacks
 * before the game starts. It then checks four runtime permissions. If any is missing, the
 * permission module is started and its callbacks later either open MainActivity or end the
 * process. If all are held, a flag is saved to default preferences and MainActivity opens at once.
 * Static fields keep storeType and debugMode so the login callback can report them to the game.
 */
package com.elmelix.chegz.google;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.xzg.x3dgame.lib.LogHelper;
import com.xzg.x3dgame.lib.PlatformHelper;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

import user.sdk.thirdparty.igaworks.IGAWroksPlugin;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class PermissionActivity extends Activity {

    private static final String TAG = PermissionActivity.class.getName();

    /**
     * Default preferences, fetched in onCreate and written only on the path where every permission
     * was already held.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * True only when each checked permission is granted, or on API levels below 23; recomputed on
     * every onCreate.
     */
    public static boolean permissionAllGranted = false;
    
    /**
     * Reset to 0 on logout; nothing else in this class reads or sets it.
     */
    public static int login_flag = 0;

    //--------------------------------------------------
    // <For storeType setting>
    // Google : google
    // OneStore : onestore
    //--------------------------------------------------
    public static String storeType;
    /**
     * Read from the debugMode meta-data boolean, which is false when the key is absent; it picks
     * the debug or release app id and is sent to the game at login.
     */
    public static boolean debugMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //---------------------------------------------
        // 게임용 AppId 세팅
        // * storeType : 메타데이터에서 storeType 을 읽어들임.
        //---------------------------------------------
        String appId = "eyJubyI6MTI2LCJkZXYiOjAsImtleSI6InJPc2RKSzRURjN0MjZrYWwiLCJtayI6Mn0=";
        
        // storeType and debugMode must be read here, before the app id choice below depends on
        // them.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            storeType = appInfo.metaData.getString("storeType");
            debugMode = appInfo.metaData.getBoolean("debugMode");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PackageManager packageManager = getPackageManager();

        // The match ignores case, so "Google" or "ONESTORE" also select a pair; any other store
        // value keeps the initial id set above.
        if (storeType.equalsIgnoreCase("google")) {
            if (!debugMode) {
                appId = "eyJubyI6MTI2LCJkZXYiOjAsImtleSI6InJPc2RKSzRURjN0MjZrYWwiLCJtayI6Mn0=";
            } else {
                appId = "eyJubyI6MTMzLCJkZXYiOjEsImtleSI6ImVkMEh2V3pzNUM5ZzkyVWYiLCJtayI6Mn0=";
            }
        } else if (storeType.equalsIgnoreCase("onestore")) {
            if (!debugMode) {
                appId = "eyJubyI6MTI2LCJkZXYiOjAsImtleSI6InJPc2RKSzRURjN0MjZrYWwiLCJtayI6OH0=";
            } else {
                appId = "eyJubyI6MTMzLCJkZXYiOjEsImtleSI6ImVkMEh2V3pzNUM5ZzkyVWYiLCJtayI6OH0=";
            }
        }
        
        //---------------------------------------------
        //  PgpLink 퍼미션 모듈 시작
        //---------------------------------------------
        AppPermissionUtils.setCallBackListener(new AppPermissionUtils.CallBackListener() {
            // Declining ends the app: the task moves to the back, the activity finishes, and the
            // process is killed, so no game screen is left.
            @Override
            public void OnMAppPermissionActivityCloseListener() {
                // 미동의시 앱 종료.
                moveTaskToBack(true);
                PermissionActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void OnMAppPermissionAllGrantsClientGameListener() {
                // Both all-granted callbacks act the same way: they open MainActivity and finish
                // this activity, so Back does not return to it.
                Intent intent = new Intent();
                intent.setClass(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
                PermissionActivity.this.finish();

            }

            @Override
            public void OnMAppPermissionAllGrantsGameStartListener() {
                Intent intent = new Intent();
                intent.setClass(PermissionActivity.this, MainActivity.class);
                startActivity(intent);
                PermissionActivity.this.finish();

            }
        });

        // Platform callbacks for init, login, logout and the check screen; they are set on every
        // onCreate, even on the path that skips the permission module.
        PgpLink.setCallBackListener(new PgpLink.CallBackListener() {

            // 게임네트워크 초기화 성공을 수신하는 이벤트.
            @Override
            public void OnInitializeSuccess() {

                // Success also gives the push plugin its small and large icon resource names; a
                // failure is only logged with its result code.
                Log.d("PGMP2SDK", "PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnInitializeSuccess");

                // Setting iga push notification
                IGAWroksPlugin.getInstance().setPushIcon("igaworks_smallicon","igaworks_largeicon");

            }

            // 게임네트워크 초기화 실패를 수신하는 이벤트.
            @Override
            public void OnInitializeFailed(int pgmpInitApiResult) {

                Log.d("PGMP2SDK", "PGMP2SDK, MainActivity. PgpLink.setCallBackListener >  OnInitializeFailed. pgmpInitApiResult("
                        + pgmpInitApiResult + ")");

            }

            @Override
            public void OnLoginListener(long guid, int pgmpLoginApiResult, String msg, int loginType) {

                LogHelper.i(TAG, "登录完成");
                // A failed sign-in gives the game a failure, with no session data.
                if (pgmpLoginApiResult != 1) {
                    // Only result code 1 counts as success, and the SDK's message is passed on as
                    // the failure text.
                    PlatformHelper.loginResult(0, msg, "", "", new String[0]);
                    return;
                }
                // Session values come from the SDK singleton, not from the callback's guid
                // argument: the logged-in guid as decimal text, the server-check token and that
                // check's URL.
                String uid = String.valueOf(Pgmp2Sdk.getInstance().getLoginVO().getGuid());
                String token = Pgmp2Sdk.getInstance().getServerCheckTokenData();
                String url = Pgmp2Sdk.getInstance().getServerCheckTokenURL();
                // The logged debugMode is GamePlatformSdk's field, while the value sent to the
                // game below is this class's meta-data flag.
                String debugModeStr = String.valueOf(GamePlatformSdk.debugMode);
                // The success payload below is a flat array of alternating keys and values, five
                // pairs in all.
                LogHelper.i(TAG, "uid = " + uid + "token = <redacted>" + "storeType=" + storeType + "debugMode=" + debugModeStr + "url=" + url);

                // 成功
                PlatformHelper.loginResult(1, "", "", "",
                        new String[] { "uid", uid, "token", token, "debugMode", String.valueOf(debugMode), "storeType", storeType, "url", url});

//                "uid" : 사용자 UID
//                "token" : 게임사 서버 인증용 토큰
//                "debugMode" : debug mode 설정값, true/false
//                "storeType" : storeType 설정값
//                "url" : 서버 토큰 체크 URL

                // Tracking for user installation and session
                IGAWroksPlugin.getInstance().firstTimeExperience("Login");
                IGAWroksPlugin.getInstance().retention("Login");

                LogHelper.i(TAG, "IGA-------->> initPush()");
            }

            @Override
            public void OnLogoutListener() {
                // Logout asks the game to log in again, then clears login_flag.
                PlatformHelper.relogin();
                login_flag = 0;
            }

            @Override
            public void OnCheckActivityCloseListener() {
                // The activity goes to session tracking first, then the app exits the same way as
                // when permissions are declined.
                IGAWroksPlugin.getInstance().protectSessionTracking(PermissionActivity.this);
                // 미가입/미인증 대기화면 닫기시 앱 종료.
                moveTaskToBack(true);
                PermissionActivity.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // The three remaining close events are empty, so closing those screens neither exits
            // nor starts the game from here.
            @Override
            public void OnAllFirstAgreeNoLoginCloseListener() {
            }

            @Override
            public void OnNoAgreeNoLoginCloseListener() {
            }

            @Override
            public void OnNoLoginCloseListener() {
            }

        });

        // 결재 콜백
        PayPlugin.setCallBackListener(new PayPlugin.CallBackListener() {
            
            @Override
            public void PurchaseSuccessListener(PurchaseVO purchaseData) {
                // The server-auth data is fetched only for the log; the purchase itself goes to
                // GamePlatformSdk.authCharge.
                String msg = Pgmp2Sdk.getInstance().getPayServerAuthData(purchaseData);
                LogHelper.i(TAG, "PurchaseSuccessListener  msg = " + msg);
                GamePlatformSdk.authCharge(purchaseData);
            }
            
            @Override
            public void PurchaseFailListener(String msg) {
                // Failures and finished consumption are only logged, and this class sends the game
                // no result for them.
                LogHelper.i(TAG, "PurchaseFailListener  msg = " + msg);
            }
            
            @Override
            public void NotCompleteConsumeListener(PurchaseVO purchaseData) {
                // A purchase reported as not yet consumed goes through the same authCharge path as
                // a new purchase.
                String msg = Pgmp2Sdk.getInstance().getPayServerAuthData(purchaseData);
                LogHelper.i(TAG, "NotCompleteConsumeListener  msg = " + msg);
                GamePlatformSdk.authCharge(purchaseData);
            }
            
            @Override
            public void CompleteConsumeListener(String msg) {
                LogHelper.i(TAG, "CompleteConsumeListener msg = " + msg);
            }
        });

        // Community listener whose callbacks are all empty, so these events are received and
        // dropped.
        PgpNaver.setCallBackListener(new PgpNaver.CallBackListener() {
            @Override
            public void OnJoinedListener(long guid, int pgmpNaverApiResult, String msg) {
            }

            @Override
            public void OnPostedArticleListener(long guid, int pgmpNaverApiResult, String msg, int cafeId,
                                                int menuId, int articleId) {
            }

            @Override
            public void OnPostedCommentListener(long guid, int pgmpNaverApiResult, String msg, int commentId) {
            }

            @Override
            public void OnVotedListener(long guid, int pgmpNaverApiResult, String msg, int itemId) {
            }

            @Override
            public void setOnWidgetScreenshotClickListener(long guid, int pgmpNaverApiResult, String msg) {
            }

            @Override
            public void setOnRecordFinishListener(long guid, int pgmpNaverApiResult, String msg) {
            }
        });

        // These four permissions drive both the grant check below and the module's request.
        String[] checkPermissions = {
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
        };

        // gameVer is "Ver" plus versionName, e.g. "Ver3.0.3"; if the package lookup fails it stays
        // "Ver".
        String gameVer = "Ver";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            gameVer += packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "AppId: " + appId + "\ngameVer: " + gameVer + "\ndebugMode: " + debugMode);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Below API 23 permissions are granted at install, so the check is skipped;
        // checkSelfPermission exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {

            permissionAllGranted = true;
            // The scan stops at the first missing permission, since one denial is enough to send
            // the user to the module.
            for (String permission : checkPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionAllGranted = false;
                    break;
                }
            }

        } else {

            permissionAllGranted = true;

        }

        if (!permissionAllGranted) {

            // The module gets the app id, version text, permission list and background resource
            // name, and answers through the permission listener set above.
            PgpLink.initPermission(PermissionActivity.this, appId, gameVer, checkPermissions, "bg_mpermission");

        } else {


            SharedPreferences.Editor PermissionLoginEditor = sharedPreferences.edit();

            PermissionLoginEditor.putBoolean("permissionAllGranted", permissionAllGranted);
            // commit writes synchronously, so the flag is stored before this activity finishes.
            PermissionLoginEditor.commit();

            Intent intent = new Intent();
            intent.setClass(PermissionActivity.this, MainActivity.class);
            startActivity(intent);
            PermissionActivity.this.finish();

        }
    }
}
