package com.android.ws.core.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Item 7 of the backup/receivers issue: the manifest's ImageProvider serves the downloaded update under "<package>.provider", as the splash's installer asks. */
@RunWith(RobolectricTestRunner.class)
public class ImageProviderTest {

	@Test
	public void downloadedApkIsServedAsContentUri() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(Environment.getExternalStorageDirectory(), "mgnrega/New_mgnrega.apk");
		apk.getParentFile().mkdirs();
		FileWriter out = new FileWriter(apk);
		out.write("apk");
		out.close();

		Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", apk);
		assertEquals("content://com.android.ws.provider/external_files/mgnrega/New_mgnrega.apk", uri.toString());
		assertEquals("apk", new BufferedReader(new InputStreamReader(app.getContentResolver().openInputStream(uri))).readLine());
	}
}
