/*
 * Tests NregaWorkCompletion from the home page to the saved row. Setup logs in, adds a server work
 * copied under a new FP code, downloads the works, and registers a camera activity and a
 * MediaStore provider so the screen can start a photo capture. Each test feeds locations through
 * the LocationManager shadow, writes a photo where the capture intent asks, creates an asset in
 * the dialog and saves. It then checks the row from DBController or the toast that refused the
 * save. A fix with good accuracy must arrive before the photo click is accepted.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Work completion (NregaWorkCompletion): works to tag, location through the Play services stand-in, photo, asset. */
@RunWith(RobolectricTestRunner.class)
public class NregaWorkCompletionTest {

	private Application app;

	@Before
	public void worksAndCamera() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Location permissions are granted before any screen starts, so that it can receive fixes.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The works row of the download hub's DownloadWorkDemandPart stores the works to tag.
		TestApp.login("0601001001PO", "Po@12345");
		// The copy goes into a new HashMap, so changing the code adds a second work and leaves the
		// original row untouched.
		Map<String, String> pond = new HashMap<>(TestApp.server().store.row("work", "code", "0601001001/LD/1003"));
		pond.put("code", "0601001001/FP/1005");
		TestApp.server().store.add("work", pond);
		DownloadWorkDemandPartTest.clickRow(Robolectric.buildActivity(DownloadWorkDemandPart.class).setup().get(), 1, "WORK_DETAIL");
		// Clears the activities the download started, so later reads of the next started activity
		// see only the completion screen's.
		shadowOf(app).clearNextStartedActivities();
		// The camera app, and the media provider that turns the photo's file address into the one handed to it.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera";
		camera.activityInfo.name = "Camera";
		// Lets the ACTION_IMAGE_CAPTURE intent resolve to an activity.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String path, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				return null;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(app, info);
		// Registered under MediaStore.AUTHORITY, so the screen's content resolver calls reach this
		// provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	@Test
	public void completionSavedWithLocationPhotoAndNewAsset() throws Exception {
		NregaHomePage home = Robolectric.buildActivity(NregaHomePage.class).setup().get();
		TestApp.idle(0.5);
		home.findViewById(R.id.HomeWorkCompletionid).performClick();
		NregaWorkCompletion screen = TestApp.start(shadowOf(app).getNextStartedActivity());
		// A 12 m fix is accepted; the second test shows an 80 m fix being refused.
		locate(30.7333, 12f);
		assertEquals("Lat : 30.7333,  Long : 76.7794", ((TextView) screen.findViewById(R.id.latlongeditbox)).getText().toString());
		assertEquals("12.0", ((TextView) screen.findViewById(R.id.accuracyvalue)).getText().toString());
		Spinner works = screen.findViewById(R.id.jobcardSpinId);
		assertEquals(3, works.getCount()); // the prompt and the two works of status 03
		((EditText) screen.findViewById(R.id.jobcardEditText)).setText("fp");
		screen.findViewById(R.id.search).performClick();
		works.setSelection(1);
		takePhoto(screen);
		String assetId = newAsset(screen, "Farm pond");
		assertEquals("Farm pond", ((TextView) screen.findViewById(R.id.userassetName)).getText().toString());
		save(screen);

		List<WorkCompletionBean> saved = new DBController(app).getWorkCompletionReport();
		assertEquals(1, saved.size());
		WorkCompletionBean row = saved.get(0);
		// Latitude and longitude are stored as the screen's display strings; the fields are joined
		// with "|" so one comparison checks them all.
		assertEquals("0601001001/FP/1005|Lat : 30.7333|  Long : 76.7794|12.0|" + assetId + "|Farm pond", row.getWorkCode() + "|"
				+ row.getLatitude() + "|" + row.getLongitude() + "|" + row.getAccuracy() + "|" + row.getAssetId() + "|" + row.getAssetName());
		assertTrue(row.getWorkCompletionPhoto().length() > 0);
		assertEquals("Data Submitted successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void inaccurateFixMissingAssetOrWorkRefused() throws Exception {
		NregaWorkCompletion screen = Robolectric.buildActivity(NregaWorkCompletion.class).setup().get();
		// With an 80 m fix the photo click only shows a wait toast and starts no capture.
		locate(30.7400, 80f);
		Spinner works = screen.findViewById(R.id.jobcardSpinId);
		works.setSelection(1);
		screen.findViewById(R.id.mbPhotoImageViewId).performClick();
		assertEquals("Please Wait for correct Accuracy", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		// Saving with no asset chosen is refused on the asset first.
		screen.findViewById(R.id.savebutt).performClick();
		assertEquals("Please Select Asset Id", ShadowToast.getTextOfLatestToast());

		locate(30.7333, 12f);
		takePhoto(screen);
		newAsset(screen, "Farm pond");
		// With a valid photo and asset, moving the work back to the prompt makes the save fail on
		// the work code, and nothing is stored.
		works.setSelection(0);
		save(screen);
		assertEquals("Please Select WorkCode First", ShadowToast.getTextOfLatestToast());
		assertEquals(0, TestApp.count("NregaWorkCompletion"));
	}

	/** A fix after the update interval (50 s) that the screen asks for. */
	private void locate(double latitude, float accuracy) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(76.7794);
		fix.setAccuracy(accuracy);
		fix.setTime(System.currentTimeMillis());
		// Wall-clock and elapsed times are set to now, so the fix is a current one.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Half a second of looper time delivers the fix to the screen's listener.
		TestApp.idle(0.5);
	}

	/** The camera writes its photo to the file that the screen named. */
	private static void takePhoto(NregaWorkCompletion screen) throws Exception {
		screen.findViewById(R.id.mbPhotoImageViewId).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The screen names the photo file in EXTRA_OUTPUT; an 80 x 60 PNG is written there before
		// RESULT_OK comes back.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	/** Creates an asset in the new-asset dialog and chooses it; gives its id. */
	private static String newAsset(NregaWorkCompletion screen, String name) throws Exception {
		Spinner assets = screen.findViewById(R.id.selectButtonId);
		// Position 1 of the asset spinner opens the create dialog, which already holds the new
		// asset id that is returned.
		assets.setSelection(1);
		TestApp.idle(0.5);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String id = ((EditText) dialog.findViewById(R.id.assetId)).getText().toString();
		((EditText) dialog.findViewById(R.id.assetName)).setText(name);
		dialog.findViewById(R.id.createAsset).performClick();
		assertEquals(1, TestApp.count("assetDetail"));
		// After the asset is created, position 2 is that asset.
		assets.setSelection(2);
		TestApp.idle(0.5);
		return id;
	}

	/** Save, and the few seconds the screen's background step waits before it writes. */
	private static void save(NregaWorkCompletion screen) throws Exception {
		screen.findViewById(R.id.savebutt).performClick();
		// Polls for up to 10 seconds of wall-clock time, half a second of idle at a time, while
		// the latest toast still starts with "Total Record"; it stops once another toast has
		// replaced it.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowToast.getTextOfLatestToast().startsWith("Total Record") && System.currentTimeMillis() < end) {
			TestApp.idle(0.5);
		}
	}
}
