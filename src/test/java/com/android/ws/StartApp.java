/*
 * Follows the chain of activities from the launch intent. Each pass starts the activity the
 * current intent names, runs its looper, and records it and any dialog still showing. It then
 * takes the next activity that was started as the following intent. The chain stops when nothing
 * new was started, or after MAX_SCREENS passes.
 */
package com.android.ws;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host: launches the activity that the manifest names MAIN/LAUNCHER, lets the
 * main looper run, follows each activity started from there, prints each screen's visible texts and
 * saves a PNG of each under target/screens, against the stand-in server. It asserts nothing; run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Caps the walk so that screens which keep starting one another cannot loop without end.
	 */
	private static final int MAX_SCREENS = 8;

	@Test
	public void start() throws Exception {
		// Starting the server first sets the ws.server property before any screen reads it.
		TestApp.server();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
		// Granting every permission the manifest requests lets screens that check permissions go
		// on.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Six seconds means 24 looper steps of 250 ms each, with a short real sleep between
			// them so background threads can answer.
			runFor(6);
			String name = screen + "-" + type.getSimpleName();
			show(name, activity.getWindow().getDecorView(), dir);
			// The latest dialog may belong to an earlier screen, so only a dialog still showing is
			// recorded with this one.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show(name + "-dialog", dialog.getWindow().getDecorView(), dir);
			}
			if (activity instanceof DefaultLangaugeSetting) {
				// First run: choose the first language and Apply, as a person would.
				ListView languages = activity.findViewById(R.id.lang_list);
				languages.performItemClick(languages.getChildAt(0), 0, 0);
				activity.findViewById(R.id.lang_continue).performClick();
			}
			// This returns null when no activity was started, which ends the loop.
			intent = shadowOf(app).getNextStartedActivity();
		}
	}

	private static void runFor(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
		}
	}

	private static void show(String name, View root, File dir) throws Exception {
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== screen " + name + ":" + texts);
		// The root is measured and laid out at exactly 480x800 so it has a size to draw into the
		// bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * A view that is not VISIBLE is skipped together with all its children; each non-empty
	 * TextView adds its text on a new indented line.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
