/*
 * Hosts the data-entry menu: a list of screens on the left, a header with the user's state,
 * district, block and panchayat, and a sliding drawer that locks the list while open. onCreate
 * builds the menu from a string array plus the parallel icon and tag arrays. onResume checks that
 * date and time zone are automatic, trims the menu by role, refreshes the cached table counts and
 * checks the session. A tapped row is routed by its tag to a launcher method. Each launcher uses
 * the cached counts and the database size to either show a message or start the next activity.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.ws.Adapters.CustomAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.LocationMaster;
import com.android.ws.modules.Worker_adharScanner.Worker_AadharActivity;
import com.android.ws.modules.attendance_photo.AttendancePhotoActivity;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.WrapperSlidingDrawer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NregaSubDataEntry extends AppCompatActivity {

    private Context context;
    private Crypto user_encrypt;
    private  TextView state_name,district_name,block_name,panchayat_name,state,district,block,panchayat;
    private GlobalClass globalAccess;
    private DBController dbCantroller;
    /**
     * Upper bound in megabytes. Each launcher compares the database size against it and shows the
     * database alert instead of opening a screen when it is exceeded.
     */
    private double maxDbLimit = 500;
    private GlobalMethods globalMethodAccessObject;
    /**
     * Row counts cached by retrieveDataFromDatabase on every resume. The launchers treat zero as
     * meaning the required master data has not been downloaded yet.
     */
    private int workAllocationCount = 0,workDemandVillage = 0,workDemandReg = 0,workApplicantCount = 0;
    private int musterRollAttendance = 0,mActivityCount = 0,mWorkCount = 0,mAttCount=0,mfinYear = 0,mbookCount;
    /**
     * Icon per menu position. It must stay index-aligned with tags and with the
     * data_entry_screen_items string array.
     */
    private Integer[] img_res = {R.drawable.worker_attendance,
            R.drawable.att_report,R.drawable.msrmnt_book,
            R.drawable.att_report};

    private ListView item_list;
    private CustomAdapter adapter;
    /**
     * Codes passed to showTimeChangeDialog: 0 means both time and zone are manual, 1 only time,
     * and 2 only time zone.
     */
    private int autoDateTimeZoneTag = 0, autoDateTimeTag = 1,autoTimeZoneTag = 2;
    private Toolbar toolbar;
    private String workDemandTag = "WORK_DEMAND", bulkWorkDemandTag = "BULK_WORK_DEMAND", groupDemandTag = "GROUP_WORK_DEMAND",
            workAllocationTag = "WORK_ALLOCATION", bulkWorkAllocationTag = "BULK_WORK_ALLOCATION",mustRollAttendanceTag = "MUSTROLL_ATT", attendanceReportTag  = "ATT_REPORT",
            measurementBookTag = "MEASUREMENT_BOOK", issueMustRollTag = "ISSUE_MUSTROLL",ATTENDANCE_PHOTO_TAG = "ATTENDANCE_PHOTO", AadharCardTAG= "SCAN_AADHAR";

    /**
     * Tag per menu position, used for role filtering and click routing. onCreate indexes this and
     * img_res by the string-array position, so that array must have at most four entries.
     */
    private String[] tags = {
            mustRollAttendanceTag,
            measurementBookTag,
            issueMustRollTag,ATTENDANCE_PHOTO_TAG
    };

    String Get_time,currentDate;
    private  List<ListModels> objectList = new ArrayList<>();
    private LinearLayout  pLayout;
    private WrapperSlidingDrawer slidingDrawer;
    private Button slideButton;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before fun_getViewById, or every findViewById returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdownloadmainscreen);
        context=this;

        dbCantroller=new DBController(this);
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt=new Crypto(globalMethodAccessObject.getEncryptkey());


        // A failure while binding or labelling views is only logged. Code later in onCreate and in
        // onResume still uses those views.
        try {
            fun_getViewById();
            fun_AsignLabelsXmlComp();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The toolbar found in fun_getViewById becomes the action bar, so the up arrow is routed
        // through onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        //set back click button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        //set data for list view
        final String[] itemname = getResources().getStringArray(R.array.data_entry_screen_items);

        // Position i of the string array takes icon img_res[i] and tag tags[i]. The tag later
        // drives both role filtering and which screen a click opens.
        for (int i = 0; i < itemname.length; i++){
            ListModels strMenu = new ListModels();
            strMenu.setNextIconRes(R.drawable.next_arrow);
            strMenu.setSubjectIcon(img_res[i]);
            strMenu.setSubjectName(itemname[i]);
            strMenu.setSubjectTags(tags[i]);
            objectList.add(strMenu);
        }
        adapter = new CustomAdapter(this,objectList);
        item_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While the drawer is open, a tap on the list only closes the drawer, so no screen
                // opens from a tap meant to dismiss it.
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                } else {
                    initiateClickAction(view);
                }
            }
        });

        // The application object holds the logged-in user's role code, which onResume reads to
        // filter the menu.
        globalAccess = (GlobalClass) getApplicationContext();

        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c1 = Calendar.getInstance();
        int year = c1.get(Calendar.YEAR);
        // Builds today's date as month/day/year with no zero padding and a trailing space. The
        // MM/dd/yyyy parse accepts the single digits and stops before the space. On a parse error,
        // date keeps the current moment.
        String dateTimeNew = (c1.get(Calendar.MONTH)+1) + "/" + c1.get(Calendar.DAY_OF_MONTH) + "/" +  year + " ";

        Date date = new Date();
        try {
            date = sdf1.parse(dateTimeNew);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String currentDate = sdf1.format(date);
        // The count of locally inserted attendance rows is only logged here.
        mAttCount=dbCantroller.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceLocallyInsertMaster");
        Log.d("dev db att ", " countQuery " + "SELECT count(*) FROM nregaMusterRollAttendanceLocallyInsertMaster" );
        Log.d("dev db att ", " mAttCount "+mAttCount );

        ArrayList<LocationMaster> locationMasterData = dbCantroller.getLocationMasterData();

        if(locationMasterData!=null && !locationMasterData.isEmpty()){

            // Only the first LocationMaster row fills the header. Its four names go into the label
            // TextViews set up in fun_AsignLabelsXmlComp.
            for( int i=0;i<1 ;i++)
            {
                final LocationMaster get_profile = locationMasterData.get(i);
                if(get_profile!=null) {

                    state_name.setText(get_profile.getMState_name());
                    district_name.setText(get_profile.getMDistrict_name());
                    block_name.setText(get_profile.getMBlock_name());
                    panchayat_name.setText(get_profile.getMPanchayat_name());

                }
            }

        }//end of if
    }

    @Override
    protected void onResume() {
        // These checks run on every resume, including the return from the date settings screen, so
        // the prompt repeats until both settings are automatic.
        super.onResume();

        // Both settings off selects code 0 and shows both hints. If only auto time is off, code 1
        // is chosen; if only the zone is off, code 2.
        if (!isTimeAutomatic(this) && !isTimeZoneAutomatic(this)) {
            showTimeChangeDialog(autoDateTimeZoneTag);
        } else if (!isTimeAutomatic(this)) {
            showTimeChangeDialog(autoDateTimeTag);
        } else if (!isTimeZoneAutomatic(this)) {
            showTimeChangeDialog(autoTimeZoneTag);
        } else {
            Log.d("onResume: ", "Date time and time zone is set to automatic");
        }

        // Filtering removes from objectList, the list the adapter shows. It iterates a copy so
        // removal does not disturb the loop. Rows already removed on an earlier resume are simply
        // not found again.
        String roleCode = globalAccess.getRole_code();
        //hide operations from the list based on the user's role
        List<ListModels> tempList = new ArrayList<>();
        tempList.addAll(objectList);

        switch (roleCode){
            // GG, SS and MM keep the muster-roll attendance and attendance-photo rows and lose
            // measurement book and issue muster roll.
            case "GG":{

                for (ListModels subject: tempList) {

                    if(subject.getSubjectTags().equals(measurementBookTag) ||
                            subject.getSubjectTags().equals(issueMustRollTag)){
                        objectList.remove(subject);
                    }
                }

                adapter.notifyDataSetChanged();
            }
            break;

            //hide data entry based on their role
            case "SS":
            case "MM":{

                for (ListModels subject: tempList) {

                    if(subject.getSubjectTags().equals(measurementBookTag) ||
                            subject.getSubjectTags().equals(issueMustRollTag)){
                        objectList.remove(subject);
                    }
                }

                adapter.notifyDataSetChanged();

            }
            break;

            // MW drops muster-roll attendance and issue muster roll, leaving measurement book and
            // attendance photo. The other tags tested here are not in the tags array, so they
            // match no row.
            case "MW":{
                for (ListModels subject: tempList) {

                    if(subject.getSubjectTags().equals(workAllocationTag) ||
                            subject.getSubjectTags().equals(bulkWorkAllocationTag) ||
                            subject.getSubjectTags().equals(issueMustRollTag) ||
                            subject.getSubjectTags().equals(workDemandTag) ||
                            subject.getSubjectTags().equals(bulkWorkDemandTag)
                            || subject.getSubjectTags().equals(mustRollAttendanceTag)){
                        objectList.remove(subject);
                    }
                }

                adapter.notifyDataSetChanged();
            }
            break;
        }
        // The launchers read the counts refreshed here, so they reflect data downloaded while
        // another screen was in front.
        retrieveDataFromDatabase();
        globalMethodAccessObject.isSessionAvailable(NregaSubDataEntry.this);
    }

    private void initiateClickAction(View view) {

        // The clicked view's tag is compared against each tag string in turn. Checks are
        // independent ifs, and a tag matching none does nothing.
        if(view.getTag().equals(mustRollAttendanceTag)){
            openMustRollAttendanceScreen();
        }
        if(view.getTag().equals(issueMustRollTag)){
            startActivity(new Intent(NregaSubDataEntry.this, NregaIssueMusterRoll.class));
        }        if(view.getTag().equals(measurementBookTag)){
            goToMeasurementBook();
        }
        if(view.getTag().equals(ATTENDANCE_PHOTO_TAG)){
            // Looks at yesterday: any attendance uploaded that day with flg_firstphoto still 0
            // blocks the photo screen. Instead it shows a popup whose OK closes this activity.
            Calendar cal2 = Calendar.getInstance();
            cal2.add(Calendar.DATE, -1);
            String current_Date = "";
            // yyyy-MM-dd must match the format stored in attendanceUploadDate. The query compares
            // the column to this text exactly.
            current_Date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal2.getTime());
            String query="SELECT count(*) FROM tableUploadedAttendance where flg_firstphoto=0 and attendanceUploadDate= '"+current_Date+"'";
            int count=dbCantroller.getDataCountFromTable(query);
            if(count>0){
                showsecond_PopUp();
            }
            else {
                Intent intent = new Intent(NregaSubDataEntry.this, AttendancePhotoActivity.class);
                startActivity(intent);
            }

        }
        if(view.getTag().equals(AadharCardTAG)){
            startActivity(new Intent(NregaSubDataEntry.this, Worker_AadharActivity.class));
        }
    }

    /**
     * The dialog is not cancelable, so the user can only leave through OK, which finishes this
     * screen.
     */
    private void showsecond_PopUp() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(R.string.secondphotonotuploaded);

        alertDialog.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ((NregaSubDataEntry)context).finish();
                    }
                });


        alertDialog.setCancelable(false);
        // Showing Alert Message
        alertDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        // The menu supplies the logout and home icons handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            // Calls the superclass back handling directly, because this class overrides
            // onBackPressed with an empty body.
            case android.R.id.home:{
                super.onBackPressed();
                return true;
            }
            case R.id.user_logout:{
                // Logout is delegated to GlobalMethods' dialog. This screen stays open until that
                // dialog acts.
                globalMethodAccessObject.showCustomDialog();
                return true;
            }
            case R.id.home_icon:{
                GlobalMethods.goToHomeScreen(NregaSubDataEntry.this);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @SuppressLint("SimpleDateFormat")
    private boolean checkCurrentTime(String tag) {
        boolean newDate = false;

        try {

            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("HH");

            String formattedTime = formatter.format(currentTime);

            int currentTimeIntVal = Integer.parseInt(formattedTime);


            //only the muster roll attendance screen is limited to the hours 6 to 10, other screens are always allowed
            if(tag.equals(mustRollAttendanceTag)){
                if((currentTimeIntVal > 5) && (currentTimeIntVal < 11)){
                    newDate = true;
                }
            }
            else {
                newDate = true;
            }

        }
        catch (Exception e){
            return false;
        }
        return newDate;
    }

    private void Checktime_diff()
    {
        SimpleDateFormat df=new SimpleDateFormat("HH:mm:ss");
        Get_time=df.format(new Date());
    }

    /**
     * Each call issues a COUNT(*) against one master table and stores the result in a field.
     * Nothing here opens a screen; the values are only read later by the launchers.
     */
    private void retrieveDataFromDatabase() {

        // get census village and work demand applicant count

        workAllocationCount = dbCantroller.getDataCountFromTable("SELECT count(*) FROM workAllocatioMaster");
        musterRollAttendance = dbCantroller.getDataCountFromTable("SELECT count(*)  FROM nregaMusterRollAttendanceMaster");
        mbookCount=dbCantroller.getDataCountFromTable("SELECT count(*) FROM nregaMeasurementBookMaster");

        workApplicantCount = dbCantroller.getDataCountFromTable("SELECT count(*) FROM NregaApplicantMaster");
        workDemandReg = dbCantroller.getDataCountFromTable("SELECT count(*)  FROM NregaRegMaster");
        workDemandVillage = dbCantroller.getDataCountFromTable("SELECT count(*) FROM NregaVillageMaster");
        mActivityCount = dbCantroller.getDataCountFromTable("SELECT count(*) FROM nregaMeasurementBookActivityMaster");
        mWorkCount = dbCantroller.getDataCountFromTable("SELECT count(*) FROM NregaWorkMaster");
        mfinYear = dbCantroller.getDataCountFromTable("SELECT count(*) FROM NregaFinYearMaster");
    }

    private void openWorkDemandForm(){

        // Converts bytes to megabytes in two steps. For example, 600,000,000 bytes becomes 585937
        // KB by integer division, then about 572.2 MB, which exceeds 500 and shows the database
        // alert.
        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            boolean showAlert = false;
            String msg = "";
            // Each missing table appends its message, so several can show together in one
            // snackbar. If the village count is nonzero but the applicant count is zero, the text
            // starts with a newline.
            if (workDemandVillage == 0) {
                msg += getResources().getString(R.string.villdatanotaval4entry);
                showAlert = true;
            }
            if (workApplicantCount == 0) {
                msg += "\n" + getResources().getString(R.string.appdatanotaval4entry);
                showAlert = true;
            }
            if (workDemandReg == 0) {
                msg += "\n" + getResources().getString(R.string.regdatanotaval4entry);
                showAlert = true;
            }
            if (mWorkCount == 0) {
                msg += "\n" + getResources().getString(R.string.wrkdatanotaval4entry);
                showAlert = true;
            }

            // Any zero count shows the combined message. The next screen opens only when all four
            // tables hold rows.
            if (showAlert) {
                showBottomMessage(msg);
            } else {
                Intent workAllocationIntent = new Intent(NregaSubDataEntry.this, NregaWorkDemand.class);
                startActivity(workAllocationIntent);
            }
        }


    }

    private void openBulkWorkDemandForm(){
        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        // Same size gate and village, applicant, registration and work checks as the single
        // work-demand form; only the target activity differs.
        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            boolean showAlert = false;
            String msg = "";
            if (workDemandVillage == 0) {
                msg += getResources().getString(R.string.villdatanotaval4entry);
                showAlert = true;
            }
            if (workApplicantCount == 0) {
                msg += "\n" + getResources().getString(R.string.appdatanotaval4entry);
                showAlert = true;
            }
            if (workDemandReg == 0) {
                msg += "\n" + getResources().getString(R.string.regdatanotaval4entry);
                showAlert = true;
            }
            if (mWorkCount == 0) {
                msg += "\n" + getResources().getString(R.string.wrkdatanotaval4entry);
                showAlert = true;
            }

            if (showAlert) {
                showBottomMessage(msg);
            } else {
                Intent workAllocationIntent = new Intent(NregaSubDataEntry.this, NregaBulkDemandActivity.class);
                startActivity(workAllocationIntent);
            }
        }

    }

    @SuppressWarnings("unused")
    private void openGroupDemandScreen() {
        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        // Repeats the work-demand gate; on success it opens the group demand screen.
        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            boolean showAlert = false;
            String msg = "";
            if (workDemandVillage == 0) {
                msg += getResources().getString(R.string.villdatanotaval4entry);
                showAlert = true;
            }
            if (workApplicantCount == 0) {
                msg += "\n" + getResources().getString(R.string.appdatanotaval4entry);
                showAlert = true;
            }
            if (workDemandReg == 0) {
                msg += "\n" + getResources().getString(R.string.regdatanotaval4entry);
                showAlert = true;
            }
            if (mWorkCount == 0) {
                msg += "\n" + getResources().getString(R.string.wrkdatanotaval4entry);
                showAlert = true;
            }

            if (showAlert) {
                showBottomMessage(msg);
            }
            else {
                Intent workAllocationIntent = new Intent(NregaSubDataEntry.this, GroupWorkDemand.class);
                startActivity(workAllocationIntent);
            }
        }
    }

    private void openWorkAllocationScreen() {

        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            boolean showAlert = false;
            String msg = "";

            // Allocation screens need allocation rows and work rows, not the village or applicant
            // data the demand forms require.
            if (workAllocationCount == 0) {
                msg += getResources().getString(R.string.allocdatanotaval4entry);
                showAlert = true;
            }

            if (mWorkCount == 0) {
                msg += "\n" + getResources().getString(R.string.wrkdatanotaval4entry);
                showAlert = true;
            }

            if (showAlert) {
                showBottomMessage(msg);
            } else {
                Intent workAllocationIntent = new Intent(NregaSubDataEntry.this, WorkAllocation.class);
                startActivity(workAllocationIntent);
            }
        }

    }

    private void showDbAlertPopup(){
        // Uses the platform AlertDialog. The OK handler is empty, so pressing it only dismisses
        // the dialog.
        android.app.AlertDialog builder = new android.app.AlertDialog.Builder(this).create();
        builder.setTitle(getResources().getString(R.string.dbAlert));
        builder.setMessage(getResources().getString(R.string.ok));
        builder.setIcon(R.drawable.sqliteerror);
        builder.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
    private void openMustRollAttendanceScreen() {
        Log.d("attendanceTest", "inside button click listener");
        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            // Muster-roll attendance needs only the muster-roll master table. The screenType extra
            // tells the target activity which mode it was opened for.
            if(musterRollAttendance == 0){
                showBottomMessage(getResources().getString(R.string.mustrollnotaval4entry));
            }else {
                Log.d("attendanceTest", "activity preparing");
                Intent intent = new Intent(NregaSubDataEntry.this, NregaMusterRollAttendance.class);
                intent.putExtra("screenType", mustRollAttendanceTag);
                startActivity(intent);
                Log.d("attendanceTest", "Activity fired");
            }
        }

    }

    private void goToMeasurementBook() {

        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            boolean showAlert = false;
            String msg = "";
            // The measurement book needs financial-year, measurement-book and activity rows. Any
            // of them at zero shows the combined message instead.
            if (mfinYear == 0) {
                msg += getResources().getString(R.string.findatanotaval4entry);
                showAlert = true;
            }
            if (mbookCount == 0) {
                msg += "\n" + getResources().getString(R.string.mbdatanotaval4entry);
                showAlert = true;
            }
            if (mActivityCount == 0) {
                msg += "\n" + getResources().getString(R.string.activitydatanotaval4entry);
                showAlert = true;
            }
            if (showAlert) {
                showBottomMessage(msg);
            } else {
                Intent msrmntBookIntent = new Intent(NregaSubDataEntry.this, NregaMeasurementBook.class);
                startActivity(msrmntBookIntent);
            }
        }

    }

    @SuppressWarnings("unused")
    private void checkAttendanceVarification(){
        Intent AttendanceVerificationIntent = new Intent(NregaSubDataEntry.this, MustRollAttendenceVerification.class);
        startActivity(AttendanceVerificationIntent);

    }

    private void openBulkWorkAllocationForm() {

        long DbsizeinBytes = dbCantroller.getDataBaseSize();
        long DbsizeInKb = DbsizeinBytes / 1024;
        double DbsizeInMb = DbsizeInKb / 1024.0;

        // Same gate as openWorkAllocationScreen, but on success it opens the bulk allocation
        // activity.
        if(DbsizeInMb > maxDbLimit){
            showDbAlertPopup();
        }else {
            boolean showAlert = false;
            String msg = "";

            if (workAllocationCount == 0) {
                msg += getResources().getString(R.string.allocdatanotaval4entry);
                showAlert = true;
            }

            if (mWorkCount == 0) {

                msg += "\n" + getResources().getString(R.string.wrkdatanotaval4entry);
                showAlert = true;
            }
            if (showAlert) {
                showBottomMessage(msg);
            } else {
                Intent bulkWorkAllocationIntent = new Intent(NregaSubDataEntry.this, WorkBulkAllocationActivity.class);
                startActivity(bulkWorkAllocationIntent);
            }
        }
    }


    private void fun_getViewById() {

        // The NAME_ID views receive location values from the database. The plain ID views receive
        // the fixed captions set in fun_AsignLabelsXmlComp.
        state_name=(TextView) findViewById(R.id.STATE_NAME_ID);
        district_name=(TextView) findViewById(R.id.DISTRICT_NAME_ID);
        block_name=(TextView) findViewById(R.id.BLOCK_NAME_ID);
        panchayat_name=(TextView) findViewById(R.id.PANCHAYAT_NAME_ID);

        state=(TextView) findViewById(R.id.STATE_ID);
        block=(TextView) findViewById(R.id.BLOCK_ID);
        panchayat=(TextView) findViewById(R.id.PANCHAYAT_ID);
        district=(TextView) findViewById(R.id.DISTRICT_ID);
        item_list = findViewById(R.id.content_list);
        toolbar = findViewById(R.id.toolbar);

        pLayout = findViewById(R.id.parentLayout);
        slideButton = findViewById(R.id.slideButton);
        slidingDrawer = findViewById(R.id.SlidingDrawer);
    }
    private void fun_AsignLabelsXmlComp() {

        state.setText(getResources().getString(R.string.state));
        panchayat.setText(getResources().getString(R.string.panchayat));
        block.setText(getResources().getString(R.string.block));
        district.setText(getResources().getString(R.string.district));
        setTitle(getResources().getString(R.string.dataentry));

        // Brings the drawer above the list so it draws and takes touches over the list.
        slidingDrawer.bringToFront();

        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                } else {
                    slidingDrawer.animateOpen();
                }
            }
        });

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {

                // The Handler is created on the UI thread, so the delayed close runs there. The
                // isOpened check skips the close if the user already shut the drawer.
                Handler handler = new Handler();
                // The list stays disabled while the drawer is open. onDrawerClosed restores these
                // same three flags.
                item_list.setEnabled(false);
                item_list.setClickable(false);
                item_list.setFocusableInTouchMode(false);

                // close the drawer automatically after 10 seconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (slidingDrawer.isOpened()) {
                            slidingDrawer.animateClose();
                        }
                    }
                }, 10000);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                item_list.setEnabled(true);
                item_list.setClickable(true);
                item_list.setFocusableInTouchMode(true);
            }
        });

        // Tapping the parent layout closes an open drawer. Otherwise it does nothing.
        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                }
            }
        });

    }
    private void fun_accessLabelFromDB() {

        String accessLebel="'"+user_encrypt.encrypt("mgnrega")+"','"+user_encrypt.encrypt("back")+"','"+user_encrypt.encrypt("dataentry")+"','"+user_encrypt.encrypt("workdemand")+"','"+user_encrypt.encrypt("workallocation")+"','"+user_encrypt.encrypt("issueMusterRoll")+"','"+user_encrypt.encrypt("mustRollAttendanceTag")+"','"
                +user_encrypt.encrypt("attverification")+"','"+user_encrypt.encrypt("measurementbook")+"','"+user_encrypt.encrypt("state")+"','"+user_encrypt.encrypt("block")+"','"+user_encrypt.encrypt("panchayat")+"','"
                +user_encrypt.encrypt("district")+"','"+user_encrypt.encrypt("villdatanotaval4entry")+"','"+user_encrypt.encrypt("appdatanotaval4entry")+"','"+user_encrypt.encrypt("regdatanotaval4entry")+"','"+user_encrypt.encrypt("wrkdatanitaval4entry")+"','"
                +user_encrypt.encrypt("allocdatanotaval4entry")+"','"+user_encrypt.encrypt("mustrollnotaval4entry")+"','"+user_encrypt.encrypt("findatanotaval4entry")+"','"+user_encrypt.encrypt("mbdatanotaval4entry")+"','"
                +user_encrypt.encrypt("activitydatanotaval4entry")+"','"+user_encrypt.encrypt("attverdatanotaval4entry")+"'";


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the helper and the cipher when the activity restarts, so both use the key
        // GlobalMethods returns at that time.
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt=new Crypto(globalMethodAccessObject.getEncryptkey());
    }

    private void showBottomMessage(String message){

        // LENGTH_INDEFINITE keeps the message visible until the ok action dismisses it. It is
        // anchored on the parent layout.
        Snackbar snackbar = Snackbar.make(pLayout, message, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        // Reaches into the Snackbar's own text view by the support library's snackbar_text id to
        // recolour the message.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
    private boolean isTimeAutomatic(Context c) {
        // API 17 moved AUTO_TIME into Settings.Global; older devices read it from Settings.System.
        // A missing value defaults to 0 and counts as manual.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    private boolean isTimeZoneAutomatic(Context c) {
        // Same version split as isTimeAutomatic, but for AUTO_TIME_ZONE. The default 0 likewise
        // counts as manual.
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0) == 1;
        }
    }

    private void showTimeChangeDialog(int dateTimeFormatCode) {

        // A translucent, non-cancelable dialog forces a choice: open settings or leave the screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_new_popup);
        Button yes = (Button) dialog.findViewById(R.id.exit_yesButton);
        Button no = (Button) dialog.findViewById(R.id.exit_noButton);
        TextView exit_textView = (TextView) dialog.findViewById(R.id.exitTextView);

        exit_textView.setText(getResources().getString(R.string.incorrectDateTime));
        // Code 0 appends both the date and time-zone hints; 1 appends only the date hint. Any
        // other value, including 2, appends the time-zone hint.
        if(dateTimeFormatCode == autoDateTimeZoneTag){
            exit_textView.append(" " + getResources().getString(R.string.setAutoDateMsg));
            exit_textView.append(" " + getResources().getString(R.string.setAutoTimeZoneMsg));
        }else if (dateTimeFormatCode == autoDateTimeTag){
            exit_textView.append(" " + getResources().getString(R.string.setAutoDateMsg));
        }else {
            exit_textView.append(" " + getResources().getString(R.string.setAutoTimeZoneMsg));
        }

        yes.setText(getResources().getString(R.string.settings));
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the system date settings. The recheck happens in onResume when the user
                // comes back, not in a result callback.
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);

            }
        });
        no.setText(getResources().getString(R.string.back));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing back closes this activity, so data entry cannot continue without
                // automatic time.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Left empty, so the device back key does nothing here. The screen is left through the toolbar
     * up arrow, the home icon, or the dialog buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
