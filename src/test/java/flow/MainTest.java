/*
 * Checks the main screen through Flow. tabs switches all four tabs and compares fragment
 * visibility, label colour and icon for every tab each time. writeNoteAndBack checks the agreement
 * gate on the write-note button and the exit on a double back press. booksAtStart checks which
 * books reach the database at launch and after login.
 */
package flow;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.activity.WriteNoteActivity;
import com.fensazo.easyaccounting.fragment.main.BillFragment;
import com.fensazo.easyaccounting.fragment.main.BookManagementFragment;
import com.fensazo.easyaccounting.fragment.main.PersonalCenterFragment;
import com.fensazo.easyaccounting.fragment.main.ReportStatisticsFragment;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtil;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, buttons and back key; the books at its start. */
public class MainTest extends Flow {
    /** Each tab shows its fragment, its label #f36040 (the others gray) and its "_b" icon (the others "_a"); also after a recreation. */
    @Test
    public void tabs() {
        MainActivity main = startMain();
        // Each row holds the tab layout, label and icon, then the unselected (index 3) and
        // selected (index 4) icon resources.
        int[][] tabs = {
                {R.id.main_layout_bill, R.id.main_tv_bill, R.id.main_image_bill, R.mipmap.ea_bill_a, R.mipmap.ea_bill_b},
                {R.id.main_layout_book, R.id.main_tv_book, R.id.main_image_book, R.mipmap.ea_bookkeeping_a, R.mipmap.ea_bookkeeping_b},
                {R.id.main_layout_financial_statements, R.id.main_tv_financial_statements, R.id.main_image_financial_statements,
                        R.mipmap.ea_report_a, R.mipmap.ea_report_b},
                {R.id.main_layout_personal_center, R.id.main_tv_personal_center, R.id.main_image_personal_center,
                        R.mipmap.ea_personal_center_a, R.mipmap.ea_personal_center_b}};
        // Same order as tabs, so fragments[i] belongs to tabs[i].
        Class<?>[] fragments = {BillFragment.class, BookManagementFragment.class, ReportStatisticsFragment.class, PersonalCenterFragment.class};
        int gray = main.getResources().getColor(R.color.gray);
        // Visits tabs 1, 2 and 3, then 0, so every tab is checked both as shown and as left.
        for (int t : new int[] {1, 2, 3, 0}) {
            main.findViewById(tabs[t][0]).performClick();
            until(() -> true);
            for (int i = 0; i < tabs.length; i++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(fragments[i].getName());
                // A fragment not yet added counts as not visible.
                assertEquals(i == t, f != null && f.isVisible());
                assertEquals(i == t ? Color.parseColor("#f36040") : gray, ((TextView) main.findViewById(tabs[i][1])).getCurrentTextColor());
                ImageView icon = main.findViewById(tabs[i][2]);
                // tabs[i][i == t ? 4 : 3] picks the selected icon for the tapped tab, e.g.
                // ea_bookkeeping_b for t = 1 and i = 1.
                assertEquals(tabs[i][i == t ? 4 : 3], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        // Recreated after the book tab was shown: the system's restored tabs make way for the new ones.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        again.get().findViewById(R.id.main_layout_book).performClick();
        until(() -> true);
        again.get().findViewById(R.id.main_layout_bill).performClick();
        until(() -> true);
        // The activity is rebuilt from saved state after the bill tab was left showing; then the
        // book tab is tapped.
        again.recreate();
        again.get().findViewById(R.id.main_layout_book).performClick();
        until(() -> true);
        List<Fragment> shown = again.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).collect(Collectors.toList());
        // Exactly one visible fragment, the book tab; restored fragments must not stay visible
        // beside it.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof BookManagementFragment);
    }

    /** Write-note opens WriteNoteActivity only once the agreement is accepted; back twice within 2 s closes. */
    @Test
    public void writeNoteAndBack() {
        MainActivity main = startMain();
        // Cleared so that the write-note button meets the agreement dialog.
        SpUtil.getInstance().putBoolean("is_confirm_user_agreement", false);
        main.findViewById(R.id.main_image_cl).performClick();
        // Nothing starts while the agreement is pending; the covering background is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.VISIBLE, main.findViewById(R.id.yszc_bg).getVisibility());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(text(privacy, R.id.sa_content).contains("《隐私政策》"));
        privacy.findViewById(R.id.sa_agree).performClick();
        // Each call pops one started Intent, so this drains whatever agreeing started and leaves
        // only the second tap's Intent for the next check.
        until(() -> shadowOf(main).getNextStartedActivity() == null);
        main.findViewById(R.id.main_image_cl).performClick();
        assertEquals(WriteNoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only toasts and keeps the activity open; the second, sent at once,
        // falls within 2 s and finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** The device's books on the server land in the database, the first made current; a user with none gets 个人账本. */
    @Test
    public void booksAtStart() {
        // Binds a fixed device id, so createAs can make books under it before the app starts.
        DeviceUtil.bindDeviceId("d1", RuntimeEnvironment.getApplication());
        String home = createAs("d1", "家庭");
        createAs("d1", "工作");
        // At launch the app fetches the device's books; the expected order is the order they were
        // created in.
        startMain();
        assertEquals("家庭,工作", names(BookDao.queryBooks(1)));
        assertEquals(home, session.getCurrentBookId());
        // Still two on the server, so launch created no extra book for the device.
        assertEquals(2, server.books("d1").size());

        login();
        String user = String.valueOf(session.getUserId());
        // After login the app creates 个人账本 for the user, who has none, and makes it current; until
        // waits for both.
        until(() -> server.books(user).size() == 1 && !home.equals(session.getCurrentBookId()));
        Map<String, Object> mine = server.books(user).get(0);
        assertEquals("个人账本", mine.get("book_name"));
        assertEquals(String.valueOf(mine.get("id")), session.getCurrentBookId());
        // The local database keeps the device's books and adds the user's new one after them.
        assertEquals("家庭,工作,个人账本", names(BookDao.queryBooks(1)));
    }
}
