/*
 * Walks the Aadhaar-seeding screens by following Intents: each click or menu pick queues a start,
 * next() takes it, and TestApp.start launches that screen. enter logs in, presses the home page's
 * button and follows two starts. openWorker then fetches the workers, opens the search screen
 * through the menu, searches a family id in one village and opens the first result. The tests
 * check registration and village rows, the worker fetch, seeding from a scan, sync to the server's
 * aadhaar table, CSV export and the menu. The order of next() calls must match the order in which
 * the screens queue starts.
 */
package com.ey.aadhaar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.TestApp;
import com.android.ws.core.database.db.DBController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The Aadhaar-seeding sub-app, entered from the home page's button, against the stand-in's SOAP services. */
@RunWith(RobolectricTestRunner.class)
public class AadhaarSeedingTest {

	/**
	 * Set only by openWorker; tests that open menus from the search screen must call openWorker
	 * first.
	 */
	private InsertWorkersActivity search;

	/**
	 * getNextStartedActivity removes the Intent it returns, so each call consumes one queued
	 * start.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Picks the item of the options menu that the screen makes (R.menu.main) and starts the screen it opens. */
	private static Activity menu(Activity from, int item) throws Exception {
		// The item comes from a freshly built menu, and onOptionsItemSelected must return true
		// before the started screen is launched.
		assertTrue(from.onOptionsItemSelected(options(from).findItem(item)));
		return TestApp.start(next());
	}

	private static Menu options(Activity screen) {
		// RoboMenu is an in-memory Menu that onCreateOptionsMenu fills; the call must return true.
		RoboMenu menu = new RoboMenu(screen);
		assertTrue(screen.onCreateOptionsMenu(menu));
		return menu;
	}

