/*
 * Shows the splash layout, turns on encrypted analytics and refreshes its online settings, then
 * one second later opens the guide, main or shop-join screen according to values in shared
 * preferences and closes itself. The delayed routing and onDestroy share one Handler, so leaving
 * early cancels the jump.
 */
package cn.calbenia.tuitui.Splash;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.BaseApplication;
import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.MainActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
	private BaseApplication app;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		
		app = (BaseApplication) getApplication();
		setContentView(R.layout.activity_splash);
		
		// The delayed runnable is bound to the main thread's looper; onDestroy removes it, so it
		// does not run if the splash is left within the second.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				intentPage();
			}
		}, 1000);
		
	}
	
	/**
	 * Routing order: a false first-login flag opens the guide and then calls setIsFirstLogin;
	 * otherwise an empty login value also leads to the guide. Otherwise a stored link picks the
	 * main screen and its absence the shop-join screen. Each branch calls finish, so the splash
	 * does not stay on the back stack.
	 */
	private void intentPage(){
		if (!SharedpreferencesUtils.getIsFirstLogin(this)) {
			openActivity(GuideActivity.class);
			SharedpreferencesUtils.setIsFirstLogin(this);
			finish();
		} else {
			if(TextUtils.isEmpty(SharedpreferencesUtils.getIsLogin(this))){
				openActivity(GuideActivity.class);
				finish();
			}else{
				if(SharedpreferencesUtils.hasLink(this)){			
					openActivity(MainActivity.class);
				}else{
					openActivity(ShopJoinActivity.class);
				}
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

	}

}
