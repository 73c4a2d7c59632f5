/*
 * Home screen that lists the user's links in a pull-to-refresh XListView and holds a navigation
 * drawer. onCreate runs Umeng's update check, wires the views, then loads the links. getLinks
 * cancels any links request still running, fetches the list, parses it with Gson and installs a
 * new ConnectAdapter. Link editing and promotion are started for a result, and any RESULT_OK reply
 * reloads the list. Sign-out clears the stored user and session after the server answers, then
 * opens the guide screen. Back must be pressed twice within two seconds to leave the app.
 */
package cn.calbenia.tuitui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.calbenia.tuitui.Adapter.ConnectAdapter;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.EditAd.EditAdActivity;
import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.Personal.AboutShopActivity;
import cn.calbenia.tuitui.Personal.ChangePasswordActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Utils.LocalCookie;
import cn.calbenia.tuitui.View.XListView;
import cn.calbenia.tuitui.Widgets.CustomDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout ll_more;
    private ImageButton ib_more;
    private DrawerLayout mDrawerLayout;
    private LinearLayout ll_bottm;
    private XListView lv_link;
    /**
     * Replaced by a newly parsed list on each successful load, and a new adapter is built around
     * it each time.
     */
    private List<Connect> connects = new ArrayList<>();
    private ConnectAdapter adapter;
    /**
     * Starts at 0, so the first back press always finds more than 2000 ms since the last one and
     * only shows the toast.
     */
    private long exitTime = 0;
    /**
     * 0 means no refresh has run yet, which lets the first pull go through.
     */
    private long refreshTime = 0;
    private NavigationView nav_view;
    /**
     * Holds the latest links request so the next getLinks call can cancel it while it is still
     * running.
     */
    private HttpHandler<String> handler;
    /**
     * Public because ConnectAdapter starts PromoteActivity with this request code.
     */
    public static final int REQUESTCORDE = 0x01;
    private static final int EDIT_CONNECT = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_home);
        UmengUpdateAgent.update(this);

        // Must run before getLinks, because the load's callbacks use lv_link.
        findViewById();

        getLinks();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
        lv_link = (XListView) findViewById(R.id.lv_link);
        lv_link.setXListViewListener(this);
        lv_link.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled; onLoadMore does nothing.
        lv_link.setPullLoadEnable(false);
        nav_view = (NavigationView) findViewById(R.id.nav_view);
        ll_bottm = (LinearLayout) findViewById(R.id.ll_bottm);
        ll_bottm.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ib_more = (ImageButton) findViewById(R.id.ib_more);
        ib_more.setOnClickListener(this);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        if (nav_view != null) {
            setupDrawerContent(nav_view);
        }
        // A null tint list makes the menu icons keep their own colors instead of being tinted.
        nav_view.setItemIconTintList(null);
        nav_view.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.nav_about:
                                openActivity(AboutShopActivity.class);
                                break;
                            case R.id.nav_changepassword:
                                openActivity(ChangePasswordActivity.class);
                                break;
                            case R.id.nav_cancle:
                                CustomDialog.Builder ibuilder = new CustomDialog.Builder(MainActivity.this);
                                ibuilder.setTitle("注销");
                                ibuilder.setMessage("您确认要注销当前账户吗?");
                                ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sign-out starts only from the dialog's confirm button.
                                        cancel();
                                    }
                                });

                                ibuilder.setNegativeButton(R.string.cancel, null);
                                ibuilder.create().show();
                                break;
                            default:
                                break;
                        }
                        mDrawerLayout.closeDrawers();
                        return false;
                    }
                }
        );

        lv_link.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition lets the list map the clicked position to the adapter item,
                // which takes any header rows into account.
                Connect connect = (Connect) parent.getItemAtPosition(position);
                Intent intent = new Intent(MainActivity.this, EditAdActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("connect", connect);
                intent.putExtras(bundle);
                // Any RESULT_OK reply reloads the list, because onActivityResult does not check
                // the request code.
                startActivityForResult(intent, EDIT_CONNECT);
            }
        });

    }

    /**
     * Calls the sign-out endpoint with the progress dialog shown. Any successful HTTP reply counts
     * as signed out, and the body is not read. Local user data and the cookie session are cleared
     * only on that path, before the guide screen opens and this activity finishes. A failure is
     * handed to AppUtils.logAndToLogin.
     */
    private void cancel() {
        showProgressDialog();

        RequestParams params = AppUtils.CreateRequestParams(MainActivity.this);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                Constants.SIGNOUT,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();

                        SharedpreferencesUtils.clearUser(MainActivity.this);
                        LocalCookie.clearSession(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, GuideActivity.class));
                        MainActivity.this.finish();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                        AppUtils.logAndToLogin(e,MainActivity.this);
                    }
                });
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);
                        mDrawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    private void getLinks() {
        // Shown on every load, including loads started by pull-to-refresh; both callbacks dismiss
        // it.
        showProgressDialog();
        HttpUtils http = new HttpUtils();

        // Cancels the earlier request only while it has not reached FAILURE, SUCCESS or CANCELLED.
        if (handler != null && handler.getState() != HttpHandler.State.FAILURE && handler.getState() != HttpHandler.State.SUCCESS && handler.getState() != HttpHandler.State.CANCELLED) {
            handler.cancel();
        }


        RequestParams params = AppUtils.CreateRequestParams(MainActivity.this);
        // Adds a new random value on each call, so two successive requests never use an identical
        // URL.
        params.addQueryStringParameter("num", "" + Math.random());
        handler = http.send(HttpRequest.HttpMethod.GET,
                Constants.LINKS,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.i(responseInfo.result);
                        dismissProgressDialog();
                        // Clearing empties the list the current adapter still holds, before the
                        // list and adapter are both replaced.
                        connects.clear();
                        connects = new Gson().fromJson(responseInfo.result, new TypeToken<List<Connect>>() {
                        }.getType());

                        adapter = new ConnectAdapter(MainActivity.this, connects);
                        lv_link.setAdapter(adapter);

                        // The refresh time and the stop of the refresh indicator run on both
                        // success and failure, so a pull never stays stuck.
                        lv_link.setRefreshTime(AppUtils.getCurrentTime());
                        lv_link.stopRefresh();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                        lv_link.setRefreshTime(AppUtils.getCurrentTime());
                        lv_link.stopRefresh();
                        AppUtils.logAndToLogin(e, MainActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on RESULT_OK from any child started for a result, whether it is an edit or a
        // promotion.
        if (resultCode == RESULT_OK)
            getLinks();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ib_more:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ll_bottm:
                Bundle bundle = new Bundle();
                bundle.putBoolean("main", true);
                // The "main" flag tells ShopJoinActivity it was opened from this screen.
                openActivity(ShopJoinActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignores a pull within 2000 ms of the last refresh that ran. For example, after a refresh
        // at t=10000, a pull at 11500 only stops the indicator, while one at 12500 reloads.
        // refreshTime moves only when a load runs.
        if (refreshTime != 0 && (System.currentTimeMillis() - refreshTime) < 2000) {
            lv_link.stopRefresh();
            return;
        }
        refreshTime = System.currentTimeMillis();
        getLinks();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super, so the default finish does not happen; exit() decides
        // whether to quit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window. A press within it finishes the activity, reports the process end to Umeng and
        // exits through AppManager. For example, presses at t=5000 and t=6500 quit the app.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            MobclickAgent.onKillProcess(this);
            AppManager.getInstance().AppExit(this);
        }

    }

}
