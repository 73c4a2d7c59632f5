/*
 * Shows the agreement page by loading Constants.AGREEMENT into a WebView; backClick finishes the
 * screen.
 */
package cn.calbenia.tuitui.Register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.R;

/**
 * 推推协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById();
    }

    @Override
    protected void findViewById() {
        ((WebView) findViewById(R.id.web_agreement)).loadUrl(Constants.AGREEMENT);
    }

    @Override
    protected void initView() {

    }

    /**
     * The public (View) signature is the form a layout's android:onClick attribute needs.
     */
    public void backClick(View view) {
        finish();
    }
}
