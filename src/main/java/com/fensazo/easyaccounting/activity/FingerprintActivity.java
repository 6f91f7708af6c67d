/*
 * Checks the device's fingerprint sensor and opens MainActivity in place of this screen on a
 * match, or straight away when there is no sensor or no enrolled finger. The scan runs through the
 * callback passed to authenticate, and every outcome except success only updates the message text.
 * onDestroy cancels the scan through the shared CancellationSignal.
 */
package com.fensazo.easyaccounting.activity;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.TextView;

import com.ky.jz.fy.R;

/**
 * The fingerprint lock shown at start (lock type 1): a matching finger opens MainActivity.
 */
public class FingerprintActivity extends BaseActivity {
    /**
     * Stays null when the check was skipped; onDestroy relies on that.
     */
    private CancellationSignal cancellationSignal;
    private TextView messageView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fingerprint);
        messageView = findViewById(R.id.fp_message);
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(this);
        // Without a sensor or an enrolled finger there is nothing to check the user against.
        if (!manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            unlock();
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so success only shows that an enrolled finger touched the
        // sensor.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                unlock();
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger does not end the scan, so the user can simply try again.
                messageView.setText("指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                messageView.setText(helpString);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // After an error the scan is over; the screen stays on the message and never
                // unlocks.
                messageView.setText(errString);
            }
        }, null);
    }

    private void unlock() {
        // Opens MainActivity and then finishes, so Back does not lead back to the lock.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sensor once the screen is gone; the signal is null if the screen unlocked
        // without a scan.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}
