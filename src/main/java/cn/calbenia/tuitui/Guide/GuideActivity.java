/*
 * Welcome screen: a ViewPager whose pages come from GuidePagerAdapter, plus two buttons that open
 * the login screen or the first registration step.
 */
package cn.calbenia.tuitui.Guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.calbenia.tuitui.Adapter.GuidePagerAdapter;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Register.EnterPhoneRegisterActivity;

/**
 * The four guide pages, with a way on to login and to register.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vp_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // findViewById here does all the wiring, including the adapter and click listeners;
        // initView is left empty and this class never calls it.
        findViewById();
    }

    @Override
    protected void findViewById() {
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        vp_guide.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), this));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.btn_register:
                openActivity(EnterPhoneRegisterActivity.class);
                break;
        }
    }
}
