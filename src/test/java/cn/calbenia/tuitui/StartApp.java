package cn.calbenia.tuitui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Not a test: starts the app in its host (README). Robolectric launches the manifest's launcher
 * through BaseApplication, lets the splash route after its second, and says where it landed.
 * Run with: mvn -q test -Dtest=StartApp [-Dtuitui.api=http://127.0.0.1:PORT]
 */
public class StartApp extends Harness {

    @Test
    public void start() throws Exception {
        System.out.println("API server: " + System.getProperty("tuitui.api"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched " + splash.getClass().getSimpleName() + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity landed = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println("Landed on " + landed.getClass().getSimpleName());
    }
}
