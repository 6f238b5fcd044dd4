/*
 * Drives QQ login and share through LibraryOAuthAPI with a configured QQ app id and no QQ app
 * present. Login is answered by feeding a result back through api.onActivityResult, and shares are
 * checked by reading the extras of the intent aimed at QQ's package. Every listener call lands in
 * one Recorder, so each test compares the full list of events.
 */
package com.telleria.library_oauthsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.telleria.TestSupport;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.share.IShareMedia;
import com.telleria.library_oauthsdk.share.ShareImageMedia;
import com.telleria.library_oauthsdk.share.ShareMusicMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QQTest {

    private final Recorder recorder = new Recorder();
    private LibraryOAuthAPI api;
    private Activity activity;
    /**
     * Ends in a slash because the library joins this path directly with the image name and ".jpg",
     * as the share assertions show.
     */
    private String imageDir;

    @Before
    public void setUp() throws Exception {
        api = LibraryOAuthAPI.get(TestSupport.freshProcess());
        MPlatformConfig.SetQQ("1101");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        imageDir = activity.getCacheDir() + "/share/";
    }

    /**
     * Starts a login, asserts it launched an activity for result with request code 11101, then
     * answers with that same code. The answer text goes under the "key_response" extra, and a null
     * answer sends a null Intent. The wait needs only some recorded event, so on a second call it
     * is already met by the first.
     */
    private void loginAnswered(int resultCode, String answer) throws Exception {
        api.DoLogin(activity, MPlatformType.QQ, recorder);
        assertEquals(11101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        api.onActivityResult(11101, resultCode, answer == null ? null : new Intent().putExtra("key_response", answer));
        TestSupport.idleUntil(() -> !recorder.events.isEmpty());
    }

    @Test
    public void cancelledAndEmptyLoginAnswers() throws Exception {
        loginAnswered(Activity.RESULT_CANCELED, null);
        loginAnswered(Activity.RESULT_OK, "{}");
        // A cancelled result gives "cancel"; an OK result whose answer is the empty JSON object
        // "{}" gives the login error.
        assertEquals(Arrays.asList("cancel", "error:QQ Login Error!"), recorder.events);
    }

    /**
     * Returns the extras of the share intent after checking that it targets QQ's package; each
     * call takes the next queued intent, so two shares in one test read their own intents in
     * order.
     */
    private Bundle shared(IShareMedia media) {
        api.DoShare(activity, MPlatformType.QQ, media, recorder);
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", share.intent.getPackage());
        return share.intent.getExtras();
    }

    @Test
    public void imageAndMusicReachQQsShareScreen() {
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ShareImageMedia image = new ShareImageMedia();
        image.setImage(thumb);
        image.setImagePath(imageDir);
        image.setImageName("shot");
        Bundle params = shared(image);
        // The image share uses req_type 5 and passes the local JPEG path, which must already exist
        // on disk when the intent is built.
        assertEquals(5, params.getInt("req_type"));
        assertEquals(imageDir + "shot.jpg", params.getString("imageLocalUrl"));
        assertTrue(new File(imageDir + "shot.jpg").isFile());

        ShareMusicMedia music = new ShareMusicMedia();
        music.setTitle("Song");
        music.setMusicUrl("http://game.example/song.mp3");
        music.setThumb(thumb);
        music.setImagePath(imageDir);
        music.setImageName("song");
        params = shared(music);
        assertEquals(2, params.getInt("req_type"));
        assertEquals("http://game.example/song.mp3", params.getString("audio_url"));
        // The music share uses req_type 2 and puts the same music URL in both audio_url and
        // targetUrl.
        assertEquals("http://game.example/song.mp3", params.getString("targetUrl"));
        // Launching QQ's screen alone reports nothing to the listener, so both shares leave events
        // empty.
        assertEquals(Collections.emptyList(), recorder.events);
    }

    @Test
    public void qzoneRefusesImageMedia() {
        // The rejection arrives through onError during DoShare itself, so the assertion needs no
        // wait.
        api.DoShare(activity, MPlatformType.QZONE, new ShareImageMedia(), recorder);
        assertEquals(Collections.singletonList("error:QZone is not support this shareMedia"), recorder.events);
    }
}
