// Stand-in for Google Play services' GoogleApiAvailability, written for this project from its callers.
// Location is served by Android's LocationManager here, so the services are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** No error can occur here, so none can be resolved by the user. */
	public boolean isUserResolvableError(int errorCode) {
		return false;
	}

	/** Null, as for any error that is not user-resolvable. */
	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		return null;
	}
}
