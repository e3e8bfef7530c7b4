/*
 * Builds UploadDocument and first checks that an upload with nothing chosen is refused with a
 * toast. It then checks the second document, answers the camera request with a 4x4 bitmap as the
 * "data" extra, and uploads again. Finally it reads the saved Doc_detail row through the app's
 * DBController.
 */
package com.android.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.CheckedTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Upload documents: choose the document, take its photo, store both in Doc_detail. */
@RunWith(RobolectricTestRunner.class)
public class UploadDocumentTest {

	@Test
	public void theChosenDocumentsPhotoIsStored() {
		UploadDocument screen = Robolectric.buildActivity(UploadDocument.class).setup().get();
		screen.findViewById(R.id.btn_uploadDocument).performClick();
		assertEquals("Choose the document and take its photo.", ShadowToast.getTextOfLatestToast());

		ListView documents = screen.findViewById(R.id.list_documents);
		// Populating the list creates the row views, so getChildAt returns the rows that were just
		// populated.
		shadowOf(documents).populateItems();
		assertEquals("Muster roll", ((CheckedTextView) documents.getChildAt(1)).getText());
		shadowOf(documents).performItemClick(1);
		// The list is populated again after the click so the row views show the new checked state.
		shadowOf(documents).populateItems();
		assertTrue(((CheckedTextView) documents.getChildAt(1)).isChecked());

		screen.findViewById(R.id.btn_takeDocumentPhoto).performClick();
		// The photo button starts an image-capture activity for a result; receiveResult hands the
		// bitmap back as if the camera had answered.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		screen.findViewById(R.id.btn_uploadDocument).performClick();

		assertEquals("Document saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		Cursor row = UploadTestData.db().getReadableDatabase().rawQuery("select docname, docimage from Doc_detail", null);
		assertTrue(row.moveToFirst());
		assertEquals("Muster roll", row.getString(0));
		// Only checks that some image was stored, not its encoding.
		assertTrue(row.getString(1).length() > 0);
		row.close();
	}
}
