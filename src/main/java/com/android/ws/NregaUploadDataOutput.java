/*
 * Shows the result of an upload and offers back, home, logout and "more entry" buttons. The intent
 * extras "msg" and "activity" drive it: msg is shown as given, and substrings of activity select
 * both the label of the more-entry button and the data-entry screen that back and more-entry
 * reopen. Labels come from DBController by encrypted names, read back by plain names. onCreate
 * must bind the views and load labels before assigning them, and must default activity before any
 * contains() check.
 */
package com.android.ws;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import global.buss.logics.GlobalMethods;

import java.util.HashMap;

public class NregaUploadDataOutput extends Activity implements View.OnClickListener {
    private String outputMasg, activity;
    private TextView uploadDataMsg, mgnregaText, tv_uploadOutput, tv_versionName;
    private Button btn_uploadOutputLogout, btn_uploadOutputHome, btn_uploadOutputBack, btn_uploadDataMoreDataEntry;

    private HashMap<String, String> dbLabelData;
    private DBController dbController;
    private Crypto user_encrypt;

    private GlobalMethods globalMethodAccessObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.nrega_upload_output);
        dbController = new DBController(this);
        // This Crypto instance encrypts the label names that fun_accessLabelFromDB puts into the
        // lookup.
        user_encrypt = new Crypto("10101");

        fun_getViewById();

        fun_accessLabelFromDB();

        fun_regClickEvent();

        Intent intent = getIntent();
        // An empty Bundle stands in when there are no extras, so both reads below return null
        // instead of throwing.
        Bundle b = intent.getExtras() != null ? intent.getExtras() : new Bundle();

        outputMasg = b.getString("msg");
        activity = b.getString("activity");

        // Every later branch calls activity.contains, so null is replaced. "nothing" matches none
        // of the substrings, leaving the more-entry button with its layout text and making back
        // and more-entry do nothing.
        if (activity == null) {
            activity = "nothing";
        }

        if (outputMasg != null) {
            uploadDataMsg.setText(outputMasg);
        }

        // Runs after activity is set, because the button label depends on it.
        fun_AsignLabelsXmlComp();

        globalMethodAccessObject = new GlobalMethods(NregaUploadDataOutput.this);
        // The helper is created last in onCreate, before any click can reach the logout handler
        // that uses it.
        tv_versionName.setText("Version Number : " + globalMethodAccessObject.getApplicationVersionName());
    }

    private void fun_regClickEvent() {

        // implementing onclick listener
        btn_uploadOutputLogout.setOnClickListener(this);
        btn_uploadOutputHome.setOnClickListener(this);
        btn_uploadOutputBack.setOnClickListener(this);
        btn_uploadDataMoreDataEntry.setOnClickListener(this);
    }

    // asigning the label after getting it from the database
    private void fun_AsignLabelsXmlComp() {

        mgnregaText.setText(dbLabelData.get("mgnrega"));
        btn_uploadOutputBack.setText(dbLabelData.get("back"));
        tv_uploadOutput.setText(dbLabelData.get("output"));
        // contains() is case-sensitive and the first match wins. "workBulkDemand" has a capital D,
        // so it skips the "demand" branch and reaches its own; "workBulkAllocation" likewise skips
        // "allocation".
        if (activity.contains("mbook")) {

            btn_uploadDataMoreDataEntry.setText(dbLabelData.get("fillmorembdetail"));
        } else if (activity.contains("ippe")) {
            btn_uploadDataMoreDataEntry.setText(dbLabelData.get("moreworkplanning"));

        } else if (activity.contains("issueMuster")) {
            btn_uploadDataMoreDataEntry.setText(dbLabelData.get("genmoreissuemustroll"));

        } else if (activity.contains("demand")) {
            btn_uploadDataMoreDataEntry.setText(dbLabelData.get("moredemand"));

        } else if (activity.contains("allocation")) {
            btn_uploadDataMoreDataEntry.setText(dbLabelData.get("moreallocation"));

        } else if (activity.contains("workBulkAllocation")) {
            // The two bulk cases use fixed English text instead of database labels.
            btn_uploadDataMoreDataEntry.setText("More Work Bulk Allocation");

        } else if (activity.contains("workBulkDemand")) {
            btn_uploadDataMoreDataEntry.setText("More Work Bulk Demand");
        } else if (activity.contains("att")) {
            btn_uploadDataMoreDataEntry.setText(dbLabelData.get("takeattmore"));

        }
    }

    // access labels from database
    private void fun_accessLabelFromDB() {

        // Builds a comma-separated list of quoted, encrypted names, in the form 'x','y', for
        // getLabels. Any key read in fun_AsignLabelsXmlComp but left out here comes back as null
        // from the map.
        String label_names = "'" + user_encrypt.encrypt("mgnrega") + "',"
                + "'"
                + user_encrypt.encrypt("back")
                + "',"
                + "'"
                + user_encrypt.encrypt("output")
                + "',"
                + "'"
                + user_encrypt.encrypt("moreworkplanning")
                + "',"
                + "'"
                + user_encrypt.encrypt("fillmorembdetail")
                + "',"
                + "'"
                + user_encrypt.encrypt("moreworkplanning")
                + "',"
                + "'"
                + user_encrypt.encrypt("genmoreissuemustroll")
                + "',"
                + "'" + user_encrypt.encrypt("moredemand") + "',"
                + "'" + user_encrypt.encrypt("moreallocation") + "',"
                + "'" + user_encrypt.encrypt("takeattmore")
                + "'";

        // The result is read with plain names, so a missing label gives null text.
        dbLabelData = dbController.getLabels(label_names);

    }

    private void fun_getViewById() {

        btn_uploadOutputBack = (Button) findViewById(R.id.backUploadOutput);
        btn_uploadOutputHome = (Button) findViewById(R.id.homeUploadOutput);
        btn_uploadOutputLogout = (Button) findViewById(R.id.logoutUploadOutput);
        uploadDataMsg = (TextView) findViewById(R.id.uploadDataOutputMsg);
        btn_uploadDataMoreDataEntry = (Button) findViewById(R.id.moreDataEntryUpload);
        mgnregaText = (TextView) findViewById(R.id.MgnregaTextid);
        tv_uploadOutput = (TextView) findViewById(R.id.UploadOutput);
        tv_versionName = (TextView) findViewById(R.id.tv_VersionNumber);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backUploadOutput:

                // Back reopens the data-entry screen that produced the upload instead of returning
                // through the stack, and finish() drops this screen.
                if (activity.contains("mbook")) {

                    Intent goToMbook = new Intent(this, NregaMeasurementBook.class);
                    startActivity(goToMbook);
                    finish();

                } else if (activity.contains("ippe")) {

                    Intent goToIPPE = new Intent(this, IPPE_Work_Planning.class);
                    startActivity(goToIPPE);
                    finish();

                } else if (activity.contains("issueMuster")) {

                    Intent goToIssueMusterroll = new Intent(this,
                            NregaIssueMusterRoll.class);
                    startActivity(goToIssueMusterroll);
                    finish();

                } else if (activity.contains("demand")) {

                    Intent goToWorkDemand = new Intent(this, NregaWorkDemand.class);
                    startActivity(goToWorkDemand);
                    finish();

                } else if (activity.contains("workBulkDemand")) {

                    Intent goToBulkDemand = new Intent(this, NregaBulkDemandActivity.class);
                    startActivity(goToBulkDemand);
                    finish();

                } else if (activity.contains("workBulkAllocation")) {

                    Intent goToBulkAllocation = new Intent(this, WorkBulkAllocationActivity.class);
                    startActivity(goToBulkAllocation);
                    finish();

                } else if (activity.contains("allocation")) {

                    Intent goToWorkAllocation = new Intent(this, WorkAllocation.class);
                    startActivity(goToWorkAllocation);
                    finish();

                } else if (activity.contains("att")) {

                    Intent goToMusterrollAtt = new Intent(this, NregaMusterRollAttendance.class);
                    startActivity(goToMusterrollAtt);
                    finish();

                }

                break;
            // Hands logout to the shared helper's dialog; this screen stays open.
            case R.id.logoutUploadOutput:

                globalMethodAccessObject.showCustomDialog();
                break;

            case R.id.homeUploadOutput:

                Intent goToHome = new Intent(this, NregaHomePage.class);
                startActivity(goToHome);
                finish();
                break;

            // Same targets as the back branch. Here the bulk checks come after "allocation", but
            // case-sensitive matching keeps each destination the same.
            case R.id.moreDataEntryUpload:

                if (activity.contains("mbook")) {

                    Intent goToMbook = new Intent(this, NregaMeasurementBook.class);
                    startActivity(goToMbook);
                    finish();

                } else if (activity.contains("ippe")) {

                    Intent goToIPPE = new Intent(this, IPPE_Work_Planning.class);
                    startActivity(goToIPPE);
                    finish();

                } else if (activity.contains("issueMuster")) {

                    Intent goToIssueMusterroll = new Intent(this,
                            NregaIssueMusterRoll.class);
                    startActivity(goToIssueMusterroll);
                    finish();

                } else if (activity.contains("demand")) {

                    Intent goToWorkDemand = new Intent(this, NregaWorkDemand.class);
                    startActivity(goToWorkDemand);
                    finish();

                } else if (activity.contains("allocation")) {

                    Intent goToWorkAllocation = new Intent(this, WorkAllocation.class);
                    startActivity(goToWorkAllocation);
                    finish();

                } else if (activity.contains("workBulkDemand")) {

                    Intent goToBulkDemand = new Intent(this, NregaBulkDemandActivity.class);
                    startActivity(goToBulkDemand);
                    finish();

                } else if (activity.contains("workBulkAllocation")) {

                    Intent goToBulkAllocation = new Intent(this, WorkBulkAllocationActivity.class);
                    startActivity(goToBulkAllocation);
                    finish();

                } else if (activity.contains("att")) {

                    Intent goToMusterrollAtt = new Intent(this, NregaMusterRollAttendance.class);
                    startActivity(goToMusterrollAtt);
                    finish();

                }

                break;

        }

    }

    /**
     * Back is ignored, so the buttons are the only way to leave.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }
}
