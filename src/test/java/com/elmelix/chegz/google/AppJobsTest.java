/*
 * Robolectric tests that drive the app from its launcher activity, PermissionActivity, and check
 * each step by what it logs, starts, finishes or kills. Each test first resets PgpLink and
 * PayPlugin. game() grants the four permissions, launches the launcher and builds MainActivity
 * from the intent it started. Tests then act through PlatformHelper.getPlatform() as the game
 * would. Calls on PgpLink and PayPlugin set the next outcome, such as a failed login or init, a
 * paid purchase or a leftover purchase.
 */
package com.elmelix.chegz.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import com.xzg.x3dgame.lib.PlatformHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

/** Jobs 1 to 7 of SCOPE.md, from PermissionActivity as the host launches it. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The four permissions the launcher checks; with all of them granted it goes straight on to
     * MainActivity.
     */
    private static final String[] PERMISSIONS = {permission.CAMERA, permission.RECORD_AUDIO,
            permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    private PermissionActivity launcher;

    @Before
    public void resetStandIns() {
        // Both reset calls are static, so their state outlives a test; clearing it first keeps one
        // test's outcomes out of the next.
        PgpLink.reset();
        PayPlugin.reset();
    }

    private PermissionActivity launch() {
        launcher = Robolectric.buildActivity(PermissionActivity.class).create().get();
        // Runs posted main-looper work, so callbacks queued during onCreate have happened before
        // the test checks logs and started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private MainActivity game() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch();
        // MainActivity is built from the intent the launcher started, so the game starts with
        // whatever the launcher put in that intent.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
    }

    private static boolean logged(String text) {
        // Matches by substring against every message ShadowLog has captured so far.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void assertStarted(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void job1_grantedLaunchStartsTheGame() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        launch();
        // The whole logged id text, including its trailing newline, must appear inside one log
        // message.
        assertTrue(logged("AppId: eyJubyI6MTI2LCJkZXYiOjAsImtleSI6InJPc2RKSzRURjN0MjZrYWwiLCJtayI6Mn0=\n"));
        assertTrue(AppPermissionUtils.getCallBackListener() != null);
        // A full grant is remembered in the default shared preferences under permissionAllGranted.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("permissionAllGranted", false));
        assertStarted(shadowOf(app).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void job2_missingPermissionShowsTheScreenWhoseAnswerClosesOrStarts() throws Exception {
        // Changing the package's application meta-data before launch makes the launcher read these
        // storeType and debugMode values.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.putString("storeType", "onestore");
        meta.putBoolean("debugMode", true);
        launch();
        // With the changed meta-data, the launcher logs a different app id, the game version and
        // the background name.
        assertTrue(logged("initPermission appId=eyJubyI6MTMzLCJkZXYiOjEsImtleSI6ImVkMEh2V3pzNUM5ZzkyVWYiLCJtayI6OH0="
                + " gameVer=Ver3.0.3 bg=bg_mpermission"));
        assertTrue(launcher.isFinishing());
        // Without the permissions, the screen's answer here closes the app: the launcher finishes,
        // the process is killed and nothing is started.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // On a second launch, the permissions are granted before the looper runs. This takes the
        // path where the screen's answer is a grant, which starts the game.
        launcher = Robolectric.buildActivity(PermissionActivity.class).create().get();
        shadowOf(app).grantPermissions(PERMISSIONS); // granted on the screen
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(shadowOf(app).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void job3_gameComesUpWithItsBridge() {
        MainActivity main = game();
        // Creating MainActivity registers it and a GamePlatformSdk with PlatformHelper.
        assertSame(main, PlatformHelper.getActivity());
        assertTrue(PlatformHelper.getPlatform() instanceof GamePlatformSdk);
    }

    @Test
    public void job4_loginReachesTheGame() {
        game();
        PlatformHelper.getPlatform().login();
        Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
        // A successful login leaves a nonzero guid. The game receives it as uid in the loginResult
        // log, together with the server check token.
        assertTrue(sdk.getLoginVO().getGuid() != 0);
        assertTrue(logged("loginResult 1 [uid, " + sdk.getLoginVO().getGuid() + ", token, "
                + sdk.getServerCheckTokenData() + ", debugMode, false, storeType, google, url, ]"));
        assertTrue(logged("firstTimeExperience Login") && logged("retention Login"));

        // Makes only the next login fail with code -1; the game then gets loginResult 0 with an
        // empty list.
        PgpLink.failNextLogin(-1);
        PlatformHelper.getPlatform().login();
        assertTrue(logged("loginResult 0 []"));
    }

    @Test
    public void job5_logoutAsksTheGameToLogInAgain() {
        game();
        PlatformHelper.getPlatform().login();
        // login_flag is static and set here by hand, so the test can see that logout resets it to
        // 0 and asks for relogin.
        PermissionActivity.login_flag = 1;
        PgpLink.logout();
        assertTrue(logged("relogin"));
        assertEquals(0, PermissionActivity.login_flag);
    }

    @Test
    public void job6_buyKeepsTheOrderAndAsksTheBilling() {
        game();
        PlatformHelper.getPlatform().pay(7, "gem10", "Gems", "1.99", "gems");
        // The order is recorded under its product id with chargeId 7 before billing is asked. With
        // PayPlugin left unpaid, the purchase then fails.
        assertEquals(7, OrderManager.getInstance().getOrderByProductId("gem10").getChargeId());
        assertTrue(logged("PurchaseFailListener  msg = not paid: gem10"));
    }

    @Test
    public void job7_startUpAnswersAndCheckScreenClose() {
        game();
        // Only the next init fails. The first login reports the failure and goes no further; the
        // second succeeds, sets the push icons and logs in.
        PgpLink.failNextInit(-3);
        PlatformHelper.getPlatform().login();
        assertTrue(logged("OnInitializeFailed. pgmpInitApiResult(-3)"));
        assertFalse(logged("setPushIcon") || logged("loginResult"));
        PlatformHelper.getPlatform().login();
        assertTrue(logged("setPushIcon igaworks_smallicon igaworks_largeicon") && logged("loginResult 1"));
        // Closing the check screen logs session tracking for PermissionActivity and kills the
        // process.
        PgpLink.closeCheckScreen();
        assertTrue(logged("protectSessionTracking PermissionActivity"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void paidPurchaseGivesTheGameItsOrderAndIsConsumed() {
        game();
        PayPlugin.setPaid(true);
        PlatformHelper.getPlatform().pay(8, "gem20", "Gems", "2.99", "gems");
        // With payment on, the game gets payResult 1 with its chargeId 8 and the purchase JSON,
        // and the purchase is then consumed.
        assertTrue(logged("payResult 1 chargeId=8 {\"guid\":0,\"productId\":\"gem20\""));
        assertTrue(logged("CompleteConsumeListener msg = order-"));
    }

    @Test
    public void unpaidPurchaseGivesTheGameNothing() {
        game();
        PlatformHelper.getPlatform().pay(9, "gem30", "Gems", "3.99", "gems");
        assertTrue(logged("PurchaseFailListener  msg = not paid: gem30"));
        assertFalse(logged("payResult"));
    }

    @Test
    public void purchaseWithNoOrderFailsAndStaysUnconsumed() {
        game();
        PayPlugin.leaveUnconsumed("ghost");
        PlatformHelper.getPlatform().pay(10, "gem40", "Gems", "4.99", "gems");
        // A leftover purchase for a product with no recorded order is reported with result 0 and
        // chargeId -1, and is not consumed.
        assertTrue(logged("payResult 0 chargeId=-1 {\"guid\":0,\"productId\":\"ghost\""));
        assertFalse(logged("CompleteConsumeListener msg"));
    }

    @Test
    public void unconsumedPurchaseIsChargedAndConsumed() {
        game();
        // A leftover purchase for the product being bought is found first. It is charged to the
        // new pay call's chargeId 11 and consumed under its own order id.
        PurchaseVO left = PayPlugin.leaveUnconsumed("gem50");
        PlatformHelper.getPlatform().pay(11, "gem50", "Gems", "5.99", "gems");
        assertTrue(logged("NotCompleteConsumeListener  msg = "));
        assertTrue(logged("payResult 1 chargeId=11 "));
        assertTrue(logged("CompleteConsumeListener msg = " + left.getOrderId()));
    }
}
