// Stand-in for the Google Play services internal helper that the download dialogs call, written for this
// project from its callers: runs a task on the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzir {

	public static void runOnUiThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
