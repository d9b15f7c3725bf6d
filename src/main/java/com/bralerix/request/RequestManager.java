package com.bralerix.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.network.ApiService;
import config.ConfigStore;
import json.JsonHolder;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of its content server: one OkHttp client, and a Retrofit with Gson over it for
 * {@link ApiService}. The server address is a setting: the system property
 * {@value #BASE_URL_PROPERTY}, else the config key {@value #BASE_URL_KEY}. When the setting
 * changes, the next call builds a Retrofit for the new address.
 */
public final class RequestManager {
    public static final String BASE_URL_PROPERTY = "content.server.url";
    public static final String BASE_URL_KEY = "content_server_url";
    /** Every request carries the app's key; calls that declare the header keep their own. */
    static final String USER_KEY_HEADER = "User-Key";
    static final String USER_KEY = "111";

    private static volatile RequestManager instance;

    private final OkHttpClient client;
    private Retrofit retrofit;
    private ApiService apiService;
    private String builtFor;

    private RequestManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new UserKeyInterceptor())
                .build();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /** The server address from the setting, ending in "/"; empty when nothing is set. */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = ConfigStore.getInstance().getString(BASE_URL_KEY);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Fails with IllegalStateException while no server address is set. */
    public synchronized Retrofit getRetrofit() {
        String url = getBaseUrl();
        if (url.isEmpty()) {
            throw new IllegalStateException("no content server address: set " + BASE_URL_PROPERTY
                    + " or the config key " + BASE_URL_KEY);
        }
        if (!url.equals(builtFor)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    // Callbacks of enqueued calls run on the main thread, as on a device.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create(JsonHolder.gson()))
                    .build();
            apiService = retrofit.create(ApiService.class);
            builtFor = url;
        }
        return retrofit;
    }

    public synchronized ApiService getApiService() {
        getRetrofit();
        return apiService;
    }

    public ApiService getApi() {
        return getApiService();
    }

    /** The shared HTTP client, also used for plain file downloads. */
    public OkHttpClient getClient() {
        return client;
    }

    private static final class UserKeyInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.header(USER_KEY_HEADER) == null) {
                request = request.newBuilder().header(USER_KEY_HEADER, USER_KEY).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * A Retrofit callback in two outcomes: {@link #success} for any 2xx answer (the body may be
     * null), {@link #onError} for a failed call or any other status.
     */
    public abstract static class ResultCallback<T> implements Callback<T> {
        public void onError() {
        }

        public abstract void success(Response<T> response, T result);

        @Override
        public final void onResponse(Call<T> call, Response<T> response) {
            if (response.isSuccessful()) {
                success(response, response.body());
            } else {
                onError();
            }
        }

        @Override
        public final void onFailure(Call<T> call, Throwable t) {
            onError();
        }
    }
}
