/*
 * Base for the app's screens. onCreate registers each instance with the AppManager stack and
 * onDestroy removes it, so killActivity and killAllActivity can reach every live screen.
 * Subclasses supply findViewById and initView. In return they get helpers for starting screens, a
 * lazily built progress dialog that can't be cancelled, short toasts and the package's version
 * name.
 */
package cn.calbenia.tuitui.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.calbenia.tuitui.AppManager;

/**
 * Base of every screen: joins AppManager's stack while it lives, and offers the shared helpers.
 */
public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the screen leaves the stack and before super.onDestroy,
        // so a dialog still showing is closed while its window is alive.
        dismissProgressDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void findViewById();

    protected abstract void initView();

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        // A finishing screen has no window to show the dialog in, so show is skipped, but the
        // dialog object stays built for the next call.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void DisplayToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void DisPlay(String str) {
        DisplayToast(str);
    }

    protected String getVersionName() throws Exception {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }
}
