/*
 * Renders a read-only preview of a promotion: the link's icon and title come from a Connect passed
 * under "linked", and the slogan text comes from the "promote" extra. onCreate binds the views
 * before initView fills them.
 */
package cn.calbenia.tuitui.Promote;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PreviewActivity extends BaseActivity{
    private TextView tv_url_title;
    private TextView tv_url_promote;
    private ImageView iv_url_pic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        findViewById();
        initView();
    }

    @Override
    protected void findViewById() {
        tv_url_title = (TextView) findViewById(R.id.tv_url_title);
        iv_url_pic = (ImageView) findViewById(R.id.iv_url_pic);
        tv_url_promote = (TextView) findViewById(R.id.tv_url_promote);
    }

    @Override
    protected void initView() {
        // The caller must supply "linked"; a missing extra leaves connect null, and the calls
        // below then throw NullPointerException.
        Connect connect = (Connect) getIntent().getSerializableExtra("linked");

        // The bitmap is cached in memory and decoded as RGB_565, which uses 2 bytes per pixel
        // instead of 4 for ARGB_8888. The default image shows when the icon URL is empty or
        // loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.img_default_)
                .showImageOnFail(R.mipmap.img_default_)
                .build();
        ImageLoader.getInstance().displayImage(connect.getIcon(), iv_url_pic, options);
        // The slogan is read as a String extra; a missing extra gives null, which leaves the text
        // view empty.
        tv_url_promote.setText(getIntent().getStringExtra("promote"));
        tv_url_title.setText(connect.getTitle());
    }
    public void backClick(View v){
        finish();
    }
}
