package com.ey.aadhaar.domain;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads the reply of the barcode scanner app, started with the Intent
 * "com.google.zxing.client.android.SCAN", which puts the text it read in the extra "SCAN_RESULT".
 */
public class IntentIntegrator {

	/**
	 * Returns the scanned text, or null when the result is not a completed scan.
	 */
	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return null;
		}
		String contents = intent.getStringExtra("SCAN_RESULT");
		return contents == null ? null : new IntentResult(contents);
	}
}
