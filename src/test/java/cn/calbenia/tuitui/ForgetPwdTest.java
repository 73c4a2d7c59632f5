/*
 * Walks the three-screen password reset: phone entry, an SMS code read back from the test server,
 * then a new password, which is then used to sign in. The second test clears the first two
 * screens' static self-references before opening the last screen, as a process restored there
 * would find them. It expects the reset still to succeed.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;

import cn.calbenia.tuitui.ForgetPwd.EnterCodeActivity;
import cn.calbenia.tuitui.ForgetPwd.EnterPhoneActivity;
import cn.calbenia.tuitui.ForgetPwd.SetPwdActivity;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;

public class ForgetPwdTest extends Harness {

    @Test
    public void resetThroughPhoneCodeAndNewPasswordThenSignInWithIt() throws Exception {
        String phone = "13800000005";
        EnterPhoneActivity first = open(EnterPhoneActivity.class);
        // The trailing space checks that the phone is trimmed, because the code lookup and the
        // masked notice below both use it without the space.
        type(first, R.id.edit_user_phone, phone + " ");
        tap(first, R.id.btn_comeback_password);
        EnterCodeActivity code = open(waitForStart(EnterCodeActivity.class));
        assertEquals("验证短信已发送到138****0005", text(code, R.id.tv_verification_notice));
        type(code, R.id.edit_user_phone, server.codeFor(phone));
        tap(code, R.id.btn_ok);
        SetPwdActivity pwd = open(waitForStart(SetPwdActivity.class));
        type(pwd, R.id.edit_new_password, "newpw5");
        type(pwd, R.id.edit_repeat_passord, "newpw5");
        tap(pwd, R.id.btn_ok);
        waitForToast("修改成功!");
        // A successful reset must finish all three screens, not only the last one.
        assertTrue(pwd.isFinishing() && code.isFinishing() && first.isFinishing());
        assertEquals(ShopJoinActivity.class.getName(), signIn(phone, "newpw5").getComponent().getClassName());
    }

    @Test
    public void passwordScreenRestoredAloneStillResets() throws Exception {
        String phone = "13800000005";
        EnterPhoneActivity first = open(EnterPhoneActivity.class);
        type(first, R.id.edit_user_phone, phone);
        tap(first, R.id.btn_comeback_password);
        EnterCodeActivity code = open(waitForStart(EnterCodeActivity.class));
        type(code, R.id.edit_user_phone, server.codeFor(phone));
        tap(code, R.id.btn_ok);
        Intent next = waitForStart(SetPwdActivity.class);
        // The references are cleared after the code screen has started the password screen, but
        // before that screen is created.
        forget(EnterPhoneActivity.class, "enterPhoneActivity");
        forget(EnterCodeActivity.class, "enterCodeActivity");
        SetPwdActivity pwd = open(next);
        type(pwd, R.id.edit_new_password, "newpw6");
        type(pwd, R.id.edit_repeat_passord, "newpw6");
        tap(pwd, R.id.btn_ok);
        waitForToast("修改成功!");
    }
}
