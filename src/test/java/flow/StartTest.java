/*
 * Drives the app's first start end to end under Robolectric: the splash activity's agreement
 * dialog with its disagree and agree branches, the two policy links, the permission request and
 * what follows it, then the WeChat login and the automatic login on later starts. Dialogs are read
 * through ShadowDialog.getLatestDialog, so each assertion depends on which dialog was opened last.
 * Backend state, the login session and waits for asynchronous results come from the inherited
 * server, session and until members.
 */
package flow;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.BrowserUsActivity;
import com.fensazo.easyaccounting.activity.GuidePagesActivity;
import com.fensazo.easyaccounting.activity.LogInActivity;
import com.fensazo.easyaccounting.activity.MainActivity;
import com.fensazo.easyaccounting.bean.ConstantsBean;
import com.fensazo.easyaccounting.fragment.main.PersonalCenterFragment;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtil;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and the WeChat login. */
public class StartTest extends Flow {
    /** The agreement (shown again after a recreation); 不同意 → 关闭应用 closes; the links; 查看协议 shows the agreement again; 同意 → permissions → register → update → MainActivity. */
    @Test
    public void agreementThenMain() {
        // setup() takes the activity through create, start and resume. The dialog captured before
        // recreate() lets the test prove that the recreated activity shows a new agreement dialog
        // rather than keeping the old instance.
        ActivityController<GuidePagesActivity> shown = Robolectric.buildActivity(GuidePagesActivity.class).setup();
        Dialog before = ShadowDialog.getLatestDialog();
        shown.recreate();
        // After recreate() the controller hands back the new activity instance, and that instance
        // is the one expected to finish on 关闭应用.
        GuidePagesActivity first = shown.get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(before, d);
        assertEquals("不同意", text(d, R.id.da_not_accept));
        // The first disagree click opens a second dialog whose button reads 关闭应用, and clicking
        // that button finishes the activity.
        d.findViewById(R.id.sa_disagree).performClick();
        assertEquals("关闭应用", text(ShadowDialog.getLatestDialog(), R.id.da_not_accept));
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_disagree).performClick();
        assertTrue(first.isFinishing());

        // A new splash shows the agreement dialog again, and its content view carries the two
        // clickable links.
        GuidePagesActivity splash = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.sa_content);
        link(splash, content, "用户协议", "https://docs.example/agreement/user_agreemen.html");
        link(splash, content, "隐私政策", "https://docs.example/agreement/privacy_policy.html");
        // Disagreeing here leads to a dialog whose agree button reads 查看协议. That button brings
        // back the agreement text, and agreeing there starts the permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_disagree).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("查看协议", text(d, R.id.sa_agree));
        d.findViewById(R.id.sa_agree).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(text(d, R.id.sa_content).contains("《用户协议》和《隐私政策》"));
        d.findViewById(R.id.sa_agree).performClick();
        // Robolectric records requestPermissions as a started activity with this action.
        // getNextStartedActivity also removes it from the queue, so the wait below sees only the
        // activity started after the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        allowPermissions(splash);
        // peekNextStartedActivity leaves the intent queued, so the MainActivity check can still
        // take it.
        until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(server.isRegistered(SpUtil.getInstance().getString("appid")));
        assertNotNull(ConstantsBean.mUpdateBean);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Finds the 《name》 marker in the agreement text, clicks the ClickableSpan that covers its
     * first character, and checks the browser intent. The marker must be present and carry a span.
     * For example, name 用户协议 is located as 《用户协议》 at index at, and the span is read from [at, at +
     * 1).
     */
    private static void link(GuidePagesActivity splash, TextView content, String name, String url) {
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("《" + name + "》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
        Intent i = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserUsActivity.class.getName(), i.getComponent().getClassName());
        // Both extras are joined into one string, so a single assertion message shows the URL and
        // the name together.
        assertEquals(url + " " + name, i.getStringExtra("URL") + " " + i.getStringExtra("name"));
    }

    /** Login from 我的 fills the session (type 2); the next start logs in again, type 1 through auto login. */
    @Test
    public void loginAndNextStart() {
        MainActivity main = startMain();
        main.findViewById(R.id.main_layout_personal_center).performClick();
        until(() -> true);
        // The personal-centre fragment is looked up by its class name used as the tag.
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(PersonalCenterFragment.class.getName());
        me.getView().findViewById(R.id.pcf_log_in).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, i).setup().get();
        login.findViewById(R.id.li_wechat).performClick();
        // Login type 2 marks the WeChat login, and the user key is expected to be 32 characters
        // long.
        until(() -> session.getLoginType() == 2);
        int id = session.getUserId();
        String key = session.getUserKey();
        assertTrue(id > 0 && key.length() == 32 && login.isFinishing());
        assertTrue(session.getNickname().startsWith("微信用户"));
        // The avatar URL is the bookkeeping base URL with app/ replaced by avatar/, followed by
        // the user id and .png. For example, base …/app/ and id 5 give …/avatar/5.png.
        assertEquals(server.bookkeepingBaseUrl().replace("app/", "avatar/") + id + ".png", session.getHeadImageUrl());

        // With the key cleared, a start with permissions granted must restore the same key while
        // the login type stays 2.
        session.setUkey("");
        allowPermissions(Robolectric.buildActivity(GuidePagesActivity.class).setup().get());
        until(() -> key.equals(session.getUserKey()));
        assertEquals(2, session.getLoginType());

        // Forcing type 1 and blanking the nickname makes the next plain start go through auto
        // login. That login refills the nickname, keeps type 1 and keeps the same user id.
        session.setLoginType(1);
        session.setNickname("");
        Robolectric.buildActivity(GuidePagesActivity.class).setup();
        until(() -> !session.getNickname().isEmpty());
        assertEquals(1, session.getLoginType());
        assertEquals(id, session.getUserId());
    }
}
