/*
 * Tests the two buttons of NregaWebSiteBrowse, starting the screen without any login. Exit shows
 * the logout confirmation dialog, checked by its text. Home starts NregaHomePage and finishes the
 * screen.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NregaWebSiteBrowseTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeOpensTheHomePageAndExitOffersTheLogout() throws Exception {
		NregaWebSiteBrowse site = Robolectric.buildActivity(NregaWebSiteBrowse.class).setup().get();
		// The exit button only shows the dialog; Home is clicked while that dialog is still
		// showing.
		site.findViewById(R.id.nregalogoutid).performClick();
		assertEquals(app.getString(R.string.logoutMessage),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exitTextView)).getText().toString());

		site.findViewById(R.id.website_home).performClick();
		assertEquals(NregaHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(site.isFinishing());
	}
}
