/*
 * Records a second group photo for a muster roll. The user first picks a work code from
 * dbController.getUploadedWorkCode, then an MSR number from getUploadedMSRNo for that code, then
 * takes a camera photo, which is kept as Base64 PNG text. Saving checks the two selections, the
 * photo and a current location, in that order. It then builds an AttendancePhoto with the user
 * name, state code, the pair's stored date, a timestamp and the coordinates, and inserts it. Only
 * a saved insert marks the pair's photo-taken status and closes the screen.
 */
package com.android.ws.modules.attendance_photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.core.database.table.AttendancePhoto;
import com.android.ws.utilities.DatabaseStatus;

import global.buss.logics.GlobalClass;
import global.buss.logics.MyLocation;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Second (afternoon) group photo of a muster roll whose attendance was uploaded today. The photo
 * and its location go to tableAttendancePhoto, which the photo upload sends.
 */
public class AttendancePhotoActivity extends AppCompatActivity {

    private static final int CAMERA_REQUEST = 100;
    private DBController dbController;
    private Spinner workCodeSpinner, msrNoSpinner;
    private ImageView photoView;
    /**
     * Index 0 of each list is the prompt text, so a spinner position is also the list index of its
     * value.
     */
    private ArrayList<String> workCodes = new ArrayList<>(), msrNos = new ArrayList<>();
    private ArrayAdapter<String> msrNoAdapter;
    /**
     * Empty until the camera returns a photo. savePhoto rejects a save while it is empty.
     */
    private String photoB64 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_photo);
        dbController = new DBController(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.de_afternoonPhoto);

        workCodeSpinner = findViewById(R.id.photo_workCodeSpinner);
        msrNoSpinner = findViewById(R.id.photo_msrNoSpinner);
        photoView = findViewById(R.id.photo_image);
        Button cameraButton = findViewById(R.id.photo_cameraButton);
        Button saveButton = findViewById(R.id.photo_saveButton);

        // Position 0 of both spinners is the prompt.
        workCodes.add(getString(R.string.selectworkcode));
        // Appended after the prompt, so the real codes start at position 1.
        workCodes.addAll(dbController.getUploadedWorkCode());
        ArrayAdapter<String> workCodeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, workCodes);
        workCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workCodeSpinner.setAdapter(workCodeAdapter);

        msrNos.add(getString(R.string.de_selectMsrNo));
        msrNoAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, msrNos);
        msrNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        msrNoSpinner.setAdapter(msrNoAdapter);

        workCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list is cleared and refilled in place, because msrNoAdapter holds this same
                // list object. notifyDataSetChanged then redraws it.
                msrNos.clear();
                msrNos.add(getString(R.string.de_selectMsrNo));
                // Picking the prompt at position 0 leaves only the prompt in the MSR list.
                if (position > 0) {
                    msrNos.addAll(dbController.getUploadedMSRNo(workCodes.get(position)));
                }
                msrNoAdapter.notifyDataSetChanged();
                // Resets to the prompt, so an MSR number left from the previous work code cannot
                // stay selected.
                msrNoSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every step is checked because the camera can be cancelled or can return no "data" extra.
        // In that case an earlier photo stays in place.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().get("data") != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            photoView.setImageBitmap(photo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Base64.DEFAULT inserts line breaks into long output, so the stored text contains
            // newlines.
            photoB64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
    }

    private void savePhoto() {
        // A position of 0 or below covers both the prompt and -1 for no selection.
        if (workCodeSpinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, R.string.selectworkcode, Toast.LENGTH_SHORT).show();
            return;
        }
        if (msrNoSpinner.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, R.string.de_selectMsrNo, Toast.LENGTH_SHORT).show();
            return;
        }
        if (photoB64.length() == 0) {
            Toast.makeText(this, R.string.de_takeGroupPhoto, Toast.LENGTH_SHORT).show();
            return;
        }
        // The location is checked last, right before anything is written. Without a fix nothing is
        // saved and the screen stays open.
        MyLocation location = new MyLocation(this);
        if (!location.isLocationAvailable()) {
            Toast.makeText(this, R.string.de_locationUnavailable, Toast.LENGTH_LONG).show();
            return;
        }
        String workCode = workCodes.get(workCodeSpinner.getSelectedItemPosition());
        String msrNo = msrNos.get(msrNoSpinner.getSelectedItemPosition());
        GlobalClass globalClass = (GlobalClass) getApplicationContext();
        // The local time as year-month-day and 24-hour hours:minutes:seconds.
        String photoDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // The date field comes from dbController.getUploadedDate for the same work code and MSR
        // pair that was chosen above.
        AttendancePhoto attendancePhoto = new AttendancePhoto(workCode, msrNo, globalClass.getUname(),
                dbController.getUploadedDate(workCode, msrNo), photoB64, photoDate, globalClass.getSt_code(),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        DatabaseStatus status = dbController.insertAttendancePhotoData(attendancePhoto);
        // The message is shown whether or not the save worked, so a failure is reported and the
        // screen stays open for another try.
        Toast.makeText(this, status.getMessage(), Toast.LENGTH_LONG).show();
        if (status.isSaved()) {
            // Runs only after a saved insert, so a pair is never marked as photographed without a
            // stored photo.
            dbController.updateAttnPhotoTakenStatus(workCode, msrNo);
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
