// Stand-in for kobjects' Base64 (shipped with ksoap2-android), written for this project from its callers.
package org.kobjects.base64;

public class Base64 {

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
