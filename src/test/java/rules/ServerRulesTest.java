package rules;

import com.google.gson.JsonObject;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.fensazo.easyaccounting.utils.AccountSession;

import org.junit.Before;
import org.junit.Test;

import vendor.sdk.core.http.client.CommonApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The server replacement's rules, through BookkeepingApi and CommonApi. */
public class ServerRulesTest extends RulesBase {
    /**
     * Each test starts as device d1 with no logged-in user.
     */
    @Before
    public void onDevice() {
        device("d1");
    }

    private static void device(String appid) {
        SpUtil.getInstance().putString("appid", appid);
    }

    private JsonObject login(String openId) {
        return call(cb -> api.wechatLoginUser(openId, "Ann", "1", "", cb)).getAsJsonObject("data");
    }

    private String bind(String openId) {
        return code(call(cb -> api.wechatBindUser(openId, "Ann", "1", "", cb)));
    }

    private String create(String name) {
        return code(call(cb -> api.createBook(name, 1, cb)));
    }

    /** WeChat login: a user per open id, its answer fields; an unknown user gets 0x1002; bind acts for the device's logged-in user. */
    @Test
    public void loginAndBind() {
        // Binding needs a logged-in user on the device; before any login it answers 0x1002.
        assertEquals("0x1002", bind("o3"));
        JsonObject ann = login("o1");
        // The same open id always answers the same user data.
        assertEquals(ann, login("o1"));
        assertEquals("Ann Ann", ann.get("name").getAsString() + " " + ann.get("nickname").getAsString());
        assertTrue(ann.get("headimg").getAsString().startsWith("http"));
        // After o1 logs in on d1, binding o3 attaches it to that user, so logging in with o3
        // returns Ann.
        assertEquals("0x0000", bind("o3"));
        assertEquals(ann, login("o3"));
        assertNotEquals(ann.get("user_id"), login("o2").get("user_id"));

        // Requests carry the session's user id and key; a wrong key gets 0x1002.
        AccountSession.getInstance().setUserId(ann.get("user_id").getAsInt());
        AccountSession.getInstance().setUkey("wrong");
        assertEquals("0x1002", code(call(api::getAllAccountBooks)));
        AccountSession.getInstance().setUkey(ann.get("ukey").getAsString());
        assertEquals("0x0000", code(call(api::getAllAccountBooks)));

        // Device d2 has no logged-in user until autoLogin with Ann's id and key.
        device("d2");
        assertEquals("0x1002", bind("o4"));
        call(cb -> CommonApi.getInstance().autoLogin(ann.get("user_id").getAsInt(), ann.get("ukey").getAsString(), cb));
        assertEquals("0x0000", bind("o4"));
        assertEquals(ann, login("o4"));
    }

    /** Books before login act for the device: create answers the new id in code; list, rename, delete. */
    @Test
    public void deviceBooks() {
        // create answers the new book's id in the code field, so two books give two different
        // codes.
        String home = create("Home");
        String work = create("Work");
        assertNotEquals(home, work);
        call(cb -> api.updateBookName(home, "Trip", cb));
        call(cb -> api.deleteBook(work, cb));
        JsonObject list = call(api::getAllAccountBooks);
        // Only Home remains, now named Trip.
        assertEquals(home + " Trip", col(list, "id") + " " + col(list, "book_name"));
    }

    /** Members: a book joined from another device appears in that device's list. */
    @Test
    public void joinSharesBook() {
        String id = create("Home");
        device("d2");
        // d2 sees no books before joining.
        assertEquals("", col(call(api::getAllAccountBooks), "id"));
        call(cb -> api.joinBook(id, cb));
        assertEquals(id, col(call(api::getAllAccountBooks), "id"));
        // The creating device is listed first, then the one that joined.
        assertEquals("d1,d2", col(call(cb -> api.getBookMembers(id, cb)), "id"));
    }

    /** Bills: upload inserts or updates by wp_timestamp, list from starting_time, delete, 0x0042 for a bill not held. */
    @Test
    public void bills() {
        String id = create("Home");
        // The first two bills share wp_timestamp 1, so the second updates the first (7.5) instead
        // of adding a bill; amount "1" comes back as 1.0.
        for (String[] b : new String[][] {{"1", "01", "5"}, {"1", "01", "7.5"}, {"2", "03", "1"}}) {
            call(cb -> api.uploadBillInfo(id, b[0], "2024-" + b[1] + "-01 10:00:00", b[2], "0", "餐饮", "现金", "", cb));
        }
        JsonObject all = call(cb -> api.getAllBills("2024-01-01 00:00:00", cb));
        assertEquals("1,2 7.5,1.0", col(all, "wp_timestamp") + " " + col(all, "wp_amount_money"));
        // A starting_time of 1 February leaves out the January bill.
        assertEquals("2", col(call(cb -> api.getAllBills("2024-02-01 00:00:00", cb)), "wp_timestamp"));
        assertEquals("0x0000", code(call(cb -> api.deleteBill("1", id, cb))));
        // Deleting the same bill again answers 0x0042.
        assertEquals("0x0042", code(call(cb -> api.deleteBill("1", id, cb))));
    }

    /** Invoices: add, list, delete. */
    @Test
    public void invoices() {
        call(cb -> api.addInvoiceInfo("11", "2024-01-01 10:00:00", "Acme", "N1", "Road 1", "123", "Bank", "6222", cb));
        assertEquals("Acme", col(call(api::getAllInvoices), "use_invoice_name"));
        // After useInvoice the invoice no longer appears in the list.
        call(cb -> api.useInvoice("11", cb));
        assertEquals("", col(call(api::getAllInvoices), "use_invoice_name"));
    }

    /** update: unpaid unless the test itself makes the device paying. */
    @Test
    public void updateMembership() {
        // isout true marks a device that has not paid.
        assertTrue(call(api::checkUpdate).getAsJsonObject("vip").get("isout").getAsBoolean());
        server.setPaying("d1", "2099-01-01");
        assertEquals("{\"isout\":false,\"time\":\"2099-01-01\"}", call(api::checkUpdate).get("vip").toString());
    }
}
