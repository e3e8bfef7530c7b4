/*
 * Checks the database backup written by AlarmReceiver across a simulated reinstall. Setup logs in,
 * saves two demands, fires the alarm, then deletes the database and clears the preferences. The
 * first test accepts the offered backup and checks that the rows and the login come back. The
 * second shows that a different user is not offered it and downloads afresh.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkDemandMaster;

import global.buss.logics.AlarmReceiver;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The encrypted database backup that the minute alarm writes, offered and restored at the next first login. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void backUpAndReinstall() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		TestApp.saveDemand("CH-01-001-001-001/2", "1");
		TestApp.saveDemand("CH-01-001-001-003/4", "1");
		// Fires the alarm directly instead of waiting, and the idle lets the backup be written.
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		TestApp.idle(1);
		// installed anew: the database and the settings are gone, the backup on the external storage stays
		app.deleteDatabase("androidsqlite.db");
		app.getSharedPreferences("data", 0).edit().clear().commit();
		// Drains the started-activity queue, so the tests see only the activities their own logins
		// start.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	@Test
	public void theBackupIsOfferedAndRestoredWithTheSameRows() throws Exception {
		// A null Intent means the login stayed on its screen to show the backup popup.
		assertNull(TestApp.login("0601001001GG", "Gg@12345"));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.oldBackupFound), ((TextView) popup.findViewById(R.id.exitTextView)).getText().toString());
		popup.findViewById(R.id.exit_yesButton).performClick();

		assertEquals(NregaHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ArrayList<WorkDemandMaster> demands = new DBController(app).getWorkDemandMasterData();
		assertEquals(2, demands.size());
		// The second restored row keeps its registration number, day count and end date from
		// before the deletion.
		assertEquals("CH-01-001-001-003/4 5 01/15/2030", demands.get(1).getWdReg_no() + " " + demands.get(1).getWdNo_of_days() + " " + demands.get(1).getWdDemand_end_date());
		assertEquals("0601001001GG", new DBController(app).getLocationMasterData().get(0).getUserName());
		new DBController(app).insertUpdateLocationMasterDataByDateChange(); // the next login goes to the server
		assertNotNull(TestApp.login("0601001001GG", "Gg@12345")); // and is not offered the backup again
	}

	@Test
	public void anotherUsersLoginCannotOpenTheBackupAndDownloadsAnew() throws Exception {
		// With a different user, no restore happens; the login goes to the post-login download
		// screen and the demand table stays empty.
		Intent next = TestApp.login("0601001001MM", "Mm@12345");
		assertEquals(NregaLoginPageRegSplash.class.getName(), next.getComponent().getClassName());
		assertEquals(0, TestApp.count("NregaWorkDemandMaster"));
	}
}
