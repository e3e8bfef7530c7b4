/*
 * Lets the user pick a work code and then a muster roll number from today's stored attendance,
 * lists the rows waiting to be uploaded for that pair, and hands them to an upload dialog.
 * onCreate fixes today's date in cDate, which every database query here uses, and fills the work
 * code spinner. Choosing a work code resets the muster roll spinner and refills it; choosing a
 * muster roll number loads showworker_list and shows it with the upload button. Both spinners keep
 * a placeholder at index 0, and picking it hides or clears what depends on it. When the dialog
 * reports completion, the work code list is loaded again.
 */
package com.android.ws.modules.uploadattendance_detail;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.ws.NregaDialogs.UploadAttendanceDlg;
import com.android.ws.R;
import com.android.ws.core.BaseActivity;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MusterRollAttendanceMaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

//This is Upload Attendance Details Activity Functionality Implementation
public class UplodAdattendanceDetailsActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, UploadAttendanceDlg.OnCompletedListener {
    // Widgets and Variables Declarations
    private RecyclerView Attendance_recycler;
    private Spinner Spn_msr_num, Spn_wrk_code;
    private AttendaceRecyclerList wrkeradapter;
    private Button btn_upload;
    /**
     * Rows shown in the list and sent to the dialog; replaced by each showWorkersList call and
     * shared with the adapter built there, so clearing it empties the adapter too.
     */
    public ArrayList<MusterRollAttendanceMaster> showworker_list= new ArrayList<>();
    private ArrayAdapter<String> msrNo_Adapter, workCode_Adapter;
    private DBController controller;
    private ArrayList<MusterRollAttendanceMaster> Attendance_List;
    private MusterRollAttendanceMaster msrAtt, mustRollmasterObjAtt;
    private ArrayList<String> msrNo_listdata, wrkcode_listdata;
    /**
     * selected_WorkCode is also written while work codes load, so until the user picks one it
     * holds the last code read.
     */
    private String selected_MSRNo, selected_WorkCode, cDate, ImeiNum_json;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_attendance_details);

        controller = new DBController(this);
        // Opens the database up front; the returned handle isn't kept, and later reads go through
        // the controller's query methods.
        controller.getReadableDatabase();

        setTitle("Upload Attendance");

        // Must run before getWorkCode_Listdata, which fills the adapter created here.
        ViewIds();
        // Current date, used to filter the stored attendance records
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        cDate = df.format(c);

        getWorkCode_Listdata();

        setSupportActionBar(toolbar);
        // Show back arrow
        final android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        Spn_wrk_code.setOnItemSelectedListener(this);
        Spn_msr_num.setOnItemSelectedListener(this);

        btn_upload.setOnClickListener(this);
    }

    private void ViewIds() {
        toolbar = findViewById(R.id.toolbar);
        btn_upload = findViewById(R.id.button_upload);
        Spn_wrk_code = findViewById(R.id.spnwork_code);
        Spn_msr_num = findViewById(R.id.spnmsr_no);
        Attendance_recycler = findViewById(R.id.muster_roll_recycler);
        msrNo_listdata = new ArrayList<>();
        wrkcode_listdata = new ArrayList<>();
        Attendance_List = new ArrayList<>();
        // Both adapters wrap the list objects themselves, so later clear and add calls on those
        // lists reach the spinners after notifyDataSetChanged.
        workCode_Adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, wrkcode_listdata);
        workCode_Adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spn_wrk_code.setAdapter(workCode_Adapter);

        msrNo_Adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, msrNo_listdata);
        msrNo_Adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spn_msr_num.setAdapter(msrNo_Adapter);

    }

    // Loads the work codes stored for the current date into the work code spinner
    private void getWorkCode_Listdata() {
        wrkcode_listdata.clear();
        Attendance_List = controller.getworkData(cDate);
        // Placeholder first; onItemSelected treats position 0 as no choice and reads real codes
        // from position 1 on.
        wrkcode_listdata.add(0, "Select Work Code");
        for (int i = 0; i < Attendance_List.size(); i++) {
            mustRollmasterObjAtt = Attendance_List.get(i);
            selected_WorkCode = mustRollmasterObjAtt.getMustRollWork_Code();
            wrkcode_listdata.add(selected_WorkCode);
        }
        workCode_Adapter.notifyDataSetChanged();
        // Back to the placeholder, so after a reload the user must choose a work code again.
        Spn_wrk_code.setSelection(0);
    }

    // Loads the muster roll numbers of the selected work code for the current date
    private void getMusterRollNumber(String wC) {
        msrNo_listdata.clear();
        msrNo_listdata.add(0, "Select Musteroll Number");
        // Numbers from the database follow the placeholder; an empty result leaves only the
        // placeholder.
        msrNo_listdata.addAll(controller.getmustroll_data(wC, cDate));
        msrNo_Adapter.notifyDataSetChanged();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; true is returned for every item, so all count as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_upload:
                UploadAttendanceDlg dlg=new UploadAttendanceDlg();
                Bundle bundle=new Bundle();
                // Sends the list last loaded by showWorkersList; the button is visible only when
                // that list has rows.
                bundle.putSerializable("key",showworker_list);
                dlg.setArguments(bundle);
                dlg.show(getSupportFragmentManager(),"UploadAttendanceDlg");

                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spnmsr_no:
                if (position != 0) {
                    selected_MSRNo = msrNo_listdata.get(position);
                    showWorkersList(selected_WorkCode, selected_MSRNo);
                } else {
                    // Placeholder chosen: hide the button, and if a list was ever shown, empty and
                    // hide it; clearing showworker_list empties the adapter too, since both hold
                    // the same list.
                    btn_upload.setVisibility(View.GONE);
                    if (wrkeradapter != null) {
                        showworker_list.clear();
                        wrkeradapter.notifyDataSetChanged();
                        Attendance_recycler.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.spnwork_code:
                // Reset the muster roll spinner first so a number from the previous work code
                // can't stay chosen with the new one.
                Spn_msr_num.setSelection(0);
                if (position != 0) {
                    selected_WorkCode = wrkcode_listdata.get(position);
                    getMusterRollNumber(selected_WorkCode);
                } else {
                    // No work code chosen: leave only the placeholder in the muster roll list.
                    msrNo_listdata.clear();
                    msrNo_listdata.add(0, "Select Musteroll Number");
                    msrNo_Adapter.notifyDataSetChanged();

                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //shows all worker details To be Upload Attendance
    private void showWorkersList(String selected_wc, String selected_msrno) {

        // Queries by work code, muster roll number and today's date; a new adapter is built around
        // the returned list on each call.
        showworker_list = controller.get_datatobe_uploaded(selected_wc, selected_msrno, cDate);

        // With no rows, the button and the list are hidden.
        if (showworker_list.size() > 0) {
            btn_upload.setVisibility(View.VISIBLE);
            Attendance_recycler.setVisibility(View.VISIBLE);
            wrkeradapter = new AttendaceRecyclerList(showworker_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            Attendance_recycler.setLayoutManager(linearLayoutManager);
            Attendance_recycler.setItemAnimator(new DefaultItemAnimator());
            Attendance_recycler.setAdapter(wrkeradapter);

        } else {
            btn_upload.setVisibility(View.GONE);
            Attendance_recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompleted() {
        // Reload after the dialog completes, so work codes are read again for today and the
        // spinner returns to its placeholder.
        getWorkCode_Listdata();
    }
}
