/*
 * Tests the home page. It shows the panchayat and state names that the test server holds for the
 * logged-in code, each of its two list rows and two buttons starts a screen, and home is finishing
 * after those clicks. The second test opens the slide drawer, which disables the list and closes
 * by itself within ten seconds, then walks the options menu and ends with logout, whose
 * confirmation starts login with the task cleared.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ey.aadhaar.activity.SplashScreenActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NregaHomePageTest {

	@Test
	public void showsTheLocationAndItsRowsAndButtonsOpenTheirScreens() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		NregaHomePage home = Robolectric.buildActivity(NregaHomePage.class).setup().get();
		// The expected names are read from the server's store, so the assertions follow the stored
		// data and not fixed text.
		Map<String, String> panchayat = TestApp.server().store.row("panchayat", "code", "0601001001");
		assertEquals(panchayat.get("name"), ((TextView) home.findViewById(R.id.PANCHAYAT_NAME_ID)).getText().toString());
		assertEquals(TestApp.server().store.row("state", "code", "06").get("name"), ((TextView) home.findViewById(R.id.STATE_NAME_ID)).getText().toString());

		ListView rows = home.findViewById(R.id.content_list);
		// The adapter count is used, since it does not depend on how many rows have been laid out.
		assertEquals(2, rows.getAdapter().getCount());
		shadowOf(rows).performItemClick(0);
		assertEquals(NregaSubDataEntry.class.getName(), next().getComponent().getClassName());
		shadowOf(rows).performItemClick(1);
		assertEquals(NregaUploadData.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.AadharSeddingBtnClickid).performClick();
		assertEquals(SplashScreenActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.HomeWorkCompletionid).performClick();
		assertEquals(NregaWorkCompletion.class.getName(), next().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void drawerClosesByItselfAndTheMenuOpensItsScreensOrLogsOut() throws Exception {
		NregaHomePage home = Robolectric.buildActivity(NregaHomePage.class).setup().get();
		SlidingDrawer drawer = home.findViewById(R.id.SlidingDrawer);
		home.findViewById(R.id.slideButton).performClick();
		TestApp.idle(1);
		assertTrue(drawer.isOpened());
		// The list is disabled while the drawer is open.
		assertFalse(home.findViewById(R.id.content_list).isEnabled());
		// After ten more seconds the drawer has closed without any click and the list is enabled
		// again.
		TestApp.idle(10);
		assertFalse(drawer.isOpened());
		assertTrue(home.findViewById(R.id.content_list).isEnabled());

		shadowOf(home).clickMenuItem(R.id.home_icon);
		assertEquals(NregaHomePage.class.getName(), next().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.download_data);
		assertEquals(NregaDownloadData.class.getName(), next().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.language_setting);
		assertEquals(NregaOptionsSetting.class.getName(), next().getComponent().getClassName());
		// A new home page is built for the logout path.
		home = Robolectric.buildActivity(NregaHomePage.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.user_logout);
		// The yes button on the exit dialog confirms the logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_yesButton).performClick();
		Intent login = next();
		assertEquals(NregaLoginPageReg.class.getName(), login.getComponent().getClassName());
		// A bitmask test, so other flags set on the intent do not matter.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	/**
	 * Each call takes one recorded start off the queue, so each call pairs with the click just
	 * before it, in order.
	 */
	private static Intent next() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}
}
