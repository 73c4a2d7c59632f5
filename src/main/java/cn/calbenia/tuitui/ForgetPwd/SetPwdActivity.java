/*
 * Last step of password recovery: the user enters a new password twice, and InputRule.surePwdRule
 * checks the pair. The phone number from the "phone" extra and the trimmed password are then
 * POSTed as JSON to the reset URL. On success a message is shown and this screen is finished along
 * with the phone and code screens; on failure the error goes to AppUtils.logAndToLogin. The code
 * screen is already finished when this one is created.
 */
package cn.calbenia.tuitui.ForgetPwd;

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

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: cn.calbenia.tuitui.ForgetPwd
 * @FileName: SetPwdActivity
 * 功能描述：忘记密码最后修改界面
 *
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_pwd;
    private EditText edit_repwd;
    private Button btnSetPwd;
    /**
     * Forwarded by EnterCodeActivity after a matching code and sent as "phoneNumber" in the reset
     * body.
     */
    private String strPhone;
    private Animation shake;//抖动动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        strPhone = getIntent().getStringExtra("phone");
        // Finishing the code screen here removes it from the flow before the password is set, and
        // its onDestroy cancels its countdown.
        if (EnterCodeActivity.enterCodeActivity != null)
            EnterCodeActivity.enterCodeActivity.finish();
        findViewById();
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    protected void findViewById() {
        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);
        edit_pwd = (EditText) findViewById(R.id.edit_new_password);
        edit_repwd = (EditText) findViewById(R.id.edit_repeat_passord);
        btnSetPwd = (Button) findViewById(R.id.btn_ok);
        btnSetPwd.setOnClickListener(this);
    }

    /**
     * 检查密码是否合法
     */
    private boolean checkPwd() {
        // Both fields and the shake animation go to InputRule.surePwdRule; a false result stops
        // onClick from sending anything.
        return InputRule.surePwdRule(this, edit_pwd, edit_repwd, shake);
    }

    /**
     * 结束所有界面
     */
    private void finishActivity() {
        // Each static reference is null-checked because that screen may not have been created in
        // this process; EnterCodeActivity may already have been finished in onCreate.
        if (EnterPhoneActivity.enterPhoneActivity != null)
            EnterPhoneActivity.enterPhoneActivity.finish();
        if (EnterCodeActivity.enterCodeActivity != null)
            EnterCodeActivity.enterCodeActivity.finish();
    }

    @Override
    protected void initView() {
    }

    /**
     * 修改密码
     *
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    private void confirmationPwd() throws UnsupportedEncodingException, JSONException {
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(this);
        JSONObject jsonObject = new JSONObject();
        // The body is {"phoneNumber": ..., "password": ...}; only edit_pwd is sent, and the repeat
        // field serves only the check.
        jsonObject.put("phoneNumber", strPhone);
        jsonObject.put("password", edit_pwd.getText().toString().trim());
        params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Constants.RESETPWD,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d(responseInfo.result);
                        // The success text is shown without inspecting the response body, before
                        // the screens close.
                        DisPlay("修改成功!");
                        dismissProgressDialog();
                        finishActivity();
                        // finishActivity closes the earlier screens first, then finish() closes
                        // this one, ending the flow.
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                        AppUtils.logAndToLogin(e, SetPwdActivity.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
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
}
