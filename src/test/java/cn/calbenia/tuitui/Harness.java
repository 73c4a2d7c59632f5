package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import cn.calbenia.tuitui.Login.LoginActivity;

/**
 * Starts the API stand-in once and points the app at it (before Constants loads), unless -Dtuitui.api
 * already names a server, and drives screens
 * the way a user does: type, tap, wait for the reply on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected static ApiServer server;

    static {
        if (System.getProperty("tuitui.api") == null) {
            try {
                server = ApiServer.start(0, "src/test/resources/seed.json");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("tuitui.api", "http://127.0.0.1:" + server.getPort());
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from a background thread). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the app starts that screen, and returns the intent it used. */
    protected static Intent waitForStart(Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Opens the screen that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Clears a screen's static self-reference, as a process restored on a later screen finds it. */
    protected static void forget(Class<?> screen, String field) throws Exception {
        java.lang.reflect.Field self = screen.getDeclaredField(field);
        self.setAccessible(true);
        self.set(null, null);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertEquals(true, view.performClick());
    }

    /** Signs in through the login screen and returns the screen it routes to. */
    protected static Intent signIn(String phone, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.userNameEdText, phone);
        type(login, R.id.pwdEdText, password);
        tap(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
