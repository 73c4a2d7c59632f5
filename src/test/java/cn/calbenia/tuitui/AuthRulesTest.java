/*
 * Robolectric checks of the rules behind login and link entry. InputRule splits pasted text into
 * name and url, and it validates phone, empty, password and confirm fields with a shake animation
 * and toasts. AppUtils covers phone and url checks, masking, the http prefix, image height from
 * width and date formatting. logAndToLogin shows a toast for each server error code.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import com.lidroid.xutils.exception.HttpException;

import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Utils.InputRule;

public class AuthRulesTest extends Harness {

    /**
     * An unattached EditText holding the given text is enough for rules that only read text and
     * set an animation.
     */
    private static EditText field(Activity activity, String text) {
        EditText edit = new EditText(activity);
        edit.setText(text);
        return edit;
    }

    @Test
    public void inputRulesSplitPastedTextAndCheckFields() {
        // The url is taken from its start to the end. The name is the text before it, trailing
        // space kept, or the whole text when there is no url.
        assertEquals("https://a.cn/x", InputRule.getReallyUrl("好店 https://a.cn/x"));
        assertEquals("好店 ", InputRule.getReallyShopName("好店 https://a.cn/x"));
        assertEquals("Www.a.cn", InputRule.getReallyUrl("店铺Www.a.cn"));
        assertEquals("店铺", InputRule.getReallyShopName("店铺Www.a.cn"));
        assertEquals("无链接", InputRule.getReallyShopName("无链接"));

        Activity activity = open(LoginActivity.class);
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.edittextshake);
        // The phone rule trims spaces first. A number whose second digit is 2 fails, and the
        // failing field gets the shake animation.
        assertTrue(InputRule.mobileNubRule(field(activity, " 13800000001 "), shake));
        EditText bad = field(activity, "12800000001");
        assertFalse(InputRule.mobileNubRule(bad, shake));
        assertSame(shake, bad.getAnimation());
        // editNullRule returns true when the text is empty. A single space counts as not empty, so
        // this rule does not trim.
        assertTrue(InputRule.editNullRule(field(activity, ""), shake));
        assertFalse(InputRule.editNullRule(field(activity, " "), shake));
        // Five characters fail with a toast; six pass.
        assertFalse(InputRule.pwdRule(activity, field(activity, "12345"), shake));
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertTrue(InputRule.pwdRule(activity, field(activity, "123456"), shake));
        // The confirm compare ignores surrounding spaces, but one differing character fails with a
        // toast.
        assertTrue(InputRule.surePwdRule(activity, field(activity, "abc123"), field(activity, " abc123 "), shake));
        assertFalse(InputRule.surePwdRule(activity, field(activity, "abc123"), field(activity, "abc124"), shake));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appUtilsChecksPhonesUrlsMaskingDatesAndImageHeight() {
        // A +86 prefix is accepted. A second digit of 2 fails, and so do 10 and 12 digits, leaving
        // 11 digits as the valid length.
        assertTrue(AppUtils.isMobileNO("+8617800000001"));
        assertFalse(AppUtils.isMobileNO("12800000001"));
        assertFalse(AppUtils.isMobileNO("1380000000"));
        assertFalse(AppUtils.isMobileNO("138000000012"));
        // isUrl needs the whole text to be a url. isCopeUrl finds a url with a scheme inside
        // longer text; "a.cn", with neither scheme nor www, fails.
        assertTrue(AppUtils.isUrl("www.a.cn") && AppUtils.isUrl("Https://a.cn"));
        assertFalse(AppUtils.isUrl("店 http://a.cn"));
        assertTrue(AppUtils.isCopeUrl("店 http://a.cn"));
        assertFalse(AppUtils.isCopeUrl("a.cn"));
        // The middle four digits are masked: 138 1234 5678 becomes 138****5678.
        assertEquals("138****5678", AppUtils.replacePhoneNum("13812345678"));
        Activity activity = open(LoginActivity.class);
        assertEquals("http://a.cn", AppUtils.addHttp(field(activity, " a.cn ")));
        assertEquals("HTTPS://a.cn", AppUtils.addHttp(field(activity, "HTTPS://a.cn")));
        View image = new View(activity);
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        AppUtils.setHeightByWidth(activity, new BitmapDrawable(activity.getResources(), wide), image);
        // A 200x100 bitmap has a height-to-width ratio of 1/2, so the view's height becomes half
        // the screen width.
        assertEquals(AppUtils.getScreenWidth(activity) / 2, image.getLayoutParams().height);

        TimeZone zone = AppUtils.dayFormat.getTimeZone();
        // The zone is forced to UTC+8, so 20:00Z becomes 04:00 on the next day, giving
        // "2016-05-02". It is restored in finally so other tests see the shared formatter
        // unchanged.
        AppUtils.dayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2016-05-02", AppUtils.DateString2String("2016-05-01T20:00:00.000Z"));
            assertEquals("2016-05-01", AppUtils.DateString2String("2016-05-01T10:00:00.000Z"));
            assertEquals("", AppUtils.DateString2String("2016-05-01 10:00"));
        } finally {
            AppUtils.dayFormat.setTimeZone(zone);
        }
    }

    @Test
    public void logAndToLoginShowsTheMessageOfEachCode() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 1200 and 1101 share one message, and an unlisted code such as 500 falls to the general
        // failure text.
        String[][] cases = {{"1300", "用户已经存在"}, {"1200", "账号或密码错误"}, {"1101", "账号或密码错误"},
                {"4101", "免费机会已用完"}, {"4100", "请输入合法的链接地址"}, {"500", "获取数据失败，请稍后尝试"}};
        for (String[] c : cases) {
            AppUtils.logAndToLogin(new HttpException(400, "{\"code\":" + c[0] + "}", ""), ctx);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // A body without a code, a body that is not JSON and a null body all show no toast, so the
        // count stays the same.
        int shown = ShadowToast.shownToastCount();
        AppUtils.logAndToLogin(new HttpException(400, "{\"message\":\"x\"}", ""), ctx);
        AppUtils.logAndToLogin(new HttpException(400, "not json", ""), ctx);
        AppUtils.logAndToLogin(new HttpException(0, null, ""), ctx);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
