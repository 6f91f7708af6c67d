/*
 * Runs SynchronizeService against the test server and checks both upload and download. The paid
 * test first builds server data through BookkeepingApi under a second device id (a shared book and
 * its bills), plus bills, invoices and an old book. It then makes local changes offline, turns the
 * network on and runs the service. runSync records each progress callback as
 * "stage,state,data,result" and waits until the service stops itself. call() makes a callback
 * request blocking by running the main looper until onSuccess fires.
 */
package sync;

import android.widget.EditText;

import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.activity.WriteNoteActivity;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA;
import com.fensazo.easyaccounting.bean.WritePenBeanEA;
import com.fensazo.easyaccounting.service.SynchronizeService;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.fensazo.easyaccounting.utils.dao.InvoiceDao;
import com.fensazo.easyaccounting.utils.dao.WritePenDao;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import app.accounting.data.net.BookkeepingApi;
import app.accounting.data.net.PaymentManager;
import app.sdk.core.http.callback.ResponseCallback;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.AppTestBase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** SynchronizeService sends the local changes up and brings the server's data down. */
public class SynchronizeServiceTest extends AppTestBase {
    /**
     * A copy-on-write list lets the listener add entries from whatever thread calls it while the
     * test reads the list.
     */
    private final List<String> progress = new CopyOnWriteArrayList<>();
    private final BookkeepingApi api = BookkeepingApi.getInstance();

    /** A paying member's offline note, renamed/deleted books, changed/deleted bills and invoice go up; a shared book's bill comes down. */
    @Test
    public void paidSyncUploadsChangesAndFetchesServerData() {
        MainActivity main = startMain();
        String appid = SpUtil.getInstance().getString("appid");
        long book = Long.parseLong(AccountSession.getInstance().getCurrentBookId());
        server.setPaying(appid, "2099-12-31");
        PaymentManager.getInstance(main).checkUpdate();
        // checkUpdate is expected to clear vip for the paying appid, which is the state a syncing
        // run needs.
        until(() -> !ConstantsBean.vip);
        // With appid switched to "device-b", the shared book and its two bills are created by
        // another device; the real appid is restored before joining.
        SpUtil.getInstance().putString("appid", "device-b");
        String shared = call(cb -> api.createBook("共享", 1, cb)).getCode();
        call(cb -> api.uploadBillInfo(shared, "4", "2024-01-01 09:00", "2", "0", "餐饮", "现金", "B", cb));
        // The 2099 bill is newer than the 2050 last sync time set below, while the 2024 one is
        // older. Only timestamp 7 is expected to come down, and the last sync time becomes its
        // time with seconds.
        call(cb -> api.uploadBillInfo(shared, "7", "2099-01-01 10:00", "8", "0", "餐饮", "现金", "B", cb));
        SpUtil.getInstance().putString("appid", appid);
        call(cb -> api.joinBook(shared, cb));
        // Bill 5 is put on the server and later saved locally with status 3; the server is
        // expected no longer to hold it after sync.
        call(cb -> api.uploadBillInfo("" + book, "5", "2024-01-01 10:00", "3", "0", "餐饮", "现金", "删", cb));
        call(cb -> api.addInvoiceInfo("9", "2024-01-02 10:00", "公司", "1", "", "010-1", "工行", "6222", cb));
        call(cb -> api.addInvoiceInfo("10", "2024-01-02 11:00", "店", "2", "", "010-2", "农行", "6228", cb));
        // The old book exists on the server and locally with sync status 2, and is expected to be
        // absent from the server's books afterwards.
        long old = Long.parseLong(call(cb -> api.createBook("旧账本", 1, cb)).getCode());
        BookDao.insertBook(old, "旧账本", 1);
        BookDao.updateSyncStatus(old, 2);
        AccountSession.getInstance().setLastSyncTime("2050-01-01 00:00");

        // Offline, so the note is stored locally as unsynced.
        Network.set(false);
        main.findViewById(R.id.main_image_cl).performClick();
        WriteNoteActivity note = Robolectric.buildActivity(WriteNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) note.findViewById(R.id.wn_amount)).setText("12.5");
        ((EditText) note.findViewById(R.id.wn_note)).setText("午饭");
        note.findViewById(R.id.wn_save).performClick();
        BookDao.updateBookName(book, 1, "家庭账本");
        // Bill 6 with status 2 is expected to be uploaded.
        bill(6, 2);
        bill(5, 3);
        InvoiceAssistantBeanEA invoice = new InvoiceAssistantBeanEA();
        invoice.setIa_timestamp(8);
        invoice.setIa_date(new Date());
        invoice.setIa_synchronization_status(1);
        invoice.save();
        // Invoice 10 is saved with no sync status; after sync, the local rows are expected to
        // carry the server's phone and bank fields for it.
        InvoiceAssistantBeanEA stale = new InvoiceAssistantBeanEA();
        stale.setIa_timestamp(10);
        stale.setIa_date(new Date());
        stale.save();
        Network.set(true);

