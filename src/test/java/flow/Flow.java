/*
 * Shared steps for the flow tests, built on AppTestBase. createAs swaps the stored appid to make a
 * book on the server for another device, then restores it. bookTab opens the book tab and lays its
 * RecyclerView out at a fixed size so that rows exist. rows, row and menu find grid cells by their
 * displayed name. Steps that depend on background work wait with until.
 */
package flow;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.LogInActivity;
import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.fragment.main.BookManagementFragment;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.google.gson.JsonObject;
import com.ky.jz.fy.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.accounting.data.net.BookkeepingApi;
import app.sdk.core.http.callback.ResponseCallback;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.AppTestBase;

/** Steps of the flow tests: a book made on the server by another owner, login, the book tab's rows and menu. */
abstract class Flow extends AppTestBase {
    /**
     * The session the tests read the current book, user id and login type from.
     */
    final AccountSession session = AccountSession.getInstance();

    /** Creates a book on the server as the device appid; returns its id. */
    static String createAs(String appid, String name) {
        SpUtil sp = SpUtil.getInstance();
        String mine = sp.getString("appid");
        // The appid in SpUtil decides whose book is created, so it is swapped for the call and put
        // back afterwards.
        sp.putString("appid", appid);
        // A one-element array lets the anonymous callback hand the answer out.
        JsonObject[] got = {null};
        BookkeepingApi.getInstance().createBook(name, 1, new ResponseCallback<JsonObject>() {
            public void onRequestBefore() {
            }

            public void onFailure(Request request, Exception e) {
                // Any failure or error ends the test at once instead of leaving until waiting.
                throw new AssertionError(e);
            }

            public void onSuccess(Response response, JsonObject answer) {
                got[0] = answer;
            }

            public void onError(Response response, int code, Exception e) {
                throw new AssertionError(code);
            }
        });
        // Waits for onSuccess, so the appid is restored only after the request has used it.
        until(() -> got[0] != null);
        sp.putString("appid", mine);
        // The answer's code field is returned as the new book's id.
        return got[0].get("code").getAsString();
    }

    void login() {
        Robolectric.buildActivity(LogInActivity.class).setup().get().findViewById(R.id.li_wechat).performClick();
        until(() -> session.getLoginType() == 2);
    }

    static String names(List<BookBeanEA> books) {
        return books.stream().map(BookBeanEA::getBook_name).collect(Collectors.joining(","));
    }

    static String text(Object root, int id) {
        // Works on both a Dialog and a View, since each has its own findViewById.
        View v = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The book tab's grid after a click on its tab, laid out. */
    static RecyclerView bookTab(MainActivity main) {
        // until(() -> true) only lets pending work run, here both before and after the tab tap.
        until(() -> true);
        main.findViewById(R.id.main_layout_book).performClick();
        until(() -> true);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(BookManagementFragment.class.getName());
        RecyclerView rv = f.getView().findViewById(R.id.bm_recycler_view);
        // Measured and laid out by hand at 1080 by 1920 px, so the grid has child views to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The names of the grid's rows ("" for the new-book entry). */
    static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so a book past the 1920 px height would not be listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.personal_account_book_item_name));
        }
        return names;
    }

    static View row(RecyclerView rv, String name) {
        return rv.getChildAt(rows(rv).indexOf(name));
    }

    /** Taps the book's row, then the menu item. */
    static void menu(RecyclerView rv, String name, int item) {
        row(rv, name).performClick();
        // The row's tap opens a menu dialog, taken to be the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }
}
