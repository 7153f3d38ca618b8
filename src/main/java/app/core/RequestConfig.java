package app.core;

import listener.OnFinishListener;

import app.util.ResponseListener;

/**
 * Settings of a request sent on a screen's behalf, and the listener of its reply. Kind 2: the DMT /
 * AePS activation request, whose reply is a bare code ("1" sent, "2" refused, "3" already
 * requested); the code goes to the OnFinishListener with status true for "1".
 */
public final class RequestConfig implements ResponseListener {
    public final int kind;
    public Object context;
    public Object listener;

    public RequestConfig(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(String response, boolean failed) {
        String code = response == null ? "" : response.trim();
        ((OnFinishListener) listener).onFinish(!failed && code.equals("1"), failed ? "" : code);
    }
}
