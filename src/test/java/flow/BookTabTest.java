/*
 * Drives the book tab end to end through the Flow helpers. Taps, dialogs and toasts are checked in
 * Robolectric, while until waits for the asynchronous server and database work.
 * createSelectRenameDelete follows one book from creation to deletion and checks, at each step,
 * that the local database, the books the server holds for the appid and the grid agree.
 * inviteAndJoin checks the login gate on inviting and joining another owner's book by a scan
 * result.
 */
package flow;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fensazo.easyaccounting.activity.InvitationJoinActivity;
import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.activity.ScanActivity;
import com.fensazo.easyaccounting.activity.WriteNoteActivity;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.fensazo.easyaccounting.utils.dao.WritePenDao;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book tab (BookListAdapter2 in BookManagementFragment). */
public class BookTabTest extends Flow {
    /** Create 旅行 (server and database; no empty name), select it (a note then lands in it), rename it, delete it. */
    @Test
    public void createSelectRenameDelete() {
        MainActivity main = startMain();
        String appid = SpUtil.getInstance().getString("appid");
        // The row named "" is the new-book entry at the end of the grid; its dialog offers
        // creating a book.
        row(bookTab(main), "").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nab_book_new).performClick();
        // An empty name is refused with a toast, and nothing is created.
        name("");
        assertEquals("账本名称不能为空", ShadowToast.getTextOfLatestToast());
        name("旅行");
        // Two books: the default 个人账本 plus the new one.
        until(() -> BookDao.queryBooks(1).size() == 2);
        assertEquals("个人账本,旅行", serverNames(appid));
        // The server's second book is the new one, and its id is kept for the later steps.
        String trip = String.valueOf(server.books(appid).get(1).get("id"));
        assertEquals(List.of("个人账本", "旅行", ""), rows(bookTab(main)));

        // Selecting the book makes it the session's current book and shows its selected mark.
        menu(bookTab(main), "旅行", R.id.bmd_book_selected);
        assertEquals(trip, session.getCurrentBookId());
        assertEquals(View.VISIBLE, row(bookTab(main), "旅行").findViewById(R.id.personal_account_book_selected).getVisibility());
        main.findViewById(R.id.main_image_cl).performClick();
        // The Intent the main screen started is handed to Robolectric to build the write-note
        // screen for real.
        WriteNoteActivity note = Robolectric.buildActivity(WriteNoteActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) note.findViewById(R.id.wn_amount)).setText("30");
        note.findViewById(R.id.wn_save).performClick();
        // The unsynced note carries the selected book's id, so the selection reached note-taking.
        assertEquals(trip, WritePenDao.getUnsynced().get(0).getWp_book_id());

        menu(bookTab(main), "旅行", R.id.bmd_book_edit);
        name("海边");
        // Waits for both the server rename and the local sync to finish before the grid is read.
        until(() -> serverNames(appid).equals("个人账本,海边"));
        until(() -> BookDao.getUnsynced().isEmpty());
        assertEquals(List.of("个人账本", "海边", ""), rows(bookTab(main)));

        menu(bookTab(main), "海边", R.id.bmd_book_delete);
        // fd_submit confirms the delete prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.fd_submit).performClick();
        // The book's id is used as its timestamp in the database lookup; an empty result means it
        // was removed locally.
        until(() -> BookDao.findByTimestamp(Long.parseLong(trip)).isEmpty());
        assertEquals("个人账本", serverNames(appid));
        assertEquals(List.of("个人账本", ""), rows(bookTab(main)));
    }

    private static void name(String name) {
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.nab_name)).setText(name);
        edit.findViewById(R.id.nab_modify).performClick();
    }

    private String serverNames(String owner) {
        return server.books(owner).stream().map(b -> (String) b.get("book_name")).collect(Collectors.joining(","));
    }

    /** Invite needs a login (toast), then opens InvitationJoinActivity; a scanned invite joins another owner's book, one of no book is refused. */
    @Test
    public void inviteAndJoin() {
        MainActivity main = startMain();
        String friends = createAs("other", "朋友");
        // Not logged in yet, so invite only toasts and starts no activity.
        menu(bookTab(main), "个人账本", R.id.bmd_book_invite);
        assertEquals("此功能需要先登录，请小主先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Joining goes through a scan, which needs these permissions granted first.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        row(bookTab(main), "").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.nab_password_join).performClick();
        // The scan screen is started for a result; receiveResult returns a scanned text ending
        // with the other owner's book id.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "bo$ok55k@eepi%n15g*vj564dns#dvbb@1241v%4815&" + friends));
        until(() -> BookDao.queryBooks(1).size() == 2);
        assertEquals("成功加入", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(bookTab(main)).contains("朋友"));
        // A second result, sent straight to onActivityResult with the scanner's request code, is
        // refused with a toast.
        shadowOf(main).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "&99"));
        until(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));

        // After login, invite opens InvitationJoinActivity with the joined book's id as its
        // timestamp extra.
        login();
        menu(bookTab(main), "朋友", R.id.bmd_book_invite);
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(InvitationJoinActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(Long.parseLong(friends), invite.getLongExtra("timestamp", 0));
    }
}
