/*
 * Lets the rules tests drive the app's BookkeepingApi singleton synchronously. call() hands any
 * callback-style request a callback that stores the answer, then waits until the answer arrives.
 * Failures and non-2xx answers become {"outcome": …} objects, so tests compare them as plain
 * strings. col and code read fields from the answers.
 */
package rules;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.accounting.data.net.BookkeepingApi;
import app.sdk.core.http.callback.ResponseCallback;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.AppTestBase;

/** Requests through the app's API classes, waited for on the main looper. */
abstract class RulesBase extends AppTestBase {
    /**
     * A test that changes the static BookkeepingApi.baseUrl redirects this instance's requests.
     */
    final BookkeepingApi api = BookkeepingApi.getInstance();

    /** The JSON answer of the request, or {"outcome": "failure" | "error <code>"}. */
    static JsonObject call(Consumer<ResponseCallback<JsonObject>> request) {
        // The holder stays null until onFailure, onSuccess or onError fills it. onRequestBefore
        // leaves it untouched.
        JsonObject[] got = {null};
        request.accept(new ResponseCallback<JsonObject>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                got[0] = outcome("failure");
            }

            @Override
            public void onSuccess(Response response, JsonObject answer) {
                got[0] = answer;
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // For example, code 500 gives {"outcome":"error 500"}.
                got[0] = outcome("error " + code);
            }
        });
        until(() -> got[0] != null);
        return got[0];
    }

    private static JsonObject outcome(String what) {
        JsonObject o = new JsonObject();
        o.addProperty("outcome", what);
        return o;
    }

    /** The field of each row of the answer's data, comma-joined. */
    static String col(JsonObject answer, String field) {
        // Each element of data is read as a JsonObject. An empty array yields "", and rows with
        // ids 4 and 9 yield "4,9".
        List<String> out = new ArrayList<>();
        for (Object row : answer.getAsJsonArray("data")) {
            out.add(((JsonObject) row).get(field).getAsString());
        }
        return String.join(",", out);
    }

    /**
     * Returns the answer's code member as text, such as 0x0000.
     */
    static String code(JsonObject answer) {
        return answer.get("code").getAsString();
    }
}
