/*
 * Collects network settings on one shared instance and lazily turns them into a Retrofit whose
 * OkHttp client has, in this order, a retry interceptor, a default-header interceptor, then the
 * added interceptors. The Retrofit.Builder is kept static and apart from the settings, so
 * converters or call adapters that other code puts on it through getRetrofitBuilder are reused by
 * each rebuild. Settings must be made before create(), because services created earlier keep the
 * old client. setBaseUrl must be called before the first create, since Retrofit's builder rejects
 * a null base URL.
 */
package base.net.core;

import android.content.Context;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * The app's HTTP client: holds the base URL, default headers, interceptors, proxy, timeouts
 * (seconds) and retry count, and builds the Retrofit (on OkHttp) that the API services use.
 * Any setter drops the built Retrofit, so the next create() uses the new settings.
 */
public class HttpClient {

    private static HttpClient instance;
    /**
     * Static, not per instance: init replaces it, and getRetrofit calls baseUrl and client on the
     * same builder again at each rebuild.
     */
    private static Retrofit.Builder retrofitBuilder;

    private String baseUrl;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private Proxy proxy;
    private int connectTimeout = 60;
    private int readTimeout = 60;
    /**
     * The default 0 means a failing request is not retried.
     */
    private int retryCount;
    private Retrofit retrofit;

    /**
     * Starts a fresh configuration: earlier headers, interceptors and converters are dropped.
     */
    public static synchronized void init(Context context) {
        instance = new HttpClient();
        retrofitBuilder = new Retrofit.Builder();
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static synchronized Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder();
        }
        return retrofitBuilder;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public synchronized HttpClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        retrofit = null;
        return this;
    }

    public synchronized HttpClient setHeaders(Map<String, String> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
        retrofit = null;
        return this;
    }

    public synchronized HttpClient addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        retrofit = null;
        return this;
    }

    public synchronized HttpClient setProxy(Proxy proxy) {
        this.proxy = proxy;
        retrofit = null;
        return this;
    }

    public synchronized HttpClient setConnectTimeout(int seconds) {
        connectTimeout = seconds;
        retrofit = null;
        return this;
    }

    public synchronized HttpClient setReadTimeout(int seconds) {
        readTimeout = seconds;
        retrofit = null;
        return this;
    }

    public synchronized HttpClient setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        retrofit = null;
        return this;
    }

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(readTimeout, TimeUnit.SECONDS);
            // Copied, so a later setRetryCount affects only the next client built, not one already
            // in use.
            final int retries = retryCount;
            // Outermost: a request that fails with an IOException is sent again, up to retries
            // more times.
            builder.addInterceptor(chain -> {
                // Example: with retries 2 the request is tried up to three times (attempts 0, 1,
                // 2), and the IOException from attempt 2 is thrown. Other exceptions and HTTP
                // error responses are not retried.
                for (int attempt = 0; ; attempt++) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (attempt >= retries) {
                            throw e;
                        }
                    }
                }
            });
            // A snapshot of the headers at build time. header() replaces any same-named header a
            // request already carries, and entries with a null value are skipped.
            final Map<String, String> defaultHeaders = new LinkedHashMap<>(headers);
            builder.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
                    if (header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                return chain.proceed(request.build());
            });
            // Added interceptors run after the default headers are set, so they see them and may
            // override them. They also sit inside the retry loop, so they run again on each retry.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            if (proxy != null) {
                builder.proxy(proxy);
            }
            retrofit = getRetrofitBuilder().baseUrl(baseUrl).client(builder.build()).build();
        }
        return retrofit;
    }
}
