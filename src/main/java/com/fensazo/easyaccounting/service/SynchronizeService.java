/*
 * Uploads locally changed book, WritePen and invoice records to the bookkeeping server, then
 * downloads each kind and merges it into the local DBFlow tables, as a background IntentService
 * job that does nothing when ConstantsBean.vip is true. onHandleIntent calls the three upload
 * methods in a fixed order. Each upload sends one request per pending record, chosen by that
 * record's sync status, then calls its matching fetch method exactly once. The fetch's success
 * callback hands the server list to a save method, which updates or inserts rows matched by
 * timestamp. Every step reports through the static progressListener with stage numbers 0 to 5, and
 * onDestroy posts an EventBus message when the run ends; the last sync time in AccountSession is
 * shared state that the WritePen fetch reads and the WritePen save advances.
 */
package com.fensazo.easyaccounting.service;

import app.sdk.core.http.callback.ResponseCallback;
import app.sdk.core.http.client.HttpClient;
import app.accounting.data.net.BookkeepingApi;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.fensazo.easyaccounting.bean.AllNvoiceDataBean;
import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.BookBeanEA_Table;
import com.fensazo.easyaccounting.bean.BookHttpBean;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA;
import com.fensazo.easyaccounting.bean.InvoiceAssistantBeanEA_Table;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.bean.WritePenBeanEA;
import com.fensazo.easyaccounting.bean.WritePenBeanEA_Table;
import com.fensazo.easyaccounting.bean.WritePenHttpBean;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.fensazo.easyaccounting.utils.dao.WritePenDao;
import com.fensazo.easyaccounting.utils.dao.InvoiceDao;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/*
 * 同步服务
 */
public class SynchronizeService extends IntentService {
    /**
     * Callback contract for every progress report this service sends. The stage values used here
     * are 0 book upload, 1 book download, 2 WritePen upload, 3 WritePen download, 4 invoice upload
     * and 5 invoice download. Start and item events carry result 0. The data text is "done/total",
     * or "0/0" when there is no count.
     */
    public interface ProgressListener {
        //同步回调
        //第一个参数为同步类型；第二个参数 0:开始，1:同步了一条，2:结束
        //最后一个参数 1:完成或暂没有数据可同步，2:失败
        void onProgress(int stage,int state, String data,int result);
    }

    /**
     * Static, so a single listener is shared by every instance of the service and stays set after
     * a run ends until it is replaced. Every report checks it for null first, so running without a
     * listener only skips the progress reports.
     */
    public static ProgressListener progressListener;

    /**
     * IntentService needs a public no-argument constructor to be started from an Intent; the name
     * passed to super names its worker thread.
     */
    public SynchronizeService() {
        super("SynchronizeService");
    }

