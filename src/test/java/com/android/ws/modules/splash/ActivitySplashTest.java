/*
 * Drives the splash screen against TestApp's server. startSplash grants every permission the
 * package requests, builds the activity, idles until a condition holds and returns the next
 * started Intent. With a matching version the splash opens the language choice until a language is
 * stored, and the login screen after that. A differing version shows an update dialog whose yes
 * button downloads the apk and opens the installer. A failed check offers a retry, and denied
 * permissions offer a retry that goes on once they are granted. Tests that alter the server's
 * version row or the ws.server property restore them in finally.
 */
package com.android.ws.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.ws.DefaultLangaugeSetting;
import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.TestApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

	@Test
	public void launcherIntentShowsTheSplashLayout() throws Exception {
		// The server is obtained first so the splash's check has something to reach.
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		// The package's launcher Intent must resolve to ActivitySplash.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();

		View content = splash.findViewById(android.R.id.content);
		ArrayList<View> found = new ArrayList<>();
		// Passes if any view under the content root contains the app_name text.
		content.findViewsWithText(found, app.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.size() > 0);
	}

	@Test
	public void currentVersionOpensTheLanguageChoiceOnFirstRunElseTheLogin() throws Exception {
		// No "language" preference is stored yet, so the splash must open DefaultLangaugeSetting.
		assertEquals(DefaultLangaugeSetting.class.getName(), startSplash(STARTED).getComponent().getClassName());

		// commit writes synchronously, so the next splash already sees the stored language and
		// opens the login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("language", "en").commit();
		assertEquals(NregaLoginPageReg.class.getName(), startSplash(STARTED).getComponent().getClassName());
	}

	@Test
	public void otherVersionOffersUpdateWhichDownloadsTheAnsweredFileAndOpensTheInstaller() throws Exception {
		Store store = TestApp.server().store;
		// Changes the version row the server answers so it differs from the app's; the finally
		// block applies the reverse swap.
		store.set("version", "current", "2.24", "current", "2.25");
		try {
			// Idling stops as soon as the update dialog is visible, before any screen is started,
			// so the returned Intent is null.
			assertEquals(null, startSplash(() -> dialogShows(R.id.exitTextView)));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(text(R.string.update_available_title), ((TextView) dialog.findViewById(R.id.exitTextView)).getText().toString());
			assertEquals(text(R.string.exit), ((TextView) dialog.findViewById(R.id.exit_noButton)).getText().toString());
			dialog.findViewById(R.id.exit_yesButton).performClick();
			// The yes button starts the download; idling continues for up to 10 units until a
			// screen start is queued.
			TestApp.idleUntil(STARTED, 10);
		} finally {
			store.set("version", "current", "2.25", "current", "2.24");
		}
		// The download must leave a non-empty file at mgnrega/New_mgnrega.apk under external
		// storage.
		File apk = new File(Environment.getExternalStorageDirectory(), "mgnrega/New_mgnrega.apk");
		assertTrue(apk.length() > 0);
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void failedCheckOffersRetry() throws Exception {
		String server = TestApp.server().baseUrl();
		// Points ws.server at loopback port 1, where no server is expected to answer, so the
		// version check fails and the retry dialog appears.
		System.setProperty("ws.server", "http://127.0.0.1:1");
		Dialog dialog;
		try {
			assertEquals(null, startSplash(() -> dialogShows(R.id.button)));
			dialog = ShadowDialog.getLatestDialog();
			assertEquals(text(R.string.something_went_wrong), ((TextView) dialog.findViewById(R.id.text_description)).getText().toString());
		} finally {
			// Restored before the retry click, so the retry reaches the real server and continues
			// to the language screen.
			System.setProperty("ws.server", server);
		}
		dialog.findViewById(R.id.button).performClick();
		TestApp.idleUntil(STARTED, 10);
		assertEquals(DefaultLangaugeSetting.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedPermissionOffersRetryWhichGoesOnOnceGranted() throws Exception {
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		// Unlike startSplash, no permissions are granted here, so the splash has to ask for them.
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		TestApp.idle(3);
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
		int[] denied = new int[asked.length];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		// Every requested permission is reported denied with rationale allowed for the first; the
		// splash must then start ACTION_REQUEST_PERMISSIONS and show the permDenied dialog.
		splash.onRequestPermissionsResult(1, asked, denied);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.permDenied), ((TextView) dialog.findViewById(R.id.exitTextView)).getText().toString());

		// With the permissions granted, the dialog's yes button must let the splash go on to the
		// language screen.
		shadowOf(app).grantPermissions(asked);
		dialog.findViewById(R.id.exit_yesButton).performClick();
		TestApp.idleUntil(STARTED, 20);
		assertEquals(DefaultLangaugeSetting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * True once any start is queued; peek does not remove it, so a later getNextStartedActivity
	 * still returns the same Intent.
	 */
	private static final Callable<Boolean> STARTED = () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;

	/** Starts the splash with every permission granted, runs it until the condition holds and gives the Intent of the screen it opens, or null. */
	private static Intent startSplash(Callable<Boolean> until) throws Exception {
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		// GET_PERMISSIONS fills requestedPermissions with the permissions the package declares,
		// and all of them are granted.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		Robolectric.buildActivity(ActivitySplash.class).setup();
		TestApp.idleUntil(until, 20);
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Holds only when a latest dialog exists and the view with that id inside it is currently
	 * shown.
	 */
	private static boolean dialogShows(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = dialog == null ? null : dialog.findViewById(id);
		return view != null && view.isShown();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
