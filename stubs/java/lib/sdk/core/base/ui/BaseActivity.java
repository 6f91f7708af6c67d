// Replacement for the SDK's base activity: the AppCompatActivity its splash screen builds on.
package lib.sdk.core.base.ui;

import android.support.v7.app.AppCompatActivity;

/** The SDK's activity base; it adds nothing to AppCompatActivity. */
public abstract class BaseActivity extends AppCompatActivity {
}
