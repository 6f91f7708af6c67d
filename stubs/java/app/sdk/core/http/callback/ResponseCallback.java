// Replacement for the SDK's HTTP callback: the four steps of one request as HttpClient reports them.
package app.sdk.core.http.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives the outcome of one HttpClient request. The type argument is the class the answer's
 * JSON is read into; every method except onRequestBefore runs on the main thread.
 */
public abstract class ResponseCallback<T> {

    /** Called on the caller's thread just before the request is sent. */
    public abstract void onRequestBefore();

    /** The request could not be carried out (no connection, timeout, broken stream). */
    public abstract void onFailure(Request request, Exception e);

    /** The server answered 2xx and its body was read into {@code t}. */
    public abstract void onSuccess(Response response, T t);

    /** The server answered with a non-2xx code, or its body could not be read as T. */
    public abstract void onError(Response response, int code, Exception e);
}
