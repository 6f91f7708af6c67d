/*
 * Makes the test server report user "1" as paying until a date, then logs in through the WeChat
 * button. It waits until ConstantsBean.mVip is set, and checks the membership both in
 * ConstantsBean and in SpUtils preferences.
 */
package sync;

import com.fensazo.easyaccounting.activity.LogInActivity;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.utils.SpUtils;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTestBase;

import static org.junit.Assert.*;

/** PaymentManager.checkUpdate keeps the user's record and membership. */
public class PaymentManagerTest extends AppTestBase {
    /** After a WeChat login the paying user's membership is in ConstantsBean and the preferences. */
    @Test
    public void loginStoresThePayingUsersMembership() {
        server.setPaying("1", "2099-12-31");
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        login.findViewById(R.id.li_wechat).performClick();
        until(() -> ConstantsBean.mVip != null);
        SpUtils prefs = SpUtils.getInstance(login);
        assertEquals("2099-12-31", ConstantsBean.mVip.getTime());
        // AppTestBase resets vip to true after each test, so false here shows the login flow wrote
        // it.
        assertFalse(ConstantsBean.vip);
        assertFalse(ConstantsBean.mUpdateBean.getGds().isEmpty());
        assertEquals("2099-12-31", prefs.getString("vip_date"));
        // The default of true makes a missing key fail the check, not pass it.
        assertFalse(prefs.getBoolean("vip_is_out", true));
    }
}
