/*
 * Fills a worker's Aadhaar details by scanning the card's QR code with an external barcode scanner
 * app and parsing the returned text as XML. onCreate builds the layout and toolbar, opens the
 * database helper, binds the views and fills the village spinner from the local village table.
 * onClickBtn starts the scan, and onActivityResult copies the name, number, address, pincode and
 * birth date into the edit fields. A text watcher on the date field inserts slashes and flags an
 * invalid day, month or year as the user types.
 */
package com.android.ws.modules.Worker_adharScanner;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.ws.R;
import com.android.ws.core.BaseActivity;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.VillageMaster;
import com.android.ws.modules.uploadattendance_detail.AadhaarXMLParser;
import com.android.ws.modules.uploadattendance_detail.AadharCard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public class Worker_AadharActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    EditText edt_aadhar_num, edt_aadhar_name, edt_aadhar_address, edt_aadhar_dob, edt_aadhar_pincode;
    Button btn_upload_details;
    Button btn_scan_aadhar;

    private Toolbar toolbar;
    Spinner spn_village;
    String st_villagecode, st_district, st_code, st_pancode;

    private ArrayList<String> village_listdata;
    private ArrayList<VillageMaster> village_List;
    private VillageMaster villmaster;

    private DBController controller;
    String selected_Vill_Code;
    private ArrayAdapter<String> villageCode_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_worker_aadhar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setTitle("Scan Worker's Aadhar Card");
        // To set new toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        controller = new DBController(this);
        controller.getReadableDatabase();

        // Order matters here: initialise_ids creates the list and adapter that getvillage_data
        // clears and fills, so reversing the calls would fail on null.
        initialise_ids();
        getvillage_data();

    }

    /**
     * Rebuilds the spinner entries in place. Index 0 is a placeholder prompt, and village i from
     * the database lands at spinner position i+1, so code mapping a selection back to village_List
     * must subtract one. selected_Vill_Code ends up holding the last village's name, or keeps its
     * old value when the table is empty and only the placeholder is shown.
     */
    private void getvillage_data() {

        village_listdata.clear();
        village_List = controller.getVillageMasterData();

        village_listdata.add(0, "Select Work Code");
        for (int i = 0; i < village_List.size(); i++) {
            villmaster = village_List.get(i);
            selected_Vill_Code = villmaster.getVvillageName();
            village_listdata.add(selected_Vill_Code);

        }
        // Selecting position 0 shows the placeholder after each refresh.
        villageCode_Adapter.notifyDataSetChanged();
        spn_village.setSelection(0);
    }

    private void initialise_ids() {

        edt_aadhar_num = (EditText) findViewById(R.id.edt_aadhar_num);
        edt_aadhar_name = (EditText) findViewById(R.id.edt_aadhar_name);
        edt_aadhar_address = (EditText) findViewById(R.id.edt_address);
        edt_aadhar_dob = (EditText) findViewById(R.id.edt_dob);
        edt_aadhar_pincode = (EditText) findViewById(R.id.edt_pincode);
        // The watcher is attached before any text is set, so dates written by onActivityResult
        // also pass through it.
        edt_aadhar_dob.addTextChangedListener(mDateEntryWatcher);
        btn_scan_aadhar = (Button) findViewById(R.id.btn_scan_aadhar);

        spn_village = (Spinner) findViewById(R.id.spinner_villages);
        village_listdata = new ArrayList<>();
        village_List = new ArrayList<>();


        // The adapter is bound to village_listdata itself, which is why getvillage_data edits that
        // list rather than replacing it.
        villageCode_Adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, village_listdata);
        villageCode_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_village.setAdapter(villageCode_Adapter);

    }


    public void onClickBtn(View view) {

        if (isDeviceSupportCamera()) {

            try {
                // Scanning is delegated to an external scanner app through its intent action. If
                // no app handles it, the start call throws, and the catch opens the app's store
                // page instead.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE"); // "PRODUCT_MODE for bar codes
                startActivityForResult(intent, 0);

            } catch (Exception e) {
                Uri marketUri = Uri.parse("market://details?id=com.google.zxing.client.android");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.unsupportedCamera), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * FEATURE_CAMERA_ANY counts front, back or external cameras, so a device with only a front
     * camera still passes.
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            try {


                if (resultCode == RESULT_OK) {
                    // SCAN_RESULT carries the decoded QR text. An XmlPullParserException means it
                    // was not in the expected card format; the user then sees a toast, and the
                    // fields keep their old values because parsing runs before any setText.
                    String contents = intent.getStringExtra("SCAN_RESULT");

                    Log.d("scan result", " " + contents);
                    try {
                        AadhaarXMLParser aadhaarXMLParser = new AadhaarXMLParser();
                        AadharCard aadharCard = aadhaarXMLParser.parse(contents);
                        edt_aadhar_name.setText(aadharCard.name);
                        edt_aadhar_num.setText(aadharCard.uid);
                        edt_aadhar_address.setText(aadharCard.getAddress());
                        edt_aadhar_pincode.setText(aadharCard.pincode);
                        edt_aadhar_dob.setText(aadharCard.dob);
                    } catch (XmlPullParserException e) {

                        Toast.makeText(getApplicationContext(), " Card Not Supported", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Handle successful scan

                }
                if (resultCode == RESULT_CANCELED) {
                    Log.e("scan result", " cancle");
                    //handle cancel
                }
            } catch (Exception e) {
                // This catch also covers a NullPointerException when an OK result arrives without
                // an intent.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Formats the birth-date field as DD/MM/YYYY while typing. A check runs only when the text
     * reaches length 2, 5 or 10 and the change replaced nothing (before == 0), so deleting back
     * past a slash does not re-add it.
     */
    private TextWatcher mDateEntryWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do here
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String working = s.toString();
            boolean isValid = true;
            if (working.length() == 2 && before == 0) {
                // A two-digit day from 1 to 31 gets a slash: typing 2 then 7 gives "27", then
                // "27/". That setText re-enters this watcher at length 3, which matches no branch,
                // so it does not loop.
                if (!working.matches("\\d{2}") || Integer.parseInt(working) < 1 || Integer.parseInt(working) > 31) {
                    isValid = false;
                } else {
                    working += "/";
                    edt_aadhar_dob.setText(working);
                    edt_aadhar_dob.setSelection(working.length());
                }
            } else if (working.length() == 5 && before == 0) {
                // Takes the month after "DD/": "15/08" gives "08", which is 8, and any value from 1
                // to 12 gets a slash.
                String enteredMonth = working.substring(3);
                // A non-digit month becomes 0, which fails the range check and shows the error.
                int month = enteredMonth.matches("\\d{2}") ? Integer.parseInt(enteredMonth) : 0;
                if (month >= 1 && month <= 12) {
                    working += "/";
                    edt_aadhar_dob.setText(working);
                    edt_aadhar_dob.setSelection(working.length());
                } else {
                    isValid = false;
                }
            } else if (working.length() == 10 && before == 0) {
                // The year is the text after "DD/MM/". A value that is not four digits becomes
                // Integer.MAX_VALUE, so it fails just like a year later than the current one.
                String enteredYear = working.substring(6);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int year = enteredYear.matches("\\d{4}") ? Integer.parseInt(enteredYear) : Integer.MAX_VALUE;
                if (year > currentYear || enteredYear.length() < 4) {
                    isValid = false;
                } else {
                    // The date has now been fully entered
                }
            }
            // The error lasts only until the next edit, since lengths other than 2, 5 and 10 leave
            // isValid true and clear it.
            if (!isValid) {
                edt_aadhar_dob.setError("Enter a valid date: DD/MM/YYYY");
            } else {
                edt_aadhar_dob.setError(null);
            }
        }

        public void afterTextChanged(Editable s) {
            // nothing to do here
        }
    };


}
