// Stands in for OkGo 3.x's request.base.Request: builds the request and runs it over okhttp, reporting to an AbsCallback.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected boolean isSpliceUrl;
    protected Object tag;
    protected int retryCount = 3;

    protected Request(String url) {
        this.url = url;
    }

    /** The okhttp request for the current url and params. */
    protected abstract okhttp3.Request.Builder newBuilder();

    protected HttpUrl httpUrl(boolean withParams) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (withParams) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
            }
        }
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R isSpliceUrl(boolean isSpliceUrl) {
        this.isSpliceUrl = isSpliceUrl;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = newBuilder().tag(tag).build();
        } catch (RuntimeException e) {
            deliver(main, null, callback, new Response<T>(null, e, -1, null));
            return;
        }
        enqueue(main, request, callback, retryCount);
    }

    private void enqueue(final Handler main, final okhttp3.Request request, final AbsCallback<T> callback, final int retries) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                // Any IOException is retried at once, up to retryCount times, whereas OkGo's
                // default policy retries only socket timeouts.
                if (retries > 0) {
                    enqueue(main, request, callback, retries - 1);
                } else {
                    deliver(main, call, callback, new Response<T>(null, e, -1, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    // Every non-2xx code is an error in this stub, while OkGo's default policy
                    // rejects only 404 and codes from 500 up and hands the rest to
                    // convertResponse.
                    if (!raw.isSuccessful()) throw new HttpException(raw.code(), raw.message());
                    result = new Response<>(callback.convertResponse(raw), null, raw.code(), raw.message());
                } catch (Throwable t) {
                    result = new Response<>(null, t, raw.code(), raw.message());
                } finally {
                    raw.close();
                }
                deliver(main, call, callback, result);
            }
        });
    }

    private void deliver(Handler main, final Call call, final AbsCallback<T> callback, final Response<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}
