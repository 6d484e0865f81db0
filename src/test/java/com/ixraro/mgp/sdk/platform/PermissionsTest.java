/*
 * Robolectric tests of GameBridge.permissionReRequest for camera and microphone. request() starts
 * the flow, and answer() feeds the user's choice into the request fragment's result callback. The
 * inherited expect() takes a result code and returns the JSON reported with it. Without forceLoad
 * a denial is reported at once. With forceLoad it shows a settings dialog: cancel reports a cancel
 * code, while the settings button opens app details, and on return each permission is checked
 * again.
 */
package com.ixraro.mgp.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.by.dj.resources.R;
import com.ixraro.mgp.sdk.permissions.CYPermissions;
import com.ixraro.mgp.sdk.permissions.fragment.CYSettingsFragment;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.api.unity.GameBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest extends PlatformTestBase {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;

    private void request(boolean forceLoad) throws Exception {
        initSDK();
        // The title, message, cancel and settings texts go to the settings dialog, and forceLoad
        // decides whether a denial shows it.
        GameBridge.permissionReRequest("需要权限", "拍照和录音需要权限", "取消", "去设置", forceLoad, CAMERA, AUDIO);
        idle();
    }

    /** The user answers the system's permission dialog. */
    private void answer(boolean camera, boolean audio) {
        if (camera) {
            // Granting in the shadow first makes later permission checks agree with the results
            // passed to the callback.
            grant(CAMERA);
        }
        if (audio) {
            grant(AUDIO);
        }
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        answer(new String[]{CAMERA, AUDIO}, new int[]{camera ? 0 : -1, audio ? 0 : -1});
    }

    private void answer(String[] permissions, int[] results) {
        // The fragment is found by its tag and answered with request code 1024.
        activity.getFragmentManager().findFragmentByTag(CYPermissions.RequestFragment.TAG)
                .onRequestPermissionsResult(1024, permissions, results);
        idle();
    }

    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    @Test
    public void allGrantedAndPartGranted() throws Exception {
        request(false);
        answer(true, false);
        // With only the camera granted, the result is partial success and granted lists just the
        // camera.
        JSONObject part = expect(ResultCode.PERMISSION_SUCCESS_PART);
        assertEquals("[" + CAMERA + "]", part.getString("granted"));

        // Each case makes a fresh request; granting both gives full success, with grantedJson in
        // request order.
        request(false);
        answer(true, true);
        JSONObject all = expect(ResultCode.PERMISSION_SUCCESS);
        assertEquals("[" + CAMERA + ", " + AUDIO + "]", all.getString("granted"));
        assertEquals(AUDIO, all.getJSONArray("grantedJson").getString(1));
    }

    @Test
    public void deniedAndInterruptedAreReported() throws Exception {
        request(false);
        answer(false, false);
        JSONObject denied = expect(ResultCode.PERMISSION_FAILED);
        // With both denied, denied lists them in request order.
        assertEquals("[" + CAMERA + ", " + AUDIO + "]", denied.getString("denied"));
        assertEquals(CAMERA, denied.getJSONArray("deniedJson").getString(0));

        // An interrupted request: Android answers with empty arrays.
        request(false);
        // Empty arrays count every requested permission as denied.
        answer(new String[0], new int[0]);
        assertEquals("[" + CAMERA + ", " + AUDIO + "]", expect(ResultCode.PERMISSION_FAILED).getString("denied"));
    }

    private Dialog settingsDialog() throws Exception {
        request(true);
        answer(false, false);
        // forceLoad with both denied shows the dialog carrying the request's four texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("需要权限", ((TextView) dialog.findViewById(R.id.permission_sdk_title)).getText().toString());
        assertEquals("拍照和录音需要权限", ((TextView) dialog.findViewById(R.id.permission_sdk_message)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.permission_sdk_cancel)).getText().toString());
        assertEquals("去设置", ((TextView) dialog.findViewById(R.id.permission_sdk_settings)).getText().toString());
        return dialog;
    }

    @Test
    public void forcedDenialShowsTheDialogAndCancelReports() throws Exception {
        Dialog dialog = settingsDialog();
        // Cancel closes the dialog and reports both permissions as denied with the cancel code.
        dialog.findViewById(R.id.permission_sdk_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("[" + CAMERA + ", " + AUDIO + "]", expect(ResultCode.PERMISSION_FAILED_CANCEL).getString("denied"));
    }

    /** The user goes to the app's settings, grants what is given, and comes back. */
    private void viaSettings(String... granted) throws Exception {
        settingsDialog().findViewById(R.id.permission_sdk_settings).performClick();
        idle();
        // The settings button starts app details for a result, and the grants happen while the
        // user is away.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        for (String permission : granted) {
            grant(permission);
        }
        // The settings fragment is answered with request code 1025, and each permission is then
        // checked again.
        activity.getFragmentManager().findFragmentByTag(CYSettingsFragment.TAG).onActivityResult(1025, 0, null);
        idle();
    }

    @Test
    public void settingsThenAllGranted() throws Exception {
        viaSettings(CAMERA, AUDIO);
        assertEquals("[" + CAMERA + ", " + AUDIO + "]", expect(ResultCode.PERMISSION_SUCCESS).getString("granted"));
    }

    @Test
    public void settingsThenStillMissing() throws Exception {
        viaSettings(CAMERA);
        // Camera was granted in settings but the microphone was not, so the result is ISFOREVER
        // with only the microphone denied.
        assertEquals("[" + AUDIO + "]", expect(ResultCode.PERMISSION_FAILED_ISFOREVER).getString("denied"));
    }

    @Test
    public void isHasPermissionNeedsEveryOne() {
        grant(CAMERA);
        // isHasPermission is true only when every listed permission is granted.
        assertTrue(CYPermissions.getInstance().isHasPermission(activity, CAMERA));
        assertFalse(CYPermissions.getInstance().isHasPermission(activity, CAMERA, AUDIO));
        assertEquals(PackageManager.PERMISSION_DENIED, activity.checkSelfPermission(AUDIO));
    }
}
