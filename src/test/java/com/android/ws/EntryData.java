package com.android.ws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.ws.NregaDialogs.DownloadAllocationDlg;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test steps of the data-entry screens: the data they need, downloaded through the app's own dialogs. */
public final class EntryData {

	private EntryData() {
	}

	/**
	 * Logs in and lets the post-login download (NregaLoginPageRegSplash: financial years, roles, languages, muster rolls
	 * for GG/MM/SS) run, with automatic date and time.
	 */
	public static Application loggedIn(String user, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
		TestApp.start(TestApp.login(user, password));
		TestApp.idle(4);
		shadowOf(app).clearNextStartedActivities();
		return app;
	}

	/** Logs in and downloads workers, works and villages (DownloadWorkDemandPart's rows) and the allocation demand. */
	public static void download() throws Exception {
		TestApp.login("0601001001GG", "Gg@12345");
		DownloadWorkDemandPart part = Robolectric.buildActivity(DownloadWorkDemandPart.class).setup().get();
		ListView rows = part.findViewById(R.id.content_list);
		shadowOf(rows).populateItems();
		for (int i = 0; i < rows.getCount(); i++) {
			shadowOf(rows).performItemClick(i);
			TestApp.idle(3);
		}
		download(new DownloadAllocationDlg());
	}

	/** Shows one of the app's download dialogs over the download menu (NregaDownloadData) and lets it download. */
	public static void download(DialogFragment dialog) throws Exception {
		NregaDownloadData host = Robolectric.buildActivity(NregaDownloadData.class).setup().get();
		dialog.show(host.getSupportFragmentManager(), "download");
		TestApp.idle(4);
	}

	/** Opens the data-entry menu and clicks the row with this tag; gives the Intent of the screen it starts, or null. */
	public static Intent clickMenuRow(Application app, String tag) throws Exception {
		return clickRow(TestApp.start(new Intent(app, NregaSubDataEntry.class)), tag);
	}

	public static Intent clickRow(NregaSubDataEntry menu, String tag) {
		ListView rows = menu.findViewById(R.id.content_list);
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getAdapter().getView(i, null, rows).getTag().equals(tag)) {
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
			}
		}
		return shadowOf(menu.getApplication()).getNextStartedActivity();
	}

	/** Taps the row of the search results popup (the latest popup shown) whose text contains the given text. */
	public static void pick(String text) throws Exception {
		TestApp.idle(0.5);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			ArrayList<View> found = new ArrayList<>();
			row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/** Takes the device off the network. */
	public static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}
}