    /**
     * IntentService calls this after onHandleIntent returns, so the toast and event come after the
     * awaited replies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted on every run, including runs where the vip flag skipped all work, so
        // subscribers always learn that the service has finished.
        EventBus.getDefault().post(new SSMessageBean(666));

        // The toast appears only when the session's sync prompt flag is nonzero; with flag 0 the
        // run ends silently apart from the EventBus event.
        if (AccountSession.getInstance().getSyncPromptFlag() != 0)
            Toast.makeText(this, "数据同步完成", Toast.LENGTH_SHORT).show();

    }


    /**
     * Runs on the IntentService worker thread, one Intent at a time. Uploads are started in the
     * order books, WritePen records, then invoices, and each starts its own download. Stages
     * therefore begin in the order 0 to 5, but asynchronous replies can interleave their events.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // When the vip flag is true, nothing is sent or fetched and awaitIdle is not called, so
        // the service finishes at once.
        if (!ConstantsBean.vip) {
            uploadUnsyncedBooks();
            uploadUnsyncedWritePens();
            uploadUnsyncedInvoices();
            // The run ends, and onDestroy reports it, only once every reply has been handled.
            HttpClient.getInstance().awaitIdle();
        }
    }

    /**
     * 上传未同步的账本数据并在完成后拉取账本
     */
    private void uploadUnsyncedBooks() {
        DebugLog.log("开始同步上传未同步的账本数据");
        // A null list and an empty list are handled alike below.
        List<BookBeanEA> books = BookDao.getUnsynced();
        if (null == books || books.size() <= 0) {
            // With nothing to upload, stage 0 ends at once with result 1 and text "0/0". The
            // download still runs, so the server copy is merged even when nothing changed locally.
            if (null != progressListener)
                progressListener.onProgress(0, 2, "0/0",1);
            fetchBooks();
            return;
        }
        DebugLog.log("上传未同步的账本数据" + books.size() + "条");
        // size is captured as a final local so every callback can build its "n/size" text after
        // the loop has moved on.
        final int size = books.size();
        for (int i = 0; i < size; i++) {
            final BookBeanEA book = books.get(i);
            int state = book.getBook_synchronization_status();
            // index is a final copy of i for the same reason. Callbacks report index + 1, so with
            // 3 pending books a success for the second sends "2/3". Replies may arrive in any
            // order, so the counts need not rise steadily.
            final int index = i;
            // The stage 0 start event goes out just before the first record, with text "0/size".
            if (index == 0)
                if (null != progressListener)
                    progressListener.onProgress(0, 0, "0/" + size,0);

            // The record's status picks the request: 1 sends the new name, 2 sends a delete, and
            // any other value only logs and sends nothing.
            switch (state) {
                case 1:  //修改了
                    // The network is checked per record. When it is down, this record gets no
                    // request and no progress event, and its local status is left as it is.
                    if (CommonUtils.isNetworkAvailable(this))
                        BookkeepingApi.getInstance().updateBookName(String.valueOf(book.getBook_timestamp())
                                , book.getBook_name(), new ResponseCallback<CommonValueBean>() {
                                    @Override
                                    public void onSuccess(Response response, CommonValueBean object) {
                                        DebugLog.log("修改第" + index + "条账本信息:" + object.toString());
                                        // Only a successful reply resets the status to 0. A
                                        // refusal, an error or a transport failure just logs,
                                        // leaving the row with status 1.
                                        if (object.issucc()) {
                                            // The book timestamp is the key shared with the
                                            // server: it was sent above as the id, and here it
                                            // selects the local row.
                                            BookDao.updateSyncStatus(book.getBook_timestamp(), 0);
                                            if (null != progressListener)
                                                progressListener.onProgress(0, 1, (index + 1) + "/" + size,0);
                                        } else {
                                            DebugLog.log("修改第" + index + "条上传未同步的账本数据失败");
                                        }
                                    }

                                    // Errors and failures send no progress event, so a listener
                                    // counting item events can see fewer than size of them.
                                    @Override
                                    public void onError(Response response, int errorCode, Exception e) {
                                        DebugLog.log("修改第" + index + "条上传未同步的账本数据失败");
                                    }

                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        DebugLog.log("修改第" + index + "条上传未同步的账本数据失败");
                                    }

                                    @Override
                                    public void onRequestBefore() {
                                        DebugLog.log("开始修改第" + index + "条上传未同步的账本数据");
                                    }
                                });

                    break;
                // A delete removes the local row only after the server confirms it, so a failed
                // delete keeps the row with status 2.
                case 2:  //删除了
                    if (CommonUtils.isNetworkAvailable(this))
                        BookkeepingApi.getInstance().deleteBook(String.valueOf(book.getBook_timestamp()), new ResponseCallback<CommonValueBean>() {
                            @Override
                            public void onSuccess(Response response, CommonValueBean object) {
                                DebugLog.log("同步第" + index + "删除账本:" + object.toString());
                                if (object.issucc()) {
                                    BookDao.delete(book.getBook_timestamp());
                                    if (null != progressListener)
                                        progressListener.onProgress(0, 1, (index + 1) + "/" + size,0);
                                } else {
                                    DebugLog.log("删除第" + index + "条上传未同步的账本数据失败");
                                }
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {
                                DebugLog.log("删除第" + index + "条上传未同步的账本数据失败");
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                DebugLog.log("删除第" + index + "条上传未同步的账本数据失败");
                            }

                            @Override
                            public void onRequestBefore() {
                                DebugLog.log("开始删除第" + index + "条上传未同步的账本数据");
                            }
                        });
                    break;
                default:
                    DebugLog.log("无上传未同步的账本数据");
                    break;
            }


            // The end event is sent when the loop reaches the last record, right after that
            // record's request is queued, not when replies arrive. "size/size" with result 1 can
            // therefore come before some item events.
            if (index == (size - 1))
                if (null != progressListener)
                    progressListener.onProgress(0, 2, size + "/" + size,1);
        }

        // The download always follows the upload loop, whatever the replies are, so stage 1 can
        // start while stage 0 replies are still pending.
        fetchBooks();
    }


