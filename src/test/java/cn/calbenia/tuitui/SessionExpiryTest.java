/*
 * Marks a user as signed in only in local preferences, with no server sign-in, then opens two
 * screens. The test expects the resulting 401 to finish both open screens, show the toLogin toast,
 * clear the login flag to an empty string and start LoginActivity.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.Personal.AboutShopActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;

public class SessionExpiryTest extends Harness {

    @Test
    public void a401ClosesEveryScreenClearsTheUserAndOpensLogin() {
        SharedpreferencesUtils.savaUserInfo(RuntimeEnvironment.getApplication(), "u1", "13800000001", "w", true, false);
        AboutShopActivity other = open(AboutShopActivity.class);
        MainActivity home = open(MainActivity.class);
        waitForStart(LoginActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toLogin), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing() && other.isFinishing());
        assertEquals("", SharedpreferencesUtils.getIsLogin(RuntimeEnvironment.getApplication()));
    }
}
