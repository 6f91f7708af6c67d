/*
 * Walks through the app's first launch and prints what each screen shows instead of asserting. It
 * starts at the guide page with its agreement dialog, taps agree and grants every requested
 * permission. It then waits for the started Intent naming MainActivity and builds that activity
 * from the same Intent, so it gets the splash's extras, and prints its four tab labels.
 */
package start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fensazo.easyaccounting.activity.GuidePagesActivity;
import com.fensazo.easyaccounting.activity.MainActivity;
import com.ky.jz.fy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: the app under Robolectric (its host here) against the server replacement on
 * loopback, started at its launcher screen as Android would, printing what the screens show.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        GuidePagesActivity splash = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
        // The agreement dialog is taken as the latest dialog shown during the splash's setup().
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("== " + splash.getClass().getSimpleName() + ": agreement dialog ==");
        System.out.println(text(agreement, R.id.sa_content));
        System.out.println("[" + text(agreement, R.id.da_not_accept) + "]  [" + text(agreement, R.id.sa_agree) + "]");

        System.out.println("-> tap " + text(agreement, R.id.sa_agree) + ", allow the permissions");
        agreement.findViewById(R.id.sa_agree).performClick();
        allowPermissions(splash);
        // A one-element array lets the lambda store the Intent it found, since a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // Each poll consumes the next recorded Intent, so Intents for other activities are skipped
        // until MainActivity's appears.
        until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        System.out.println("== " + main.getClass().getSimpleName() + ": tabs ==");
        System.out.println(text(main.findViewById(R.id.main_tv_bill)) + " | " + text(main.findViewById(R.id.main_tv_book))
                + " | " + text(main.findViewById(R.id.main_tv_financial_statements))
                + " | " + text(main.findViewById(R.id.main_tv_personal_center)));
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    private static String text(Object view) {
        // A missing view prints as "null" and a non-text view prints its toString, instead of
        // throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(view);
    }
}
