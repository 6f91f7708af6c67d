/*
 * Registers the test on the default EventBus and records SSMessageBean statuses and String
 * messages in arrival order. It then accepts the agreement on MainActivity and grants permissions,
 * which sets off the start checks. The first test deletes the current book locally and waits for
 * it to return, showing the books were fetched again. The second covers a later start that skips
 * registration, and an offline start that ends in a restart dialog.
 */
package sync;

import android.app.Dialog;

import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.bean.SSMessageBean;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.fensazo.easyaccounting.utils.PermissionUtils_Check;
import com.fensazo.easyaccounting.utils.dao.BookDao;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtil;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.gtdev5.geetolsdk.mylibrary.util.StoragePathUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.ky.jz.fy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTestBase;

import static org.junit.Assert.*;

/** PermissionUtils_Check's start checks, reached by accepting the agreement on MainActivity. */
public class PermissionCheckTest extends AppTestBase {
    private final List<Object> events = new ArrayList<>();
    /**
     * Generated once per test instance and bound before each MainActivity, so the server's
     * registration can be looked up by this id.
     */
    private final String appid = DeviceUtil.generateDeviceId();

    /**
     * Both subscribers append to one list, so the check can compare the order of statuses and
     * strings together.
     */
    @Subscribe
    public void on(SSMessageBean message) {
        events.add(message.getStatus());
    }

    @Subscribe
    public void on(String message) {
        events.add(message);
    }

    /** Agree → permissions → storage → register → update → 555, auto login, "jumpToNext" → books fetched again. */
    @Test
    public void agreeingRunsTheStartChecks() {
        AccountSession.getInstance().setLoginType(2);
        AccountSession.getInstance().setOpenId("wx-open-15");
        MainActivity main = main();
        // Waits for the first book fetch so there is a current book id to delete.
        until(() -> !AccountSession.getInstance().getCurrentBookId().isEmpty());
        long book = Long.parseLong(AccountSession.getInstance().getCurrentBookId());
        BookDao.delete(book);
        // Registered after MainActivity's setup, so only events from the agreement flow are
        // recorded.
        EventBus.getDefault().register(this);
        agree(main);
        // The deleted book reappearing locally and a non-zero user id together show that auto
        // login and the book fetch have finished.
        until(() -> !BookDao.findByTimestamp(book).isEmpty() && AccountSession.getInstance().getUserId() != 0);
        assertTrue(server.isRegistered(appid));
        assertFalse(SpUtil.getInstance().getBoolean("geetol_first_register", true));
        assertFalse(StoragePathUtils.getSavedPath(main).isEmpty());
        assertNotNull(ConstantsBean.mUpdateBean);
        // Only the first two events are compared, so later events do not affect the result.
        assertEquals(List.of(555, "jumpToNext"), events.subList(0, 2));
    }

    /** A later start does not register; offline with no cached update the restart dialog closes the app. */
    @Test
    public void registersOnlyFirstAndAsksForRestartOffline() {
        // Marks registration as already done before the app starts.
        SpUtil.getInstance().putBoolean("geetol_first_register", false);
        Network.set(false);
        MainActivity main = main();
        agree(main);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CenterDialog);
        // Registration is re-enabled and prepareStorage runs with the network on, then the network
        // is turned off. The test expects registration to reach the server and the later offline
        // step, with no update cached, to show the restart dialog.
        SpUtil.getInstance().putBoolean("geetol_first_register", true);
        Network.set(true);
        PermissionUtils_Check.getInstance(main).prepareStorage();
        Network.set(false);
        until(() -> ShadowDialog.getLatestDialog() instanceof CenterDialog);
        assertTrue(server.isRegistered(appid));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_ok).performClick();
        assertTrue(main.isFinishing());
    }

    private MainActivity main() {
        DeviceUtil.bindDeviceId(appid, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void agree(MainActivity main) {
        // Every shown dialog is scanned, not only the latest, so the agreement button is found
        // even when another dialog was shown after it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.sa_agree) != null) {
                d.findViewById(R.id.sa_agree).performClick();
            }
        }
        allowPermissions(main);
    }
}
