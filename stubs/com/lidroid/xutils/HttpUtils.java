// Stand-in for xUtils 2's HttpUtils: real HTTP through Apache HttpClient 4.2.
// The request runs on a background thread; the callback runs on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class HttpUtils {

    private final DefaultHttpClient httpClient = new DefaultHttpClient();

    public HttpUtils() {
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
    }

    /** The client that makes this object's requests; its cookie store holds what the server set. */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        httpClient.setCookieStore(cookieStore);
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        if (params == null) {
            params = new RequestParams();
        }
        String query = params.getQueryString();
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        final HttpRequestBase request;
        if (method == HttpRequest.HttpMethod.GET) {
            request = new HttpGet(url);
        } else if (method == HttpRequest.HttpMethod.DELETE) {
            request = new HttpDelete(url);
        } else {
            HttpRequest entityRequest = new HttpRequest(method, url);
            entityRequest.setEntity(params.getEntity());
            request = entityRequest;
        }
        for (Header header : params.getHeaders()) {
            request.addHeader(header);
        }

        final HttpHandler<T> handler = new HttpHandler<T>(request);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler.getState() != HttpHandler.State.CANCELLED) {
                    callBack.onStart();
                }
            }
        });
        // Each request gets a new thread of its own, is tried once and never calls onLoading,
        // unlike xUtils, which runs requests on a shared pool, retries failed ones and reports
        // progress through onLoading.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.setState(HttpHandler.State.LOADING);
                int status = 0;
                String body = null;
                String message;
                boolean success;
                try {
                    HttpResponse response = httpClient.execute(request);
                    status = response.getStatusLine().getStatusCode();
                    message = response.getStatusLine().getReasonPhrase();
                    body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    success = status >= 200 && status < 300;
                } catch (Exception e) {
                    // No reply: onFailure with no body
                    message = e.getMessage() == null ? e.toString() : e.getMessage();
                    success = false;
                }
                final boolean ok = success;
                final String result = body;
                final HttpException error = ok ? null : new HttpException(status, body, message);
                final String msg = message;
                mainHandler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (handler.getState() == HttpHandler.State.CANCELLED) {
                            return;
                        }
                        if (ok) {
                            handler.setState(HttpHandler.State.SUCCESS);
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        } else {
                            handler.setState(HttpHandler.State.FAILURE);
                            callBack.onFailure(error, msg);
                        }
                    }
                });
            }
        }, "HttpUtils").start();
        return handler;
    }
}
