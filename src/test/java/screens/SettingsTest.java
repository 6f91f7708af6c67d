/*
 * Tests the settings screen's sound switch and the account settings after a WeChat login. Sounds
 * are observed through Robolectric's ShadowMediaPlayer media-info provider, which records the data
 * source of every player that asks for its media info. Each new activity instance reads the switch
 * state again, which is how persistence across a restart is shown.
 */
package screens;

import android.widget.Switch;

import com.fensazo.easyaccounting.activity.DesktopWidgetDescriptionActivity;
import com.fensazo.easyaccounting.activity.LogInActivity;
import com.fensazo.easyaccounting.activity.SettingActivity;
import com.fensazo.easyaccounting.activity.SettingNewActivitu;
import com.fensazo.easyaccounting.utils.AccountSession;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings and the account settings. */
public class SettingsTest extends Screens {
    /** The sound switch is kept across a restart and the click sound (raw/buling) plays only while it is on. */
    @Test
    public void soundSwitchIsKeptAndRulesTheClickSound() {
        // The provider records each data source and reports a 100 ms duration with no preparation
        // delay.
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        SettingNewActivitu first = Robolectric.buildActivity(SettingNewActivitu.class).setup().get();
        Switch sound = first.findViewById(R.id.sn_sw_sound_switch);
        // The switch starts on. Clicking turns it off, and a new activity instance must read it as
        // off.
        assertTrue(sound.isChecked());
        sound.performClick();

        SettingNewActivitu again = Robolectric.buildActivity(SettingNewActivitu.class).setup().get();
        Switch kept = again.findViewById(R.id.sn_sw_sound_switch);
        assertFalse(kept.isChecked());
        // With the sound off, the widget row still opens DesktopWidgetDescriptionActivity, and
        // nothing is played.
        again.findViewById(R.id.sn_desktop_widget).performClick();
        assertEquals(DesktopWidgetDescriptionActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(played.isEmpty());

        idle();
        kept.performClick();
        again.findViewById(R.id.sn_desktop_widget).performClick();
        // Exactly one source is expected: the raw buling resource, addressed by package name and
        // resource id.
        assertEquals(List.of(DataSource.toDataSource("android.resource://com.ky.jz.fy/" + R.raw.buling)), played);
    }

    /** After a WeChat login: the name is shown, the WeChat row binds, sign out clears the session. */
    @Test
    public void accountNameBindAndSignOut() {
        startMain();
        Robolectric.buildActivity(LogInActivity.class).setup().get().findViewById(R.id.li_wechat).performClick();
        AccountSession session = AccountSession.getInstance();
        // Login type 2 marks the completed WeChat login, so the settings screen is built only
        // after it.
        until(() -> session.getLoginType() == 2);
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(session.getName().startsWith("微信用户"));
        assertEquals(session.getName(), text(set, R.id.s_name));

        // The count is taken first, so the wait detects a new toast rather than an older one.
        int toasts = ShadowToast.shownToastCount();
        set.findViewById(R.id.s_rl_weChat_nickname).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // Signing out resets the login type and the user id to 0 and finishes the screen.
        set.findViewById(R.id.s_sign_out).performClick();
        assertEquals(0, session.getLoginType());
        assertEquals(0, session.getUserId());
        assertTrue(set.isFinishing());
    }
}
