package com.android.ws.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.android.ws.R;
import com.android.ws.TestApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

	@Test
	public void launcherIntentShowsTheSplashLayout() throws Exception {
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();

		View content = splash.findViewById(android.R.id.content);
		ArrayList<View> found = new ArrayList<>();
		content.findViewsWithText(found, app.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.size() > 0);
	}
}
