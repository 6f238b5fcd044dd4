/*
 * Exercises the video ad screen opened over the running U3DActivity. open fills a PlayerDataInfo,
 * passes it as the "com.telleria.play_id" extra and idles the main looper. The tests then check
 * the countdown, the mute toggle, the messages sent to Unity, and what the download button does
 * for each link type. Looper time is advanced by hand, so countdown steps happen only inside
 * idleFor.
 */
package com.telleria.library_plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.sun.net.httpserver.HttpServer;
import com.telleria.TestSupport;
import com.telleria.library_admob.U3DActivity;
import com.telleria.library_core.utils.ResourceUtils;
import com.telleria.library_plugins.activity.PlayerVideoActivity;
import com.telleria.library_plugins.data.PlayerDataInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** The video ad screen, opened over the running U3DActivity with a PlayerDataInfo extra. */
@RunWith(RobolectricTestRunner.class)
public class PlayerVideoActivityTest {

    private U3DActivity game;
    private PlayerVideoActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.grantAll(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The game activity must exist first: the video screen is started from it, and browser and
        // install intents are looked for on it.
        game = Robolectric.buildActivity(U3DActivity.class).setup().get();
    }

    /**
     * Fills every field the screen reads, with ad source 3 and a fixed package name, main path and
     * app title. linkType decides what the download button does in the tests below: 0 opens a
     * browser, 2 downloads, 4 asks WeChat and 5 copies the link.
     */
    private void open(String adUrl, int linkType, String link) {
        PlayerDataInfo info = new PlayerDataInfo();
        info.setAdSource(3);
        info.setAdURL(adUrl);
        info.setAdLinkType(linkType);
        info.setAdLinkURL(link);
        info.setPackageName("com.example.hall");
        info.setMainPath("pages/index");
        info.setAppTitle("Telleria Hall");
        Intent intent = new Intent(game, PlayerVideoActivity.class).putExtra("com.telleria.play_id", info);
        screen = Robolectric.buildActivity(PlayerVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks views up by resource name through ResourceUtils, the same way the screen resolves
     * them.
     */
    private <T extends View> T find(String name) {
        return screen.findViewById(ResourceUtils.getId(name));
    }

    private void download() {
        find("adv_ad_download_button").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsCountsDownSwitchesSoundAndBackSendsCode51() {
        open("http://video.example/ad.mp4", 1, "");
        assertEquals("Telleria Hall", this.<TextView>find("bottom_text_app_title").getText().toString());
        // The countdown starts at 15 and the back button stays hidden until it runs out.
        assertEquals("15", this.<TextView>find("ads_count_down").getText().toString());
        assertEquals(View.INVISIBLE, find("alivc_title_back").getVisibility());

        // Reads the player view's private mPlayer so the mute state can be checked on the player
        // itself rather than on the icon alone.
        AliPlayer player = ReflectionHelpers.getField(find("my_video_view"), "mPlayer");
        ImageView sound = find("alivc_image_sound");
        sound.performClick();
        assertTrue(player.isMute());
        assertEquals(ResourceUtils.getDrawableId("alivc_volume_mute"), shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertFalse(player.isMute());
        assertEquals(ResourceUtils.getDrawableId("alivc_volume_unmute"), shadowOf(sound.getDrawable()).getCreatedFromResId());

        // After 16 seconds the back button shows; pressing it sends exactly one Unity message with
        // code 51 and closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(View.VISIBLE, find("alivc_title_back").getVisibility());
        find("alivc_title_back").performClick();
        assertEquals(Collections.singletonList("code=51&msg=3"), TestSupport.unityMessages());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherMediaItemRestartsTheOneCountdown() {
        open("http://video.example/ad.mp4", 1, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds in, a second URL is played through the private playUrl. After 10.5 more
        // seconds the first countdown would be over, since 5 + 10.5 is past 15, yet it reads 5, so
        // playUrl restarted it at 15 and 10 whole seconds have elapsed.
        ReflectionHelpers.callInstanceMethod(screen, "playUrl", ReflectionHelpers.ClassParameter.from(String.class, "http://video.example/ad2.mp4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        assertEquals("5", this.<TextView>find("ads_count_down").getText().toString());
        assertEquals(View.INVISIBLE, find("alivc_title_back").getVisibility());
    }

    @Test
    public void playerErrorSendsCode52() {
        // An empty ad URL makes the player fail at once and sends code 52 with the error text.
        open("", 1, "");
        assertEquals(Collections.singletonList("code=52&msg=4001no source"), TestSupport.unityMessages());
        // Clearing the log lets the second assertion again expect a single message, now from a
        // screen opened without any extra.
        ShadowLog.clear();
        // without the player data extra: the same empty source
        Robolectric.buildActivity(PlayerVideoActivity.class, new Intent(game, PlayerVideoActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("code=52&msg=4001no source"), TestSupport.unityMessages());
    }

    @Test
    public void browserLinkOpensTheBrowser() {
        open("http://video.example/ad.mp4", 0, "http://hall.example/");
        download();
        // Link type 0 starts an ACTION_VIEW on the link itself, and it is started from the game
        // activity.
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://hall.example/", browser.getDataString());
    }

    @Test
    public void downloadLinkIsFetchedThroughTheUpdateHandler() throws Exception {
        byte[] apk = "hall-apk".getBytes(StandardCharsets.UTF_8);
        // Serves the same bytes for any path; the server is stopped in finally, so a failed wait
        // still frees the port.
        HttpServer server = TestSupport.serve(path -> apk);
        try {
            open("http://video.example/ad.mp4", 2, "http://127.0.0.1:" + server.getAddress().getPort() + "/hall.apk");
            download();
            // The link is fetched by the same handler as the update, so it lands in
            // Download/GameCenter.apk and ends in an install intent for result on the game
            // activity.
            TestSupport.idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        } finally {
            server.stop(0);
        }
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Download/GameCenter.apk").toPath()));
    }

    @Test
    public void miniProgramLinkAsksWeChat() {
        open("http://video.example/ad.mp4", 4, "");
        // Clearing after open leaves only log lines caused by the click, so the OpenSDK's sendReq
        // line proves the mini-program request was attempted.
        ShadowLog.clear();
        download();
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(log -> log.msg.startsWith("sendReq")));
    }

    @Test
    public void copyLinkCopiesAndLaunchesTheApp() {
        // Installs a launchable app under the package name that open sets, so link type 5 has
        // something to start after it copies the link to the clipboard.
        ComponentName main = TestSupport.installApp(game.getPackageManager(), "com.example.hall");
        open("http://video.example/ad.mp4", 5, "hall://invite/42");
        download();
        assertEquals("hall://invite/42", game.GetTextFromClipboard());
        // The launch is started from the application, not from the game activity.
        assertEquals(main, shadowOf(game.getApplication()).getNextStartedActivity().getComponent());
    }
}
