/*
 * Second step of password recovery: it confirms an SMS code for the phone number passed in the
 * "phone" extra. On creation it shows that number through AppUtils.replacePhoneNum and starts a
 * 60-second countdown that keeps the resend button disabled. The OK button posts the typed code to
 * the verify URL. A "match" of true stops the countdown and opens SetPwdActivity with the same
 * number. Resend requests a new code and restarts the countdown only when that request succeeds. A
 * static self-reference lets SetPwdActivity close this screen, and the back key asks before
 * abandoning the whole flow.
 */
package cn.calbenia.tuitui.ForgetPwd;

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
 * @Package: cn.calbenia.tuitui.ForgetPwd
 * @FileName: EnterCodeActivity
 * 功能描述：忘记密码输入验证码界面
 *
 */
public class EnterCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPhone;
    private Button btnCheck;
    private EditText etCode;
    private Button btnSend;
    /**
     * Phone number from the "phone" extra, appended to both request URLs and forwarded to
     * SetPwdActivity; if the extra is missing, Java string concatenation makes the URLs end in
     * "null".
     */
    private String strPhone;
    /**
     * Set to this instance in onCreate so SetPwdActivity can finish this screen as soon as it
     * opens.
     */
    static Activity enterCodeActivity;
    /**
     * Current countdown; startTimer replaces it with a new instance each time, and both onDestroy
     * and a successful verify cancel it.
     */
    CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_cord);
        strPhone = getIntent().getStringExtra("phone");
        enterCodeActivity = this;
        findViewById();
        initView();
        // Starting here blocks resend for the first minute, because EnterPhoneActivity opens this
        // screen only after its own send request has succeeded.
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
        // The timer runs for 60 000 ms with 1 000 ms ticks; each tick shows whole seconds left, so
        // 42 700 ms left shows "42重新发送" because long division drops the fraction.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                btnSend.setText((millisUntilFinished / 1000) + "重新发送");
                // Clickability and the gray color are reapplied on every tick; onFinish is the
                // only place that makes the button clickable again.
                btnSend.setClickable(false);
                btnSend.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            public void onFinish() {
                btnSend.setClickable(true);
                btnSend.setBackgroundColor(getResources().getColor(R.color.title_color));
                btnSend.setText(getResources().getString(R.string.retrieve_enter_verification_code));

            }
        };
        countDownTimer.start();
    }

    /**
     * 校验验证码是否正确
     */
    private void verifySMS() throws JSONException, UnsupportedEncodingException {
        // Sends the trimmed code as the JSON body {"code": ...} by POST to the verify URL with
        // strPhone appended; both callbacks hide the progress dialog first.
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", etCode.getText().toString().trim());
        // The StringEntity constructor declares UnsupportedEncodingException, which is why
        // verifySMS throws it and onClick catches it.
        params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                Constants.VERIFYSMSFORGETPWD + strPhone,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d(responseInfo.result);
                        dismissProgressDialog();
                        try {
                            // A reply without a boolean "match" field throws JSONException, which
                            // is only printed, so the user sees neither navigation nor a message.
                            if (new JSONObject(responseInfo.result).getBoolean("match")) {
                                if (countDownTimer != null) {
                                    // cancel() stops further ticks but does not call onFinish, so
                                    // onFinish is invoked directly to restore the resend button's
                                    // color, text and clickability.
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", strPhone);
                                openActivity(SetPwdActivity.class, bundle);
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
                        // A null exception is shown as a timeout. Otherwise the error body is
                        // parsed as JSON and its "message" is displayed. The timeout text is the
                        // fallback when the body is absent, is not JSON, or lacks that key.
                        if (e == null) {
                            DisPlay(getResources().getString(R.string.timeout));
                        } else if (e.getHttpEntity() != null) {
                            String entity = e.getHttpEntity();
                            Log.v("onFailure", entity);
                            JSONObject job = null;

                            try {
                                job = new JSONObject(entity);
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

    /**
     * 重新发送
     */
    private void sentSMS() throws JSONException, UnsupportedEncodingException {
        // Requests a new code with a GET to the code URL plus strPhone; the countdown restarts
        // only on success, so a failed request leaves the button clickable.
        showProgressDialog();
        RequestParams params = AppUtils.CreateRequestParams(this);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                Constants.FINDPWDCODE + strPhone,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d(responseInfo.result);
                        dismissProgressDialog();
                        startTimer();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                        AppUtils.logAndToLogin(e, EnterCodeActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep touching btnSend after the activity is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // Reads the extra again instead of strPhone; both come from the same "phone" key.
        tvPhone.setText("验证短信已发送到" + AppUtils.replacePhoneNum(getIntent().getStringExtra("phone")));
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Empty or whitespace-only input is rejected locally, without a request.
                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    DisPlay("请输入验证码");
                } else {
                    try {
                        verifySMS();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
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

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is intercepted; returning true consumes it, so the
        // screen stays open until the user confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
            ibuilder.setMessage("放弃修改?");
            ibuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Confirming abandons the whole flow: the phone-entry screen is
                            // finished too, so the user does not land back on it.
                            if (EnterPhoneActivity.enterPhoneActivity != null) {
                                EnterPhoneActivity.enterPhoneActivity.finish();
                            }
                            EnterCodeActivity.this.finish();
                        }
                    });
            ibuilder.setNegativeButton(R.string.cancel, null);
            ibuilder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
