package com.android.ws;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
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
		new DownloadAllocationDlg().show(part.getSupportFragmentManager(), null);
		TestApp.idle(3);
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
