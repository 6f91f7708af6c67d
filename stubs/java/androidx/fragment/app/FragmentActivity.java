// Stands in for AndroidX's FragmentActivity. zxing-android-embedded's IntentIntegrator names it (in
// forSupportFragment, which the app never calls), and the JVM's verifier needs it to load IntentIntegrator
// at all. The real androidx.fragment can't be used: its resources clash with the support library's in aapt.
package androidx.fragment.app;

/** The type only: an Activity, as the real one is. */
public class FragmentActivity extends android.app.Activity {
}
