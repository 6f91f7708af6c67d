/*
 * Tests the member-centre screen, reached the way a user reaches it: main screen, update check, 我的
 * tab, then the member entry. Before opening the tab, open() waits for the update answer to set
 * ConstantsBean.mVip, and it waits for the entry view to exist before clicking it. The checks
 * cover the goods grid and prices, the unpaid status, the payment-cancelled toast, the share entry
 * and the login demanded under a server switch.
 */
package screens;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.fensazo.easyaccounting.activity.LogInActivity;
import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.activity.MemberCentreActivity;
import com.fensazo.easyaccounting.activity.ShareActivity;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.accounting.data.net.PaymentManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member centre, reached from the 我的 tab once the update has come. */
public class MemberCentreTest extends Screens {
    /**
     * The screen is built from the intent the entry click started, so any extras the app puts on
     * it are kept.
     */
    private MemberCentreActivity open() {
        MainActivity main = startMain();
        PaymentManager.getInstance(main).checkUpdate();
        until(() -> ConstantsBean.mVip != null);
        main.findViewById(R.id.main_layout_personal_center).performClick();
        until(() -> main.findViewById(R.id.pcf_member_centre) != null);
        main.findViewById(R.id.pcf_member_centre).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MemberCentreActivity.class, i).setup().get();
    }

    /** Goods grid, prices, unpaid state, avatar, the stand-in's unpaid answer and the share entry. */
    @Test
    public void goodsPricesUnpaidAnswerAndShareEntry() {
        MemberCentreActivity mc = open();
        RecyclerView grid = mc.findViewById(R.id.jm_recycler_view);
        // The grid has three columns and three goods. The first good is 年度会员, and its 98.00 price
        // is shown on both pay buttons.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        until(() -> grid.getChildCount() == 3);
        assertEquals("年度会员", text(grid.getChildAt(0), R.id.gds_item_name));
        assertEquals("支付宝支付(98.00元)", text(mc, R.id.mc_immediately_zfb));
        assertEquals("微信支付(98.00元)", text(mc, R.id.mc_immediately_wx));
        assertEquals("未开通Vip", text(mc, R.id.pc_login_status_tv2));
        ImageView avatar = mc.findViewById(R.id.pc_head_portrait);
        // Without a login, the avatar shows the default mipmap.
        assertEquals(R.mipmap.zx_head_portrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        // Picking the second good changes the price to 30.00. Once the looper runs, the 已取消支付
        // toast appears as well.
        grid.getChildAt(1).performClick();
        idle();
        assertEquals("支付宝支付(30.00元)", text(mc, R.id.mc_immediately_zfb));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts proves that the pay button below produces its own 已取消支付 toast.
        ShadowToast.reset();
        mc.findViewById(R.id.mc_immediately_zfb).performClick();
        idle();
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());

        // The share entry opens ShareActivity and finishes the member centre.
        mc.findViewById(R.id.mc_get_right_now).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(mc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mc.isFinishing());
    }

    /** Switch S1980332 on and no login: paying opens LogInActivity instead. */
    @Test
    public void loginAskedWhenSwitchIsOn() {
        // The switch is set before open(), so the update answer carries it. With no login, paying
        // opens LogInActivity with type 1.
        server.setSwitch("S1980332", 1);
        MemberCentreActivity mc = open();
        mc.findViewById(R.id.mc_immediately_zfb).performClick();
        Intent i = shadowOf(mc).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("type", 0));
    }
}
