/*
 * Tests the share screen against the share records the server holds for the device's appid. With
 * no records, the list shows one row with the empty text. After two records are added, a new
 * screen shows only the record with flag 1, and the share_invitation_failed tab switches to the
 * one with flag 0. The share panel is a PopupWindow, found through the application's shadow.
 */
package screens;

import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.ShareActivity;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen. */
public class ShareTest extends Screens {
    /** No records: the empty view; records: split into the two tabs; the share panel opens and cancels. */
    @Test
    public void recordsSplitIntoTabsAndPanelCancels() {
        startMain();
        ShareActivity none = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The waits wait for the latest dialog to close before the list is read.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView empty = none.findViewById(R.id.share_rs_recycleview);
        // One child here is the empty-state row.
        until(() -> empty.getChildCount() == 1);
        assertEquals(none.getString(R.string.share_empty), ((TextView) empty.getChildAt(0)).getText().toString());

        String appid = SpUtil.getInstance().getString("appid");
        // Both records belong to the same appid. 小明 carries flag 1 and 小红 flag 0, and the flag
        // decides which tab shows each record.
        server.addShareRecord(appid, "小明", "", "2024-05-01 10:00", 1);
        server.addShareRecord(appid, "小红", "", "2024-05-02 10:00", 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        RecyclerView rv = share.findViewById(R.id.share_rs_recycleview);
        // The wait also requires the nickname view, because the empty-state row has none.
        until(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.share_item_nickname) != null);
        assertEquals(1, rv.getChildCount());
        assertEquals("小明", text(rv.getChildAt(0), R.id.share_item_nickname));
        share.findViewById(R.id.share_invitation_failed).performClick();
        // After the tab switch, the single row holds 小红 instead.
        until(() -> "小红".equals(text(rv.getChildAt(0), R.id.share_item_nickname)));
        assertEquals(1, rv.getChildCount());

        share.findViewById(R.id.share_get_right_now).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // Cancel dismisses the panel, so it is no longer showing.
        panel.getContentView().findViewById(R.id.csti_cancel).performClick();
        assertFalse(panel.isShowing());
    }
}
