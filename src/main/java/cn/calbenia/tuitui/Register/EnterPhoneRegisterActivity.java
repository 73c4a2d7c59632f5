/*
 * First step of registration: checks the phone number and the agreement checkbox, then requests an
 * SMS code for that number. The submit button runs checkPhone, which tests the format before
 * consent and toasts the first failure; the GET is sent only when both pass. On success the
 * trimmed phone goes to EnterCodeRegisterActivity, which can close this screen through the static
 * reference set in onCreate.
 */
package cn.calbenia.tuitui.Register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * 填写手机号注册
 * First registration step: takes the phone number and agreement consent, requests an SMS code,
 * and on success opens EnterCodeRegisterActivity with the phone.
 */
public class EnterPhoneRegisterActivity extends BaseActivity {
    private CheckBox cb_select_api;
    private Button btn_comeback_password;
    private TextView tv_shop_api;
    private EditText edit_user_phone;
    private Animation shake;
    /**
     * Set in onCreate; EnterCodeRegisterActivity finishes this instance through it when
     * registration is abandoned.
     */
    static Activity enterPhoneRegisterActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone_register);
        enterPhoneRegisterActivity = this;
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        // Shake animation passed to InputRule.mobileNubRule together with the phone field.
        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);
        cb_select_api = (CheckBox) findViewById(R.id.cb_select_api);
        edit_user_phone = (EditText) findViewById(R.id.edit_user_phone);
        btn_comeback_password = (Button) findViewById(R.id.btn_comeback_password);
        tv_shop_api = (TextView) findViewById(R.id.tv_shop_api);
        btn_comeback_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPhone()) {
                    //开始网络请求
                    try {
                        // smsVerifySend declares these exceptions, and here they are only printed.
                        smsVerifySend();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 网络请求验证短信,成功后开始下一步
     */
    private void smsVerifySend() throws JSONException, UnsupportedEncodingException {
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(EnterPhoneRegisterActivity.this);

        HttpUtils http = new HttpUtils();
        // The trimmed phone number is appended to the code-request URL.
        http.send(HttpRequest.HttpMethod.GET, Constants.REGISTERCODE + edit_user_phone.getText().toString().trim(), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("ResponseInfo", responseInfo.result);
                dismissProgressDialog();
                Bundle bundle = new Bundle();
                // The next screen receives the same trimmed value used in the URL.
                bundle.putString("phone", edit_user_phone.getText().toString().trim());
                openActivity(EnterCodeRegisterActivity.class, bundle);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                // Request failures are passed to AppUtils.logAndToLogin with this activity.
                AppUtils.logAndToLogin(e, EnterPhoneRegisterActivity.this);
            }
        });
    }

    /**
     * 检查电话号码
     */
    private boolean checkPhone() {
        // Returns true only when the number passes InputRule.mobileNubRule and the agreement box
        // is checked. A bad number is reported even with the box unchecked, because the format is
        // tested first.
        boolean isCorrect = false;
        if (InputRule.mobileNubRule(edit_user_phone, shake)) {
            if (!cb_select_api.isChecked()) {
                DisplayToast("请先阅读推推商业协议");
            } else {
                isCorrect = true;
            }
        } else {
            DisplayToast("手机号格式不正确");
        }
        return isCorrect;
    }

    @Override
    protected void initView() {
        // The agreement label is underlined through HTML and opens AgreementActivity when tapped.
        tv_shop_api.setText(Html.fromHtml("<u>推推协议</u>"));
        tv_shop_api.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AgreementActivity.class);
            }
        });
    }

    /**
     * 返回
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }
}
