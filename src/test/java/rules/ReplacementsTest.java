/*
 * Exercises the HTTP client, the book storage and the permission handling through the app's own
 * classes: BookkeepingApi, BookDao and the splash activity. The HTTP test moves the static
 * BookkeepingApi.baseUrl to a local JDK HttpServer that always fails, and then to a stopped one,
 * to reach each callback branch. The storage test writes BookHttpBean rows parsed from compact
 * JSON and reads them back as BookBeanEA lists. The permission test answers the splash's recorded
 * permission request by hand and follows each tip dialog.
 */
package rules;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.GuidePagesActivity;
import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.BookHttpBean;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.stream.Collectors;

import app.accounting.data.net.BookkeepingApi;
import app.sdk.core.http.callback.ResponseCallback;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The replacements in stubs/ (HTTP client, database, permissions) as the app's code uses them. */
public class ReplacementsTest extends RulesBase {
    /** HttpClient: a 2xx answer read into the callback's type; a non-2xx answer → onError; no server → onFailure. */
    @Test
    public void httpClientOutcomes() throws Exception {
        // The appid identifies the device the server acts for before any login. The listing uses a
        // typed callback, so the answer is parsed into CommonValueBean<List<BookHttpBean>> rather
        // than a JsonObject.
        SpUtil.getInstance().putString("appid", "d1");
        call(cb -> api.createBook("Home", 1, cb));
        // A one-element array lets the anonymous callback store a result that the until condition
        // can read. It stays null unless onSuccess runs.
        List<?>[] books = {null};
        api.getAllAccountBooks(new ResponseCallback<CommonValueBean<List<BookHttpBean>>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, CommonValueBean<List<BookHttpBean>> answer) {
                books[0] = answer.getData();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
        until(() -> books[0] != null);
        // The cast is needed because the holder is typed List<?>.
        assertEquals("Home", ((BookHttpBean) books[0].get(0)).getBook_name());

        // Port 0 lets the system choose a free port. Every path is answered with status 500 and
        // the two-byte body {}, whose length matches the declared 2.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        failing.start();
        // Pointing the static base URL at this server makes the next request end in onError with
        // code 500.
        BookkeepingApi.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/app/";
        assertEquals("error 500", call(api::getAllAccountBooks).get("outcome").getAsString());
        // Once the server is stopped, nothing listens on that port, so the connection fails and
        // onFailure reports failure.
        failing.stop(0);
        assertEquals("failure", call(api::getAllAccountBooks).get("outcome").getAsString());
    }

    /** Database replacement through BookDao: insert, rename of a held book, where/order select, find by timestamp. */
    @Test
    public void bookStore() {
        // Three books are saved with ids 7, 3 and 9, types 1, 1 and 0, and dates in Feb 2024, Jan
        // 2024 and Jan 2023.
        BookDao.saveBooks(books("{id:7,book_name:b,book_date:'2024-02-01 10:00',book_type:1},"
                + "{id:3,book_name:a,book_date:'2024-01-01 10:00',book_type:1},"
                + "{id:9,book_name:c,book_date:'2023-01-01 10:00',book_type:0}"));
        // Saving id 7 again replaces its name b with B instead of adding a fourth row.
        BookDao.saveBooks(books("{id:7,book_name:B,book_date:'2024-02-01 10:00',book_type:1}"));
        // Type 1 gives a then B, in date order. Argument 0 gives all three books, with c's 2023
        // date first.
        assertEquals("a,B", names(BookDao.queryBooks(1)));
        assertEquals("c,a,B", names(BookDao.queryBooks(0)));
        // Setting sync status 2 on book 3 removes it from the type-1 query.
        BookDao.updateSyncStatus(3, 2);
        assertEquals("B", names(BookDao.queryBooks(1)));
        // Book 9 is found by its timestamp, and its stored date formats back to the same minute.
        BookBeanEA c = BookDao.findByTimestamp(9).get(0);
        assertEquals("2023-01-01 10:00", CommonUtils.formatDateString(c.getBook_data(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * The comma-separated objects are wrapped in brackets to make a JSON array. Gson's default
     * parsing accepts the unquoted names and single-quoted values used in these literals.
     */
    private static List<BookHttpBean> books(String json) {
        return new Gson().fromJson("[" + json + "]", new TypeToken<List<BookHttpBean>>() { }.getType());
    }

    /**
     * Names are joined in list order, so the assertions also check the sort order.
     */
    private static String names(List<BookBeanEA> books) {
        return books.stream().map(BookBeanEA::getBook_name).collect(Collectors.joining(","));
    }

    /** PermissionUtil through the splash: refused for good → settings; refused → the tip asks again; allowed → device bound and registered. */
    @Test
    public void splashPermissions() {
        // With the agreement marked accepted, the splash goes straight to the permission request.
        SpUtil.getInstance().putBoolean("is_confirm_user_agreement", true);
        GuidePagesActivity splash = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        // A refusal without a rationale flag leads to the tip that sends the user to the app's
        // details settings, opened for a result.
        ShadowActivity.PermissionsRequest asked = refuse(splash);
        tipOk("请到设置中允许权限");
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(splash).getNextStartedActivityForResult().intent.getAction());

        // Setting the rationale flag for every asked permission turns the next refusal into an
        // ordinary one. The tip then asks again, and a new request object is recorded.
        for (String p : asked.requestedPermissions) {
            shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        refuse(splash);
        tipOk("点击确定继续授权");
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        allowPermissions(splash);
        until(() -> server.isRegistered(SpUtil.getInstance().getString("appid")));
    }

    /**
     * Denies the last recorded request with exactly two results, so it expects the splash to ask
     * for two permissions.
     */
    private static ShadowActivity.PermissionsRequest refuse(GuidePagesActivity splash) {
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        return asked;
    }

    /**
     * Checks that the latest dialog's text contains the phrase, then presses its OK button.
     */
    private static void tipOk(String text) {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.dialog_tv_text)).getText().toString().contains(text));
        tip.findViewById(R.id.dialog_bt_ok).performClick();
    }
}
