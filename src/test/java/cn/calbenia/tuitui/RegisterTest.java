/*
 * Drives registration across its screens: phone entry, SMS code entry, then password setting,
 * ending on ShopJoinActivity. Every test starts from phoneScreen. The tests cover the full path
 * with the resend countdown, each screen's validation toasts, the back-key dialog that ends the
 * whole flow, and a password screen that still signs up after the earlier screens are dropped.
 * Valid codes come from server.codeFor, the last code issued for that phone.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.Register.AgreementActivity;
import cn.calbenia.tuitui.Register.EnterCodeRegisterActivity;
import cn.calbenia.tuitui.Register.EnterPhoneRegisterActivity;
import cn.calbenia.tuitui.Register.SetPwdRegisterActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;

public class RegisterTest extends Harness {

    /**
     * Ticks the agreement box so that only the phone number decides whether the next tap passes; a
     * test that needs it unticked clears it afterwards.
     */
    private static EnterPhoneRegisterActivity phoneScreen(String phone) {
        EnterPhoneRegisterActivity screen = open(EnterPhoneRegisterActivity.class);
        type(screen, R.id.edit_user_phone, phone);
        ((CheckBox) screen.findViewById(R.id.cb_select_api)).setChecked(true);
        return screen;
    }

    @Test
    public void newPhoneGetsCodeVerifiesSetsPasswordAndSignsUp() throws Exception {
        String phone = "13900000001";
        // The trailing space must not survive: the masked notice and the phone saved at signup are
        // both expected to equal the bare number.
        EnterPhoneRegisterActivity first = phoneScreen(phone + " ");
        tap(first, R.id.btn_comeback_password);
        EnterCodeRegisterActivity code = open(waitForStart(EnterCodeRegisterActivity.class));
        // Only the first three and last four digits show: 13900000001 becomes 139****0001.
        assertEquals("验证短信已发送到139****0001", text(code, R.id.tv_verification_notice));
        TextView resend = (TextView) code.findViewById(R.id.btn_enter_code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pattern 5\d accepts 50 to 59, so the check does not depend on the exact tick; after
        // 60 more seconds the button must show the retrieve text again and be clickable.
        assertTrue(resend.getText().toString().matches("5\\d重新发送") && !resend.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(code.getString(R.string.retrieve_enter_verification_code), resend.getText().toString());
        assertTrue(resend.isClickable());

        // The code field reuses the id edit_user_phone; a wrong code must give the error toast and
        // keep the screen open.
        type(code, R.id.edit_user_phone, "abc");
        tap(code, R.id.btn_ok);
        waitForToast("验证码输入错误");
        type(code, R.id.edit_user_phone, server.codeFor(phone));
        tap(code, R.id.btn_ok);
        SetPwdRegisterActivity pwd = open(waitForStart(SetPwdRegisterActivity.class));
        // Once the password screen starts, the code screen is finishing, so going back from the
        // password screen cannot return to it.
        assertTrue(code.isFinishing());

        tap(pwd, R.id.btn_ok);
        waitForToast("设置密码不能为空");
        type(pwd, R.id.edit_new_password, "abc123");
        type(pwd, R.id.edit_repeat_passord, "abc124");
        tap(pwd, R.id.btn_ok);
        waitForToast("两次密码不一致");
        type(pwd, R.id.edit_repeat_passord, "abc123");
        tap(pwd, R.id.btn_ok);
        waitForStart(ShopJoinActivity.class);
        assertEquals(phone, SharedpreferencesUtils.getUserPhone(RuntimeEnvironment.getApplication()));
        // Completing signup finishes both the password screen and the first phone screen, not only
        // the current one.
        assertTrue(pwd.isFinishing() && first.isFinishing());
    }

    @Test
    public void phoneScreenRefusesBadPhoneUncheckedAgreementAndRegisteredPhone() throws Exception {
        // Ten digits, one short, fail the format check and give the format toast.
        EnterPhoneRegisterActivity screen = phoneScreen("1390000000");
        tap(screen, R.id.btn_comeback_password);
        waitForToast("手机号格式不正确");
        type(screen, R.id.edit_user_phone, "13900000002");
        ((CheckBox) screen.findViewById(R.id.cb_select_api)).setChecked(false);
        tap(screen, R.id.btn_comeback_password);
        waitForToast("请先阅读推推商业协议");
        ((CheckBox) screen.findViewById(R.id.cb_select_api)).setChecked(true);
        // This number is already registered, so the code request is refused and the server's
        // message 用户已经存在 is shown.
        type(screen, R.id.edit_user_phone, "13800000001");
        tap(screen, R.id.btn_comeback_password);
        waitForToast("用户已经存在");

        tap(screen, R.id.tv_shop_api);
        AgreementActivity agreement = open(waitForStart(AgreementActivity.class));
        WebView web = (WebView) agreement.findViewById(R.id.web_agreement);
        assertEquals(Constants.AGREEMENT, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOnCodeScreenAsksToAbandonAndConfirmFinishesTheFlow() throws Exception {
        EnterPhoneRegisterActivity first = phoneScreen("13900000003");
        Intent intent = new Intent(first, EnterCodeRegisterActivity.class).putExtra("phone", "13900000003");
        EnterCodeRegisterActivity code = open(intent);
        // True means the back key was consumed: a confirm dialog opens, and the screen stays open
        // until the dialog's positive button finishes both registration screens.
        assertTrue(code.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否放弃注册?", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        assertFalse(code.isFinishing());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(code.isFinishing() && first.isFinishing());
    }

    @Test
    public void passwordScreenRestoredAloneStillSignsUp() throws Exception {
        String phone = "13900000004";
        tap(phoneScreen(phone), R.id.btn_comeback_password);
        EnterCodeRegisterActivity code = open(waitForStart(EnterCodeRegisterActivity.class));
        type(code, R.id.edit_user_phone, server.codeFor(phone));
        tap(code, R.id.btn_ok);
        // The intent is kept unopened so that the earlier screens' references can be dropped
        // before the password screen is created.
        Intent next = waitForStart(SetPwdRegisterActivity.class);
        // forget gets the class and field name of each earlier screen's reference; with them
        // cleared, the password screen must still reach ShopJoinActivity.
        forget(EnterPhoneRegisterActivity.class, "enterPhoneRegisterActivity");
        forget(EnterCodeRegisterActivity.class, "enterCodeRegisterActivity");
        SetPwdRegisterActivity pwd = open(next);
        type(pwd, R.id.edit_new_password, "abc123");
        type(pwd, R.id.edit_repeat_passord, "abc123");
        tap(pwd, R.id.btn_ok);
        waitForStart(ShopJoinActivity.class);
    }
}
