// Stand-in for XSnow (com.vise.xsnow) HttpLogInterceptor: not served by any registry; only the
// members this app calls. It hands the logging on to okhttp's HttpLoggingInterceptor.
package com.vise.xsnow.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogInterceptor implements Interceptor {

    public enum Level {
        BODY
    }

    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor();

    public HttpLogInterceptor setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
