/*
 * Checks the guide pager. It must have four pages, and the last page's login and register buttons
 * must each start their screen while the guide stays open. Pages must also be rebuilt after the
 * activity is recreated, as on rotation.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.Register.EnterPhoneRegisterActivity;

public class GuideTest extends Harness {

    @Test
    public void fourPagesSwipeAndLeadToLoginAndRegister() {
        GuideActivity guide = open(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        // Setting the page does not lay it out at once, so the looper is idled until the pager has
        // children and the last page's buttons can be found.
        waitUntil(() -> pager.getCurrentItem() == 3 && pager.getChildCount() > 0);
        tap(guide, R.id.btn_login);
        waitForStart(LoginActivity.class);
        tap(guide, R.id.btn_register);
        waitForStart(EnterPhoneRegisterActivity.class);
        assertTrue(!guide.isFinishing());
    }

    @Test
    public void pagesComeBackAfterRotation() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        // recreate destroys and rebuilds the activity, so the pager is read from the new instance.
        controller.recreate();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vp_guide);
        waitUntil(() -> pager.getChildCount() > 0);
    }
}
