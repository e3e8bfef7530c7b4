/*
 * Covers the download screen that follows a successful login, always against the test server. A
 * full download for one role must leave each local master table with as many rows as the server
 * holds, set the downloaded flag, and lead through the tutor to the home page. Pointing the server
 * address at a closed port makes the download fail, which offers retry and exit; the address is
 * restored before retrying. Two more roles show that measurement books are downloaded and that a
 * module starting no download still lets the user proceed.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import global.buss.logics.GlobalMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class NregaLoginPageRegSplashTest {

	@Test
	public void downloadsTheMastersAndMusterRollsThenProceedLeadsThroughTheTutorToHome() throws Exception {
		// TestApp.login returns the Intent the login screen started, which here is the download
		// screen.
		Activity download = TestApp.start(TestApp.login("0601001001GG", "Gg@12345"));
		// Polls for up to thirty seconds until the Proceed button becomes enabled, which marks the
		// end of the downloads.
		TestApp.idleUntil(() -> download.findViewById(R.id.btnProceed).isEnabled(), 30);

		Store store = TestApp.server().store;
		assertEquals(store.rows("finyear").size(), TestApp.count("NregaFinYearMaster"));
		assertEquals(store.rows("role").size(), TestApp.count("roleMapping"));
		assertEquals(store.rows("module").size(), TestApp.count("moduleViseRoleMapping"));
		assertEquals(store.rows("language").size(), TestApp.count("NregaSupportedLanguageMaster"));
		assertTrue(TestApp.count("nregaMusterRollAttendanceMaster") > 0);
		// The content list shows four entries for this role, against three for the programme
		// officer in the retry test.
		assertEquals(4, ((ListView) download.findViewById(R.id.contentList)).getAdapter().getCount());
		assertTrue(app().getSharedPreferences("data", 0).getBoolean(GlobalMethods.isRequiredDataDownloaded, false));

		download.findViewById(R.id.btnProceed).performClick();
		Activity tutor = TestApp.start(shadowOf(app()).getNextStartedActivity());
		assertEquals(ApplicationTutor.class, tutor.getClass());
		tutor.findViewById(R.id.tutor_skip).performClick();
		assertEquals(NregaHomePage.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedDownloadOffersExitAndRetryAndARoleWithoutModulesFinishesAfterTheLanguages() throws Exception {
		String server = TestApp.server().baseUrl();
		Intent next = TestApp.login("0601001001PO", "Po@12345");
		final Activity download;
		// Nothing listens on port 1 of the loopback address, so every request fails. The finally
		// block restores the real address, so the retry below and later tests reach the server.
		System.setProperty("ws.server", "http://127.0.0.1:1");
		try {
			download = TestApp.start(next);
			TestApp.idleUntil(() -> download.findViewById(R.id.btnRetry).isShown(), 30);
		} finally {
			System.setProperty("ws.server", server);
		}
		assertEquals(View.VISIBLE, download.findViewById(R.id.btnRetry).getVisibility());
		assertEquals(View.VISIBLE, download.findViewById(R.id.exitApp).getVisibility());
		assertEquals(View.GONE, download.findViewById(R.id.btnProceed).getVisibility());
		// A failed download leaves the financial-year table empty.
		assertEquals(0, TestApp.count("NregaFinYearMaster"));

		download.findViewById(R.id.btnRetry).performClick();
		TestApp.idleUntil(() -> download.findViewById(R.id.btnProceed).isEnabled(), 30);
		assertTrue(download.findViewById(R.id.btnProceed).isEnabled());
		// After the retry this role lists three entries and saves no muster-roll attendance.
		assertEquals(3, ((ListView) download.findViewById(R.id.contentList)).getAdapter().getCount());
		assertEquals(0, TestApp.count("nregaMusterRollAttendanceMaster"));
	}

	@Test
	public void roleMwDownloadsItsMeasurementBooksAndCanProceed() throws Exception {
		Activity download = TestApp.start(TestApp.login("0601001001MW", "Mw@12345"));
		TestApp.idleUntil(() -> download.findViewById(R.id.btnProceed).isEnabled(), 30);
		assertTrue(download.findViewById(R.id.btnProceed).isEnabled());
		assertEquals(2, TestApp.count("nregaMeasurementBookMaster"));
		assertEquals(3, TestApp.count("nregaMeasurementBookActivityMaster"));
	}

	@Test
	public void aRoleWhoseModulesStartNoDownloadCanProceed() throws Exception {
		// A module row with code DEMAND for role PO is added to the server before login, so the
		// download screen receives a module that begins no download of its own.
		Map<String, String> module = new HashMap<>();
		module.put("role", "PO");
		module.put("code", "DEMAND");
		TestApp.server().store.add("module", module);
		Activity download = TestApp.start(TestApp.login("0601001001PO", "Po@12345"));
		// idleUntil returns whether the condition was met in time, so that result is asserted
		// directly.
		assertTrue(TestApp.idleUntil(() -> download.findViewById(R.id.btnProceed).isEnabled(), 30));
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
