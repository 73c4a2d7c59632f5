/*
 * Drives the home screen's list of link rows. rows unwraps the header-wrapping adapter, openHome
 * waits for a given link count with rows laid out, and row finds a shown row by title.
 * EditLinkTest and PromoteTest reuse all three helpers. The tests cover row figures and buttons, a
 * reused row while figures load, pull-to-refresh throttling, and exit on a second back press. They
 * also cover the drawer, where signing out must end the old cookie's session on the server.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.Personal.AboutShopActivity;
import cn.calbenia.tuitui.Personal.ChangePasswordActivity;
import cn.calbenia.tuitui.Promote.PromoteActivity;
import cn.calbenia.tuitui.Record.RecordActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;
import cn.calbenia.tuitui.Utils.LocalCookie;
import cn.calbenia.tuitui.View.XListView;

@Config(qualifiers = "h1200dp")
public class HomeTest extends Harness {

    static ListAdapter rows(XListView list) {
        // Null means the list has no adapter yet; otherwise the cast relies on XListView having
        // added a header or footer, which makes ListView wrap its adapter.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Opens home and waits until it shows the given number of links. */
    static MainActivity openHome(int links) {
        MainActivity main = open(MainActivity.class);
        XListView list = main.findViewById(R.id.lv_link);
        // Needing more children than links waits until the header is laid out along with every
        // link row; with 2 links, at least 3 children.
        waitUntil(() -> rows(list) != null && rows(list).getCount() == links && list.getChildCount() > links);
        return main;
    }

    /** The shown row whose title is the given text. */
    static View row(MainActivity main, String title) {
        XListView list = main.findViewById(R.id.lv_link);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_url_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static void pull(XListView list) {
        // Simulates a pull: down at y=10, then move and up at y=410, a 400-pixel drag at x=100
        // that the reload test relies on the list reading as a pull.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 410, 0));
    }

    @Test
    public void homeShowsLinksAndFiguresOpensRecordsPromoteAddLinkAndExitsOnSecondBack() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = openHome(2);
        XListView list = main.findViewById(R.id.lv_link);
        View promoted = row(main, "推推小店");
        View plain = row(main, "第二家店");
        assertEquals("https://shop.example/1", text(promoted, R.id.tv_url));
        // The date is formatted in the local time zone, so the expected text is built the same
        // way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000000000L)), text(promoted, R.id.tv_date));
        // Display figures arrive in a separate reply after the row is bound, so they are polled
        // before the other figures are read.
        waitUntil(() -> "890".equals(text(promoted, R.id.tv_display_count)));
        assertEquals("49", text(promoted, R.id.tv_click_count));
        assertEquals("￥0", text(promoted, R.id.tv_budget_count));
        assertEquals(View.GONE, promoted.findViewById(R.id.tv_promote).getVisibility());

        promoted.findViewById(R.id.ll_click).performClick();
        Intent records = waitForStart(RecordActivity.class);
        Connect shown = (Connect) list.getItemAtPosition(list.getPositionForView(promoted));
        // The records screen must get the id of the link on the tapped row, read back through the
        // list rather than assumed from order.
        assertEquals(shown.get_id(), records.getStringExtra("linkid"));

        assertEquals(View.VISIBLE, plain.findViewById(R.id.tv_promote).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.ll_count).getVisibility());
        plain.findViewById(R.id.tv_promote).performClick();
        Intent promote = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PromoteActivity.class.getName(), promote.getComponent().getClassName());
        assertEquals("第二家店", ((Connect) promote.getSerializableExtra("connect")).getTitle());

        tap(main, R.id.ll_bottm);
        Intent join = waitForStart(ShopJoinActivity.class);
        assertTrue(join.getBooleanExtra("main", false));
        assertEquals(View.VISIBLE, open(join).findViewById(R.id.backBtn).getVisibility());

        // The first back press only warns with a toast; the second one finishes home.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRowReusedForAnotherLinkIgnoresTheFiguresStillOnTheWay() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = openHome(2);
        XListView list = main.findViewById(R.id.lv_link);
        ListAdapter adapter = rows(list);
        int promoted = "推推小店".equals(((Connect) adapter.getItem(0)).getTitle()) ? 0 : 1;
        View reused = adapter.getView(promoted, null, list);
        // The view is rebound to the other link while the first link's figures are still on the
        // way. The reused view must keep the other link's title and a zero count, and the fresh
        // view receives the figures.
        adapter.getView(1 - promoted, reused, list);
        View fresh = adapter.getView(promoted, null, list);
        waitUntil(() -> "890".equals(text(fresh, R.id.tv_display_count)));
        // The pause and idle let any late reply for the first binding land before the reused row
        // is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二家店", text(reused, R.id.tv_url_title));
        assertEquals("0", text(reused, R.id.tv_display_count));
    }

    @Test
    public void pullReloadsTheListButNotTwiceWithinTwoSeconds() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = openHome(2);
        XListView list = main.findViewById(R.id.lv_link);
        ListAdapter before = rows(list);
        pull(list);
        waitUntil(() -> rows(list) != before);
        // The list's first child is the pull header; its inner view's height falls back to zero
        // when the refresh ends.
        ViewGroup header = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        waitUntil(() -> header.getLayoutParams().height == 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        // A second pull right away must neither open the header nor show the progress dialog,
        // since reloads within two seconds are ignored.
        pull(list);
        assertEquals(0, header.getLayoutParams().height);
        assertFalse(progress.isShowing());
    }

    @Test
    public void drawerOpensAboutAndPasswordAndSignsOutAfterConfirm() throws Exception {
        signIn("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // The cookie is kept before sign-out so it can be replayed to the server afterwards.
        String cookie = new LocalCookie(app).getCookie();
        MainActivity main = openHome(2);
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        waitForStart(AboutShopActivity.class);
        nav.getMenu().performIdentifierAction(R.id.nav_changepassword, 0);
        waitForStart(ChangePasswordActivity.class);

        nav.getMenu().performIdentifierAction(R.id.nav_cancle, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitForStart(GuideActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SharedpreferencesUtils.getIsLogin(app));
        assertEquals("", new LocalCookie(app).getCookie());
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/link/all").openConnection();
        c.setRequestProperty("Cookie", cookie);
        // A 401 for the replayed cookie shows the session ended on the server, not only on the
        // device.
        assertEquals(401, c.getResponseCode());
    }
}
