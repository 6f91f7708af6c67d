/*
 * Shows a user's account books in a RecyclerView and handles the actions on them through dialogs:
 * picking the current book, creating, renaming, deleting, inviting others and joining by a scanned
 * QR code. Binding reads the current book id from AccountSession to mark the selected row and
 * records that row in selectedPosition, which the select action later uses to move the marker. An
 * entry whose icon type is -1 is drawn as an add tile and opens the new-book flow, while other
 * entries open a menu. Changes go through BookDao and BookkeepingApi and then post
 * SSMessageBean(888) on EventBus. The adapter never edits its own list, so any refresh of the rows
 * has to arrive through setBooks.
 */
package app.book.adapter;

import com.google.zxing.integration.android.IntentIntegrator;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.accounting.data.net.BookkeepingApi;
import app.sdk.core.http.callback.ResponseCallback;

import com.fensazo.easyaccounting.activity.InvitationJoinActivity;
import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.activity.ScanActivity;
import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.ky.jz.fy.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The context is used both to host dialogs and, for scanning, as a MainActivity. The RecyclerView
 * lets the select action reach on-screen holders directly.
 */
public class BookListAdapter2 extends RecyclerView.Adapter<BookListAdapter2.BookViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setBooks supplies a non-empty list.
     */
    private List<BookBeanEA> books = new ArrayList<>();
    private Context context;
    /**
     * Layout position of the row whose marker is shown. It is -1 until a bound row matches the
     * current book id, and it is updated both while binding and by the select action.
     */
    private int selectedPosition = -1;
    /**
     * Notified after the user picks a new current book. It is called only when non-null.
     */
    private OnBookSelectedListener listener;
    /**
     * Used only to look up holders that are currently laid out, so a marker can be toggled without
     * a rebind.
     */
    private RecyclerView recyclerView;

    public BookListAdapter2(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_account_book_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        BookBeanEA book = books.get(position);
        if (book != null) {
            // 判断当前项是否被选中
            String book_timestamp = AccountSession.getInstance().getCurrentBookId();
            // When no current book id is stored, this block is skipped and the holder's marker
            // keeps whatever visibility it already had.
            if (book_timestamp != null && !"".equals(book_timestamp)) {
                boolean isSelected = (book_timestamp.equals("" + book.getBook_timestamp()));
                if (isSelected) {
                    // Recording the position here keeps selectedPosition pointing at the row last
                    // bound as selected, which the select action needs in order to hide the old
                    // marker.
                    selectedPosition = position;
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                }
            }
            // Icon type -1 marks the add tile. It gets the new-book image and no label, and
            // tapping it starts the new-book flow.
            if (book.getBook_icon_type() == -1) {
                holder.iconView.setImageResource(R.mipmap.new_book);
                holder.nameView.setText("");
            } else {
                holder.iconView.setImageResource(R.mipmap.book_sb);
                // A null or empty book name falls back to a fixed default label.
                holder.nameView.setText(TextUtils.isEmpty(book.getBook_name())?"\u4e2a\u4eba\u8d26\u672c":book.getBook_name());
            }
        }
        // The listener is rebuilt on every bind so that it captures this row's book and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                // Tapping the add tile opens the new-book choices. Any other entry opens the menu
                // only when the list holds more than one entry; with a single entry, the tap just
                // plays the click sound.
                if (book.getBook_icon_type() == -1) {
                    showNewBookDialog();
                } else if (book.getBook_icon_type() != -1 && books.size() > 1) {
                    showBookMenuDialog(book, position);
                }
            }
        });
    }

    public void setBooks(List<BookBeanEA> books) {
        // A null or empty list is ignored and the previous list stays. Otherwise the given list
        // object itself is kept, and all rows are redrawn.
        if (books != null && books.size() > 0) {
            this.books = books;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes any add-tile entry, because that entry sits in the same list.
        return books.size();
    }

    /**
     * Caches the label, the icon and the selected-marker view that onBindViewHolder and the select
     * action toggle.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ImageView selectedView;

        public BookViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.personal_account_book_item_name);
            iconView = itemView.findViewById(R.id.personal_account_book_item_view);
            TextView remarksView = itemView.findViewById(R.id.personal_account_book_item_remarks);
            selectedView = itemView.findViewById(R.id.personal_account_book_selected);
        }
    }

    /**
     * Builds the per-book menu. Each action's handler closes the menu itself.
     */
    private void showBookMenuDialog(BookBeanEA book, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.book_menu_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        // show() returns the dialog, which the click handlers below use to dismiss it.
        final AlertDialog dialog = builder.show();

        View bookEdit = dialogView.findViewById(R.id.bmd_book_edit);
        bookEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                showBookEditDialog(1, book);
                dialog.dismiss();
            }
        });

        View bookInvite = dialogView.findViewById(R.id.bmd_book_invite);
        bookInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                // With user id 0, only a toast appears. Otherwise the invitation screen opens with
                // the book timestamp under the "timestamp" extra.
                if (AccountSession.getInstance().getUserId() == 0) {
                    Toast.makeText(context, "\u6b64\u529f\u80fd\u9700\u8981\u5148\u767b\u5f55\uff0c\u8bf7\u5c0f\u4e3b\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, InvitationJoinActivity.class);
                    intent.putExtra("timestamp", book.getBook_timestamp());
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        View bookSelected = dialogView.findViewById(R.id.bmd_book_selected);
        bookSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the old row is on screen, its marker is hidden directly. If not, the row is
                // marked changed, and its later rebind compares against the session id set below.
                BookViewHolder oldHolder = (BookViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                if (oldHolder != null) {
                    oldHolder.selectedView.setVisibility(View.GONE);
                } else {
                    notifyItemChanged(selectedPosition);
                }
                // If the new row is off screen, nothing is shown now; its marker appears when it
                // is bound, because the session id will match.
                selectedPosition = position;
                BookViewHolder newHolder = (BookViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                if (newHolder != null) {
                    newHolder.selectedView.setVisibility(View.VISIBLE);
                }
                // Stored as a string, in the same form that onBindViewHolder compares against.
                AccountSession.getInstance().setCurrentBookId(book.getBook_timestamp() + "");
                AccountSession.getInstance().setCurrentBookType(book.getBook_type());
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                // Posts the same 888 message that create, rename and delete post.
                EventBus.getDefault().post(new SSMessageBean(888));
                dialog.dismiss();
            }
        });

        View bookDel = dialogView.findViewById(R.id.bmd_book_delete);
        bookDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                showDeleteConfirmDialog(book);
                dialog.dismiss();
            }
        });

        View cancel = dialogView.findViewById(R.id.bmd_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                dialog.dismiss();
            }
        });

    }


    private void showDeleteConfirmDialog(BookBeanEA book) {
        // The dialog cannot be cancelled by back or outside taps, so the user must choose cancel
        // or delete.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.fund_delete_dialog, null);


        TextView textView = dialogView.findViewById(R.id.fd_link);
        textView.setText("\u5220\u9664\u8be5\u8d26\u672c\u5c06\u540c\u6b65\u5220\u9664\u8be5\u8d26\u672c\u4e0b\u7684\u6240\u6709\u6570\u636e,\u60a8\u786e\u5b9a\u5220\u9664\u5417\uff1f");
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        View cancel = dialogView.findViewById(R.id.fd_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                dialog.dismiss();
            }
        });

        View submit = dialogView.findViewById(R.id.fd_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                // Uses the list size at confirm time; when only one entry remains, deletion is
                // refused with a toast and no data is touched.
                if (books.size() > 1) {
                    syncDeleteBook(book.getBook_timestamp());
                } else {
                    Toast.makeText(context, "\u6700\u540e\u4e00\u4e2a\u8d26\u672c\u4e0d\u80fd\u5220\u9664\uff01", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 同步删除账本
     */

    private void syncDeleteBook(final long book_timestamp) {
        // Sync status 2 is written locally before any network work. When offline, nothing else
        // happens, so the row stays with status 2.
        BookDao.updateSyncStatus(book_timestamp, 2);
        if (CommonUtils.isNetworkAvailable(context)) {
            // The book is identified to the server by its timestamp as a decimal string.
            BookkeepingApi.getInstance().deleteBook(String.valueOf(book_timestamp), new ResponseCallback<CommonValueBean>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // Errors and failures are only logged, so the local row and its status 2 stay
                    // in place.
                    DebugLog.log("\u540c\u6b65\u5220\u9664\u8d26\u672c\u5931\u8d25");

                }

                @Override
                public void onSuccess(Response response, CommonValueBean result) {
                    DebugLog.log("\u540c\u6b65\u5220\u9664\u8d26\u672c:" + result.toString());
                    // Both branches delete the local row, so a server response of either kind
                    // removes the book locally, and the book list is loaded again. A request error
                    // or failure leaves the local row in place.
                    if (result.issucc()) {
                        BookDao.delete(book_timestamp);
                    } else {
                        DebugLog.log("\u540c\u6b65\u5220\u9664\u5931\u8d25");
                        BookDao.delete(book_timestamp);//同步失败也从本地删除
                    }
                    // The refresh message is posted only after a server answer, not on error or
                    // failure.
                    EventBus.getDefault().post(new SSMessageBean(888));


                }

                @Override
                public void onFailure(Request request, Exception e) {
                    DebugLog.log("\u540c\u6b65\u5220\u9664\u8d26\u672c\u5931\u8d25");
                }
            });
        }
    }

    /**
     * Mode 0 creates a new book with no old book; any other mode renames oldBook. The title text
     * is chosen by the mode.
     */
    private void showBookEditDialog(final int mode, final BookBeanEA oldBook) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.new_account_book_dlg, null);

        TextView title = dialogView.findViewById(R.id.fm_title);
        title.setText(mode == 0 ? "\u65b0\u589e\u8d26\u672c" : "\u4fee\u6539");
        final EditText name = dialogView.findViewById(R.id.nab_name);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        View nab_cancel = dialogView.findViewById(R.id.nab_cancel);
        nab_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final View nab_modify = dialogView.findViewById(R.id.nab_modify);
        nab_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the dialog open. A non-empty name closes
                // it before any work starts.
                if (TextUtils.isEmpty(name.getText().toString())) {
                    Toast.makeText(context, "\u8d26\u672c\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    if (mode == 0) {
                        if (CommonUtils.isNetworkAvailable(context)) {
                            // The same fund type 2 is sent to the server and stored with the local
                            // row.
                            final int fundType = 2;
                            BookkeepingApi.getInstance().createBook(name.getText().toString(), fundType, new ResponseCallback<CommonValueBean>() {

                                @Override
                                public void onRequestBefore() {
                                    // The loading dialog opened here is dismissed in each of the
                                    // three outcome callbacks.
                                    LoadingDialog.show(context);
                                }

                                @Override
                                public void onError(Response response, int code, Exception e) {
                                    LoadingDialog.dismiss();
                                    Toast.makeText(context, "\u8d26\u672c\u521b\u5efa\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(Response response, CommonValueBean result) {
                                    LoadingDialog.dismiss();
                                    DebugLog.log("\u521b\u5efa\u8d26\u672c:" + result.toString());
                                    if (result.issucc()) {
                                        // 服务端返回的 code 即新账本的时间戳
                                        if (BookDao.insertBook(Long.parseLong(result.getCode()), name.getText().toString(), fundType)) {
                                            Toast.makeText(context, "\u8d26\u672c\u521b\u5efa\u6210\u529f", Toast.LENGTH_SHORT).show();
                                            EventBus.getDefault().post(new SSMessageBean(888));
                                        } else {
                                            Toast.makeText(context, "\u8d26\u672c\u521b\u5efa\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // The code "0x1002" gets its own toast, and every other
                                        // failure code shares the network toast.
                                        if (result.getCode().equals("0x1002")) {
                                            Toast.makeText(context, "\u767b\u5f55\u4fe1\u606f\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "\u8d26\u672c\u521b\u5efa\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Request request, Exception e) {
                                    LoadingDialog.dismiss();
                                    Toast.makeText(context, "\u8d26\u672c\u521b\u5efa\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            // Creation needs the network; when offline, only a toast is shown and
                            // nothing is stored.
                            Toast.makeText(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u521b\u5efa\u8d26\u672c\u9700\u8981\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        }
                    } else if (oldBook != null) {//修改名称
                        renameBook(oldBook.getBook_timestamp(), 2, name.getText().toString());

                    }

                }
            }
        });

    }

    private void showNewBookDialog() {
        // Offers the add-tile choices: create a new book, join by scanning, or cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.new_account_book_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.show();

        View nab_book_new = dialogView.findViewById(R.id.nab_book_new);
        nab_book_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookEditDialog(0, null);
                dialog.dismiss();
            }
        });

        View nab_password_join = dialogView.findViewById(R.id.nab_password_join);
        nab_password_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts only after the permission flow in openScanner grants access.
                openScanner();
                dialog.dismiss();
            }
        });

        /**
         * 取消
         */
        View nab_cancel = dialogView.findViewById(R.id.nab_cancel);
        nab_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void openScanner() {
        // Requests camera and storage access through AndPermission before scanning, and shows the
        // custom rationale dialog when the library asks for one.
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale((sourceContext, permissions, executor) -> showPermissionDialog(executor))
                .onGranted(permissions -> {
                    // This cast requires the context to be a MainActivity. IntentIntegrator starts
                    // the scan from that activity, so the result comes back to its
                    // onActivityResult.
                    MainActivity activity = (MainActivity) context;
                    IntentIntegrator builder = new IntentIntegrator(activity);
                    // The scan is limited to QR codes on camera 0, with a beep and the barcode
                    // image kept.
                    builder.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                    builder.setCaptureActivity(ScanActivity.class);
                    builder.setPrompt("\u8bf7\u626b\u63cf\u4e8c\u7ef4\u7801");
                    builder.setCameraId(0);
                    builder.setBeepEnabled(true);
                    builder.setBarcodeImageEnabled(true);
                    builder.initiateScan();
                })
                .onDenied(permissions -> {
                })
                .start();
    }

    private void showPermissionDialog(final RequestExecutor request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.tanchuang_view, null);
        builder.setView(dialogView);
        // The dialog is not cancelable, so the permission request is always either continued or
        // cancelled by one of its buttons.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();

        View cancel = dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();

                // cancel() ends the pending permission request, while execute() on submit lets it
                // continue to the system prompt.
                request.cancel();
                dialog.dismiss();
            }
        });

        View submit = dialogView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();

                request.execute();
                dialog.dismiss();
            }
        });
    }

    /**
     * Implemented by the owner that wants to react after the current book changes.
     */
    public interface OnBookSelectedListener {
        void onSelectionChanged();
    }

    /**
     * 账本重命名
     */
    private void renameBook(final long book_timestamp, int fund_type, final String bookName) {
        // The local name is updated first, with fund type 2. The success toast and refresh message
        // follow right away, before the server is asked; when offline, the rename stays local
        // only.
        if (BookDao.updateBookName(book_timestamp, 2, bookName)) {
            Toast.makeText(context, "\u4fee\u6539\u8d26\u672c\u6210\u529f", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new SSMessageBean(888));
            if (CommonUtils.isNetworkAvailable(context)) {
                BookkeepingApi.getInstance().updateBookName(String.valueOf(book_timestamp), bookName, new ResponseCallback<CommonValueBean>() {
                    @Override
                    public void onRequestBefore() {
                        // The loading dialog is dismissed in each of the three outcome callbacks.
                        LoadingDialog.show(context);
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        LoadingDialog.dismiss();
                        Toast.makeText(context, "\u4fee\u6539\u8d26\u672c\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Response response, CommonValueBean result) {
                        LoadingDialog.dismiss();
                        DebugLog.log("\u4fee\u6539\u8d26\u672c\u4fe1\u606f:" + result.toString());
                        if (result.issucc()) {
                            // Only a confirmed server update resets the sync status to 0. Errors
                            // and failures leave the status as the local update set it.
                            BookDao.updateSyncStatus(book_timestamp, 0);
                        } else {
                            // As in creation, the code "0x1002" gets its own toast, and every
                            // other failure code shares one message.
                            if (result.getCode().equals("0x1002")) {
                                Toast.makeText(context, "\u767b\u5f55\u4fe1\u606f\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "\u4fee\u6539\u8d26\u672c\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        LoadingDialog.dismiss();
                        Toast.makeText(context, "\u4fee\u6539\u8d26\u672c\u4fe1\u606f\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // If the local update fails, no server request is made.
            Toast.makeText(context, "\u4fee\u6539\u8d26\u672c\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
