/*
 * Promotes a link through the promote screen: text checks, a budget chosen on the budget screen, a
 * preview, then submit and confirm. chooseBudget opens the budget screen, clicks a position and
 * hands its result back to promote by hand. submitAndConfirm waits for the confirm dialog, accepts
 * it, and checks that promote finishes with RESULT_OK. The first order is free; a second order on
 * the same link goes through payment, decided by PayTask's test switch.
 */
package cn.calbenia.tuitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.calbenia.tuitui.Promote.BudgetActivity;
import cn.calbenia.tuitui.Promote.PreviewActivity;
import cn.calbenia.tuitui.Promote.PromoteActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;

public class PromoteTest extends Harness {

    private static void chooseBudget(PromoteActivity promote, int position) throws Exception {
        tap(promote, R.id.ll_budget);
        Intent request = waitForStart(BudgetActivity.class);
        BudgetActivity budget = open(request);
        ListView list = (ListView) budget.findViewById(R.id.lv_budget);
        list.performItemClick(null, position, position);
        shadowOf(promote).receiveResult(request, Activity.RESULT_OK, shadowOf(budget).getResultIntent());
    }

    private static void submitAndConfirm(PromoteActivity promote, String title) {
        tap(promote, R.id.btn_commit);
        // The wait needs a showing dialog that has a title view, so any other latest dialog is
        // passed over.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialog_title));
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(promote).getResultCode());
        assertTrue(promote.isFinishing());
    }

    @Test
    public void firstHundredIsFreeThenOrdersArePaid() throws Exception {
        signIn("13800000002", "123456");
        HomeTest.row(HomeTest.openHome(1), "新店").findViewById(R.id.tv_promote).performClick();
        Intent promoteIntent = waitForStart(PromoteActivity.class);
        PromoteActivity promote = open(promoteIntent);
        assertEquals("首单免费", text(promote, R.id.tv_money));

        tap(promote, R.id.btn_commit);
        waitForToast("宣传语不能为空");
        // Twenty-one characters, one more than the twenty that the limit toast names.
        type(promote, R.id.edit_promote, "一二三四五六七八九十一二三四五六七八九十一");
        tap(promote, R.id.btn_commit);
        waitForToast("宣传语请输入20字内");

        String[] prices = promote.getResources().getStringArray(R.array.budget_price);
        String[] texts = promote.getResources().getStringArray(R.array.budget_text_des);
        // Choosing from the last option back to the first leaves option 0 selected, and the free
        // first-order label must stay whatever budget is chosen.
        for (int i = 2; i >= 0; i--) {
            chooseBudget(promote, i);
            assertEquals("￥" + prices[i] + " (" + texts[i] + ")", text(promote, R.id.tv_budget));
        }
        assertEquals("首单免费", text(promote, R.id.tv_money));

        type(promote, R.id.edit_promote, "好店推荐");
        tap(promote, R.id.tv_preview);
        PreviewActivity preview = open(waitForStart(PreviewActivity.class));
        assertEquals("好店推荐", text(preview, R.id.tv_url_promote));
        assertEquals("新店", text(preview, R.id.tv_url_title));

        submitAndConfirm(promote, "提交成功");
        assertTrue(SharedpreferencesUtils.hasAd(RuntimeEnvironment.getApplication()));

        // A fresh screen from the same intent now shows the first budget price, because the free
        // first order has been used.
        PromoteActivity paid = open(promoteIntent);
        assertEquals("￥" + prices[0], text(paid, R.id.tv_money));
        type(paid, R.id.edit_promote, "再推一次");
        tap(paid, R.id.btn_commit);
        waitForToast("支付失败！");
        // The switch is static, so finally resets it to keep later payments in other tests from
        // succeeding.
        PayTask.setPaidForTest(true);
        try {
            submitAndConfirm(paid, "支付成功");
        } finally {
            PayTask.setPaidForTest(false);
        }
    }
}
