/*
 * Second step of registration: confirms the SMS code sent to the phone number that
 * EnterPhoneRegisterActivity passes in. A 60-second countdown starts as soon as the screen opens
 * and locks the resend button until it ends; a resend restarts it on success. The OK button posts
 * the entered code to the verify endpoint for that phone. A response with match true stops the
 * countdown and opens SetPwdRegisterActivity with the phone. Back asks for confirmation and, if
 * confirmed, closes this screen and the phone-entry screen through its static reference.
 */
package cn.calbenia.tuitui.Register;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.Widgets.CustomDialog;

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
 * 输入验证码
 * Second registration step: checks the SMS code for the phone passed in the intent, and on a
 * match opens SetPwdRegisterActivity with that phone.
 */
public class EnterCodeRegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvPhone;
    private Button btnCheck;
    private EditText etCode;
    private Button btnSend;
    /**
     * Current countdown. Each startTimer call replaces it, and it is cancelled in onDestroy and
     * after a successful match.
     */
    CountDownTimer countDownTimer;
    /**
     * Set to the current instance in onCreate.
     */
    static Activity enterCodeRegisterActivity;
    private String strPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code_register);
        enterCodeRegisterActivity = this;
        // Phone from the previous screen. It goes into the verify and resend URLs and is passed on
        // to the password screen.
        strPhone = getIntent().getStringExtra("phone");
        findViewById();
        initView();
        // The previous screen has just requested a code, so the countdown starts at once and
        // resending is blocked for its first 60 seconds.
        startTimer();
    }

    @Override
    protected void findViewById() {
        tvPhone = (TextView) findViewById(R.id.tv_verification_notice);
        btnCheck = (Button) findViewById(R.id.btn_ok);
        etCode = (EditText) findViewById(R.id.edit_user_phone);
        btnSend = (Button) findViewById(R.id.btn_enter_code);
        btnCheck.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    protected void startTimer() {
        // Runs 60 s in total and ticks each second. onTick shows the whole seconds left, so 45300
        // ms gives "45重新发送", and keeps the button unclickable and gray.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnSend.setText(String.valueOf(millisUntilFinished / 1000)
                        + "重新发送");
                //将倒计时的时间赋到控件上
                btnSend.setClickable(false);
                btnSend.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void onFinish() {
                // Makes the button clickable again, restores the title color and its original
                // text; it is also called directly after a match.
                btnSend.setClickable(true);
                btnSend.setBackgroundColor(getResources().getColor(R.color.title_color));
                btnSend.setText(getResources().getString(R.string.retrieve_enter_verification_code));
            }
        };
        countDownTimer.start();
    }

    private void verifySMS() throws JSONException, UnsupportedEncodingException {
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(EnterCodeRegisterActivity.this);
        JSONObject jsonObject = new JSONObject();
        // The body is a JSON object holding the trimmed code, e.g. {"code":"123456"}, sent as
        // UTF-8; the phone goes in the URL path instead.
        jsonObject.put("code", etCode.getText().toString().trim());
        params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Constants.VERIFYSMSREGIST + strPhone, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getBoolean throws JSONException when "match" is missing or not a boolean.
                    // That case is only printed: the dialog is already gone and the user sees
                    // nothing.
                    boolean isMatching = jsonObject.getBoolean("match");
                    if (isMatching) {
                        // Stops the running timer, and onFinish re-enables the resend button.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", strPhone);
                        // The phone is passed on under the same "phone" key this screen reads.
                        openActivity(SetPwdRegisterActivity.class, bundle);
                    } else {
                        DisPlay("验证码输入错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                // The error text is picked in three cases. If there is no exception, no error
                // body, or a body that is not JSON with a "message" string, the timeout text is
                // shown. Otherwise the server's message is shown.
                if (e == null) {
                    DisPlay(getResources().getString(R.string.timeout));
                } else if (e.getHttpEntity() != null) {
                    String logRes = e.getHttpEntity();
                    Log.v("onFailure", logRes);
                    JSONObject job;
                    try {
                        job = new JSONObject(logRes);
                        DisPlay(job.getString("message"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        DisPlay(getResources().getString(R.string.timeout));
                    }
                } else {
                    DisPlay(getResources().getString(R.string.timeout));
                }
            }
        });
    }

    private void sentSMS() throws JSONException, UnsupportedEncodingException {
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(EnterCodeRegisterActivity.this);

        HttpUtils http = new HttpUtils();
        // Same code-request endpoint the phone-entry screen uses. The timer restarts only on
        // success, so after a failed request the button stays clickable.
        http.send(HttpRequest.HttpMethod.GET, Constants.REGISTERCODE + strPhone, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d(responseInfo.result);
                startTimer();
                dismissProgressDialog();
            }
            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                AppUtils.logAndToLogin(e, EnterCodeRegisterActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending ticks, which would otherwise keep changing the button after
        // the screen is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Reads the phone from the intent again and shows it through AppUtils.replacePhoneNum.
        tvPhone.setText("验证短信已发送到" + AppUtils.replacePhoneNum(getIntent().getStringExtra("phone")));
    }

    /**
     * 返回上一页
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // An empty or whitespace-only code is rejected before any request is made.
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    DisPlay("请输入验证码");
                    return;
                }
                // Exceptions from building the JSON body or the UTF-8 entity are only printed; no
                // message is shown.
                try {
                    verifySMS();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_enter_code:
                try {
                    sentSMS();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back opens the dialog. Returning true consumes the event, so the
        // default back handling does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
            ibuilder.setMessage("是否放弃注册?");

            ibuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // If the phone-entry screen is still referenced, it is finished first, so
                    // leaving here does not return to it.
                    if (EnterPhoneRegisterActivity.enterPhoneRegisterActivity != null) {
                        EnterPhoneRegisterActivity.enterPhoneRegisterActivity.finish();
                    }
                    finish();
                }
            });
            ibuilder.setNegativeButton(R.string.cancel, null);
            ibuilder.create().show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
