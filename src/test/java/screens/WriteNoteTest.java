/*
 * Opens the note screen from the main screen's button and saves twice: first with no amount, then
 * with an amount and a remark. WritePenDao.getUnsynced() shows that the refused save writes
 * nothing and leaves the screen open. It also shows that the accepted save stores exactly one bill
 * in the current book and closes the screen.
 */
package screens;

import android.content.Intent;
import android.widget.EditText;

import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.activity.WriteNoteActivity;
import com.fensazo.easyaccounting.bean.WritePenBeanEA;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.dao.WritePenDao;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a note from the main screen's button. */
public class WriteNoteTest extends Screens {
    /** A note is saved as an unsynced bill of the current book; an empty amount is refused. */
    @Test
    public void noteBecomesUnsyncedBillOfCurrentBook() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_image_cl).performClick();
        // Robolectric records started activities instead of launching them, so the recorded Intent
        // is taken and the note screen is built from it with the extras MainActivity gave.
        Intent i = shadowOf(main).getNextStartedActivity();
        WriteNoteActivity note = Robolectric.buildActivity(WriteNoteActivity.class, i).setup().get();
        note.findViewById(R.id.wn_save).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // An empty unsynced list shows that the refused save stored no bill.
        assertTrue(WritePenDao.getUnsynced().isEmpty());
        assertFalse(note.isFinishing());

        ((EditText) note.findViewById(R.id.wn_amount)).setText("12.50");
        ((EditText) note.findViewById(R.id.wn_note)).setText("午饭");
        note.findViewById(R.id.wn_save).performClick();
        List<WritePenBeanEA> bills = WritePenDao.getUnsynced();
        assertEquals(1, bills.size());
        WritePenBeanEA b = bills.get(0);
        // "12.50" is expected to parse to 12.5. A delta of 0 demands exact equality, which holds
        // because 12.5 is exact in binary floating point.
        assertEquals(12.5, b.getWp_amount_money(), 0);
        assertEquals(0, b.getWp_type());
        assertEquals("午饭", b.getWp_remarks());
        assertEquals(AccountSession.getInstance().getCurrentBookId(), b.getWp_book_id());
        // Status 1 is the value expected on a newly saved bill, and it is the bill getUnsynced
        // returned above.
        assertEquals(1, b.getWp_synchronization_status());
        // The screen closes only after the successful save, unlike the refused one.
        assertTrue(note.isFinishing());
    }
}
