package com.dalnora.game;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game in Robolectric, its host here (the README's start command); the tests launch it
 * the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

    /**
     * Builds the launcher activity under the manifest's application, answers its permission
     * request as a user who grants or refuses it, and runs the main looper past the SDK's init.
     */
    static ActivityController<UnityPlayerActivity> launch(boolean grant) {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Setup requests the permissions, and Robolectric records that as an activity started for
        // result, which is answered below.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PERMISSION_GRANTED : PERMISSION_DENIED);
        // Also grants them in the application, so later permission checks agree with the answer.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Shaped like the system permission result: the requested names and one result for each.
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        idle();
        return controller;
    }

    static void idle() {
        // One second of looper time covers the SDK init's 500 ms delay and any other work posted
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * What the Unity stand-in logged: its own calls, and the messages sent to the game.
     */
    static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * The methods of the game object "GSdk" that were sent the site, in order.
     */
    static List<String> sent(String site) {
        // For site "Banner", the message GSdk.onAdImpressed({"adSite":"Banner"}) maps to
        // "onAdImpressed". substring(5) drops "GSdk.", and the end drops the params.
        String params = "({\"adSite\":\"" + site + "\"})";
        return unity().stream().filter(msg -> msg.startsWith("GSdk.") && msg.endsWith(params))
                .map(msg -> msg.substring(5, msg.length() - params.length())).collect(Collectors.toList());
    }

    @Test
    public void start() {
        launch(true);
    }
}
