package com.bralerix.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
 * changes, the next call builds a Retrofit for the new address. The system property
 * {@value #CERT_PROPERTY} may name a certificate file (PEM) that this client, and every plain
 * https connection of the app (image loading), trusts besides the system's.
 */
public final class RequestManager {
    public static final String BASE_URL_PROPERTY = "content.server.url";
    public static final String BASE_URL_KEY = "content_server_url";
    public static final String CERT_PROPERTY = "content.server.cert";
    /** Every request carries the app's key; calls that declare the header keep their own. */
    static final String USER_KEY_HEADER = "User-Key";
    static final String USER_KEY = "111";

    private static volatile RequestManager instance;

    private OkHttpClient client;
    private String clientCert;
    private Retrofit retrofit;
    private ApiService apiService;
    private String builtFor;
    private OkHttpClient builtWith;

    private RequestManager() {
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
        OkHttpClient http = getClient();
        if (!url.equals(builtFor) || http != builtWith) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(http)
                    // Callbacks of enqueued calls run on the main thread, as on a device.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create(JsonHolder.gson()))
                    .build();
            apiService = retrofit.create(ApiService.class);
            builtFor = url;
            builtWith = http;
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

    /** The shared HTTP client, also used for plain file downloads; made again when the certificate setting changes. */
    public synchronized OkHttpClient getClient() {
        String cert = System.getProperty(CERT_PROPERTY);
        if (client == null || !Objects.equals(cert, clientCert)) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new UserKeyInterceptor());
            if (!TextUtils.isEmpty(cert)) {
                try {
                    X509TrustManager trust = trustManager(cert);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(null, new TrustManager[] {trust}, null);
                    builder.sslSocketFactory(ssl.getSocketFactory(), trust);
                    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
                } catch (GeneralSecurityException | IOException e) {
                    throw new IllegalStateException("certificate " + cert + ": " + e, e);
                }
            }
            client = builder.build();
            clientCert = cert;
        }
        return client;
    }

    /** The system's trusted certificates and the one in the file certPath. */
    private static X509TrustManager trustManager(String certPath) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(null, null);
        int n = 0;
        for (X509Certificate ca : trustManager((KeyStore) null).getAcceptedIssuers()) {
            store.setCertificateEntry("ca" + n++, ca);
        }
        try (InputStream in = new FileInputStream(certPath)) {
            store.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        return trustManager(store);
    }

    private static X509TrustManager trustManager(KeyStore store) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return (X509TrustManager) factory.getTrustManagers()[0];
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
