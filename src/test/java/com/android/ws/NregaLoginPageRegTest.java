/*
 * Tests the login screen: online login, the offline check that follows it, refusals, the
 * three-strike lock, and the device-code, forgot-password and exit actions. A first online login
 * stores the server's reply: a location row plus the user, role and server address in the "data"
 * preferences. Later logins for that user are checked against that stored reply even when the
 * server is unreachable. Two helpers drive the screen: one types the user and a password and
 * presses Login, and the other polls the window for a message. The polling is needed because snack
 * bars disappear quickly.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NregaLoginPageRegTest {

	/**
	 * Credentials of a user the test server accepts.
	 */
	private static final String USER = "0601001001GG";
	private static final String PASSWORD = "Gg@12345";

	@Test
	public void onlineLoginStoresTheReplyThenTheNextLoginIsCheckedOffline() throws Exception {
		// The first login goes online, so it leads to the download screen and saves one location
		// row.
		assertEquals(NregaLoginPageRegSplash.class.getName(), TestApp.login(USER, PASSWORD).getComponent().getClassName());
		assertEquals(1, TestApp.count("NregaLocMaster"));
		SharedPreferences data = app().getSharedPreferences("data", 0);
		assertEquals(USER, data.getString("usernameDb", ""));
		assertEquals("GG", data.getString("role_code", ""));
		assertEquals(TestApp.server().baseUrl(), data.getString("url", ""));

		String server = TestApp.server().baseUrl();
		System.setProperty("ws.server", "http://127.0.0.1:1");
		try {
			// With the server unreachable and the downloaded flag set, the same credentials are
			// accepted from the stored reply. The login then goes straight to the home page
			// instead of the download screen.
			data.edit().putBoolean(GlobalMethods.isRequiredDataDownloaded, true).commit();
			assertEquals(NregaHomePage.class.getName(), TestApp.login(USER, PASSWORD).getComponent().getClassName());
		} finally {
			System.setProperty("ws.server", server);
		}
	}

	@Test
	public void emptyFieldOrWrongServerPasswordIsRefusedWithItsMessage() throws Exception {
		// An empty password is refused before any request, so login returns null and only the
		// mandatory-fields toast appears.
		assertNull(TestApp.login(USER, ""));
		assertEquals(app().getString(R.string.mandatoryfields), ShadowToast.getTextOfLatestToast());

		// With no stored reply the wrong password is checked by the server. Its "incorrect"
		// message shows on screen, and no location row is saved.
		Activity login = attempt(Robolectric.buildActivity(NregaLoginPageReg.class).setup().get(), "Wrong@1");
		assertTrue(shows(login, app().getString(R.string.username_password_incorrect)));
		assertEquals(0, TestApp.count("NregaLocMaster"));
	}

	@Test
	public void threeWrongPasswordsLockTheLoginForThirtySeconds() throws Exception {
		// A successful login first stores the reply, so the wrong passwords below are checked
		// offline and draw the invalid-user message instead.
		TestApp.login(USER, PASSWORD);
		NregaLoginPageReg login = Robolectric.buildActivity(NregaLoginPageReg.class).setup().get();
		attempt(login, "Wrong@1");
		assertTrue(shows(login, app().getString(R.string.invaliduser)));
		attempt(login, "Wrong@2");
		attempt(login, "Wrong@3");
		// After the third wrong password, the login button stops being clickable and the user
		// field is disabled.
		assertFalse(login.findViewById(R.id.loginbtnid).isClickable());
		assertFalse(login.findViewById(R.id.user_edit_id).isEnabled());

		// Idling 31 seconds passes the 30-second lock. The controls come back and a toast says the
		// time is over.
		TestApp.idle(31);
		assertTrue(login.findViewById(R.id.loginbtnid).isClickable());
		assertTrue(login.findViewById(R.id.password_edit_id).isEnabled());
		assertEquals(app().getString(R.string.your_time_has_been_completed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceCodeForgotPasswordAndExit() throws Exception {
		NregaLoginPageReg login = Robolectric.buildActivity(NregaLoginPageReg.class).setup().get();
		login.findViewById(R.id.getCodeBtnId).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The device-code sheet shows the MAC address that GlobalMethods reports, and its close
		// icon dismisses the sheet.
		assertEquals(new GlobalMethods(app()).getMacAddress(), ((TextView) sheet.findViewById(R.id.codeTxtId)).getText().toString());
		sheet.findViewById(R.id.closeImgId).performClick();
		assertFalse(sheet.isShowing());

		login.findViewById(R.id.frgtpass).performClick();
		assertTrue(shows(login, app().getString(R.string.willBeAvailable)));

		login.findViewById(R.id.logoutid).performClick();
		// Confirming exit starts the launcher through a home-category Intent and finishes the
		// login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_yesButton).performClick();
		Intent home = shadowOf(app()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(login.isFinishing());
	}

	/** Types the user and this password on the login screen and presses Login. */
	private static Activity attempt(Activity login, String password) throws Exception {
		((EditText) login.findViewById(R.id.user_edit_id)).setText(USER);
		EditText field = login.findViewById(R.id.password_edit_id);
		field.setText(password);
		// Focus is set on the password field as typing would set it, so code that reads the
		// focused view finds that field.
		shadowOf(login).setCurrentFocus(field);
		login.findViewById(R.id.loginbtnid).performClick();
		return login;
	}

	/** Whether the screen shows this text within a few seconds (a snack bar shows for less than three). */
	private static boolean shows(Activity activity, String text) throws Exception {
		ArrayList<View> found = new ArrayList<>();
		// Checks up to 40 times at quarter-second steps, about ten seconds in all, and stops once
		// the text is found. The short steps catch a snack bar before it disappears.
		for (int i = 0; i < 40 && found.isEmpty(); i++) {
			TestApp.idle(0.25);
			activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		}
		return !found.isEmpty();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
