/*
 * Signs a user in. When the login button is tapped, the two fields are checked and posted as a
 * JSON body to Constants.LOGIN. On a non-empty reply, the HTTP client's cookies are kept and
 * saved, the parsed LoginBean is stored through SharedpreferencesUtils, and the user is sent to
 * ShopJoinActivity or MainActivity. The register, forgot-password and close controls only open
 * another screen or finish this one. findViewById must run after setContentView, because it looks
 * up views in activity_login.
 */
package cn.calbenia.tuitui.Login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calbenia.tuitui.AppManager;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.LoginBean;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.ForgetPwd.EnterPhoneActivity;
import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.MainActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Register.EnterPhoneRegisterActivity;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Utils.LocalCookie;
import cn.calbenia.tuitui.Utils.XutilsCookieStore;
import cn.calbenia.tuitui.listener.ClearTextWatcher;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private Button btn_login;
    private EditText userNameEdText;
    private EditText userPwd;
    private TextView btn_forgetPwd;
    private TextView btn_register;
    /**
     * Static handle to the latest created instance, set in onCreate so that other classes can
     * reach this screen.
     */
    public static Activity loginActivity;
    private Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginActivity = this;
        // Runs after setContentView; the no-argument override looks up and wires views from
        // activity_login.
        findViewById();
    }

    @Override
    protected void findViewById() {

        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_forgetPwd = (TextView) findViewById(R.id.btn_forget_pwd);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_close.setOnClickListener(this);

        btn_login.setOnClickListener(this);
        btn_forgetPwd.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        userNameEdText = (EditText) findViewById(R.id.userNameEdText);
        userPwd = (EditText) findViewById(R.id.pwdEdText);
        // The clear-text watcher is tied to the password field and its clear icon by resource id.
        userPwd.addTextChangedListener(new ClearTextWatcher(this, R.id.pwdEdText, R.id.clearPwdImgView));

    }

    /**
     * 判断账号密码是否为空
     */
    private boolean check() {
        boolean flag = false;
        // The account is tested first, so at most one toast appears per tap. The test uses
        // untrimmed text, so input of only spaces passes here and is sent as an empty string after
        // trim.
        if (TextUtils.isEmpty(userNameEdText.getText().toString())) {
            DisplayToast("账号不能为空");
        } else if (TextUtils.isEmpty(userPwd.getText().toString())) {
            DisplayToast("密码不能为空");
        } else
            flag = true;
        return flag;
    }

    @Override
    protected void initView() {

    }

    /**
     * Does nothing unless check() passes. JSONException comes from put and
     * UnsupportedEncodingException from the StringEntity constructor; onClick catches both.
     */
    private void doLogin() throws JSONException, UnsupportedEncodingException {
        if (check()) {
            showProgressDialog();
            // Kept final and local because the callback reads this same instance's HttpClient,
            // which holds the session cookies set by this request.
            final HttpUtils http = new HttpUtils();
            RequestParams params = AppUtils.CreateRequestParams(this);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", userNameEdText.getText().toString().trim());
            jsonObject.put("password", userPwd.getText().toString().trim());
            StringEntity bodyEntity = new StringEntity(jsonObject
                    .toString(), "UTF-8");
            params.setBodyEntity(bodyEntity);

            // The call is asynchronous. Both callbacks dismiss the progress dialog shown just
            // above.
            http.send(HttpRequest.HttpMethod.POST, Constants.LOGIN, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dismissProgressDialog();
                    LogUtils.i(responseInfo.result);

                    // When the reply is null or empty, only the dialog is dismissed and the screen
                    // stays open.
                    if (responseInfo.result != null && !"".equals(responseInfo.result)) {

                        DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();

                        // The cookie store is shared through a static field for later requests and
                        // is also persisted by LocalCookie.
                        XutilsCookieStore.cookieStore = dh.getCookieStore();

                        // 保存cookie
                        new LocalCookie(LoginActivity.this).saveCookie(dh);

                        LoginBean loginBean = new Gson().fromJson(responseInfo.result, LoginBean.class);


                        // States must be non-null in the reply, since isHasLink and isHasAd are
                        // read from it here and again below.
                        SharedpreferencesUtils.savaUserInfo(LoginActivity.this, loginBean.get_id(), loginBean.getPhoneNumber(),
                                loginBean.getWalletId(), loginBean.getStates().isHasLink(), loginBean.getStates().isHasAd());

                        // Without a link, the user goes to shop joining first; otherwise the user
                        // goes straight to the main screen.
                        if (!loginBean.getStates().isHasLink()) {

                            openActivity(ShopJoinActivity.class);
                        } else {

                            openActivity(MainActivity.class);
                        }

                        // Closes the guide screen from the back stack before this one finishes, so
                        // Back from the next screen does not land on either.
                        AppManager.getInstance().killActivity(GuideActivity.class);

                        finish();

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dismissProgressDialog();
                    // Network or server errors are handed to AppUtils.logAndToLogin, together with
                    // this activity.
                    AppUtils.logAndToLogin(error, LoginActivity.this);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:

                // Exceptions from building the request are only printed; no toast appears and no
                // request is sent.
                try {
                    doLogin();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_register:
                openActivity(EnterPhoneRegisterActivity.class);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_forget_pwd:
                openActivity(EnterPhoneActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
