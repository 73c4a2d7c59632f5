package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.calbenia.tuitui.Record.RecordActivity;

public class RecordTest extends Harness {

    @Test
    public void listsTheLinksDailyClicksDisplaysAndCost() throws Exception {
        signIn("13800000001", "123456");
        MainActivity home = open(MainActivity.class);
        ListView links = (ListView) home.findViewById(R.id.lv_link);
        waitUntil(() -> links.getAdapter() != null && links.getAdapter().getCount() > 2);
        View row = ((HeaderViewListAdapter) links.getAdapter()).getWrappedAdapter().getView(0, null, links);
        row.findViewById(R.id.ll_click).performClick();
        RecordActivity records = open(waitForStart(RecordActivity.class));
        ListView days = (ListView) records.findViewById(R.id.lv_records);
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 3);
        View day = days.getAdapter().getView(1, null, days);
        assertEquals("500", ((TextView) day.findViewById(R.id.tv_display_count)).getText().toString());
        assertEquals("30", ((TextView) day.findViewById(R.id.tv_click_count)).getText().toString());
        assertEquals("3.00", ((TextView) day.findViewById(R.id.tv_click_rate)).getText().toString());
    }
}
