/*
 * Tests NregaUploadDataOutput, the screen that shows the message from the "msg" extra and routes
 * its buttons according to the "activity" extra. The open helper builds and resumes a fresh screen
 * with both extras set. The next helper names the class of the activity that screen started, so
 * each click can be checked against the screen of its flow.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answer screen: the server's message, Back and More to the screen of the flow, Home. */
@RunWith(RobolectricTestRunner.class)
public class NregaUploadDataOutputTest {

	/**
	 * The message is the same on every call, so only the activity key changes where the buttons
	 * lead.
	 */
	private static NregaUploadDataOutput open(String activity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NregaUploadDataOutput.class)
				.putExtra("msg", "Muster roll 5003 issued").putExtra("activity", activity);
		return Robolectric.buildActivity(NregaUploadDataOutput.class, intent).setup().get();
	}

	private static String next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheAnswerAndGoesBackMoreOrHome() {
		NregaUploadDataOutput output = open("issueMuster");
		assertEquals("Muster roll 5003 issued", ((TextView) output.findViewById(R.id.uploadDataOutputMsg)).getText());
		// For "issueMuster", Back returns to NregaIssueMusterRoll and finishes the answer screen.
		output.findViewById(R.id.backUploadOutput).performClick();
		assertEquals(NregaIssueMusterRoll.class.getName(), next());
		assertTrue(output.isFinishing());

		output = open("mbook");
		// For "mbook", both the More button's label and the screen it opens belong to the
		// measurement book flow.
		assertEquals(output.getString(R.string.fillmorembdetail), ((TextView) output.findViewById(R.id.moreDataEntryUpload)).getText());
		output.findViewById(R.id.moreDataEntryUpload).performClick();
		assertEquals(NregaMeasurementBook.class.getName(), next());

		output = open("att");
		// Home leads to NregaHomePage whatever the activity key is.
		output.findViewById(R.id.homeUploadOutput).performClick();
		assertEquals(NregaHomePage.class.getName(), next());
		assertTrue(output.isFinishing());
	}
}
