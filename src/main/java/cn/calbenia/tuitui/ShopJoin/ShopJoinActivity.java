/*
 * Shop-picker screen with four tappable tiles. The three platform tiles open ShopDescribeActivity
 * with a platform code, and the fourth opens AddConnectActivity for a typed address. Each tile
 * also has a touch listener that plays one animation on press and another on release or cancel,
 * while still letting the click through. The back button is shown only when the screen is started
 * with a true "main" extra.
 */
package cn.calbenia.tuitui.ShopJoin;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.R;

public class ShopJoinActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private LinearLayout ll_youzan;
    private LinearLayout ll_mengdian;
    private LinearLayout ll_weidian;
    private LinearLayout ll_other;

    private Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_join);

        findViewById();
        initView();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void findViewById() {
        //link pic
        ll_youzan = (LinearLayout) findViewById(R.id.ll_youzan);
        ll_mengdian = (LinearLayout) findViewById(R.id.ll_mengdian);
        ll_weidian = (LinearLayout) findViewById(R.id.ll_weidian);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);


        ll_youzan.setOnClickListener(this);
        ll_mengdian.setOnClickListener(this);
        ll_weidian.setOnClickListener(this);
        ll_other.setOnClickListener(this);


        ll_youzan.setOnTouchListener(this);
        ll_mengdian.setOnTouchListener(this);
        ll_weidian.setOnTouchListener(this);
        ll_other.setOnTouchListener(this);

        backBtn = (Button) findViewById(R.id.backBtn);
        // With no extras at all, or with a "main" value that is false or absent, the back button
        // is hidden.
        if (getIntent().getExtras() == null) {
            backBtn.setVisibility(View.GONE);
        } else {
            boolean isEnterByMain = getIntent().getExtras().getBoolean("main", false);
            if (isEnterByMain) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
            }
        }
    }

    public void backClick(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // These codes must match ShopDescribeActivity's switch: youzan 1, mengdian 2, weidian 0.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_youzan:
                bundle.putInt("shop", 1);
                openActivity(ShopDescribeActivity.class, bundle);
                break;
            case R.id.ll_mengdian:
                bundle.putInt("shop", 2);
                openActivity(ShopDescribeActivity.class, bundle);
                break;
            case R.id.ll_weidian:
                bundle.putInt("shop", 0);
                openActivity(ShopDescribeActivity.class, bundle);
                break;
            case R.id.ll_other:
                // No bundle is passed here; AddConnectActivity reads no extras.
                openActivity(AddConnectActivity.class);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each event loads a fresh animation, and setFillAfter keeps the tile in that animation's
        // end state until the next one starts. Other actions, such as move, play nothing.
        Animation homeButtom;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                homeButtom = AnimationUtils.loadAnimation(this, R.anim.home_buttom);
                homeButtom.setFillAfter(true);
                v.startAnimation(homeButtom);
                break;
            case MotionEvent.ACTION_CANCEL:
                homeButtom = AnimationUtils.loadAnimation(this, R.anim.home_buttom_big);
                homeButtom.setFillAfter(true);
                v.startAnimation(homeButtom);
                break;
            case MotionEvent.ACTION_UP:
                homeButtom = AnimationUtils.loadAnimation(this, R.anim.home_buttom_big);
                homeButtom.setFillAfter(true);
                v.startAnimation(homeButtom);
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires on
        // release.
        return false;
    }
}
