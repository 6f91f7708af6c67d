// Replacement for the SDK's HTTP client: form POSTs over okhttp, answers read with Gson.
package app.sdk.core.http.client;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.sdk.core.http.callback.ResponseCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends form POSTs and reports each outcome to a ResponseCallback on the main thread. A 2xx
 * body is read into the callback's type argument; the Response handed on keeps a readable copy
 * of the body.
 */
public class HttpClient {
    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Posts the params as a form (a null value is sent as ""); the answer arrives in callback. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void post(String url, Map<String, String> params, ResponseCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        Type answerType = answerType(callback);

        callback.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                MediaType contentType;
                try (ResponseBody body = response.body()) {
                    contentType = body == null ? null : body.contentType();
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(request, e));
                    return;
                }
                Response readable = response.newBuilder()
                        .body(ResponseBody.create(contentType, text))
                        .build();
                int code = response.code();
                if (!response.isSuccessful()) {
                    IOException e = new IOException("HTTP " + code + " " + response.message());
                    mainHandler.post(() -> callback.onError(readable, code, e));
                    return;
                }
                Object value;
                try {
                    value = gson.fromJson(text, answerType);
                    if (value == null) {
                        throw new JsonParseException("empty answer");
                    }
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.onError(readable, code, e));
                    return;
                }
                mainHandler.post(() -> callback.onSuccess(readable, value));
            }
        });
    }

    /**
     * Blocks the calling thread, which must not be the main thread, until no request is in flight
     * and the main thread has run every answer posted so far.
     */
    public void awaitIdle() {
        try {
            while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0) {
                Thread.sleep(20);
            }
            CountDownLatch answered = new CountDownLatch(1);
            mainHandler.post(answered::countDown);
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The T of the callback's ResponseCallback&lt;T&gt; superclass, or Object when it is not given. */
    private static Type answerType(ResponseCallback<?> callback) {
        Class<?> type = callback.getClass();
        while (type.getSuperclass() != null && type.getSuperclass() != ResponseCallback.class) {
            type = type.getSuperclass();
        }
        Type superType = type.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }
}
