/*
 * First step of password recovery: the user types a phone number, and it is checked by
 * InputRule.mobileNubRule, which also receives a shake animation. A valid number is sent by GET to
 * the code URL. On success the trimmed number is passed to EnterCodeActivity in a "phone" extra;
 * on failure the error goes to AppUtils.logAndToLogin. A static reference to the running instance
 * lets the later screens finish this one when the flow ends or is abandoned.
 */
package cn.calbenia.tuitui.ForgetPwd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Utils.InputRule;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * @Package: cn.calbenia.tuitui.ForgetPwd
 * @FileName: EnterPhoneActivity
 * 功能描述：忘记密码输入手机号界面
 *
 */
public class EnterPhoneActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_comeback_password;
    private EditText edit_phone;
    private Animation shake;//抖动动画
    /**
     * Assigned in onCreate; EnterCodeActivity and SetPwdActivity call finish() on it to close the
     * flow.
     */
    static Activity enterPhoneActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone);
        enterPhoneActivity = this;
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // Loaded once and handed to the input check together with the phone field on every click.
        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);
        edit_phone = (EditText) findViewById(R.id.edit_user_phone);
        btn_comeback_password = (Button) findViewById(R.id.btn_comeback_password);
        btn_comeback_password.setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    /**
     * 发送短信
     */
    private void sentSMS() throws JSONException, UnsupportedEncodingException {
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(this);
        HttpUtils http = new HttpUtils();
        // The trimmed field text goes straight into the URL, so this request runs only after
        // onClick's format check has passed.
        http.send(HttpRequest.HttpMethod.GET,
                Constants.FINDPWDCODE + edit_phone.getText().toString().trim(),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d(responseInfo.result);
                        dismissProgressDialog();
                        Bundle bundle = new Bundle();
                        // The number is read from the field again when the response arrives,
                        // rather than being captured before sending.
                        bundle.putString("phone", edit_phone.getText().toString().trim());
                        openActivity(EnterCodeActivity.class, bundle);
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                        AppUtils.logAndToLogin(e, EnterPhoneActivity.this);
                    }
                });
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_comeback_password:
                // An invalid number shows a toast and sends nothing; the exceptions caught below
                // are the ones sentSMS declares.
                if (!InputRule.mobileNubRule(edit_phone, shake)) {
                    DisplayToast("手机号格式不正确");
                } else {
                    try {
                        sentSMS();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
