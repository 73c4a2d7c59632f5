/*
 * Tests adding shop links. After sign-in, a pasted name-plus-url goes through
 * ShopDescribeActivity, and a bare url goes through AddConnectActivity and its validation toasts.
 * Both paths return to MainActivity, finish the adding screens and show the link on the home list.
 * The second test checks that each platform tile opens ShopDescribeActivity titled for that
 * platform and that the back button stays hidden.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.AddConnectActivity;
import cn.calbenia.tuitui.ShopJoin.ShopDescribeActivity;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;

@Config(qualifiers = "h1200dp")
public class AddLinkTest extends Harness {

    private static boolean linkStored() {
        return SharedpreferencesUtils.hasLink(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pastedShopLinkAndFreeUrlAreAddedAndShownAtHome() throws Exception {
        signIn("13800000006", "123456");
        // No link is stored at first, so the later linkStored check shows that the commit stored
        // one.
        assertFalse(linkStored());
        ShopJoinActivity join = open(ShopJoinActivity.class);
        tap(join, R.id.ll_youzan);
        ShopDescribeActivity shop = open(waitForStart(ShopDescribeActivity.class));
        // The pasted text holds a name and a url; the check near the end shows the name as the row
        // title and the url alone in tv_url.
        type(shop, R.id.edit_link, "我的小店 https://shop.example/x");
        tap(shop, R.id.btn_commit);
        waitForStart(MainActivity.class);
        assertTrue(shop.isFinishing() && join.isFinishing() && linkStored());

        join = open(ShopJoinActivity.class);
        tap(join, R.id.ll_other);
        AddConnectActivity add = open(waitForStart(AddConnectActivity.class));
        // Validation runs in three steps: empty, then a non-http scheme, then a valid url padded
        // with spaces, which is accepted and stored trimmed.
        tap(add, R.id.btn_ok);
        waitForToast("链接地址不能为空！");
        type(add, R.id.tv_connect_url, "ftp://x");
        tap(add, R.id.btn_ok);
        waitForToast("请输入合法的链接地址");
        type(add, R.id.tv_connect_url, " https://shop.example/z ");
        tap(add, R.id.btn_ok);
        waitForStart(MainActivity.class);
        assertTrue(add.isFinishing() && join.isFinishing());

        MainActivity main = HomeTest.openHome(2);
        View pasted = HomeTest.row(main, "我的小店");
        assertEquals("https://shop.example/x", text(pasted, R.id.tv_url));
        // A link added without a name appears under "未命名".
        assertEquals("https://shop.example/z", text(HomeTest.row(main, "未命名"), R.id.tv_url));
    }

    @Test
    public void platformTilesOpenTheirPageAndBackShowsOnlyFromHome() throws Exception {
        int[] tiles = {R.id.ll_weidian, R.id.ll_youzan, R.id.ll_mengdian};
        int[] titles = {R.string.link_weidian, R.string.link_youzan, R.string.link_mengdian};
        ShopJoinActivity join = open(ShopJoinActivity.class);
        assertEquals(View.GONE, join.findViewById(R.id.backBtn).getVisibility());
        for (int i = 0; i < tiles.length; i++) {
            tap(join, tiles[i]);
            ShopDescribeActivity shop = open(waitForStart(ShopDescribeActivity.class));
            assertEquals(join.getString(titles[i]), text(shop, R.id.tv_title));
        }
        // The back button stays GONE even when the screen is opened with the extra main set to
        // false.
        join = open(new Intent(RuntimeEnvironment.getApplication(), ShopJoinActivity.class).putExtra("main", false));
        assertEquals(View.GONE, join.findViewById(R.id.backBtn).getVisibility());
    }
}
