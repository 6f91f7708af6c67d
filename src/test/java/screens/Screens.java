package screens;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import testsupport.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: runs the main looper, reads a view's text. */
abstract class Screens extends AppTestBase {
    static void idle() {
        // Runs the tasks queued on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, not only the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
