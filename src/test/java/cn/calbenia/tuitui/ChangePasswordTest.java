/*
 * Signs in, then drives the change-password screen through each refusal in turn: empty current,
 * new and repeat fields, a mismatched repeat, then a wrong current password. A correct submission
 * follows. Every step taps the same button and waits for the toast the app shows.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cn.calbenia.tuitui.Personal.ChangePasswordActivity;

public class ChangePasswordTest extends Harness {

    @Test
    public void checksThenChangesThePassword() throws Exception {
        signIn("13800000007", "123456");
        ChangePasswordActivity screen = open(ChangePasswordActivity.class);
        tap(screen, R.id.btn_comeback_password);
        waitForToast(" 当前密码不能为空!");
        type(screen, R.id.userPwdEdText, "123456");
        tap(screen, R.id.btn_comeback_password);
        waitForToast(" 新密码不能为空!");
        type(screen, R.id.edit_new_pwd, "654321");
        tap(screen, R.id.btn_comeback_password);
        waitForToast(" 重复密码不能为空!");
        type(screen, R.id.edit_pwd_repeat, "654320");
        tap(screen, R.id.btn_comeback_password);
        waitForToast("两次密码不一致");
        // Both the current password and the repeat change here, so only the current password is
        // wrong and the server's rejection is the one failure left.
        type(screen, R.id.userPwdEdText, "wrong1");
        type(screen, R.id.edit_pwd_repeat, "654321");
        tap(screen, R.id.btn_comeback_password);
        waitForToast("账号或密码错误");
        type(screen, R.id.userPwdEdText, "123456");
        tap(screen, R.id.btn_comeback_password);
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());
        // Signing in with the new password shows it was stored, since signIn waits for the login
        // screen to finish and would time out on a refusal.
        signIn("13800000007", "654321");
    }
}
