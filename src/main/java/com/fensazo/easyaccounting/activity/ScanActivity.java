package com.fensazo.easyaccounting.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner that joins a shared book. The library's CaptureActivity does the scanning; this
 * subclass only exists so the manifest can keep the scanner upright.
 */
public class ScanActivity extends CaptureActivity {
}
