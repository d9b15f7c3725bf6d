/*
 * Reports an FCM token to the server through ApiService.postFcmToken, trying up to three times in
 * a row, logging each try and sending one analytics event that sums up all tries. The static
 * postFcmToken does the blocking work and may be called from any worker thread, while postToken
 * supplies the ApiService held by RequestManager. As an AsyncTask, an instance runs postToken in
 * doInBackground and then passes the boolean result to its Callback on the main thread in
 * onPostExecute. The callback is held weakly, so it is skipped if it has been collected before the
 * request ends.
 */
package fcm;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bralerix.model.Empty;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;

import app.support.Logger;

import java.lang.ref.WeakReference;

import app.network.ApiService;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import tk.Analytics;

public class FcmTokenSender extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = Logger.create("FCM");

    /**
     * Receives the outcome of one execution, with the sender and the token that was posted; which
     * method runs depends only on whether any try succeeded.
     */
    public interface Callback{
        void onSuccessful(FcmTokenSender sender, String token);
        void onFailed(FcmTokenSender sender, String token);
    }

    private String token;
    /**
     * Held weakly so a pending task does not keep the callback's owner reachable; onPostExecute
     * drops the result without notice once the reference has been cleared.
     */
    private WeakReference<Callback> listener;

    public FcmTokenSender(@NonNull String token, Callback listener){
        this.token = token;
        this.listener = new WeakReference<>(listener);
    }

    @WorkerThread
    public static boolean postToken(@NonNull String token) {
        return postFcmToken(RequestManager.getInstance().getApiService(), token);
    }

    @WorkerThread
    public static boolean postFcmToken(@NonNull ApiService apiService, @NonNull String token) {
        // errorCode and errorMsg outlive each try, so after three failures the event reports the
        // values left by the last try; errorCode stays -1 after a network exception because
        // response is then null.
        boolean result = false;
        int count = 0;
        long postStart = SystemClock.elapsedRealtime();
        int errorCode = 200;
        String errorMsg = "";
        final Bundle bundle = new Bundle();
        do {
            // 上传服务器
            if (Logger.isLoggable(TAG)) {
                Log.v(TAG, String.format(
                        "The NO.%1$s time to post fcmId to server begins",
                        String.valueOf(count)));
            }
            long postCurrent = SystemClock.elapsedRealtime();
            Call<ResultData<Empty>> call = apiService.postFcmToken(token);
            Response<ResultData<Empty>> response = null;
            try {
                // This call blocks until the server answers, which is why the method must run off
                // the main thread.
                response = call.execute();
            } catch (Exception e) {
                Logger.error(TAG, String.format(
                        "The NO.%1$s time to post fcmId to server has network error",
                        String.valueOf(count)), e);
                errorCode = -1;
                errorMsg = "network error";
            }
            if (response != null) {
                errorCode = response.code();
                // Any HTTP code below 300 counts as success; for example 204 sets result, and the
                // loop breaks at once.
                if (errorCode < 300) {
                    result = true;
                } else {
                    ResultData<Empty> body = response.body();
                    if (body != null) {
                        errorMsg = body.errorMsg;
                    } else {
                        // With no parsed body, errorBody is read as JSON and its errorMsg field is
                        // used; any failure while reading or parsing leaves Unknown.
                        errorMsg = "Unknown";
                        try {
                            String json = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(json);
                            errorMsg = jsonObject.optString("errorMsg", "Unknown");
                        } catch (Exception ignore) {
                            // ignore
                        }
                    }
                }
            }
            long cost = SystemClock.elapsedRealtime() - postCurrent;
            if (!result) {
                if (Logger.isLoggable(TAG)) {
                    Log.v(TAG, String.format(
                            "The NO.%1$s time to post fcmId to server fails;%n cost %2$sms,"
                                    + " error_code %3$s, error_message %4$s",
                            String.valueOf(count),
                            String.valueOf(cost),
                            String.valueOf(errorCode),
                            errorMsg));
                }

                // The next try starts immediately, with no delay; count reaching 3 ends the loop
                // with result false.
                ++count;
            } else {
                if (Logger.isLoggable(TAG)) {
                    Log.v(TAG, String.format(
                            "The NO.%1$s time to post fcmId to server ends;%n cost %2$sms",
                            String.valueOf(count),
                            String.valueOf(cost)));
                }

                break;
            }
        } while (count < 3);
        // Measures all tries together, from before the first to after the last.
        long cost = SystemClock.elapsedRealtime() - postStart;
        if (Logger.isLoggable(TAG)) {
            Log.v(TAG, String.format(
                    "Send fcm Token to server ends:%n" + "\t result is %1$s, cost %2$sms, request %3$s times",
                    String.valueOf(result),
                    String.valueOf(cost),
                    String.valueOf(count)));
        }

        // The tries after the first: a success leaves count at the failures before it (first try:
        // 0), three failures leave count 3 (2 retries).
        bundle.putString("retry_count", String.valueOf(result ? count : count - 1));
        bundle.putLong("time", cost);
        bundle.putString("result", String.valueOf(result));
        if (!result) {
            // A network failure leaves errorCode at -1, so response_code is sent only for an HTTP
            // error such as 503.
            if (errorCode >= 300) {
                bundle.putString("response_code", String.valueOf(errorCode));
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                bundle.putString("error_message", errorMsg);
            }
        }

        Analytics.getInstance().logEvent("send_fcm_token", bundle, 2);

        return  result;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return postToken(token);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Callback callback = listener != null ? listener.get() : null;
        // aBoolean is never null here, since doInBackground boxes the primitive boolean returned
        // by postFcmToken.
        if (!aBoolean) {
            if (callback != null)
                callback.onFailed(this, token);
        } else {
            if (callback != null) {
                callback.onSuccessful(this, token);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