        runSync();
        // The trailing comma in "wp_timestamp=7," keeps 7 from matching 70 or 700 in the rows'
        // toString.
        until(() -> WritePenDao.getUnsynced().isEmpty() && BookDao.getUnsynced().isEmpty() && InvoiceDao.getUnsynced().isEmpty()
                && all(WritePenBeanEA.class).contains("wp_timestamp=7,") && all(InvoiceAssistantBeanEA.class).contains("ia_timestamp=9,")
                && !BookDao.findByTimestamp(Long.parseLong(shared)).isEmpty());
        String books = server.books(appid).toString();
        String bills = server.bills(appid).toString();
        assertTrue(books.contains("家庭账本") && !books.contains("旧账本"));
        assertTrue(bills.contains("午饭") && bills.contains("wp_timestamp=6,") && !bills.contains("wp_timestamp=5,"));
        assertTrue(server.invoices(appid).toString().contains("use_invoice_timestamp=8,"));
        String invoices = all(InvoiceAssistantBeanEA.class);
        assertTrue(invoices.contains("ia_timestamp=9,") && invoices.contains("ia_telephone_number='010-1', ia_bank_account='工行', ia_bank_account_number='6222'"));
        assertTrue(invoices.contains("ia_telephone_number='010-2', ia_bank_account='农行', ia_bank_account_number='6228'"));
        assertFalse(all(WritePenBeanEA.class).contains("wp_timestamp=4,"));
        assertEquals("2099-01-01 10:00:00", AccountSession.getInstance().getLastSyncTime());
        // Stages 0 to 5 report in turn. The counts 2/2, 3/3 and 1/1 line up with the local changes
        // above: two books (renamed and old), three bills (note, 6 and 5) and one invoice (8).
        assertTrue(progress.containsAll(List.of("0,2,2/2,1", "1,0,0/0,0", "2,2,3/3,1", "3,0,0/0,0", "4,2,1/1,1", "5,0,0/0,0")));
    }

    /** An unpaid member syncs nothing; a bill delete answered 0x0042 still removes the local bill, before the run ends. */
    @Test
    public void unpaidSyncsNothingAndUnknownBillDeleteRemovesIt() {
        startMain();
        bill(5, 3);
        // With vip at its default true nothing is synced: bill 5 is still unsynced and no progress
        // was reported.
        assertEquals(1, runSync());
        assertTrue(progress.isEmpty());
        ConstantsBean.vip = false;
        assertEquals(0, runSync());
    }

    @After
    public void forgetListener() {
        // The listener is static, so it is cleared to keep a later test's service from writing
        // into this instance's list.
        SynchronizeService.setProgressListener(null);
    }

    /** Runs the service; returns the number of unsynced bills at the moment it stopped itself. */
    private int runSync() {
        SynchronizeService.setProgressListener((stage, state, data, result) -> progress.add(stage + "," + state + "," + data + "," + result));
        ServiceController<SynchronizeService> sync = Robolectric.buildService(SynchronizeService.class).create().startCommand(0, 1);
        int[] left = {-1};
        // The unsynced count is read at the first poll that sees the service stopped. The ">= 0"
        // always holds and only lets the assignment sit inside the condition.
        until(() -> shadowOf(sync.get()).isStoppedBySelf() && (left[0] = WritePenDao.getUnsynced().size()) >= 0);
        sync.destroy();
        return left[0];
    }

    /**
     * Saves a bill of amount 3, dated now, in the current book, with the given timestamp and sync
     * status.
     */
    private static void bill(long timestamp, int status) {
        WritePenBeanEA bill = new WritePenBeanEA();
        bill.setWp_timestamp(timestamp);
        bill.setWp_data(new Date());
        bill.setWp_amount_money(3);
        bill.setWp_book_id(AccountSession.getInstance().getCurrentBookId());
        bill.setWp_synchronization_status(status);
        bill.save();
    }

    private static String all(Class<?> table) {
        return SQLite.select().from(table).queryList().toString();
    }

    private static CommonValueBean call(Consumer<ResponseCallback<CommonValueBean>> request) {
        CommonValueBean[] answer = {null};
        request.accept(new ResponseCallback<CommonValueBean>() {
            public void onRequestBefore() {
            }

            public void onFailure(Request request, Exception e) {
            }

            public void onSuccess(Response response, CommonValueBean value) {
                answer[0] = value;
            }

            public void onError(Response response, int code, Exception e) {
            }
        });
        // Only onSuccess sets the answer, so a failure or error leaves it null and until() throws
        // after 10 s.
        until(() -> answer[0] != null);
        return answer[0];
    }
}
