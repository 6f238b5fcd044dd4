package com.telleria.library_core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.telleria.TestSupport;
import com.telleria.library_core.helper.PermissionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String[] ASKED = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};
    private static final int[] DENIED = new int[ASKED.length];

    private final StringBuilder calls = new StringBuilder();
    private Activity activity;
    private final PermissionHelper helper = new PermissionHelper(7) {
        @Override
        protected void onAllowed() {
            calls.append("allowed;");
        }

        @Override
        protected void onFirstDenied() {
            calls.append("first;");
        }

        @Override
        protected void onFinallyDenied() {
            calls.append("finally;");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        java.util.Arrays.fill(DENIED, PackageManager.PERMISSION_DENIED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void deny() {
        helper.onRequestPermissionsResult(activity, 7, ASKED, DENIED, "msg", "go", "quit", 99);
    }

    @Test
    public void allGrantedIsAllowed() {
        TestSupport.grantAll(activity.getApplication());
        helper.tryExecute(activity, "msg", "ok", "deny");
        assertEquals("allowed;", calls.toString());
    }

    @Test
    public void missingPermissionsAreRequested() {
        helper.tryExecute(activity, "msg", "ok", "deny");
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", calls.toString());
    }

    @Test
    public void firstDenialThenFinalDenial() {
        for (String permission : ASKED) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        deny();
        deny();
        assertEquals("first;finally;", calls.toString());
    }

    @Test
    public void noRationaleLeftOffersTheSettingsPage() {
        deny();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.telleria.library_admob", settings.getDataString());
        assertEquals("", calls.toString());
    }
}
