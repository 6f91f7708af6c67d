/*
 * Shows the user's account books in a RecyclerView, marks the one whose timestamp matches the
 * current book id in AccountSession, and turns taps into dialogs for creating, renaming, choosing
 * and deleting books. An entry with icon type -1 acts as the "add book" tile. Other entries open a
 * menu only when the list holds more than one entry. Choices and edits are written to
 * AccountSession, BookDao and the BookkeepingApi, then announced by posting SSMessageBean(888) on
 * the default EventBus. The adapter never edits its own list; new data arrives only through
 * setBooks.
 */
package app.book.adapter;

import app.accounting.data.net.BookkeepingApi;
import app.sdk.core.http.callback.ResponseCallback;

import android.content.Context;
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

import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.CommonValueBean;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.utils.ActivityHelper;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.DebugLog;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.widget.LoadingDialog;
import com.ky.jz.fy.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder> {

    /**
     * Used for inflating dialogs, showing toasts and playing click sounds, so it must be a context
     * that can host an AlertDialog.
     */
    private Context context;
    /**
     * Called after the user picks a book from the menu. It is null-checked before use, so leaving
     * it unset is allowed.
     */
    private OnBookSelectListener selectListener;
    /**
     * Adapter position of the row with the visible check mark, or -1 until a bind finds the
     * current book. The select handler reads it to clear the old mark.
     */
    private int selectedPosition = -1;
    /**
     * Starts empty, so getItemCount returns 0 until setBooks supplies a non-empty list.
     */
    private List<BookBeanEA> books = new ArrayList<>();
    /**
     * Used to find the holders that are on screen by layout position, so the check mark can be
     * moved without rebinding every row.
     */
    private RecyclerView recyclerView;

    public BookListAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The third argument is false because RecyclerView attaches item views itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_account_book_item, parent, false);
        return new BookViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final BookViewHolder holder, final int position) {
        final BookBeanEA book = books.get(position);
        if (book != null) {
            // The session stores the current book as the string form of its timestamp. Each row
            // compares against it to decide whether to show the check mark.
            String book_timestamp = AccountSession.getInstance().getCurrentBookId();
            // When no book has been chosen yet, row 0 becomes the current book. Binding position 0
            // writes its id and type into the session, so the first bind also sets the default.
            if (book_timestamp == null || "".equals(book_timestamp)) {
                if (0 != position) {
                    holder.selectedView.setVisibility(View.GONE);
                } else {
                    selectedPosition = 0;
                    AccountSession.getInstance().setCurrentBookId(String.valueOf(book.getBook_timestamp()));
                    AccountSession.getInstance().setCurrentBookType(book.getBook_type());
                    holder.selectedView.setVisibility(View.VISIBLE);
                }
            } else {
                // The timestamp is turned into a string by concatenation before comparing. For
                // example, 1500 becomes "1500" and matches a session id of "1500".
                if (!book_timestamp.equals("" + book.getBook_timestamp())) {
                    holder.selectedView.setVisibility(View.GONE);
                } else {
                    selectedPosition = position;
                    holder.selectedView.setVisibility(View.VISIBLE);
                }
            }
            // Icon type -1 marks the add tile. It gets the new-book icon and an empty name instead
            // of a book name.
            if (book.getBook_icon_type() == -1) {
                holder.iconView.setImageResource(R.mipmap.new_book);
                holder.nameView.setText("");
            } else {
                holder.iconView.setImageResource(R.mipmap.book_sb);
                // A book with an empty name shows a fixed default label rather than blank text.
                holder.nameView.setText(TextUtils.isEmpty(book.getBook_name()) ? "个人账本" : book.getBook_name());
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                // The add tile opens the edit dialog in create mode (type 0, no book).
                if (book.getBook_icon_type() == -1) {
                    showEditDialog(0, null);
                } else if (book.getBook_icon_type() != -1 && books.size() > 1) {
                    showBookMenu(book, position);
                }
            }
        });
    }

    private void showBookMenu(final BookBeanEA book, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        LayoutInflater factory = LayoutInflater.from(context);
        final View root = factory.inflate(R.layout.book_menu_dialog, null);
        builder.setView(root);
        builder.setCancelable(true);
        // show() creates and displays the dialog in one step. The returned dialog is captured by
        // every handler below so each can dismiss it.
        final AlertDialog dialog = builder.show();
        // The invite row is always hidden in this menu.
        root.findViewById(R.id.bmd_book_invite).setVisibility(View.GONE);
        //编辑
        root.findViewById(R.id.bmd_book_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                showEditDialog(1, book);
                dialog.dismiss();
            }
        });
        //使用
        root.findViewById(R.id.bmd_book_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old check mark. If the old row is on screen its mark is hidden
                // directly. Otherwise notifyItemChanged rebinds it later against the session id.
                BookViewHolder selectHolder = (BookViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                if (selectHolder != null) {
                    selectHolder.selectedView.setVisibility(View.GONE);
                } else {
                    notifyItemChanged(selectedPosition);
                }
                // The new position is stored before the lookup so the mark and selectedPosition
                // stay in step.
                selectedPosition = position;
                BookViewHolder currSelectHolder = (BookViewHolder) recyclerView.findViewHolderForLayoutPosition(selectedPosition);
                if (currSelectHolder != null) {
                    currSelectHolder.selectedView.setVisibility(View.VISIBLE);
                }

                // The session is updated after the views, so later binds mark this row through the
                // id comparison.
                AccountSession.getInstance().setCurrentBookId("" + book.getBook_timestamp());
                AccountSession.getInstance().setCurrentBookType(book.getBook_type());
                if (selectListener != null) selectListener.onBookSelected();
                EventBus.getDefault().post(new SSMessageBean(888));
                dialog.dismiss();
            }
        });
        //删除
        root.findViewById(R.id.bmd_book_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                // The size counts every entry in books, including any icon-type -1 tile. With two
                // or fewer entries, deletion is refused with a toast.
                if (books.size() <= 2) {
                    Toast.makeText(context, "最后一个账本不能删除！", Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog(book);
                }
                dialog.dismiss();
            }
        });
        //取消
        root.findViewById(R.id.bmd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                dialog.dismiss();
            }
        });
    }

    private void showDeleteDialog(final BookBeanEA book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        LayoutInflater factory = LayoutInflater.from(context);
        final View root = factory.inflate(R.layout.fund_delete_dialog, null);
        ((TextView) root.findViewById(R.id.fd_link)).setText("删除该账本将同步删除该账本下的所有数据,您确定删除吗？");
        builder.setView(root);
        // The dialog cannot be cancelled, so the user must press either cancel or submit.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        root.findViewById(R.id.fd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.fd_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.getInstance(context).playClickSound();
                // The size is checked again at confirm time, with the lower limit of one entry.
                if (books.size() <= 1) {
                    Toast.makeText(context, "最后一个账本不能删除！", Toast.LENGTH_SHORT).show();
                } else {
                    syncDeleteBook(book.getBook_timestamp());
                }
                dialog.dismiss();
            }
        });
    }

    private void syncDeleteBook(final long book_timestamp) {
        // The book is first only marked with sync status 2 and the event is posted at once, so
        // listeners update before the server answers.
        BookDao.updateSyncStatus(book_timestamp, 2);
        EventBus.getDefault().post(new SSMessageBean(888));
        // Without a network no request is sent, and the local row keeps status 2.
        if (CommonUtils.isNetworkAvailable(context)) {
            BookkeepingApi.getInstance().deleteBook(String.valueOf(book_timestamp), new ResponseCallback<CommonValueBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onSuccess(Response response, CommonValueBean valueBean) {
                    DebugLog.log("同步删除账本:" + valueBean.toString());
                    if (valueBean.issucc()) {
                        // The local row is removed only after the server reports success. On any
                        // failure or error it stays with status 2 and only a log line is written.
                        BookDao.delete(book_timestamp);
                    } else {
                        DebugLog.log("同步删除失败");
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    DebugLog.log("同步删除账本失败");
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    DebugLog.log("同步删除账本失败");
                }
            });
        }
    }

    /**
     * A type of 0 creates a new book and needs no book. Any other type renames the given book.
     */
    private void showEditDialog(final int type, final BookBeanEA book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        LayoutInflater factory = LayoutInflater.from(context);
        final View root = factory.inflate(R.layout.new_account_book_dlg, null);
        ((TextView) root.findViewById(R.id.fm_title)).setText(type == 0 ? "新增账本" : "修改");
        final EditText text = root.findViewById(R.id.nab_name);
        builder.setView(root);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        root.findViewById(R.id.nab_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.nab_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for an empty string, so a name made only of
                // spaces is accepted.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    Toast.makeText(context, "账本名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The form closes before the request, so on a failure the user must reopen the
                // dialog and type the name again.
                dialog.dismiss();
                if (type == 0) {
                    //新增
                    if (CommonUtils.isNetworkAvailable(context)) {
                        BookkeepingApi.getInstance().createBook(text.getText().toString(), 1, new ResponseCallback<CommonValueBean>() {
                            @Override
                            public void onRequestBefore() {
                                LoadingDialog.show(context);
                            }

                            @Override
                            public void onSuccess(Response response, CommonValueBean valueBean) {
                                LoadingDialog.dismiss();
                                DebugLog.log("创建账本:" + valueBean.toString());
                                if (valueBean.issucc()) {
                                    // The new book's key is valueBean.getCode() parsed with
                                    // Long.parseLong, so a successful reply must carry a decimal
                                    // number there. The name is read again from the EditText,
                                    // which still exists after the dialog is dismissed.
                                    boolean succ = BookDao.insertBook(Long.parseLong(valueBean.getCode()), text.getText().toString(), 1);
                                    if (succ) {
                                        Toast.makeText(context, "账本创建成功", Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new SSMessageBean(888));
                                    } else {
                                        Toast.makeText(context, "账本创建失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The failure code 0x1002 gets a toast asking the user to log
                                    // in again. Any other code gets the generic failure toast.
                                    if (valueBean.getCode().equals("0x1002")) {
                                        Toast.makeText(context, "登录信息失效,请重新登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "账本创建失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {
                                LoadingDialog.dismiss();
                                Toast.makeText(context, "账本创建失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {
                                LoadingDialog.dismiss();
                                Toast.makeText(context, "账本创建失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        Toast.makeText(context, "当前网络不可用，创建账本需要网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Edit mode passes book type 1 for every book.
                    if (book != null) {
                        updateBook(book.getBook_timestamp(), 1, text.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * The rename is applied locally first and only then sent to the server. A failed local update
     * stops the process before any network call.
     */
    private void updateBook(final long book_timestamp, int book_type, final String book_name) {
        //修改本地
        boolean succ = BookDao.updateBookName(book_timestamp, 1, book_name);
        if (!succ) {
            Toast.makeText(context, "修改账本失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "修改账本成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new SSMessageBean(888));

            // Offline renames stay local. Nothing in this adapter resends them later.
            if (CommonUtils.isNetworkAvailable(context)) {
                BookkeepingApi.getInstance().updateBookName(String.valueOf(book_timestamp), book_name, new ResponseCallback<CommonValueBean>() {
                    @Override
                    public void onRequestBefore() {
                        LoadingDialog.show(context);
                    }

                    @Override
                    public void onSuccess(Response response, CommonValueBean valueBean) {
                        LoadingDialog.dismiss();
                        DebugLog.log("修改账本信息:" + valueBean.toString());
                        if (valueBean.issucc()) {
                            // The sync status is set to 0 only when the server confirms. Error and
                            // failure paths leave it as it was and only show a toast.
                            BookDao.updateSyncStatus(book_timestamp, 0);
                        } else {
                            if (valueBean.getCode().equals("0x1002")) {
                                Toast.makeText(context, "登录信息失效,请重新登录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "修改账本信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {
                        LoadingDialog.dismiss();
                        Toast.makeText(context, "修改账本信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        LoadingDialog.dismiss();
                        Toast.makeText(context, "修改账本信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * A null or empty list is ignored and the previous list stays in place. A non-empty list is
     * stored by reference and every row is rebound.
     */
    public void setBooks(List<BookBeanEA> books) {
        if (books != null && books.size() > 0) {
            this.books = books;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once, so binds only set values on them.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public ImageView selectedView;

        public BookViewHolder(View root) {
            super(root);
            nameView = root.findViewById(R.id.personal_account_book_item_name);
            iconView = root.findViewById(R.id.personal_account_book_item_view);
            TextView remarksView = root.findViewById(R.id.personal_account_book_item_remarks);
            selectedView = root.findViewById(R.id.personal_account_book_selected);
        }
    }

    /**
     * Fired after a book is chosen from the menu, before the EventBus post.
     */
    public interface OnBookSelectListener {
        void onBookSelected();
    }
}
