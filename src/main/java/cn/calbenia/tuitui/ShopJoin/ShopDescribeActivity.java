/*
 * Shows instructions for one shop platform and posts pasted shop text as a link. The platform
 * comes from the integer "shop" extra set by the shop-picker screen and chooses the title and the
 * two guide pictures. On commit, non-empty pasted text is split by InputRule into a url and a shop
 * name and sent as JSON to the add-link endpoint. A success then opens the main screen, closes the
 * picker and saves the has-link flag, the same closing steps as the typed-address screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.calbenia.tuitui.AppManager;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.MainActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Sharedpreferences.SharedpreferencesUtils;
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
 * 添加店铺链接界面
 */
public class ShopDescribeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_shop_pic_top, iv_shop_pic_bottom;
    private EditText et_link;
    private TextView tv_title;
    private Button btn_commit;
    private Animation shake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_describe);
        findViewById();
        initView();
    }

    @Override
    protected void initView() {
        // The codes match the picker: 0 weidian, 1 youzan, 2 mengdian. A missing extra gives -1,
        // which matches no case and leaves the layout's own title and pictures.
        switch (getIntent().getIntExtra("shop", -1)) {
            case 0:
                tv_title.setText(getResources().getString(R.string.link_weidian));
                iv_shop_pic_top.setBackgroundResource(R.mipmap.add_link_weidian_up);
                iv_shop_pic_bottom.setBackgroundResource(R.mipmap.add_link_weidian_down);
                break;
            case 1:
                iv_shop_pic_top.setBackgroundResource(R.mipmap.add_link_youzan_up);
                iv_shop_pic_bottom.setBackgroundResource(R.mipmap.add_link_youzan_down);
                tv_title.setText(getResources().getString(R.string.link_youzan));
                break;
            case 2:
                iv_shop_pic_top.setBackgroundResource(R.mipmap.add_link_mengdian_up);
                iv_shop_pic_bottom.setBackgroundResource(R.mipmap.add_link_mengdian_down);
                tv_title.setText(getResources().getString(R.string.link_mengdian));
                break;
        }
        AppUtils.releaseImageViewResouce(iv_shop_pic_top);
        AppUtils.releaseImageViewResouce(iv_shop_pic_bottom);
    }

    @Override
    protected void findViewById() {
        shake = AnimationUtils.loadAnimation(this, R.anim.edittextshake);
        iv_shop_pic_top = (ImageView) findViewById(R.id.iv_shop_pic_top);
        iv_shop_pic_bottom = (ImageView) findViewById(R.id.iv_shop_pic_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_link = (EditText) findViewById(R.id.edit_link);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        btn_commit.setOnClickListener(this);

        // This listener only logs the youzan top picture's minimum width and height beside the
        // view's current size; it changes no state.
        iv_shop_pic_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int beforWidth = getResources().getDrawable(R.mipmap.add_link_youzan_up).getMinimumWidth();
                LogUtils.e("ViewBeforWidth" + beforWidth);
                int beforHeight = getResources().getDrawable(R.mipmap.add_link_youzan_up).getMinimumHeight();
                LogUtils.e("ViewBeforHeight" + beforHeight);

                int width = view.getWidth();
                LogUtils.e("ViewWidth" + width);
                int height = view.getHeight();
                LogUtils.e("ViewHeight" + height);
            }
        });


    }

    public void backClick(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The empty check is on the raw pasted text, so anything else, even spaces alone,
                // goes on to addLink.
                if (TextUtils.isEmpty(et_link.getText().toString())) {
                    DisPlay("请先粘贴地址！");
                } else {
                    addLink();
                }
                break;
        }
    }

    private void addLink() {
        showProgressDialog();
        final RequestParams params = AppUtils.CreateRequestParams(ShopDescribeActivity.this);
        final HttpUtils http = new HttpUtils();
        JSONObject jsonObject = new JSONObject();
        try {
            // Both InputRule helpers get the same trimmed text; the name helper is called twice,
            // once for the test and once for the value.
            String strEdit = et_link.getText().toString().trim();
            jsonObject.put("url", InputRule.getReallyUrl(strEdit));
            // A null or empty name is sent as "未命名"; any other name is trimmed, so " abc " is sent
            // as "abc".
            jsonObject.put("name", TextUtils.isEmpty(InputRule.getReallyShopName(strEdit)) ? "未命名" : InputRule.getReallyShopName(strEdit).trim());
            params.setBodyEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Same endpoint as AddConnectActivity, here with both url and name fields.
        http.send(HttpRequest.HttpMethod.POST, Constants.ADDLINK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgressDialog();
                Log.i("ResponseInfo", responseInfo.result);
                // 跳转到主界面
                Intent intent = new Intent(ShopDescribeActivity.this, MainActivity.class);
                // The main screen is started first, then the picker and this screen close; setLink
                // makes later hasLink reads return true.
                ShopDescribeActivity.this.startActivity(intent);

                // 杀掉上一级ShopJoinActivity
                AppManager.getInstance().killActivity(ShopJoinActivity.class);

                //保存 是否添加好连接
                SharedpreferencesUtils.setLink(ShopDescribeActivity.this);
                ShopDescribeActivity.this.finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                AppUtils.logAndToLogin(e, ShopDescribeActivity.this);
            }
        });
    }
}
