/*
 * Tests BookDao's book rows and their synchronisation status, and CommonUtils' date, amount,
 * day-count and feature-switch helpers, each called directly. The feature switches are read from
 * ConstantsBean.mUpdateBean, which the test fills by hand from JSON.
 */
package rules;

import com.fensazo.easyaccounting.bean.BookBeanEA;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.utils.CommonUtils;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;

import org.junit.Test;

import java.util.Date;

import testsupport.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's utilities: BookDao's sync states, CommonUtils' formats and switches. */
public class UtilitiesTest extends AppTestBase {
    /** BookDao: a rename is unsynced (status 1) until cleared; delete removes the book. */
    @Test
    public void bookSyncStates() {
        // A freshly inserted book does not count as unsynced.
        assertTrue(BookDao.insertBook(5, "a", 1));
        assertTrue(BookDao.getUnsynced().isEmpty());
        // Renaming id 6, which was never inserted, returns false. Renaming id 5 sets the new name
        // and type and marks the book unsynced with status 1.
        assertFalse(BookDao.updateBookName(6, 2, "x"));
        assertTrue(BookDao.updateBookName(5, 2, "b"));
        BookBeanEA b = BookDao.getUnsynced().get(0);
        assertEquals("b 2 1", b.getBook_name() + " " + b.getBook_type() + " " + b.getBook_synchronization_status());
        // Status 0 clears the unsynced mark.
        BookDao.updateSyncStatus(5, 0);
        assertTrue(BookDao.getUnsynced().isEmpty());
        BookDao.delete(5);
        assertTrue(BookDao.findByTimestamp(5).isEmpty());
    }

    /** CommonUtils: date round trip as SynchronizeService uses it, amounts, days between, feature switches. */
    @Test
    public void formatsAndSwitches() {
        String f = "yyyy-MM-dd HH:mm:ss";
        // Parsing and formatting with the same pattern give the same text back. Text in a
        // different pattern parses to null, and a null date formats as an empty string.
        Date d = CommonUtils.parseDateString("2024-03-30 12:00:00", f);
        assertEquals("2024-03-30 12:00:00", CommonUtils.formatDateString(d, f));
        assertNull(CommonUtils.parseDateString("2024/03/30", f));
        assertEquals("", CommonUtils.formatDateString(null, f));
        // Amounts always keep two decimals, so 12.5 becomes 12.50.
        assertEquals("12.50", CommonUtils.getAmountFormat().format(12.5));
        Date later = CommonUtils.parseDateString("2024-04-02 12:00:00", f);
        // 30 March to 2 April at the same hour is 3 days, and the result is signed, so swapping
        // the arguments gives -3.
        assertEquals(3, CommonUtils.daysBetween(d, later));
        assertEquals(-3, CommonUtils.daysBetween(later, d));

        // With no update bean, every switch reads as off. In the swt list, val1 1 turns a switch
        // on, val1 0 turns it off, and a code that is absent, like S3, is off.
        assertFalse(CommonUtils.isFeatureEnabled("S1"));
        ConstantsBean.mUpdateBean = new Gson().fromJson("{swt:[{code:S1,val1:1},{code:S2,val1:0}]}", UpdateBean.class);
        assertTrue(CommonUtils.isFeatureEnabled("S1"));
        assertFalse(CommonUtils.isFeatureEnabled("S2") || CommonUtils.isFeatureEnabled("S3"));
    }
}
