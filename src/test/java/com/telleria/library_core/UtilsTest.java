package com.telleria.library_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.telleria.TestSupport;
import com.telleria.library_core.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.freshProcess();
    }

    @Test
    public void savedLoginIsReadBack() {
        assertTrue(Utils.SaveLoginInfo("game", 1, "player", "secret"));
        assertEquals(1, Utils.GetLoginRemember("game"));
        assertEquals("player", Utils.GetLoginUser("game"));
        assertEquals("secret", Utils.GetLoginPassword("game"));
    }

    @Test
    public void checkDirExistsCreatesOnlyWhenAskedAndPermitted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "game/res");
        assertFalse(Utils.CheckDirExists(true, "game/res"));
        assertFalse(dir.exists());

        TestSupport.grantAll(app);
        assertFalse(Utils.CheckDirExists(false, "game/res"));
        assertFalse(dir.exists());
        assertFalse(Utils.CheckDirExists(true, "game/res"));
        assertTrue(dir.isDirectory());
        assertTrue(Utils.CheckDirExists(false, "game/res"));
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
}
