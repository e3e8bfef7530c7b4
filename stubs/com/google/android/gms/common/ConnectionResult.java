// Stand-in for Google Play services' ConnectionResult, written for this project from its callers.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
