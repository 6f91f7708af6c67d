package testsupport;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.gtdev5.geetolsdk.mylibrary.util.DeviceUtil;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;

import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.utils.PermissionUtils_Check;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.accounting.data.net.BookkeepingApi;
import butterknife.internal.DebouncingOnClickListener;
import app.accounting.data.net.PaymentManager;
import stubserver.StubServer;
import vendor.sdk.core.http.client.CommonApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: a fresh server replacement on loopback for each test, the app
 * pointed at it, and the process-wide singletons of the previous test cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Both base URLs point at this test's server, set before any activity sends a request.
        BookkeepingApi.baseUrl = server.bookkeepingBaseUrl();
        CommonApi.baseUrl = server.sdkBaseUrl();
    }

    @After
    public void clearProcessState() throws Exception {
        server.stop();
        // Nulling EventBus's default instance drops the subscribers of earlier tests, such as
        // PermissionCheckTest.
        clear(EventBus.class, "defaultInstance");
        // The singleton fields are nulled so no instance from this test carries over.
        clear(PermissionUtils_Check.class, "instance");
        clear(PaymentManager.class, "instance");
        ConstantsBean.mUpdateBean = null;
        ConstantsBean.mVip = null;
        // true is the unpaid reading that the tests start from.
        ConstantsBean.vip = true;
        // ButterKnife's click debounce is process-wide and re-arms only on the main looper.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Without this, a click in the next test may be ignored if this test ended before the
        // looper re-armed the debounce.
        debounce.setBoolean(null, true);
    }

    /**
     * MainActivity as the splash leaves it: agreement accepted, device bound, books fetched and a
     * current book chosen.
     */
    protected MainActivity startMain() {
        // Marks the agreement as accepted, so MainActivity shows no agreement dialog.
        SpUtil.getInstance().putBoolean("is_confirm_user_agreement", true);
        // An id that is already stored is kept, so the appid stays the same on every start within
        // a test.
        if (TextUtils.isEmpty(DeviceUtil.getStoredDeviceId(RuntimeEnvironment.getApplication()))) {
            DeviceUtil.bindDeviceId(DeviceUtil.generateDeviceId(), RuntimeEnvironment.getApplication());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The current book is set only after the books answer arrives on the main looper.
        until(() -> !TextUtils.isEmpty(AccountSession.getInstance().getCurrentBookId()));
        return main;
    }

    /** Answers the activity's last permission request as a user who allows them all. */
    public static void allowPermissions(Activity activity) {
        // Null when the activity requested no permission, and then the next line throws.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The permissions are also granted to the application, so later permission checks pass as
        // well, not only this callback.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** Runs the main looper, where the HTTP answers arrive, until cond holds (10 s at most). */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs the main looper 50 ms ahead, including delayed posts. The sleep gives okhttp's
            // threads time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the step that made cond true has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        // Only static fields are cleared, so the receiver is null.
        f.set(null, null);
    }
}
