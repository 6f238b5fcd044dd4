/*
 * Checks that both this plug-in's and the admob module's UserDataInfo treat a semicolon inside a
 * braced value as part of that value, and still read the fields after it.
 */
package com.telleria.library_plugins;

import static org.junit.Assert.assertEquals;

import com.telleria.library_plugins.data.UserDataInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataInfoTest {

    @Test
    public void semicolonInANicknameStaysInIt() {
        // Splitting this code on every semicolon would cut the nickname down to Tom.
        String code = "unionid={u1};nickname={Tom;Jerry};sex={1};headimgurl={http://img.example/1}";
        UserDataInfo user = new UserDataInfo(code);
        assertEquals("Tom;Jerry", user.getNickname());
        assertEquals(1, user.getSex());
        assertEquals("Tom;Jerry", new com.telleria.library_admob.data.UserDataInfo(code).getNickname());
    }
}
