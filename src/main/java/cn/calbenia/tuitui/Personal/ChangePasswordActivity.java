/*
 * Lets a signed-in user change the password. Tapping the confirm button runs check(). Only when it
 * passes does confirmationPwd post the old and new passwords as JSON to Constants.CHANGERPWD. On
 * success a message is shown and the screen closes; on failure the error goes to
 * AppUtils.logAndToLogin. initView is empty and is not called from onCreate.
 */
package cn.calbenia.tuitui.Personal;

import android.os.Bundle;
import android.text.TextUtils;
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
import cn.calbenia.tuitui.listener.ClearTextWatcher;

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
 * 个人中心--》修改密碼
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_comeback_password;

    private EditText userPwdEdText;
    private EditText edit_new_pwd;
    private EditText edit_pwd_repeat;
    private Animation shake;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        findViewById();

    }

    @Override
    protected void findViewById() {

        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);

        userPwdEdText = (EditText) findViewById(R.id.userPwdEdText);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);
        edit_pwd_repeat = (EditText) findViewById(R.id.edit_pwd_repeat);
        // Only the repeat field gets a clear-text watcher, tied to the clearRePwdImgView icon.
        edit_pwd_repeat.addTextChangedListener(new ClearTextWatcher(this, R.id.edit_pwd_repeat, R.id.clearRePwdImgView));
        btn_comeback_password = (Button) findViewById(R.id.btn_comeback_password);

        btn_comeback_password.setOnClickListener(this);


    }

    @Override
    protected void initView() {

    }

    /**
     * 点击返回
     */
    public void backClick(View view) {
        finish();
    }

    /**
     * Fields are tested in order: current, new, then repeat. The first empty one shows its
     * message, and the rest are not checked. When all three are filled, the result rests entirely
     * on InputRule.surePwdRule.
     */
    private boolean check() {
        boolean flag = false;
        if (TextUtils.isEmpty(userPwdEdText.getText().toString())) {
            DisPlay(" 当前密码不能为空!");
        } else if (TextUtils.isEmpty(edit_new_pwd.getText().toString())) {
            DisPlay(" 新密码不能为空!");
        } else if (TextUtils.isEmpty(edit_pwd_repeat.getText().toString())) {
            DisPlay(" 重复密码不能为空!");
        } else if (InputRule.surePwdRule(this, edit_new_pwd, edit_pwd_repeat, shake)) {
            flag = true;
        }

        return flag;
    }

    /**
     * Called only after check() passes. Both values are trimmed before sending, so surrounding
     * spaces typed by the user are not part of the submitted passwords.
     */
    private void confirmationPwd() throws JSONException, UnsupportedEncodingException {
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("oldPassword", userPwdEdText.getText().toString().trim());
        jsonObject.put("newPassword", edit_new_pwd.getText().toString().trim());
        StringEntity bodyEntity = new StringEntity(jsonObject.toString(), "UTF-8");
        params.setBodyEntity(bodyEntity);
        HttpUtils http = new HttpUtils();
        // Each call creates a fresh HttpUtils, and AppUtils.CreateRequestParams supplies the base
        // parameters. The call is asynchronous, and either callback dismisses the progress dialog.
        http.send(HttpRequest.HttpMethod.POST, Constants.CHANGERPWD, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                dismissProgressDialog();
                // Every onSuccess call counts as a completed change; the response body is only
                // logged.
                DisPlay("密码修改成功");
                finish();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                // Failures keep the screen open, so the user can edit the fields and retry.
                AppUtils.logAndToLogin(error, ChangePasswordActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comeback_password:
                // Building the request can throw JSONException or UnsupportedEncodingException;
                // either is only printed, and no request is sent.
                if (check()) {
                    try {
                        confirmationPwd();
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
