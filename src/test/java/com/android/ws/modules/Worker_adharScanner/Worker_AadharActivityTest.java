/*
 * Exercises the worker Aadhaar screen. Once the camera feature is reported, the scan button starts
 * a QR-mode scan for a result, and the XML text returned in SCAN_RESULT is spread over the number,
 * name, joined address, pin code and birth-date fields. With no camera, or with a result that is
 * not that XML, a toast is shown and the number field stays empty. The village spinner is filled
 * from the data that EntryData.download() stores.
 */
package com.android.ws.modules.Worker_adharScanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.ws.EntryData;
import com.android.ws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Worker_AadharActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the current text of a view, which must be an EditText or the cast fails.
	 */
	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void scannedCardIsShownInTheWorkerFields() throws Exception {
		EntryData.download();
		// The camera feature must be reported before the click, otherwise the screen takes the
		// unsupportedCamera path.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		Worker_AadharActivity screen = Robolectric.buildActivity(Worker_AadharActivity.class).setup().get();
		Spinner villages = screen.findViewById(R.id.spinner_villages);
		assertEquals(4, villages.getCount());
		assertEquals("Rampur", villages.getItemAtPosition(1));

		screen.findViewById(R.id.btn_scan_aadhar).performClick();
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertEquals("QR_CODE_MODE", scan.getStringExtra("SCAN_MODE"));
		// receiveResult hands the reply to the screen's onActivityResult as if the scanner had
		// answered.
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"999941057058\" name=\"Kamla Devi\""
						+ " gender=\"F\" house=\"12\" street=\"Main Road\" vtc=\"Rampur\" dist=\"North District\""
						+ " state=\"Chandigarh\" pc=\"160001\" dob=\"15/08/1988\"/>"));

		assertEquals("999941057058", text(screen, R.id.edt_aadhar_num));
		assertEquals("Kamla Devi", text(screen, R.id.edt_aadhar_name));
		// The address joins house, street, vtc, dist and state with ", " in that order; pc and dob
		// go to their own fields, and gender is not checked here.
		assertEquals("12, Main Road, Rampur, North District, Chandigarh", text(screen, R.id.edt_address));
		assertEquals("160001", text(screen, R.id.edt_pincode));
		assertEquals("15/08/1988", text(screen, R.id.edt_dob));
	}

	@Test
	public void noCameraOrUnreadableCodeIsReported() throws Exception {
		// No camera feature is set yet, so the first click must only show the unsupportedCamera
		// toast.
		Worker_AadharActivity screen = Robolectric.buildActivity(Worker_AadharActivity.class).setup().get();
		screen.findViewById(R.id.btn_scan_aadhar).performClick();
		assertEquals(app.getString(R.string.unsupportedCamera), ShadowToast.getTextOfLatestToast());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		screen.findViewById(R.id.btn_scan_aadhar).performClick();
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		// A plain digit string instead of the XML must give the " Card Not Supported" toast,
		// leading space included, and leave the number field empty.
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4821 7730 1946"));
		assertEquals(" Card Not Supported", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(screen, R.id.edt_aadhar_num));
	}
}
