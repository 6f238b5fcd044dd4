/*
 * Small checks on core helpers: directory creation gated by storage permission, preference save,
 * read and clear, PermissionHelper given an empty result, and the toast wrapper's text.
 */
package com.telleria.library_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.telleria.TestSupport;
import com.telleria.library_core.helper.PermissionHelper;
import com.telleria.library_core.utils.ToastUtils;
import com.telleria.library_core.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    @Test
    public void checkDirExistsCreatesNothingWithoutStoragePermission() {
        // setUp grants no permissions here, so even with storage mounted CheckDirExists returns
        // false and the directory is never created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(Utils.CheckDirExists(true, "game/res"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "game/res").exists());
    }

    @Test
    public void preferencesSaveGetAndClear() {
        Utils.SaveValue("coins", 12);
        Utils.SaveValue("name", "tom");
        // GetValue is generic in its return type, so the caller fixes the type and passes a
        // default of matching type.
        assertEquals(12, (int) Utils.<Integer>GetValue("coins", 0));
        assertEquals("tom", Utils.<String>GetValue("name", ""));
        Utils.ClearValue();
        // After ClearValue the stored 12 is gone and the default 0 comes back.
        assertEquals(0, (int) Utils.<Integer>GetValue("coins", 0));
    }

    @Test
    public void permissionResultThatIsEmptyIsNoGrant() {
        List<String> outcomes = new ArrayList<>();
        // The helper is built with request code 7, and the result below uses the same code so that
        // the helper handles it rather than ignoring it.
        PermissionHelper helper = new PermissionHelper(7) {
            @Override
            protected void onAllowed() {
                outcomes.add("allowed");
            }

            @Override
            protected void onFinallyDenied() {
                outcomes.add("denied");
            }
        };
        // Zero permissions with zero results must count as a denial: onFinallyDenied runs exactly
        // once and onAllowed never runs.
        helper.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals(Collections.singletonList("denied"), outcomes);
    }

    @Test
    public void toastShowsItsText() {
        ToastUtils.MakeText("下载完成!", 1000L).Show();
        assertEquals("下载完成!", ShadowToast.getTextOfLatestToast());
    }
}