	/** Logs in, taps the home page's Aadhaar-seeding button and follows the sub-app's start; the screen it lands on. */
	private static Activity enter() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		Robolectric.buildActivity(NregaHomePage.class).setup().get().findViewById(R.id.AadharSeddingBtnClickid).performClick();
		// The first start leads on to a second one, and the screen from that second start is
		// returned; on a first entry it is RegistrationActivity.
		TestApp.start(next());
		Activity screen = TestApp.start(next());
		// Gives the landing screen time to finish its server calls.
		TestApp.idle(2);
		return screen;
	}

	/** Registers, gets the workers, and opens the first worker of job card ...001/1 in Rampur from the search screen. */
	private DetailsActivity openWorker() throws Exception {
		enter();
		// After registration a start of MainActivity is queued, and its menu reaches the other
		// screens.
		Activity main = TestApp.start(next());
		// item3 opens the fetch screen, and its submit button loads the panchayat's workers.
		menu(main, R.id.item3).findViewById(R.id.fetchSubmitBtn).performClick();
		TestApp.idle(2);
		// item4 on the screen started after the fetch opens InsertWorkersActivity, which is kept
		// in search.
		search = (InsertWorkersActivity) menu(TestApp.start(next()), R.id.item4);
		((EditText) search.findViewById(R.id.familyIdtxt)).setText("001/1");
		((Spinner) search.findViewById(R.id.SpinnerVillage)).setSelection(1);
		search.findViewById(R.id.btnSearch).performClick();
		ListView list = search.findViewById(R.id.list_search);
		// The family id "001/1" in the selected village must match two workers.
		assertEquals(2, list.getAdapter().getCount());
		// getView builds the first row, and its click queues the start of DetailsActivity.
		list.getAdapter().getView(0, null, list).performClick();
		return TestApp.start(next());
	}

	/**
	 * Fills the three 4-digit boxes and presses update; with last "0124" the stored number is
	 * 234567890124.
	 */
	private static void aadhaar(Activity details, String last) {
		((EditText) details.findViewById(R.id.tvAadharNoBlk1)).setText("2345");
		((EditText) details.findViewById(R.id.tvAadharNoBlk2)).setText("6789");
		((EditText) details.findViewById(R.id.tvAadharNoBlk3)).setText(last);
		details.findViewById(R.id.btnUpdateAadharInfo).performClick();
	}

	@Test
	public void homeButtonRegistersThePanchayatOnceAndLoadsItsVillages() throws Exception {
		// A first entry must register the panchayat, store three of its villages and then queue
		// MainActivity.
		assertTrue(enter() instanceof RegistrationActivity);
		assertEquals("0601001001", new DBController(RuntimeEnvironment.getApplication()).checkIsRegistered().get(0).getPanchayatCode());
		assertEquals(3, TestApp.count("village where panchayat_code = '0601001001'"));
		assertEquals(1, TestApp.count("village where village_code = '0601001001002' and village_name = 'Sitapur'"));
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

		// Once registered, SplashScreenActivity goes straight to MainActivity.
		TestApp.start(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void getWorkersLoadsThePanchayatsWorkersOnce() throws Exception {
		enter();
		Activity screen = menu(TestApp.start(next()), R.id.item3);
		screen.findViewById(R.id.fetchSubmitBtn).performClick();
		TestApp.idle(2);
		assertEquals("Worker data loaded successfully", ShadowToast.getTextOfLatestToast());
		// Five workers must be stored with neither the updated nor the synced flag set.
		assertEquals(5, TestApp.count("workers where isUpdated = 0 and isSync = 0"));
		assertEquals(1, TestApp.count("workers where registration_no = 'CH-01-001-001-002/3' and applicant_no = '1'"
				+ " and village_code = '0601001001002' and applicant_name = 'Mohan Lal' and state_code = '06'"));
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

		// A second fetch must be refused with the already-loaded toast.
		screen.findViewById(R.id.fetchSubmitBtn).performClick();
		assertEquals("Worker data already loaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void seedingRefusesANumberFailingVerhoeffAndSavesTheScannedWorker() throws Exception {
		DetailsActivity details = openWorker();
		// The search screen's count must read 5.
		assertEquals("5", ((TextView) search.findViewById(R.id.countaadhar)).getText().toString());
		assertEquals("Ram Kumar", ((EditText) details.findViewById(R.id.tvName)).getText().toString());

		details.findViewById(R.id.scannerBtnId).performClick();
		Intent scan = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// The scanned XML fills the name and the number boxes, so the last box holds 0123.
		shadowOf(details).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "<PrintLetterBarcodeData uid=\"234567890123\" name=\"Ram K\" gender=\"M\"/>"));
		assertEquals("0123", ((EditText) details.findViewById(R.id.tvAadharNoBlk3)).getText().toString());
		assertEquals("Ram K", ((EditText) details.findViewById(R.id.tvName)).getText().toString());
		// The number ending 0123 must be refused with a toast, leaving the screen open and no
		// worker marked updated.
		details.findViewById(R.id.btnUpdateAadharInfo).performClick();
		assertEquals("Please enter valid Aadhaar Number", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
		assertEquals(0, TestApp.count("workers where isUpdated = 1"));

		// Changing the last box to 0124 must be accepted and store the full number with the
		// scanned name, updated but not yet synced.
		aadhaar(details, "0124");
		assertEquals("Worker data updated successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		assertEquals(1, TestApp.count("workers where isUpdated = 1 and isSync = 0 and registration_no = 'CH-01-001-001-001/1'"
				+ " and applicant_no = '1' and AadhaarNumber = '234567890124' and applicant_name = 'Ram K'"));
	}

	@Test
	public void syncSendsTheSeededNumberAndFlagsItSynced() throws Exception {
		aadhaar(openWorker(), "0124");
		Activity sync = menu(search, R.id.item5);
		// One seeded worker is waiting for sync.
		assertEquals("1", ((TextView) sync.findViewById(R.id.count)).getText().toString());
		sync.findViewById(R.id.syncDBBtn).performClick();
		TestApp.idle(2);
		assertEquals("1 record(s) updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, TestApp.count("workers where isSync = 1 and AadhaarNumber = '234567890124'"));
		// The server keys the sent row by the number and must hold the worker's job card and
		// applicant number.
		Map<String, String> sent = TestApp.server().store.row("aadhaar", "aadhaar_no", "234567890124");
		assertEquals("CH-01-001-001-001/1", sent.get("reg_no"));
		assertEquals("1", sent.get("applicant_no"));

		// A second sync must find nothing pending.
		sync.findViewById(R.id.syncDBBtn).performClick();
		assertEquals("No records available for sync!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportWritesBothWorkerListsAsCsv() throws Exception {
		aadhaar(openWorker(), "0124");
		Activity export = menu(search, R.id.item12);
		export.findViewById(R.id.exportBtn).performClick();
		TestApp.idle(1);
		// Both exports run before the files are read; the toast only reports the second one.
		export.findViewById(R.id.exportSync).performClick();
		TestApp.idle(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sync data file UpdatedWorkerList.csv exported"));
		File dir = Environment.getExternalStorageDirectory();
		List<String> all = Files.readAllLines(new File(dir, "FullWorkerList.csv").toPath(), StandardCharsets.UTF_8);
		List<String> updated = Files.readAllLines(new File(dir, "UpdatedWorkerList.csv").toPath(), StandardCharsets.UTF_8);
		// The full list is a header plus five workers, and the updated list is a header plus the
		// one seeded worker.
		assertEquals(6, all.size());
		assertTrue(all.get(0).startsWith("\"State Code\",\"District Code\""));
		assertEquals(2, updated.size());
		// Every field is quoted; the name stays the one stored before seeding because the number
		// was typed, not scanned.
		assertEquals("\"06\",\"0601\",\"0601001\",\"0601001001\",\"0601001001001\",\"CH-01-001-001-001/1\",\"1\",\"Ram Kumar\","
				+ "\"234567890124\",\"\",\"1\",\"0\"", updated.get(1));
	}

	@Test
	public void menuOpensAboutAndItem1GoesBackToTheHomePage() throws Exception {
		// HomeActivity is started directly, without logging in.
		Activity home = TestApp.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		Menu menu = options(home);
		// The options menu must hold six items.
		assertEquals(6, menu.size());
		// item13 must open AboutActivity and finish the home screen.
		Activity about = menu(home, R.id.item13);
		assertTrue(about instanceof AboutActivity);
		assertTrue(home.isFinishing());
		// item1 in About must start NregaHomePage and finish About.
		about.onOptionsItemSelected(options(about).findItem(R.id.item1));
		assertEquals(NregaHomePage.class.getName(), next().getComponent().getClassName());
		assertTrue(about.isFinishing());
	}
}
