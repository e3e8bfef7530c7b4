/*
 * Displays the worker-update layout under an action bar and passes returned scan results to
 * IntentIntegrator for parsing. The back key is ignored, since onBackPressed does not call super.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.ws.R;
import com.ey.aadhaar.domain.IntentIntegrator;

public class QRScannerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.updateworkers_info);
		
	}

	// Scan results are parsed but not acted upon
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		
	}
	
}
