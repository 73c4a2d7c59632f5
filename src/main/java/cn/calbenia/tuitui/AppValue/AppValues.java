/*
 * Shared constants for request content type, version, page size and picture directory name.
 */
package cn.calbenia.tuitui.AppValue;

/**
 * 主要做常量使用
 */
public class AppValues {
    public static final String CONTENTTYPE = "application/json";
    public static final String VERSION = "1.0.0";
    public static final int LIMIT = 15;
    public static final String PICDIR= "tuitui";
}
