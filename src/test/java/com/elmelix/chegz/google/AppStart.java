/*
 * Runs the app start once as a printed walkthrough, without asserts. launch() starts the launcher
 * from the package's launch intent, runs the main looper and prints three things: whether the
 * launcher finished, whether the process was killed and what it started. start() launches once
 * without permissions and once with them. It builds MainActivity from the second launch's intent,
 * then logs in and buys through PlatformHelper.
 */
package com.elmelix.chegz.google;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.xzg.x3dgame.lib.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;

/**
 * The app's start, with Robolectric as the host: launches the launcher without and then with the
 * four permissions, follows the started intent into MainActivity, and asks the platform bridge, as
 * the game would, to log in and to buy. Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Cleared so the killed flag printed below reflects only this launch.
        ShadowProcess.clearKilledProcesses();
        System.out.println("host: launching " + intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, not just create.
        Activity launcher = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("host: launcher finished=" + launcher.isFinishing() + ", process killed="
                + ShadowProcess.wasKilled(Process.myPid()) + ", started "
                + (next == null ? "nothing" : next.getComponent().getClassName()));
        // Null when nothing was started, as on the launch without permissions; start builds
        // MainActivity from the second launch's result.
        return next;
    }

    @Test
    public void start() {
        PgpLink.reset();
        PayPlugin.reset();
        // Sends log output to standard output, so the app's own log lines appear between the host
        // lines; it is set back to null at the end.
        ShadowLog.stream = System.out;
        System.out.println("host: permissions not granted");
        launch();
        System.out.println("host: the four permissions granted");
        shadowOf(app).grantPermissions(permission.CAMERA, permission.RECORD_AUDIO,
                permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class, launch()).setup();
        System.out.println("game: login");
        PlatformHelper.getPlatform().login();
        System.out.println("game: buy gem10");
        PlatformHelper.getPlatform().pay(1, "gem10", "10 Gems", "1.99", "gems");
        ShadowLog.stream = null;
    }
}
