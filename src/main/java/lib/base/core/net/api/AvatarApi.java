/*
 * Fetches the bytes at a URL with one shared OkHttpClient and reports to a ResponseCallback.
 * onRequestBefore runs first, on the caller's thread. Every later callback is posted to the main
 * thread through a Handler. onFailure is used for an unparsable URL or an I/O error, onError for a
 * non-2xx status, and onSuccess for the body, Base64-encoded into a CommonValueBean.
 */
package lib.base.core.net.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.fensazo.easyaccounting.bean.CommonValueBean;

import java.io.IOException;

import app.sdk.core.http.callback.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a user's head image. The answer comes on the main thread as a CommonValueBean whose data
 * is the image bytes in Base64; an I/O failure goes to onFailure and a non-2xx answer to onError.
 */
public class AvatarApi {
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls get the same object.
     */
    private static AvatarApi instance;

    /**
     * One client for every call, so its connection pool and dispatcher threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized AvatarApi getInstance() {
        if (instance == null) {
            instance = new AvatarApi();
        }
        return instance;
    }

    public void getAvatar(String url, final ResponseCallback<CommonValueBean<String>> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onRequestBefore();
        // HttpUrl.parse returns null for anything that is not an http or https URL, and so does a
        // null url here.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            IllegalArgumentException error = new IllegalArgumentException("not an http(s) URL: " + url);
            // Posted rather than called directly, so even this early failure reaches the callback
            // on the main thread and after onRequestBefore; the Request passed is null.
            mainHandler.post(() -> callback.onFailure(null, error));
            return;
        }
        final Request request = new Request.Builder().url(httpUrl).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the error return.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        IOException error = new IOException("HTTP " + code + " for " + request.url());
                        // The lambda runs after the try block has closed the body, so only status
                        // and headers of the response are meaningful in onError.
                        mainHandler.post(() -> callback.onError(response, code, error));
                        return;
                    }
                    // A missing body yields empty bytes, and so an empty Base64 string.
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    // NO_WRAP keeps the Base64 on one line; success is true, and the code field
                    // holds the HTTP status as text, e.g. "200".
                    CommonValueBean<String> result = new CommonValueBean<>(true, String.valueOf(response.code()),
                            response.message(), Base64.encodeToString(bytes, Base64.NO_WRAP));
                    mainHandler.post(() -> callback.onSuccess(response, result));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(request, e));
                }
            }
        });
    }
}