    /**
     * 获取所有账本
     */
    private void fetchBooks() {
        // Without network, stage 1 ends at once with result 2 and no request is made. Otherwise
        // onRequestBefore sends the stage 1 start event.
        if (CommonUtils.isNetworkAvailable(this)) {
            BookkeepingApi.getInstance()
                    .getAllAccountBooks(new ResponseCallback<CommonValueBean<List<BookHttpBean>>>() {
                        @Override
                        public void onSuccess(Response response, CommonValueBean<List<BookHttpBean>> object) {
                            DebugLog.log("所有账本数据:" + object.toString());
                            // A successful reply with a non-empty list goes to saveBooks, which
                            // sends the item events. An empty list ends stage 1 with result 1, and
                            // a refusal ends it with result 2.
                            if (object.issucc()) {
                                List<BookHttpBean> books = object.getData();
                                if (null != books && books.size() > 0) {
                                    saveBooks(books);
                                } else {
                                    DebugLog.log("无账本数据可同步");
                                    if (null != progressListener)
                                        progressListener.onProgress(1, 2, "0/0",1);
                                }
                            } else {
                                DebugLog.log("账本数据同步失败====>" + object.getMsg());
                                if (null != progressListener)
                                    progressListener.onProgress(1, 2, "0/0",2);
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            DebugLog.log("账本数据同步失败");
                            if (null != progressListener)
                                progressListener.onProgress(1, 2, "0/0",2);
                        }

                        // A transport failure is only logged, so in that case stage 1 gets no end
                        // event.
                        @Override
                        public void onFailure(Request request, Exception e) {
                            DebugLog.log("账本数据同步失败");
                        }

                        @Override
                        public void onRequestBefore() {
                            DebugLog.log("开始同步账本数据");
                            if (null != progressListener)
                                progressListener.onProgress(1, 0, "0/0",0);
                        }
                    });
        } else {
            if (null != progressListener)
                progressListener.onProgress(1, 2, "0/0",2);
            DebugLog.log("账本数据同步失败，无网络");
        }
    }

    /**
     * 保存账本数据
     *
     * @param httpBooks
     */
    private void saveBooks(List<BookHttpBean> httpBooks) {
        // Any exception ends the loop. Records after the failing one are not saved, and a failure
        // progress event is sent.
        try {

            // Walks the server list in its given order. Each record's id is used as the local
            // book_timestamp for both lookup and insert.
            int size = httpBooks.size();
            DebugLog.log("得到账本数据" + size + "条，开始同步。");
            for (int i = 0; i < size; i++) {
                BookHttpBean bean = httpBooks.get(i);
                // Only whether any local row exists is used, plus the first row's name for
                // comparison.
                List<BookBeanEA> books = BookDao.findByTimestamp(bean.getId());
                if (null != books && books.size() > 0) {// update
                    String name = books.get(0).getBook_name();
                    // The row is written only when the server name differs, and that same write
                    // resets the status to 0. An equal name leaves the row, status included,
                    // untouched. A null local name throws here, and the catch below reports the
                    // failure.
                    if (!name.equals(bean.getBook_name()))
                        SQLite.update(BookBeanEA.class)
                                .set(BookBeanEA_Table.book_name.eq(bean.getBook_name())
                                        , BookBeanEA_Table.book_synchronization_status.eq(0))
                                .where(BookBeanEA_Table.book_timestamp.eq((long) bean.getId())).execute();

                    // Progress while saving counts the saved record, so the first of 4 books
                    // reports "1/4" and the last "4/4".
                    if (null != progressListener)
                        progressListener.onProgress(1, 1, (i + 1) + "/" + size,0);
                } else { //insert
                    // New rows take the server name, the id as timestamp, the type, and the date
                    // parsed with yyyy-MM-dd HH:mm. Icon type is set to 0 and user count to 1. The
                    // status is 0, the same value a confirmed upload sets.
                    BookBeanEA newbook = new BookBeanEA();
                    newbook.setBook_name(bean.getBook_name());
                    newbook.setBook_timestamp(bean.getId());
                    newbook.setBook_data(CommonUtils.parseDateString(bean.getBook_date(), "yyyy-MM-dd HH:mm"));
                    newbook.setBook_type(bean.getBook_type());
                    newbook.setBook_icon_type(0);
                    newbook.setBook_number_users(1);
                    newbook.setBook_synchronization_status(0);
                    newbook.save();
                    if (null != progressListener)
                        progressListener.onProgress(1, 1, (i + 1) + "/" + size,0);
                }
            }
        } catch (Exception e) {
            // Item events already sent are not withdrawn; the listener then sees stage 1 end with
            // result 2 and text "0/0".
            if (null != progressListener)
                progressListener.onProgress(1, 2, "0/0",2);
        }
    }

    /**
     * 上传未同步的账单数据并在完成后拉取账单
     */
    private void uploadUnsyncedWritePens() {
        DebugLog.log("开始同步上传未同步的账单数据");
        // Same flow as the book upload, applied to WritePen rows under stage 2.
        List<WritePenBeanEA> writepens = WritePenDao.getUnsynced();
        if (null == writepens || writepens.size() <= 0) {
            DebugLog.log("无上传未同步的账单数据");
            if (null != progressListener)
                progressListener.onProgress(2, 2, "0/0",1);
            fetchWritePens();
            return;
        }
        DebugLog.log("上传未同步的账单数据" + writepens.size() + "条");
        final int size = writepens.size();
        for (int i = 0; i < size; i++) {
            final WritePenBeanEA writepen = writepens.get(i);
            // Status 3 sends a delete, and both 1 and 2 upload the full record. Other values send
            // nothing but still reach the end event.
            int state = writepen.getWp_synchronization_status();
            final int index = i;
            if (index == 0)
                if (null != progressListener)
                    progressListener.onProgress(2, 0, "0/" + size,0);

            // Here one network test wraps the whole switch. Without network no request is made for
            // the record, yet the last record still triggers the end event with result 1.
            if (CommonUtils.isNetworkAvailable(this)) {
                switch (state) {
                    case 3: //删除了
                        // The delete carries both the record's timestamp, as text, and its book
                        // id.
                        BookkeepingApi.getInstance().deleteBill("" + writepen.getWp_timestamp()
                                , writepen.getWp_book_id(), new ResponseCallback<CommonValueBean>() {
                                    @Override
                                    public void onSuccess(Response response, CommonValueBean object) {
                                        DebugLog.log("同步删除账本:" + object.toString());
                                        if (object.issucc()) {
                                            WritePenDao.delete(writepen.getWp_timestamp());
                                            if (null != progressListener)
                                                progressListener.onProgress(2, 1, (index + 1) + "/" + size,0);
                                        } else {
                                            DebugLog.log("删除第" + index + "条上传未同步的账单数据失败");
                                            // A refusal with any other code leaves the local row
                                            // and its status unchanged, and sends no item event.
                                            if("0x0042".equals(object.getCode())){   //该错误码时同样删除本地记录
                                                WritePenDao.delete(writepen.getWp_timestamp());
                                                if (null != progressListener)
                                                    progressListener.onProgress(2, 1, (index + 1) + "/" + size,0);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, Exception e) {
                                        DebugLog.log("删除第" + index + "条上传未同步的账单数据失败");
                                    }

                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        DebugLog.log("删除第" + index + "条上传未同步的账单数据失败");
                                    }

                                    @Override
                                    public void onRequestBefore() {
                                        DebugLog.log("开始删除第" + index + "条上传未同步的账单数据");
                                    }
                                });
                        break;

                    case 1:
                    case 2:

                        // Arguments in order: book id, timestamp as text, the date formatted as
                        // yyyy-MM-dd HH:mm, the amount formatted by CommonUtils.getAmountFormat,
                        // the type as text, then source use, account type and remarks.
                        BookkeepingApi.getInstance().uploadBillInfo(writepen.getWp_book_id(), "" + writepen.getWp_timestamp(),
                                CommonUtils.formatDateString(writepen.getWp_data(), "yyyy-MM-dd HH:mm")
                                , CommonUtils.getAmountFormat().format(writepen.getWp_amount_money())
                                , "" + writepen.getWp_type(), writepen.getWp_source_use(),
                                writepen.getWp_saccount_type(),
                                writepen.getWp_remarks(), new ResponseCallback<CommonValueBean>() {
                                    @Override
                                    public void onSuccess(Response response, CommonValueBean object) {
                                        DebugLog.log("同步新增账单:" + object.toString());
                                        if (object.issucc()) {
                                            // The status is reset to 0 only on success. A refusal
                                            // logs the whole record and leaves its status
                                            // unchanged.
                                            WritePenDao.updateSyncStatus(writepen.getWp_timestamp(), 0);
                                            if (null != progressListener)
                                                progressListener.onProgress(2, 1, (index + 1) + "/" + size,0);
                                        } else {
                                            DebugLog.log("新增第" + index + "条上传未同步的账单数据失败" + writepen.toString());
                                        }
                                    }

                                    @Override
                                    public void onError(Response response, int errorCode, Exception e) {
                                        DebugLog.log("新增第" + index + "条上传未同步的账单数据失败");
                                    }

                                    @Override
                                    public void onFailure(Request request, Exception e) {
                                        DebugLog.log("新增第" + index + "条上传未同步的账单数据失败");
                                    }

                                    @Override
                                    public void onRequestBefore() {
                                        DebugLog.log("开始新增第" + index + "条上传未同步的账单数据");
                                    }
                                });

                        break;

                    default:
                        break;
                }
            }
            // As with books, this end event goes out after the last request is queued, not after
            // the replies.
            if (index == (size - 1))
                if (null != progressListener)
                    progressListener.onProgress(2, 2, size + "/" + size,1);
        }
        // Stage 3 starts whatever the uploads returned.
        fetchWritePens();
    }

    /**
     * 获取所有账单
     */
    private void fetchWritePens() {
        // Without network, stage 3 ends at once with result 2.
        if (CommonUtils.isNetworkAvailable(this)) {

            // The request carries the session's last sync time, which saveWritePens moves forward
            // only after a complete save. The reply is handled as in fetchBooks, under stage 3.
            BookkeepingApi.getInstance()
                    .getAllBills(AccountSession.getInstance().getLastSyncTime(), new ResponseCallback<CommonValueBean<List<WritePenHttpBean>>>() {
                        @Override
                        public void onSuccess(Response response, CommonValueBean<List<WritePenHttpBean>> object) {
                            DebugLog.log(AccountSession.getInstance().getLastSyncTime() + "后的所有账单数据:" + object.toString());
                            if (object.issucc()) {
                                List<WritePenHttpBean> writepens = object.getData();
                                if (null != writepens && writepens.size() > 0) {
                                    saveWritePens(writepens);
                                } else {
                                    DebugLog.log("无账单数据可同步");

                                    if (null != progressListener)
                                        progressListener.onProgress(3, 2, "0/0",1);
                                }
                            } else {
                                DebugLog.log("账单数据同步失败====>" + object.getMsg());
                                if (null != progressListener)
                                    progressListener.onProgress(3, 2, "0/0",2);
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            DebugLog.log("账单数据同步失败");
                            if (null != progressListener)
                                progressListener.onProgress(3, 2, "0/0",2);
                        }

                        // A transport failure is only logged, with no stage 3 end event.
                        @Override
                        public void onFailure(Request request, Exception e) {
                            DebugLog.log("账单数据同步失败");
                        }

                        @Override
                        public void onRequestBefore() {
                            DebugLog.log("开始同步账单数据");
                            if (null != progressListener)
                                progressListener.onProgress(3, 0, "0/0",0);
                        }
                    });
        } else {
            if (null != progressListener)
                progressListener.onProgress(3, 2, "0/0",2);
            DebugLog.log("账单数据同步失败，无网络");
        }
    }


    /**
     * 保存账单数据
     *
     * @param httpWritePens
     */
    private void saveWritePens(List<WritePenHttpBean> httpWritePens) {
        // Any exception, including a parse error on the last sync date, stops the remaining saves.
        // The listener is told of the failure.
        try {
            // The session is read once. Its user id decides the owner text written to every row.
            AccountSession session = AccountSession.getInstance();
            int size = httpWritePens.size();
            DebugLog.log("得到账单数据" + size + "条，开始同步。");
            for (int i = 0; i < size; i++) {
                WritePenHttpBean bean = httpWritePens.get(i);
                // Matches by wp_timestamp. The ordering by wp_data then wp_id does not change the
                // outcome, since only whether the list is empty is read below.
                Where where = SQLite.select()
                        .from(WritePenBeanEA.class)
                        .where(WritePenBeanEA_Table.wp_timestamp
                                .is(bean.getWp_timestamp()));
                where.orderBy(WritePenBeanEA_Table.wp_data, true);
                where.orderBy(OrderBy.fromString("wp_id"));
                List<WritePenBeanEA> writepens = where.queryList();
                if (null != writepens && writepens.size() > 0) {// update
                    DebugLog.log("得到账单数据，存在,修改");
                    // An existing row has every server column overwritten and its status set to 0,
                    // with no comparison first. wp_book_id is the server's book id turned into
                    // text. wp_user_id is the session user id as text, or the stored appid string
                    // when the id is 0.
                    SQLite.update(WritePenBeanEA.class)
                            .set(WritePenBeanEA_Table.wp_amount_money.eq(bean.getWp_amount_money())
                                    , WritePenBeanEA_Table.wp_type.eq(bean.getWp_type())
                                    , WritePenBeanEA_Table.wp_source_use.eq(bean.getWp_source_use())
                                    , WritePenBeanEA_Table.wp_saccount_type.eq(bean.getWp_saccount_type())
                                    , WritePenBeanEA_Table.wp_book_id.eq("" + bean.getBook_id())
                                    , WritePenBeanEA_Table.wp_remarks.eq(bean.getWp_remarks())
                                    , WritePenBeanEA_Table.wp_user_id.eq(session.getUserId() == 0 ? SpUtil.getInstance().getString("appid") : session.getUserId() + "")
                                    , WritePenBeanEA_Table.user_id.eq(bean.getUser_id())
                                    , WritePenBeanEA_Table.wp_synchronization_status.eq(0)
                            )
                            .where(WritePenBeanEA_Table.wp_timestamp.eq(bean.getWp_timestamp())).execute();

                    if (null != progressListener)
                        progressListener.onProgress(3, 1, (i + 1) + "/" + size,0);
                } else { //insert
                    // The insert fills the same columns as the update, with the same owner rule
                    // and status 0.
                    DebugLog.log("得到账单数据，不存在，新增");
                    WritePenBeanEA newwritepen = new WritePenBeanEA();
                    newwritepen.setWp_book_id("" + bean.getBook_id());
                    newwritepen.setUser_id(bean.getUser_id());
                    newwritepen.setWp_timestamp(bean.getWp_timestamp());
                    // Downloaded dates are parsed with seconds, yyyy-MM-dd HH:mm:ss, unlike the
                    // minute pattern used for uploads.
                    newwritepen.setWp_data(CommonUtils.parseDateString(bean.getWp_date(), "yyyy-MM-dd HH:mm:ss"));
                    newwritepen.setWp_amount_money(bean.getWp_amount_money());
                    newwritepen.setWp_type(bean.getWp_type());
                    newwritepen.setWp_source_use(bean.getWp_source_use());
                    newwritepen.setWp_saccount_type(bean.getWp_saccount_type());
                    newwritepen.setWp_remarks(bean.getWp_remarks());
                    newwritepen.setWp_user_id(session.getUserId() == 0 ? SpUtil.getInstance().getString("appid") : session.getUserId() + "");
                    newwritepen.setWp_synchronization_status(0);
                    // The item event counts the saved record, so the first of 5 sends "1/5".
                    newwritepen.save();
                    if (null != progressListener)
                        progressListener.onProgress(3, 1, (i + 1) + "/" + size,0);
                }

            }
            // Once every row is saved, the last sync time becomes the date of the final record in
            // the server list, not the latest date in it. If any save threw, this line is never
            // reached and the stored time stays as it was.
            String last = httpWritePens.get(httpWritePens.size() - 1).getWp_date();
            // An empty or null date leaves the stored time unchanged.
            if (!TextUtils.isEmpty(last)) {
                // A date containing T is read as yyyy-MM-dd'T'HH:mm:ss and stored as yyyy-MM-dd
                // HH:mm, dropping the seconds; a parse error lands in the catch below. A date
                // without T is stored exactly as received.
                if (last.indexOf("T") >= 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = format.parse(last);
                    AccountSession.getInstance().setLastSyncTime(outputFormat.format(date));
                } else {
                    AccountSession.getInstance().setLastSyncTime(last);
                }
            }
        } catch (Exception e) {
            // The listener sees stage 3 end with result 2, and the last sync time is not advanced.
            if (null != progressListener)
                progressListener.onProgress(3, 2, "0/0",2);
        }
    }

    /**
     * 上传未同步的发票数据并在完成后拉取发票
     */
    private void uploadUnsyncedInvoices() {
        DebugLog.log("开始同步上传未同步的发票数据");
        // Same flow as the other uploads, under stage 4. Here, though, the download is started
        // inside the loop at the last index, so fetchInvoices still runs once per call.
        List<InvoiceAssistantBeanEA> invoices = InvoiceDao.getUnsynced();
        if (null == invoices || invoices.size() <= 0) {
            DebugLog.log("无上传未同步的发票数据");
            if (null != progressListener)
                progressListener.onProgress(4, 2, "0/0",1);
            fetchInvoices();
            return;
        }
        DebugLog.log("上传未同步的发票数据" + invoices.size() + "条");
        // size equals invoices.size(), which the loop condition reads on each pass; the list is
        // not changed inside the loop.
        final int size = invoices.size();
        for (int i = 0; i < invoices.size(); i++) {
            final InvoiceAssistantBeanEA invoice = invoices.get(i);
            int state = invoice.getIa_synchronization_status();
            final int index = i;

            // The network is checked before the switch. When it is down, the record is skipped. If
            // it is the last record, stage 4 ends with "size/size" and result 2, and the download
            // is still tried; fetchInvoices then ends stage 5 with result 2 if the network is
            // still down.
            if (!CommonUtils.isNetworkAvailable(this)) {
                if (i == (size - 1)) {
                    if (null != progressListener)
                        progressListener.onProgress(4, 2, size + "/" + size,2);
                    fetchInvoices();
                }
                DebugLog.log("发票数据同步失败，无网络");
                // continue skips the normal end block below, so the last record never sends two
                // end events or starts two downloads.
                continue;
            }


            switch (state) {
                case 3: //删除了

                    // Status 3 sends the timestamp through useInvoice. The local row is removed
                    // only on success or on the refusal code handled inline.
                    BookkeepingApi.getInstance().useInvoice("" + invoice.getIa_timestamp(),
                            new ResponseCallback<CommonValueBean>() {
                                @Override
                                public void onSuccess(Response response, CommonValueBean object) {
                                    DebugLog.log("同步删除账本:" + object.toString());
                                    if (object.issucc()) {
                                        InvoiceDao.delete(invoice.getIa_timestamp());
                                        if (null != progressListener)
                                            progressListener.onProgress(4, 1, (index + 1) + "/" + size,0);
                                    } else {
                                        DebugLog.log("删除第" + index + "条上传未同步的发票数据失败");
                                        // Any other refusal code leaves the row with status 3 and
                                        // sends no item event.
                                        if("0x0042".equals(object.getCode())) {  //该错误码时同样删除本地记录
                                            InvoiceDao.delete(invoice.getIa_timestamp());
                                            if (null != progressListener)
                                                progressListener.onProgress(4, 1, (index + 1) + "/" + size,0);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Response response, int errorCode, Exception e) {
                                    DebugLog.log("删除第" + index + "条上传未同步的发票数据失败");
                                }

                                @Override
                                public void onFailure(Request request, Exception e) {
                                    DebugLog.log("删除第" + index + "条上传未同步的发票数据失败");
                                }

                                @Override
                                public void onRequestBefore() {
                                    DebugLog.log("开始删除第" + index + "条上传未同步的发票数据");
                                }
                            });
                    break;

                case 1:
                case 2:

                    // Arguments in order: timestamp as text, the date formatted as yyyy-MM-dd
                    // HH:mm, name, tax number, unit address, telephone, bank account and bank
                    // account number.
                    BookkeepingApi.getInstance().addInvoiceInfo("" + invoice.getIa_timestamp(),
                            CommonUtils.formatDateString(invoice.getIa_date(), "yyyy-MM-dd HH:mm"),
                            invoice.getIa_name(),
                            invoice.getIa_tax_number(),
                            invoice.getIa_unit_address(),
                            invoice.getIa_telephone_number(),
                            invoice.getIa_bank_account(),
                            invoice.getIa_bank_account_number(),
                            new ResponseCallback<CommonValueBean>() {
                                @Override
                                public void onSuccess(Response response, CommonValueBean object) {
                                    DebugLog.log("同步新增发票数据:" + object.toString());
                                    if (object.issucc()) {
                                        // Only success resets the status to 0. A refusal logs the
                                        // record and leaves it pending locally.
                                        InvoiceDao.updateSyncStatus(invoice.getIa_timestamp(), 0);
                                        if (null != progressListener)
                                            progressListener.onProgress(4, 1, (index + 1) + "/" + size,0);
                                    } else {
                                        DebugLog.log("新增第" + index + "条上传未同步的发票数据失败" + invoice.toString());
                                    }
                                }

                                @Override
                                public void onError(Response response, int errorCode, Exception e) {
                                    DebugLog.log("新增第" + index + "条上传未同步的发票数据失败");
                                }

                                @Override
                                public void onFailure(Request request, Exception e) {
                                    DebugLog.log("新增第" + index + "条上传未同步的发票数据失败");
                                }

                                @Override
                                public void onRequestBefore() {
                                    DebugLog.log("开始新增第" + index + "条上传未同步的发票数据");
                                }
                            });
                    break;
                default:
                    break;
            }

            // Reached only when the network was up for the last record, so result 1 here means the
            // loop finished, not that every reply succeeded.
            if (i == (size - 1)) {
                if (null != progressListener)
                    progressListener.onProgress(4, 2, size + "/" + size,1);
                fetchInvoices();
            }
        }

    }

    /**
     * 获取所有发票
     */
    private void fetchInvoices() {
        // Stage 5 counterpart of fetchBooks. No network gives result 2 at once, and data goes to
        // saveInvoices. An empty list gives result 1, and a refusal or error gives result 2.
        if (CommonUtils.isNetworkAvailable(this)) {

            BookkeepingApi.getInstance().getAllInvoices(new ResponseCallback<CommonValueBean<List<AllNvoiceDataBean>>>() {

                @Override
                public void onSuccess(Response response, CommonValueBean<List<AllNvoiceDataBean>> object) {
                    DebugLog.log("所有发票数据:" + object.toString());
                    if (object.issucc()) {
                        List<AllNvoiceDataBean> beans = object.getData();
                        if (null != beans && beans.size() > 0) {
                            saveInvoices(beans);
                        } else {
                            DebugLog.log("无发票数据可同步");
                            if (null != progressListener)
                                progressListener.onProgress(5, 2, "0/0",1);
                        }
                    } else {
                        DebugLog.log("发票数据同步失败====>" + object.getMsg());
                        if (null != progressListener)
                            progressListener.onProgress(5, 2, "0/0",2);
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    DebugLog.log("发票数据同步失败");
                    if (null != progressListener)
                        progressListener.onProgress(5, 2, "0/0",2);
                }

                // A transport failure is only logged, with no stage 5 end event.
                @Override
                public void onFailure(Request request, Exception e) {
                    DebugLog.log("发票数据同步失败");
                }

                @Override
                public void onRequestBefore() {
                    DebugLog.log("开始同步发票数据");
                    if (null != progressListener)
                        progressListener.onProgress(5, 0, "0/0",0);
                }
            });
        } else {
            DebugLog.log("发票数据同步失败，无网络");
            if (null != progressListener)
                progressListener.onProgress(5, 2, "0/0",2);
        }
    }

    /**
     * 保存发票数据
     *
     * @param httpInvoices
     */
    private void saveInvoices(List<AllNvoiceDataBean> httpInvoices) {
        // Any exception stops the remaining invoice saves. The listener is told of the failure.
        try {
            // The session's user id decides the owner text, as in saveWritePens.
            AccountSession session = AccountSession.getInstance();

            int size = httpInvoices.size();
            DebugLog.log("得到发票数据" + size + "条，开始同步。");
            for (int i = 0; i < size; i++) {
                AllNvoiceDataBean bean = httpInvoices.get(i);
                // Server use_invoice_timestamp is matched against the local ia_timestamp. Only
                // whether any row exists is read.
                Where where = SQLite.select()
                        .from(InvoiceAssistantBeanEA.class)
                        .where(InvoiceAssistantBeanEA_Table.ia_timestamp
                                .is(bean.getUse_invoice_timestamp()));
                where.orderBy(InvoiceAssistantBeanEA_Table.ia_date, true);
                where.orderBy(OrderBy.fromString("ia_id"));
                List<InvoiceAssistantBeanEA> invoices = where.queryList();
                if (null != invoices && invoices.size() > 0) {// update
                    DebugLog.log("得到发票数据，存在,修改");
                    // Overwrites name, tax number, address, telephone, bank (turned into text by
                    // concatenation), bank account number, owner and status, matched by timestamp.
                    // The local date is not changed on update.
                    SQLite.update(InvoiceAssistantBeanEA.class)
                            .set(InvoiceAssistantBeanEA_Table.ia_name.eq(bean.getUse_invoice_name())
                                    , InvoiceAssistantBeanEA_Table.ia_tax_number.eq(bean.getUse_invoice_number())
                                    , InvoiceAssistantBeanEA_Table.ia_unit_address.eq(bean.getUse_invoice_unit_address())
                                    , InvoiceAssistantBeanEA_Table.ia_telephone_number.eq(bean.getUse_invoice_telephone_number())
                                    , InvoiceAssistantBeanEA_Table.ia_bank_account.eq(bean.getUse_invoice_bank() + "")
                                    , InvoiceAssistantBeanEA_Table.ia_synchronization_status.eq(0)
                                    , InvoiceAssistantBeanEA_Table.ia_user_id.is(session.getUserId() == 0 ? SpUtil.getInstance().getString("appid") : session.getUserId() + "")
                                    , InvoiceAssistantBeanEA_Table.ia_bank_account_number.eq(bean.getUse_invoice_silver_account())
                            )
                            .where(InvoiceAssistantBeanEA_Table.ia_timestamp.eq(bean.getUse_invoice_timestamp())).execute();
                    if (null != progressListener)
                        progressListener.onProgress(5, 1, (i + 1) + "/" + size,0);
                } else { //insert
                    DebugLog.log("得到发票数据，不存在,新增");

                    InvoiceAssistantBeanEA newinvoice = new InvoiceAssistantBeanEA();
                    newinvoice.setIa_timestamp(bean.getUse_invoice_timestamp());
                    newinvoice.setIa_name(bean.getUse_invoice_name());
                    newinvoice.setIa_tax_number(bean.getUse_invoice_number());
                    newinvoice.setIa_unit_address(bean.getUse_invoice_unit_address());
                    newinvoice.setIa_telephone_number(bean.getUse_invoice_telephone_number());
                    newinvoice.setIa_bank_account(bean.getUse_invoice_bank());
                    newinvoice.setIa_bank_account_number(bean.getUse_invoice_silver_account());
                    // This current date is replaced further down, before save, by the server's
                    // starting time.
                    newinvoice.setIa_date(CommonUtils.getCurrentDate());
                    newinvoice.setIa_synchronization_status(0);
                    newinvoice.setIa_user_id(session.getUserId() == 0 ? SpUtil.getInstance().getString("appid") : session.getUserId() + "");

                    // The starting time is parsed with yyyy-MM-dd HH:mm:ss. If the parse throws,
                    // this row is not saved and the catch ends the loop.
                    newinvoice.setIa_date(CommonUtils.parseDateString(bean.getUse_invoice_starting_time(),"yyyy-MM-dd HH:mm:ss"));

                    // The item event follows the save, so the first of 2 invoices sends "1/2".
                    newinvoice.save();
                    if (null != progressListener)
                        progressListener.onProgress(5, 1, (i + 1) + "/" + size,0);
                }

            }
        } catch (Exception e) {
            // The listener sees stage 5 end with result 2 and "0/0"; rows saved before the
            // exception stay saved.
            if (null != progressListener)
                progressListener.onProgress(5, 2, "0/0",2);
        }
    }

    /**
     * Replaces the shared static listener; passing null turns progress reports off. Because it
     * lives on the class, it also applies to later runs of the service.
     */
    public static void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

}
