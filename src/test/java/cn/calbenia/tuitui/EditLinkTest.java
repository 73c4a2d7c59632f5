/*
 * Edits a home-screen link through the editor screen. The edit helper taps a row and opens the
 * editor that the tap starts. The test changes the title, then sets the icon through the picker
 * and crop steps, then deletes the link. finishInto passes each editor result back to home, whose
 * list is polled until it shows the change. A second test checks that a promoted link refuses
 * deletion.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.EditAd.EditAdActivity;
import cn.calbenia.tuitui.View.XListView;
import cn.calbenia.tuitui.Widgets.CustomDialog;

/**
 * The tall screen lets every row be laid out, which matters because row lookups only search
 * children that are shown.
 */
@Config(qualifiers = "h1200dp")
public class EditLinkTest extends Harness {

    /** Taps the home row with that title and opens the editor it starts. */
    private static EditAdActivity edit(MainActivity main, String title) throws Exception {
        XListView list = main.findViewById(R.id.lv_link);
        View row = HomeTest.row(main, title);
        // The started intent must carry the tapped link under "connect", and its title is checked
        // before the editor is opened from it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(title, ((Connect) started.intent.getSerializableExtra("connect")).getTitle());
        return open(started.intent);
    }

    /** Waits until the editor finishes with RESULT_OK and hands the result to home. */
    private static Intent finishInto(MainActivity main, EditAdActivity edit) {
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        // Robolectric does not deliver an activity result by itself, so the result is handed to
        // home here, matched by the editor's launch intent.
        shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void titleAndIconAreSavedThenTheLinkIsDeleted() throws Exception {
        signIn("13800000004", "123456");
        MainActivity main = HomeTest.openHome(1);
        XListView list = main.findViewById(R.id.lv_link);

        EditAdActivity edit = edit(main, "改密店");
        type(edit, R.id.tv_title_name, "新标题");
        tap(edit, R.id.btn_ok);
        finishInto(main, edit);
        // Home applies the result asynchronously, so the first row is polled rather than read
        // once.
        waitUntil(() -> "新标题".equals(((Connect) HomeTest.rows(list).getItem(0)).getTitle()));

        edit = edit(main, "新标题");
        tap(edit, R.id.iv_add_pic);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(EditAdActivity.IMAGE_REQUEST_CODE, pick.requestCode);
        // Replying to the pick with an image URI makes the editor start a second activity for
        // result with request code 2, answered with a 32 by 32 bitmap under "data".
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        tap(edit, R.id.btn_ok);
        String icon = finishInto(main, edit).getStringExtra("strIcon");
        // The saved icon must be a URL under the test server's files path, which shows the bitmap
        // was uploaded before the editor finished.
        assertTrue(icon, icon.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
        waitUntil(() -> icon.equals(((Connect) HomeTest.rows(list).getItem(0)).getIcon()));

        edit = edit(main, "新标题");
        tap(edit, R.id.tv_delect);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        finishInto(main, edit);
        waitUntil(() -> HomeTest.rows(list).getCount() == 0);
    }

    @Test
    public void promotedLinkIsNotDeleted() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = HomeTest.openHome(2);
        EditAdActivity edit = edit(main, "推推小店");
        tap(edit, R.id.tv_delect);
        waitForToast("正在推广中，不能删除");
        // No confirm dialog may appear and the editor stays open, so the refusal comes before any
        // delete prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertFalse(edit.isFinishing());
    }
}
