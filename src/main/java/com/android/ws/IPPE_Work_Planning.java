/*
 * Records one planned work in a form and saves it to the local database. On creation it binds the
 * views, loads display labels by encrypted key, fills the financial-year, village and
 * work-category spinners, and pre-fills the location field from the device position. Choosing a
 * work category reloads the work-status spinner for that category's code. The spinner listeners
 * keep the chosen village code, category code and status name in fields that the save step reads.
 * The date pickers accept only today-or-earlier proposal dates and today-or-later start dates, and
 * the camera thumbnail is shrunk and kept as Base64 text. Save checks the fields in a fixed order,
 * stops at the first failing one, then inserts one bean and offers to finish or clear the form.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.workCatBean;

import encrypt.Crypto;

import global.buss.logics.GlobalMethods;
import global.buss.logics.MyLocation;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class IPPE_Work_Planning extends AppCompatActivity implements View.OnClickListener {

    private TextView villageLabel, finYearLabel, mgnregaLabel, tv_workType, tv_enterWorkName, tv_estimatedPDays, tv_estiamtedCost, tv_expWorkStartDate, tv_captureWorkSitePic, tv_latLong, tv_workCategory
    ,tv_proposalDate,tv_ippe_Priority,tv_versionName;
    private Spinner sp_finYear, sp_village, sp_workStatus, sp_workCategory;
    private Button btn_proposalDate,btn_LogOut, btn_camera, btn_home, btn_back, btn_estimatedWorkStartDate, btn_upload;
    private EditText et_proposalDate,et_workName, et_estimatedPersonDays, et_estimatedCost, et_expectedWorkStartDate, et_location,et_prority;
    private DBController dbController;
    /**
     * Dialog ids passed to showDialog from onClick and switched on in onCreateDialog to pick the
     * proposal-date or start-date listener.
     */
    private static final int DATE_DIALOG_ID = 100, DATE_DIALOG_ID1 = 101;
    /**
     * Overwritten with today's date each time a date dialog is built or a date is chosen; month is
     * zero-based, as Calendar returns it.
     */
    private int year, month, day;
    /**
     * Despite its name, villageName ends up holding the code at the selected village position, and
     * that code is what the save step stores.
     */
    private String finYearValue, villageCode, villageName;
    /**
     * addvillageCodelist is kept index-aligned with addvillagelist: each gets an entry at position
     * 0 (the code "00" and the prompt label), so a spinner position indexes the code list
     * directly.
     */
    private ArrayList<String> workStatus, addvillagelist, addvillageCodelist, addFinYearlist;
    /**
     * Same index alignment as the village lists: "00" at position 0 of the code list matches the
     * prompt at position 0 of the name list.
     */
    private ArrayList<String> workCatCode, workCatName;
    private VillageMaster villageobj;
    private FinYearMaster finyearMasterObj;
    private workCatBean workCatBeanObj;
    /**
     * workCtegoryCode and workStatusName are written by the spinner listeners and read when the
     * form is saved.
     */
    private String workCategoryName, workCtegoryCode, workStatusName;
    private GlobalMethods globalMethodAccessObject;
    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private final static int CAMERA_PIC_REQUEST = 100;
    private ImageView img_workSitePic;
    /**
     * Base64 text of the captured photo; an empty string means no photo yet, which the save checks
     * test, and clearScreenForm resets it to empty.
     */
    private String img_str = "";
    private MyLocation myLocation;
    private Crypto user_encrypt;
    private Toolbar toolbar;
    /**
     * Map from plain label key to display text, filled by fun_accessLabelFromDB; it must be loaded
     * before any label, hint or toast reads it.
     */
    private HashMap<String, String> dbLabelData;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_work_planning);
        dbController = new DBController(this);
        // This Crypto instance encrypts every label key in fun_accessLabelFromDB, so it must exist
        // before that call.
        user_encrypt = new Crypto("10101");
        // Order matters: views are bound first, labels are loaded next, and only then assigned and
        // wired to clicks. Any exception here is swallowed, and the remaining steps in this block
        // are skipped.
        try{
            fun_getViewById();
            fun_accessLabelFromDB();
            fun_AsignLabelsXmlComp();
            fun_registerClickEvent();
        }catch (Exception ex){
            ex.toString();
        }

        // toolbar comes from fun_getViewById; the up arrow enabled here arrives as
        // android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        globalMethodAccessObject = new GlobalMethods(this);
        myLocation = new MyLocation(this);
        // When a position is known, the field gets "lat & long", the format the save step splits
        // on '&'. For example "12.9 & 77.6" splits into "12.9 " and " 77.6", with the spaces kept.
        // Otherwise the settings alert is shown, the field stays empty, and save stops with the
        // "opengps" message.
        if (myLocation.isLocationAvailable()) {
            Double latitude = myLocation.getLatitude();
            Double longitude = myLocation.getLongitude();
            et_location.setText(latitude.toString()+" & "+longitude.toString());
        } else {
            myLocation.showSettingsAlert();
        }

        // The year list gets no prompt entry, so a spinner position is also an index into
        // addFinYearlist, which the save step uses.
        ArrayList<FinYearMaster> finYearMasterDetails = dbController
                .getfinYearMasterData();
        addFinYearlist = new ArrayList<String>();
        addFinYearlist.clear();
        for (int i = 0; i < finYearMasterDetails.size(); i++) {
            finyearMasterObj = finYearMasterDetails.get(i);
            finYearValue = finyearMasterObj.getFinYear();
            addFinYearlist.add(finYearValue);
        }
        ArrayAdapter<String> finYearMasterList = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, addFinYearlist);
        finYearMasterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The adapter is attached only when at least one financial year was loaded.
        if (finYearMasterList.getCount() != 0) {
            sp_finYear.setAdapter(finYearMasterList);
        }

        try {
            ArrayList<VillageMaster> villageMasterDetails = dbController.getVillageMasterData();
            addvillagelist = new ArrayList<String>();
            addvillageCodelist = new ArrayList<String>();
            addvillageCodelist.clear();
            // "00" at index 0 pairs with the prompt inserted into addvillagelist after the loop.
            // For example, names [prompt, A, B] line up with codes ["00", codeA, codeB].
            addvillageCodelist.add(0, "00");
            for (int i = 0; i < villageMasterDetails.size(); i++) {
                villageobj = villageMasterDetails.get(i);
                villageName = villageobj.getVvillageName();
                villageCode = villageobj.getVvillageCode();
                addvillagelist.add(villageName);
                addvillageCodelist.add(villageCode);
            }
            // The prompt is inserted at index 0 after the loop, so real villages occupy positions
            // 1 to n, and position 0 means nothing was chosen.
            addvillagelist.add(0, dbLabelData.get("selectvillage"));
            ArrayAdapter<String> villageMasterList = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, addvillagelist);
            villageMasterList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            if (villageMasterList.getCount() != 0) {
                sp_village.setAdapter(villageMasterList);
            }
            sp_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                           int position, long id) {
                    // Stores the code for the chosen position, so the prompt yields "00". It also
                    // puts the work category back on its prompt entry.
                    villageName = addvillageCodelist.get(position);
                    sp_workCategory.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        } catch (Exception e) {
            e.toString();
        }

        /*************** for work Category **********************/

        try {
            // Builds the category name and code lists with the same aligned, prompt-first pattern
            // as the villages.
            ArrayList<workCatBean> workCatDetails = dbController
                    .getWorkCategoryMasterData();
            workCatCode = new ArrayList<String>();
            workCatName = new ArrayList<String>();
            workCatCode.clear();
            workCatCode.add(0, "00");
            for (int i = 0; i < workCatDetails.size(); i++) {
                workCatBeanObj = workCatDetails.get(i);
                workCategoryName = workCatBeanObj.getStr_workCatName();
                workCtegoryCode = workCatBeanObj.getStr_workCatCode();
                workCatName.add(workCategoryName);
                workCatCode.add(workCtegoryCode);
            }
            /***************** for Work Category **************************/
            workCatName.add(0, dbLabelData.get("selectworkcat"));
            ArrayAdapter<String> workCatListList = new ArrayAdapter<String>(
                    IPPE_Work_Planning.this,
                    android.R.layout.simple_spinner_item, workCatName);
            workCatListList
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            if (workCatListList.getCount() != 0) {
                sp_workCategory.setAdapter(workCatListList);
            }

            sp_workCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                           int position, long id) {
                    // The status selection is reset before the status list is replaced for the new
                    // category.
                    sp_workStatus.setSelection(0);
                    workCtegoryCode = workCatCode.get(position);
                    // Fetches the statuses for the chosen category code, which is "00" when the
                    // prompt is selected. The prompt is then put at index 0, so status position 0
                    // means not chosen, and the save checks rely on that.
                    workStatus = dbController.getWorkStatusMasterData(workCtegoryCode);
                    workStatus.add(0, dbLabelData.get("selectworkstatus"));
                    ArrayAdapter<String> workStatusList = new ArrayAdapter<String>(
                            IPPE_Work_Planning.this,
                            android.R.layout.simple_spinner_item, workStatus);
                    workStatusList
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    if (workStatusList.getCount() != 0) {
                        sp_workStatus.setAdapter(workStatusList);
                    }
                    // The listener is registered again each time the list is rebuilt. It reads the
                    // current workStatus field, so the stored name always comes from the latest
                    // list, and position 0 gives the prompt text.
                    sp_workStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                                   int position, long id) {
                            workStatusName = workStatus.get(position);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {
                        }
                    });
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        // The session is checked each time the screen comes back to the foreground.
        globalMethodAccessObject.isSessionAvailable(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Used for putting dots DropDown Menu in Toolbar
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu ids map to the logout dialog, the home screen, or the toolbar up arrow.
        switch (item.getItemId()) {
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(this);
                return true;
            case android.R.id.home:
                // Calls the superclass directly because this class's own onBackPressed is empty,
                // so the up arrow still leaves the screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The empty body makes the system back key do nothing on this screen.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Needs both the bound views and dbLabelData, so it must run after fun_getViewById and
     * fun_accessLabelFromDB.
     */
    private void fun_AsignLabelsXmlComp() {
        // ASSIGN LABEL TO TEXTVIEW
        finYearLabel.setText(dbLabelData.get("finyear"));
        villageLabel.setText(dbLabelData.get("village"));
        tv_ippe_Priority.setText(dbLabelData.get("priority"));
        tv_proposalDate.setText(dbLabelData.get("proposaldate"));
        tv_workCategory.setText(dbLabelData.get("workcat"));
        tv_workType.setText(dbLabelData.get("worktype"));
        tv_estimatedPDays.setText(dbLabelData.get("enterestpdays"));
        tv_enterWorkName.setText(dbLabelData.get("enterworkname"));
        tv_estiamtedCost.setText(dbLabelData.get("enterestcost"));
        tv_expWorkStartDate.setText(dbLabelData.get("enterexpworkstartdate"));
        tv_captureWorkSitePic.setText(dbLabelData.get("captureworksitePhoto"));
        //ASSIGN LABELS TO BUTTON
        btn_camera.setText(dbLabelData.get("camera"));
        btn_upload.setText(dbLabelData.get("save"));
        // Built by string concatenation, so a missing key shows as the text "null" in that
        // position.
        tv_latLong.setText(dbLabelData.get("lat") + " & " + dbLabelData.get("long"));
        //FOR HINT
        et_prority.setHint(dbLabelData.get("enterpriority"));
        et_workName.setHint(dbLabelData.get("enterworkname"));
        et_estimatedPersonDays.setHint(dbLabelData.get("enterestpdays"));
        et_estimatedCost.setHint(dbLabelData.get("enterestcost"));
        setTitle(dbLabelData.get("workplan"));
    }

    /**
     * Builds a comma-separated list of single-quoted encrypted keys, in the form 'k1','k2',…, and
     * passes it to getLabels. The map it returns is read with plain keys such as "selectvillage"
     * throughout this class. A new label key must be added to this string before any code reads
     * it.
     */
    private void fun_accessLabelFromDB() {
        //ACCCES LABELS FROM DB
        String dbRequestString = "'" + user_encrypt.encrypt("mgnrega") + "','" + user_encrypt.encrypt("back") + "','" + user_encrypt.encrypt("selectvillage") + "','" + user_encrypt.encrypt("village") + "',"
                + "'" + user_encrypt.encrypt("finyear") + "','" + user_encrypt.encrypt("workcode") + "','" + user_encrypt.encrypt("selectworkcode") + "','" + user_encrypt.encrypt("msrno") + "',"
                + "'" + user_encrypt.encrypt("selectmsrno") + "','" + user_encrypt.encrypt("mbookNo") + "','" + user_encrypt.encrypt("entermbookno") + "','" + user_encrypt.encrypt("pageNo") + "',"
                + "'" + user_encrypt.encrypt("enterpageNo") + "','" + user_encrypt.encrypt("mDate") + "','" + user_encrypt.encrypt("activity") + "','" + user_encrypt.encrypt("selectworkstatus") + "',"
                + "'" + user_encrypt.encrypt("selectactivity") + "','" + user_encrypt.encrypt("quantity") + "','" + user_encrypt.encrypt("enterquantityvalue") + "','" + user_encrypt.encrypt("unitPrice") + "',"
                + "'" + user_encrypt.encrypt("enterPrice") + "','" + user_encrypt.encrypt("labourComp") + "','" + user_encrypt.encrypt("proposaldatesholdpastdate") + "','" + user_encrypt.encrypt("enterLabComp") + "',"
                + "'" + user_encrypt.encrypt("long") + "','" + user_encrypt.encrypt("lat") + "','" + user_encrypt.encrypt("captureworksitePhoto") + "','" + user_encrypt.encrypt("camera") + "',"
                + "'" + user_encrypt.encrypt("save") + "','" + user_encrypt.encrypt("locationcantberetrieved") + "','" + user_encrypt.encrypt("entermeasurementdate") + "','" + user_encrypt.encrypt("nolocationproviderfound") + "',"
                + "'" + user_encrypt.encrypt("opengps") + "','" + user_encrypt.encrypt("loading") + "','" + user_encrypt.encrypt("pleasewait") + "','" + user_encrypt.encrypt("mbookdatasuccessfullyloadedindb") + "',"
                + "'" + user_encrypt.encrypt("connectivityproblem") + "','" + user_encrypt.encrypt("checkyourinternetconnection") + "','" + user_encrypt.encrypt("selectworkcat") + "'" + ",'" + user_encrypt.encrypt("enterpriority") + "',"
                + "'" + user_encrypt.encrypt("enterpropsaldate") + "','" + user_encrypt.encrypt("enterworkname") + "','" + user_encrypt.encrypt("enterestcost") + "','" + user_encrypt.encrypt("enterestpdays") + "',"
                + "'" + user_encrypt.encrypt("enterexpworkstartdate") + "','" + user_encrypt.encrypt("opengps") + "','" + user_encrypt.encrypt("enterpriorbetwen1to100") + "',"
                + "'" + user_encrypt.encrypt("entercostlessthn1000000") + "','" + user_encrypt.encrypt("workplandatalodedinlocal") + "','" + user_encrypt.encrypt("expworkstartdateshouldbefut") + "',"+ "'" + user_encrypt.encrypt("workplan") + "','" + user_encrypt.encrypt("priority") + "','" + user_encrypt.encrypt("proposaldate") + "',"+ "'" + user_encrypt.encrypt("workcat") + "','" + user_encrypt.encrypt("worktype") + "'" ;
        dbLabelData = dbController.getLabels(dbRequestString);
    }

    /**
     * Only these four buttons route to onClick, whose switch cases must match their ids.
     */
    private void fun_registerClickEvent() {
        btn_proposalDate.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_estimatedWorkStartDate.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
    }

    // getting textview, editView, button id
    private void fun_getViewById() {
        sp_workStatus = (Spinner) findViewById(R.id.sp_workType);
        tv_latLong = (TextView) findViewById(R.id.lat_longLabel);
        tv_captureWorkSitePic = (TextView) findViewById(R.id.ippe_captureworkpicLabel);
        tv_expWorkStartDate = (TextView) findViewById(R.id.tv_expWorkStartDate);
        tv_estiamtedCost = (TextView) findViewById(R.id.tv_ippe_estimatedCost);
        tv_estimatedPDays = (TextView) findViewById(R.id.tv_ippe_estimated_persondays);
        tv_enterWorkName = (TextView) findViewById(R.id.tv_enterworkname);
        tv_workType = (TextView) findViewById(R.id.tv_workType);
        tv_workCategory = (TextView) findViewById(R.id.tv_workCat);
        tv_proposalDate = (TextView) findViewById(R.id.tv_proposalDate);
        tv_ippe_Priority = (TextView) findViewById(R.id.tv_ippe_priority);
        et_location = (EditText) findViewById(R.id.etLatLong_ippe_EditId);
        et_prority = (EditText) findViewById(R.id.et_ippe_priority);
        btn_estimatedWorkStartDate = (Button) findViewById(R.id.exp_workStart_DateToBtn);
        btn_camera = (Button) findViewById(R.id.camera_ippe_btnid);
        et_proposalDate = (EditText) findViewById(R.id.et_proposalDate);
        sp_finYear = (Spinner) findViewById(R.id.sp_ippe_finYearId);
        sp_village = (Spinner) findViewById(R.id.sp_ippe_villageName);
        finYearLabel = (TextView) findViewById(R.id.tv_ippe_finYear);
        villageLabel = (TextView) findViewById(R.id.tv_ippe_village);
        mgnregaLabel = (TextView) findViewById(R.id.MgnregaTextid);
        sp_workCategory = (Spinner) findViewById(R.id.sp_workCatId);
        et_workName = (EditText) findViewById(R.id.ippe_workCode);
        btn_proposalDate = (Button) findViewById(R.id.proposalDateToBtn);
        et_estimatedPersonDays = (EditText) findViewById(R.id.et_ippe_estimateddays);
        et_estimatedCost = (EditText) findViewById(R.id.et_ippe_estimatedCost);
        et_expectedWorkStartDate = (EditText) findViewById(R.id.et_exp_work_start_date);
        img_workSitePic = (ImageView) findViewById(R.id.ippe_workPlanning_PhotoImageViewId);
        btn_upload = (Button) findViewById(R.id.upload);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void onClick(View v) {
        Intent in;
        // The camera case starts an external capture, and its result comes back through
        // onActivityResult with CAMERA_PIC_REQUEST.
        switch (v.getId()) {
            case R.id.camera_ippe_btnid:
                in = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(in, CAMERA_PIC_REQUEST);
                break;

            case R.id.exp_workStart_DateToBtn:
                showDialog(DATE_DIALOG_ID1);
                break;

            case R.id.proposalDateToBtn:
                showDialog(DATE_DIALOG_ID);

                break;

            case R.id.upload:
                System.out.println(" Priority : " + et_prority.getText().toString());
                // Checks run in this order, and only the first failing one shows its message; the
                // record is saved only when every check passes.
                if (sp_village.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("selectvillage"), Toast.LENGTH_SHORT).show();
                } else if (et_prority.getText().toString().equals("")) {
                    System.out.println(" Priority blank : " + et_prority.getText().toString());
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterpriority"), Toast.LENGTH_SHORT).show();
                } else if (parseIntOr(et_prority.getText().toString(), 0) < 1) {
                    System.out.println(" Priority < 1  : " + et_prority.getText().toString());
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterpriorbetwen1to100"), Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(et_prority.getText().toString()) > 100) {
                    System.out.println(" Priority > 100  : " + et_prority.getText().toString());
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterpriorbetwen1to100"), Toast.LENGTH_SHORT).show();
                } else if (et_proposalDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterpropsaldate"), Toast.LENGTH_SHORT).show();
                }else if (sp_workCategory.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Select Work Category", Toast.LENGTH_SHORT).show();
                } else if (sp_workStatus.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "Select Work Type", Toast.LENGTH_SHORT).show();
                } else if (et_workName.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterworkname"), Toast.LENGTH_SHORT).show();
                } else if (et_estimatedPersonDays.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterestpdays"), Toast.LENGTH_SHORT).show();
                } else if (et_estimatedCost.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterestcost"), Toast.LENGTH_SHORT).show();
                } else if (parseIntOr(et_estimatedCost.getText().toString(), Integer.MAX_VALUE) > 1000000) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("entercostlessthn1000000"), Toast.LENGTH_SHORT).show();
                } else if (et_expectedWorkStartDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("enterexpworkstartdate"), Toast.LENGTH_SHORT).show();
                } else if (sp_workStatus.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("selectworkstatus"), Toast.LENGTH_SHORT).show();
                } else if (img_str.equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("captureworksitePhoto"), Toast.LENGTH_SHORT).show();
                } else if (et_location.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("opengps"), Toast.LENGTH_SHORT).show();
                } else if (img_str.equals("")) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("captureworksitePhoto"), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Ippe_WorkPlanningBean workPlanningBean = new Ippe_WorkPlanningBean();
                        ArrayList<Ippe_WorkPlanningBean> workPlanDataList = new ArrayList<Ippe_WorkPlanningBean>();
                        // Safe to index by position because the year list has no prompt entry.
                        workPlanningBean.setStr_finYear(addFinYearlist.get(sp_finYear.getSelectedItemPosition()));
                        // villageName holds the selected village code (see the spinner listener),
                        // not its display name.
                        workPlanningBean.setStr_village(villageName);
                        workPlanningBean.setStr_workName(et_workName.getText().toString());
                        workPlanningBean.setStr_proposalDate(et_proposalDate.getText().toString());
                        workPlanningBean.setStr_estimatedCost(et_estimatedCost.getText().toString());
                        workPlanningBean.setStr_estimatedPersonDays(et_estimatedPersonDays.getText().toString());
                        workPlanningBean.setStr_prority(et_prority.getText().toString());
                        workPlanningBean.setStr_expStartDate(et_expectedWorkStartDate.getText().toString());
                        workPlanningBean.setStr_workProStatus(workStatusName);
                        workPlanningBean.setStr_workCat(workCtegoryCode);
                        workPlanningBean.setStr_imageData(img_str);
                        String strLatLong = et_location.getText().toString();
                        // Splitting "lat & long" on '&' keeps the surrounding spaces in both
                        // parts. Text without '&' has no index 1, and the resulting exception is
                        // caught below and shown as a toast.
                        String [] splitLatLong = strLatLong.split("&");
                        workPlanningBean.setStr_latitude(splitLatLong[0]);
                        workPlanningBean.setStr_longitude(splitLatLong[1]);
                        workPlanDataList.add(workPlanningBean);

                        // The insert takes a list, so the single bean is wrapped in one.
                        dbController.insertWorkPlanningDataInLocalDB(workPlanDataList);
                        // The success popup appears only after the insert returned without an
                        // exception.
                        showPopUp(dbLabelData.get("workplandatalodedinlocal"));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Listener for the proposal date: it accepts today or an earlier day.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            try {

                // Picker months are zero-based, hence +1. For example, day 5 with month index 2
                // gives "5/3/<year> ".
                String currSelectedDate = "" + selectedDay + "/"+ (selectedMonth + 1) + "/" + selectedYear + " ";
                Calendar cal = Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                String currendDate = "" + day + "/" + (month + 1) + "/" + year
                        + " ";
                // Both strings are parsed with the same day-level pattern, so time of day is
                // dropped and today compares equal and is accepted. DateFormat.parse ignores the
                // trailing space.
                SimpleDateFormat dF = new SimpleDateFormat("dd/MM/yyyy");
                Date d1 = new Date();
                Date d2 = new Date();
                d1 = dF.parse(currSelectedDate);
                d2 = dF.parse(currendDate);
                // A day after today is rejected with a toast, and the field keeps its previous
                // text.
                if (d1.compareTo(d2) > 0) {
                    Toast.makeText(IPPE_Work_Planning.this,
                            "Date should be equal or less then current date",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // assigning date to edit text
                    et_proposalDate.setText(currSelectedDate);

                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                Calendar cal = Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, datePickerListener, year,
                        month, day);

            case DATE_DIALOG_ID1:
                Calendar cal1 = Calendar.getInstance();
                year = cal1.get(Calendar.YEAR);
                month = cal1.get(Calendar.MONTH);
                day = cal1.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, datePickerListener1, year,
                        month, day);
        }
        // Any other id gets no dialog.
        return null;
    }

    /**
     * Listener for the expected start date: it accepts today or a later day.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            try {
                String currSelectedDate = "" + selectedDay + "/"+ (selectedMonth + 1) + "/" + selectedYear + " ";
                Calendar cal = Calendar.getInstance();
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);
                String currendDate = "" + day + "/" + (month + 1) + "/" + year+ " ";
                SimpleDateFormat dF = new SimpleDateFormat("dd/MM/yyyy");
                Date d1 = new Date();
                Date d2 = new Date();
                d1 = dF.parse(currSelectedDate);
                d2 = dF.parse(currendDate);
                // for date validation Softcoded
                if (d1.compareTo(d2) < 0) {
                    Toast.makeText(getApplicationContext(), dbLabelData.get("expworkstartdateshouldbefut"), Toast.LENGTH_LONG).show();
                } else {
                    // assigning date to edit text
                    et_expectedWorkStartDate.setText(currSelectedDate);
                }
            } catch (Exception e) {
                // A parse failure is shown as a toast instead of being ignored silently.
                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // Without an output location, the capture intent returns a small bitmap in the "data"
            // extra, so each level is null-checked before it is read.
            if (requestCode == CAMERA_PIC_REQUEST) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().get("data") != null) {
                            Bitmap photo = (Bitmap) data.getExtras().get("data");
                            int width = photo.getWidth();
                            int height = photo.getHeight();
                            int newWidth = 100;
                            int newHeight = 50;
                            float scaleWidth = ((float) newWidth) / width;
                            float scaleHeight = ((float) newHeight) / height;
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            // The stored image is forced to 50 by 50 pixels whatever the original
                            // aspect ratio, then shown in the image view.
                            photo = Bitmap.createScaledBitmap(photo, 50, 50, true);
                            img_workSitePic.setImageBitmap(photo);
                            // The pixel count only sets the stream's initial capacity; the stream
                            // grows as needed.
                            int bytes = photo.getWidth() * photo.getHeight();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
                            // PNG is lossless, so the quality argument has no effect.
                            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bit = baos.toByteArray();
                            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long
                            // output. The result becomes img_str, which satisfies the photo check
                            // on save.
                            img_str = Base64.encodeToString(bit, 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure, img_str keeps its previous value.
            e.printStackTrace();
        }

    }

    /**
     * for show pop up
     *
     * @param message
     */
    private void showPopUp(String message) {
        // Shown after a successful insert. "Ok" finishes the activity and "More" clears the form
        // for another entry.
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(IPPE_Work_Planning.this);
        helpBuilder.setTitle("Success.!");
        helpBuilder.setIcon(getResources().getDrawable(R.drawable.ic_success_tick));
        helpBuilder.setMessage(message);
        helpBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        helpBuilder.setNegativeButton("More", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clear the form for another entry
                clearScreenForm();
            }
        });
        // Not cancellable, so the user must choose one of the two buttons.
        helpBuilder.setCancelable(false);

        helpBuilder.show();
    }

    /**
     * this method is used for clear screen
     */
    private void clearScreenForm() {
        // The financial year, village and location are kept, so further entries for the same place
        // reuse them. The photo and img_str are cleared so the photo check applies again.
        img_workSitePic.setImageDrawable(null);
        img_str = "";
        et_expectedWorkStartDate.setText("");
        et_estimatedCost.setText("");
        et_estimatedPersonDays.setText("");
        et_workName.setText("");
        // Setting both spinners back to position 0 makes the category and status checks fail until
        // new choices are made.
        sp_workStatus.setSelection(0);
        sp_workCategory.setSelection(0);
        et_proposalDate.setText("");
        et_prority.setText("");
    }

    /**
     * Returns the parsed value or the fallback. For example, "42" gives 42, while "", "4.5" or
     * null give the fallback, because Integer.parseInt throws NumberFormatException for each of
     * them.
     */
    private static int parseIntOr(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
