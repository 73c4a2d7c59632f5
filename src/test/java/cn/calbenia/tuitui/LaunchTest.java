/*
 * Launches the splash screen and checks where it routes after one second. It goes to the guide
 * with no stored user, to shop-join once user info is saved, and to home once a link is recorded.
 * Preferences persist across the three launches in one test, so the order of the setup calls
 * matters.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;
import cn.calbenia.tuitui.Splash.SplashActivity;

public class LaunchTest extends Harness {

    private static void launchAndExpect(Class<? extends Activity> screen) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by one second so the splash screen's delayed start
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitForStart(screen);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheGuideAfterOneSecond() {
        launchAndExpect(GuideActivity.class);
    }

    @Test
    public void laterLaunchesRouteByStoredUserAndLink() {
        SharedpreferencesUtils.setIsFirstLogin(RuntimeEnvironment.getApplication());
        launchAndExpect(GuideActivity.class);
        SharedpreferencesUtils.savaUserInfo(RuntimeEnvironment.getApplication(), "u1", "13800000001", "w", false, false);
        launchAndExpect(ShopJoinActivity.class);
        SharedpreferencesUtils.setLink(RuntimeEnvironment.getApplication());
        launchAndExpect(MainActivity.class);
    }
}
