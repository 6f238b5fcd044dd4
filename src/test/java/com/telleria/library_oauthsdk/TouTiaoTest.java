/*
 * Checks TouTiao ad loading and the SplashActivity lifecycle as set through
 * MPlatformConfig.SetTouTiao. Each test sets the app id, app name and code id, then either loads a
 * video ad through LibraryOAuthAPI or builds the splash page. The main looper is advanced by hand,
 * so posted callbacks and timed exits happen only when a test lets time pass.
 */
package com.telleria.library_oauthsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.telleria.TestSupport;
import com.telleria.library_oauthsdk.module.MPlatformConfig;
import com.telleria.library_oauthsdk.module.MPlatformType;
import com.telleria.library_oauthsdk.toutiao.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoTest {

    private final Recorder recorder = new Recorder();
    private LibraryOAuthAPI api;

    @Before
    public void setUp() throws Exception {
        api = LibraryOAuthAPI.get(TestSupport.freshProcess());
    }

    /**
     * Runs every task already posted to the main looper, so callbacks posted by the load reach the
     * recorder before the assertions.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadWithoutCodeIdIsALoadError() {
        // An empty code id ends the load in onLoadError with "empty code id", and nothing else is
        // recorded.
        MPlatformConfig.SetTouTiao("5001", "休闲竞技", "");
        api.DoLoadVideoAds(Robolectric.buildActivity(Activity.class).setup().get(), MPlatformType.TOUTIAO, recorder);
        idle();
        assertEquals(Collections.singletonList("loadError:empty code id"), recorder.events);
    }

    @Test
    public void splashShowsTheAdThenLeavesWhenItsTimeIsOver() {
        MPlatformConfig.SetTouTiao("5001", "休闲竞技", "9001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // After setup and one idle, the splash container holds exactly one child view and the page
        // is still open.
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(false, splash.isFinishing());
        // Moving looper time on by 4 seconds is enough for the splash's timed exit to finish the
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void splashWithoutAppIdLeavesAtOnce() {
        // With no app id the page finishes within setup and the first idle, without waiting for
        // any timer.
        MPlatformConfig.SetTouTiao(null, null, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void splashLeavesWhenTheLoadBringsNoAd() throws Exception {
        MPlatformConfig.SetTouTiao("5001", "休闲竞技", "9001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The page's own load listener, answered as the SDK does when it reports a load without an ad.
        TTAdNative.SplashAdListener listener = ReflectionHelpers.callConstructor(
                Class.forName(SplashActivity.class.getName() + "$1").asSubclass(TTAdNative.SplashAdListener.class),
                ReflectionHelpers.ClassParameter.from(SplashActivity.class, splash));
        // The page's anonymous load listener is built with the splash as its enclosing instance
        // and handed a null ad, which must finish the page at once.
        listener.onSplashAdLoad(null);
        assertEquals(true, splash.isFinishing());
    }
}
