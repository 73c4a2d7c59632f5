/*
 * Final step of phone registration: it takes the phone number handed over by the previous screen,
 * checks the two password fields and posts the number and the password as a JSON body to the
 * register endpoint. On success it keeps the HTTP client's cookies in memory and on disk and saves
 * the returned user fields to preferences. It then opens either the shop-join screen or the main
 * screen, depending on whether the account already has a link, and closes itself and the earlier
 * screens of the flow.
 */
package cn.calbenia.tuitui.Register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.calbenia.tuitui.AppManager;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.LoginBean;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.Guide.GuideActivity;
import cn.calbenia.tuitui.Login.LoginActivity;
import cn.calbenia.tuitui.MainActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.ShopJoin.ShopJoinActivity;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Utils.InputRule;
import cn.calbenia.tuitui.Utils.LocalCookie;
import cn.calbenia.tuitui.Utils.XutilsCookieStore;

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

/*
  * 注册   设置密码
  */
public class SetPwdRegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_pwd;
    private EditText edit_repwd;
    private Button btnSetPwd;
    private Animation shake;

    /**
     * Phone number from the "phone" extra, or null if the intent carried none; org.json's put with
     * a null value leaves the key out of the request body.
     */
    private String strPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd_register);

        strPhone = getIntent().getStringExtra("phone");
        //关掉验证码界面 (null when the process was restored on this screen)
        if (EnterCodeRegisterActivity.enterCodeRegisterActivity != null)
            EnterCodeRegisterActivity.enterCodeRegisterActivity.finish();

        // Calls this class's no-argument findViewById override, which loads the shake animation,
        // binds both fields and makes this activity the button's click listener.
        findViewById();
    }

    public void backClick(View v) {
        this.finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);
        edit_pwd = (EditText) findViewById(R.id.edit_new_password);
        edit_repwd = (EditText) findViewById(R.id.edit_repeat_passord);
        btnSetPwd = (Button) findViewById(R.id.btn_ok);
        btnSetPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:

                // The request is only built when checkPwd returns true; an exception while
                // building the body is printed and stops before http.send, so no request goes out.
                if (checkPwd()) {
                    try {
                        confirmationPwd();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty password, then empty confirmation,
     * each with its own toast, then InputRule.surePwdRule with both fields and the shake
     * animation. Emptiness is tested on the raw text, so a value of only spaces passes the first
     * two tests.
     */
    private boolean checkPwd() {
        boolean isRight = false;
        if (TextUtils.isEmpty(edit_pwd.getText().toString())) {
            DisplayToast("设置密码不能为空");
        } else if (TextUtils.isEmpty(edit_repwd.getText().toString())) {
            DisplayToast("确认密码不能为空");
        } else if (InputRule.surePwdRule(SetPwdRegisterActivity.this, edit_pwd, edit_repwd, shake)) {
            isRight = true;
        }
        return isRight;
    }

    /**
     * Clears the earlier screens of the flow so back after registering cannot return to them.
     * LoginActivity is null-checked because registration may be entered without it, the phone
     * screen because a restored process may not hold it.
     */
    private void finishActivity() {
        if (EnterPhoneRegisterActivity.enterPhoneRegisterActivity != null)
            EnterPhoneRegisterActivity.enterPhoneRegisterActivity.finish();
        if (LoginActivity.loginActivity != null) {
            LoginActivity.loginActivity.finish();
        }
        AppManager.getInstance().killActivity(GuideActivity.class);
    }

    /**
     * Builds a body such as {"phoneNumber":…,"password":"abc123"} from an entered " abc123 ",
     * since the password is trimmed and the body is sent as UTF-8. The progress dialog opened
     * first is dismissed in both callbacks.
     */
    private void confirmationPwd() throws UnsupportedEncodingException, JSONException {
        showProgressDialog();
        final RequestParams params = AppUtils.CreateRequestParams(this);
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("phoneNumber", strPhone);
        jsonObject.put("password", edit_pwd.getText().toString().trim());
        params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        // Kept final so the success callback can read the cookies from this same client once the
        // response arrives.
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Constants.RIGST, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                LogUtils.d(response.result);
                // After the dialog closes, the cookies the server set on this client are copied
                // into the static store and saved locally; the cast to DefaultHttpClient is what
                // exposes getCookieStore.
                dismissProgressDialog();

                //1.先拿到http对象里面的httpclient对象
                DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
                //2.拿到里面的cookiestore对象
                XutilsCookieStore.cookieStore = dh.getCookieStore();
                //3.存到本地去持久化
                new LocalCookie(SetPwdRegisterActivity.this).saveCookie(dh);

                // The response JSON is mapped onto LoginBean. getStates() is read three times
                // below, so the response must carry a states object. The id, phone, wallet id and
                // both flags are then written in one commit, replacing any earlier values.
                LoginBean loginBean = new Gson().fromJson(response.result, LoginBean.class);
                SharedpreferencesUtils.savaUserInfo(SetPwdRegisterActivity.this, loginBean.get_id(), loginBean.getPhoneNumber(),
                        loginBean.getWalletId(), loginBean.getStates().isHasLink(),loginBean.getStates().isHasAd());
                // 判断是否添加过连接
                if (!loginBean.getStates().isHasLink()) {
                    // 跳转添加连接界面
                    openActivity(ShopJoinActivity.class);
                } else {
                    // 跳转首页
                    openActivity(MainActivity.class);
                }
                // The target screen is started before the flow's earlier screens and this one are
                // closed, so the new screen is already queued when they go.
                finishActivity();
                finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                AppUtils.logAndToLogin(error, SetPwdRegisterActivity.this);
            }
        });
    }

}
