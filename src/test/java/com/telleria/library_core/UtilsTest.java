package com.telleria.library_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.telleria.TestSupport;
import com.telleria.library_core.utils.ToastUtils;
import com.telleria.library_core.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
    }

    @Test
    public void checkDirExistsCreatesNothingWithoutStoragePermission() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertFalse(Utils.CheckDirExists(true, "game/res"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "game/res").exists());
    }

    @Test
    public void preferencesSaveGetAndClear() {
        Utils.SaveValue("coins", 12);
        Utils.SaveValue("name", "tom");
        assertEquals(12, (int) Utils.<Integer>GetValue("coins", 0));
        assertEquals("tom", Utils.<String>GetValue("name", ""));
        Utils.ClearValue();
        assertEquals(0, (int) Utils.<Integer>GetValue("coins", 0));
    }

    @Test
    public void toastShowsItsText() {
        ToastUtils.MakeText("下载完成!", 1000L).Show();
        assertEquals("下载完成!", ShadowToast.getTextOfLatestToast());
    }
}
