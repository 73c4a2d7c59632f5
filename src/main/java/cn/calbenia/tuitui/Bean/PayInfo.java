/*
 * Plain holder of one order's fields, set once by the constructor and read directly by AlipayUtils
 * when it builds the order string.
 */
package cn.calbenia.tuitui.Bean;

/**
 * 支付订单信息：商品名、描述、金额、商户订单号（交易 id）。
 */
public class PayInfo {
    public String subject;
    public String body;
    public String price;
    public String tradeNo;

    public PayInfo(String subject, String body, String price, String tradeNo) {
        this.subject = subject;
        this.body = body;
        this.price = price;
        this.tradeNo = tradeNo;
    }
}
