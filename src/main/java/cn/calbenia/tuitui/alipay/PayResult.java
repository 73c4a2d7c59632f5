/*
 * Parses the payment SDK's result string. The constructor pulls resultStatus and result out with
 * getValue, and the getters return them; a missing key leaves null.
 */
package cn.calbenia.tuitui.alipay;

/**
 * Splits the payment SDK's result string "resultStatus={..};memo={..};result={..}" into its parts.
 * resultStatus 9000 means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // The value ends at the next "};", or at the last "}" when none follows. For
        // "resultStatus={9000};memo={};result={ok}" this gives "9000" and then "ok".
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf("}");
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
