// Stand-in for xUtils 2's HttpHandler: the state of one request, which can be cancelled.
package com.lidroid.xutils.http;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final HttpRequestBase request;
    private volatile State state = State.WAITING;

    public HttpHandler(HttpRequestBase request) {
        this.request = request;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        if (this.state != State.CANCELLED) {
            this.state = state;
        }
    }

    /** Aborts the request; no callback follows. */
    public void cancel() {
        state = State.CANCELLED;
        request.abort();
    }
}
