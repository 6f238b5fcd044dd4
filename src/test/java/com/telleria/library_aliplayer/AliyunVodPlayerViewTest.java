package com.telleria.library_aliplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.telleria.TestSupport;
import com.telleria.library_aliplayer.widget.AliyunVodPlayerView;
import com.telleria.library_core.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliyunVodPlayerViewTest {

    private Activity activity;
    private AliyunVodPlayerView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(ResourceUtils.getLayoutId("activity_reward_video"));
        view = find("my_video_view");
        view.setAutoPlay(true);
        view.setOnPreparedListener(() -> events.add("prepared"));
        view.setOnCompletionListener(() -> events.add("completed"));
        view.setOnErrorListener(e -> events.add("error " + e.getCode()));
        view.setOnClosedListener(() -> events.add("closed"));
        view.setStartDownloadListener((mode, type) -> events.add("download " + type));
        view.setmOnPlayerViewClickListener((mode, type) -> events.add("view " + type));
    }

    @Test
    public void playsCountsDownSwitchesSoundAndCloses() throws Exception {
        view.setAppInfo(null, "Telleria");
        play("http://video.example/ad.mp4");
        assertEquals("[prepared]", events.toString());
        assertEquals("Telleria", this.<TextView>find("bottom_text_app_title").getText().toString());
        assertEquals("15", this.<TextView>find("ads_count_down").getText().toString());
        assertEquals(View.INVISIBLE, find("alivc_title_back").getVisibility());

        Field field = AliyunVodPlayerView.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        AliPlayer player = (AliPlayer) field.get(view);
        ImageView sound = find("alivc_image_sound");
        sound.performClick();
        assertTrue(player.isMute());
        assertEquals(ResourceUtils.getDrawableId("alivc_volume_mute"), shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertFalse(player.isMute());
        assertEquals(ResourceUtils.getDrawableId("alivc_volume_unmute"), shadowOf(sound.getDrawable()).getCreatedFromResId());

        find("adv_ad_download_button").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AliPlayer.DURATION + 1000));
        assertEquals(View.VISIBLE, find("alivc_title_back").getVisibility());
        find("alivc_title_back").performClick();
        assertEquals("[prepared, download Download, view Download, completed, closed]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyUrlReachesTheErrorListener() {
        play("");
        assertEquals("[error ERROR_SOURCE_EMPTY]", events.toString());
    }

    private void play(String url) {
        UrlSource source = new UrlSource();
        source.setUri(url);
        view.setLocalSource(source);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T find(String name) {
        return activity.findViewById(ResourceUtils.getId(name));
    }
}
