/*
 * Robolectric test of the about screen. It checks the version text and the three list rows, and
 * that row 1 opens no dialog. Row 0 must first show a dialog, and only the positive button starts
 * an ACTION_CALL intent with the tel: number.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.calbenia.tuitui.Personal.AboutShopActivity;

public class AboutTest extends Harness {

    @Test
    public void showsVersionAndDialsThePhoneRowAfterConfirm() {
        AboutShopActivity about = open(AboutShopActivity.class);
        assertEquals("推推1.0.0", text(about, R.id.tv_Version));
        ListView rows = (ListView) about.findViewById(R.id.itemsListView);
        assertEquals(3, rows.getAdapter().getCount());
        // performItemClick is called with a null view; only position and id reach the item
        // listener.
        rows.performItemClick(null, 1, 1);
        assertNull(ShadowDialog.getLatestDialog());
        rows.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Nothing has started before the confirm, so the call waits on the dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }
}
