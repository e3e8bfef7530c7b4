/*
 * Checks the language screen: Continue does nothing until a language is chosen, and after a choice
 * it saves "hi" and opens the login.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultLangaugeSettingTest {

	@Test
	public void chosenLanguageIsSavedAndTheLoginOpens() {
		Application app = RuntimeEnvironment.getApplication();
		Locale locale = Locale.getDefault();
		try {
			DefaultLangaugeSetting screen = Robolectric.buildActivity(DefaultLangaugeSetting.class).setup().get();
			screen.findViewById(R.id.lang_continue).performClick();
			// With nothing chosen yet, Continue starts no activity.
			assertNull(shadowOf(app).getNextStartedActivity());

			ListView list = screen.findViewById(R.id.lang_list);
			shadowOf(list).performItemClick(0);
			// Clicking a second row moves the check, so only row 1 stays checked.
			shadowOf(list).performItemClick(1);
			// Creates the row views so getChildAt can return them.
			shadowOf(list).populateItems();
			assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
			screen.findViewById(R.id.lang_continue).performClick();

			// The choice lands in three places: the preference, the static field and the process
			// default locale.
			assertEquals("hi", app.getSharedPreferences("data", 0).getString("language", ""));
			assertEquals("hi", DefaultLangaugeSetting.langid);
			assertEquals("hi", Locale.getDefault().getLanguage());
			assertEquals(NregaLoginPageReg.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		} finally {
			// The screen changes the JVM-wide default locale, so it is restored here to keep it
			// from leaking into later tests.
			Locale.setDefault(locale);
		}
	}
}
