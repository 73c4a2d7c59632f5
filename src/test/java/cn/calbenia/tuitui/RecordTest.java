/*
 * Signs in with a fixed phone and password, taps the click area of the home row titled 推推小店 and
 * waits for RecordActivity. It then checks that the daily list fills with three rows, and that the
 * second row (index 1) shows 500 displays, 30 clicks and 3.00 in the click-rate field.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.calbenia.tuitui.Record.RecordActivity;

@Config(qualifiers = "h1200dp")
public class RecordTest extends Harness {

    @Test
    public void listsTheLinksDailyClicksDisplaysAndCost() throws Exception {
        signIn("13800000001", "123456");
        HomeTest.row(HomeTest.openHome(2), "推推小店").findViewById(R.id.ll_click).performClick();
        RecordActivity records = open(waitForStart(RecordActivity.class));
        ListView days = (ListView) records.findViewById(R.id.lv_records);
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        View day = days.getAdapter().getView(1, null, days);
        assertEquals("500", text(day, R.id.tv_display_count));
        assertEquals("30", text(day, R.id.tv_click_count));
        assertEquals("3.00", text(day, R.id.tv_click_rate));
    }
}
