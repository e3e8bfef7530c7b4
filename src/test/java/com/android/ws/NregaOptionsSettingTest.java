/*
 * Checks the language settings screen. Applying a language saves its code, sets it as the default
 * locale, opens the home page and finishes. A new screen preselects the saved language, and its
 * home menu item also opens the home page.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Spinner;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NregaOptionsSettingTest {

	@Test
	public void appliedLanguageIsSavedSetAndPreselectedAndTheHomePageOpensInItsPlace() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Applying a language changes the process-wide default locale, so the original is kept and
		// restored in finally for later tests.
		Locale locale = Locale.getDefault();
		try {
			NregaOptionsSetting settings = Robolectric.buildActivity(NregaOptionsSetting.class).setup().get();
			((Spinner) settings.findViewById(R.id.lang_spinner)).setSelection(2);
			TestApp.idle(0.5);
			settings.findViewById(R.id.lan_optionApply).performClick();

			assertEquals("hi", app.getSharedPreferences("data", 0).getString("language", ""));
			assertEquals("hi", Locale.getDefault().getLanguage());
			assertEquals(NregaHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertTrue(settings.isFinishing());

			// A freshly built screen must preselect position 2 from the saved preference.
			settings = Robolectric.buildActivity(NregaOptionsSetting.class).setup().get();
			assertEquals(2, ((Spinner) settings.findViewById(R.id.lang_spinner)).getSelectedItemPosition());
			shadowOf(settings).clickMenuItem(R.id.home_icon);
			assertEquals(NregaHomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
