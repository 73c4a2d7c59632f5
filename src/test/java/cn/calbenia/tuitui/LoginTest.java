/*
 * Checks login. A correct password stores the phone, login state, link flag and cookie, then
 * routes to home or shop-join by that flag. Empty fields are refused on the device and a wrong
 * password by the server. The register and forgot-password buttons start their screens.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.calbenia.tuitui.ForgetPwd.EnterPhoneActivity;
import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.Register.EnterPhoneRegisterActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;
import cn.calbenia.tuitui.Utils.LocalCookie;

public class LoginTest extends Harness {

    @Test
    public void signInStoresUserAndCookieAndRoutesByHasLink() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(MainActivity.class.getName(), signIn("13800000001", "123456").getComponent().getClassName());
        assertEquals("13800000001", SharedpreferencesUtils.getUserPhone(ctx));
        assertFalse(SharedpreferencesUtils.getIsLogin(ctx).isEmpty());
        assertTrue(SharedpreferencesUtils.hasLink(ctx));
        assertFalse(new LocalCookie(ctx).getCookie().isEmpty());

        // Signing in as a second account must replace the stored link flag rather than keep the
        // first account's.
        assertEquals(ShopJoinActivity.class.getName(), signIn("13800000003", "123456").getComponent().getClassName());
        assertFalse(SharedpreferencesUtils.hasLink(ctx));
    }

    @Test
    public void emptyFieldsSendNothingWrongPasswordIsRefusedAndLinksOpenTheirScreens() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.btn_login);
        waitForToast("账号不能为空");
        type(login, R.id.userNameEdText, "13800000002");
        tap(login, R.id.btn_login);
        waitForToast("密码不能为空");
        // No dialog has appeared, so the empty-field checks stopped before any request or progress
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.pwdEdText, "wrong1");
        tap(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        // A refused login leaves the screen open.
        assertFalse(login.isFinishing());

        tap(login, R.id.btn_register);
        waitForStart(EnterPhoneRegisterActivity.class);
        tap(login, R.id.btn_forget_pwd);
        waitForStart(EnterPhoneActivity.class);
    }
}
