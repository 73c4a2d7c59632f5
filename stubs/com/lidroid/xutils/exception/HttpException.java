// Stand-in for xUtils 2's HttpException: the status and the reply body of a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;
    private final String httpEntity;

    public HttpException(int exceptionCode, String httpEntity, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
        this.httpEntity = httpEntity;
    }

    /** The HTTP status; 0 when no reply came. */
    public int getExceptionCode() {
        return exceptionCode;
    }

    /** The reply body; null when no reply came. */
    public String getHttpEntity() {
        return httpEntity;
    }
}
