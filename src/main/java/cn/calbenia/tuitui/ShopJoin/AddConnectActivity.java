/*
 * Screen for adding a shop link by typing any address. The button checks that the field is not
 * empty, then posts the trimmed text as the "url" field of a JSON body to the add-link endpoint.
 * On success it opens the main screen, closes the shop-picker screen through AppManager, records
 * in preferences that a link exists, and finishes itself. On failure it closes the dialog and
 * hands the error to AppUtils.logAndToLogin.
 */
package cn.calbenia.tuitui.ShopJoin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.calbenia.tuitui.AppManager;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.MainActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
import cn.calbenia.tuitui.Utils.AppUtils;
import cn.calbenia.tuitui.listener.ClearTextWatcher;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddConnectActivity extends BaseActivity implements View.OnClickListener {
    private EditText editConnectUrl;
    private Button btnOk;
    private Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_connect);

        findViewById();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);
        editConnectUrl = (EditText) findViewById(R.id.tv_connect_url);

        // The watcher is given this field's id together with the id of the clear view in the same
        // layout.
        editConnectUrl.addTextChangedListener(new ClearTextWatcher(this, R.id.tv_connect_url, R.id.clearShopjoinView));

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (checkEdit()) {
                    addLink();
                }
                break;
        }
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * The test is on the raw text, so a value of only spaces passes and is sent as an empty url
     * after trimming.
     */
    private boolean checkEdit() {
        boolean isPass = true;
        String strEditUrl = editConnectUrl.getText().toString();

        if (TextUtils.isEmpty(strEditUrl)) {
            isPass = false;
            DisPlay("链接地址不能为空！");
        }

        return isPass;
    }

    /**
     * Unlike the platform instruction screen, the text is sent as typed, apart from trimming, and
     * without a name field.
     */
    private void addLink() {
        showProgressDialog();
        final RequestParams params = AppUtils.CreateRequestParams(AddConnectActivity.this);
        final HttpUtils http = new HttpUtils();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", editConnectUrl.getText().toString().trim());
            // An exception while building the body is only printed; the send below runs either
            // way.
            params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        http.send(HttpRequest.HttpMethod.POST, Constants.ADDLINK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgressDialog();
                Log.i("ResponseInfo", responseInfo.result);
                // 跳转到主界面
                Intent intent = new Intent(AddConnectActivity.this, MainActivity.class);
                // The main screen is started before ShopJoinActivity and this screen close, and
                // the flag saved next makes later hasLink reads return true.
                AddConnectActivity.this.startActivity(intent);

                // 杀掉上一级ShopJoinActivity
                AppManager.getInstance().killActivity(ShopJoinActivity.class);

                //保存 是否添加好连接
                SharedpreferencesUtils.setLink(AddConnectActivity.this);
                AddConnectActivity.this.finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is closed before the error is passed on, so it does not stay on
                // screen.
                dismissProgressDialog();
                AppUtils.logAndToLogin(e, AddConnectActivity.this);
            }
        });
    }
}
