package cn.calbenia.tuitui.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import cn.calbenia.tuitui.Bean.PayInfo;

/**
 * Builds the order from a PayInfo and hands it to the payment SDK off the main thread. The SDK's
 * result string is posted to the handler as what == 1. Nothing is signed here.
 */
public class AlipayUtils {

    public static final int SDK_PAY_FLAG = 1;

    private Handler mHandler;
    private Activity activity;

    public AlipayUtils(Handler handler, Activity activity) {
        this.mHandler = handler;
        this.activity = activity;
    }

    public void pay(PayInfo payInfo) {
        final String orderInfo = getOrderInfo(payInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用支付接口，获取支付结果
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 订单信息：key="value" 用 & 连接
     */
    private String getOrderInfo(PayInfo payInfo) {
        return "out_trade_no=\"" + payInfo.tradeNo + "\""
                + "&subject=\"" + payInfo.subject + "\""
                + "&body=\"" + payInfo.body + "\""
                + "&total_fee=\"" + payInfo.price + "\"";
    }
}
