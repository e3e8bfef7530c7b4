/*
 * Lists the kinds of locally stored data that can be sent to the server, trims that list by the
 * user's role code, and opens a full-screen popup for the entry the user taps. The popup counts
 * the pending local rows for that module. From there the user can either draw those rows into a
 * table built in code, or start the module's upload dialog fragment, which also dismisses the
 * popup. A top sliding drawer, location labels taken from the first stored location row, and
 * toolbar actions for home, logout and up surround the list. The module codes, the tag strings and
 * the popup fields (pwindo, dataListTable, sLayout) are shared state: the click listeners read
 * them only after initiatePopupWindow has set them.
 */
package com.android.ws;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SlidingDrawer;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaDialogs.UploadAllDataDlg;
import com.android.ws.NregaDialogs.UploadAllocationDlg;
import com.android.ws.NregaDialogs.UploadAttendancePhotoDlg;
import com.android.ws.NregaDialogs.UploadIppeDlg;
import com.android.ws.NregaDialogs.UploadMeasurementBookDlg;
import com.android.ws.NregaDialogs.UploadWorkDlg;
import com.android.ws.NregaDialogs.UploadWrkCompletionDlg;
import com.android.ws.core.database.db.DBController;
import com.android.ws.core.database.table.AttendancePhoto;
import com.android.ws.domain.CryptLib;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.LocationMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.WebServiceCall;
import com.android.ws.domain.WorkAllocationMaster;
import com.android.ws.domain.WorkDemandMaster;
import com.android.ws.modules.uploadattendance_detail.UplodAdattendanceDetailsActivity;

import encrypt.Crypto;

import global.buss.logics.CustomScrollView;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.WrapperSlidingDrawer;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Screen listing the locally stored data that can be uploaded to the webservice.
 */
public class NregaUploadData extends AppCompatActivity {

    /**
     * Session and navigation helper. It is created near the end of onCreate and used by onResume
     * and by the logout menu item, so those paths rely on onCreate having finished first.
     */
    GlobalMethods globalMethodAccessObject;
    private TextView block, state, panchayat, district;
    /**
     * Value views filled from the first LocationMaster row in onCreate; when the location table
     * returns null or no rows they keep whatever the layout gives them.
     */
    private TextView state_name, district_name, block_name, panchayat_name;

    /**
     * Table inside the popup that is currently open; each show*DataList method appends a header
     * row and one row per record to it. It is reassigned every time initiatePopupWindow inflates a
     * new popup, so rows never carry over from one popup to the next.
     */
    private TableLayout dataListTable;
    private TableLayout titleRow;
    
    /**
     * Static, so one CryptLib instance is shared by every instance of this screen; if the
     * constructor in onCreate throws, the field is not assigned there.
     */
    private static CryptLib cryptLib;

    private ListView item_list;
    private LinearLayout pLayout;
    private Button slideButton;
    /**
     * Drawer laid over the top of the screen; its open and close listeners switch the item list
     * off and on so taps cannot reach the list while it is open.
     */
    private WrapperSlidingDrawer slidingDrawer;
    private android.support.v7.widget.Toolbar toolbar;

    /*Upload all controls*/
    private PopupWindow pwindo;
    /**
     * Scroll container inside the popup that holds dataListTable; each show*DataList method makes
     * it visible before adding rows.
     */
    private CustomScrollView sLayout;

    private Crypto user_encrypt;
    private GlobalClass globalAccess;
    private DBController dbController;
	/*
	 * get the crypto key and inititalization vetor
	 */
    String IV = "IV_PLACEHOLDER";
    String KEY = "KEY_PLACEHOLDER";
    /**
     * Module codes passed to initiatePopupWindow and switched on there and in the popup's button
     * listeners; they only need to be distinct from each other.
     */
    public static final int demand 		=	1;
    public static final int alloc 		=	2;
    public static final int mbook 		=	3;
    public static final int ippe 		=	4;
    public static final int uploadall 	=	5;
    public static final int workComp 	=	8;
    public static final int upldimage 	=	9;
    public static final int mustRoll 	=	6;

    /**
     * Tag strings link list entries to actions. Each one is stored as a ListModels subject tag,
     * compared in initiateClickAction and in the role filter, and passed as the fragment tag to
     * showUploadDialog.
     */
    private String upldWorkDemandTag;
    private String upldWorkAllocationTag;
    private String upldAttendanceTag;
    private String upldMeasurementBookTag;
    private String upldIppeWorkTag;
    private String upldWorkCompTag;
    private String upldAllDataTag;
    private String upldsecondPicTag;
    /**
     * Tags in list order; entry i is paired with the i-th string of R.array.upload_screen_items
     * and with img_res[i].
     */
    private String []tags;

    /**
     * Backing list for the adapter built in onCreate; the role filter removes entries from it
     * after the adapter has been set.
     */
    private List<ListModels> objectList;
    /**
     * Icon for each list position, indexed by the same i as the screen item strings.
     */
    private Integer []img_res = new Integer []{R.drawable.demand_upload,R.drawable.upld_allocation,R.drawable.att_report,R.drawable.msrmnt_book,R.drawable.upload_data,R.drawable.demand_upload,R.drawable.upload_data,R.drawable.upload_data};

    /**
     * Tags are set in the constructor so that they exist before onCreate builds the list models
     * from them.
     */
    public NregaUploadData(){
        upldWorkDemandTag = "UPLD_WORK_DEMAND";
        upldWorkAllocationTag = "UPLD_WORK_ALLOCATION";
        upldAttendanceTag = "UPLD_ATTENDANCE";
        upldMeasurementBookTag = "UPLD_MEASUREMENT_BOOK";
        upldIppeWorkTag = "UPLD_IPPE_WORK";
        upldWorkCompTag = "UPLD_WORK_COMP";
        upldAllDataTag = "UPLD_ALL_DATA";
        upldsecondPicTag = "Upload_Image";

        // Only six tags go into the list. The demand and allocation tags are not among them, so no
        // list row ever carries those two, and the demand and alloc popup cases are not reachable
        // from the list.
        tags = new String []{upldAttendanceTag,upldMeasurementBookTag,upldIppeWorkTag,upldWorkCompTag,upldAllDataTag,upldsecondPicTag};

        objectList = new ArrayList<ListModels>();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initilize, because findViewById only resolves views once
        // the content view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdownloadmainscreen);
		/*
		 * Creating the crypto lib instance.
		 */
        try {
            // The crypto library constructor can throw if the JVM lacks the requested algorithm or
            // padding; both cases are only printed, and the screen carries on.
            cryptLib = new CryptLib();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        }

        // Order matters here: initilize finds the toolbar, list and drawer views, and both
        // setTopDrawerActionListioner and setSupportActionBar use those fields, so calling them
        // earlier would dereference null.
        initilize();
        setTopDrawerActionListioner();
        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        user_encrypt = new Crypto("10101");

        // The role code comes from the application object and decides below which upload entries
        // stay in the list.
        globalAccess = (GlobalClass) getApplicationContext();

        String roleCode = globalAccess.getRole_code();

        // Each index i of this array is also used to read img_res[i] and tags[i]; tags has six
        // entries, so the array is expected to hold at most six strings.
        final String []items = getResources().getStringArray(R.array.upload_screen_items);

        // Builds one model per screen string, carrying its arrow icon, subject icon, display name
        // and tag.
        for(int i = 0;i<items.length;i++){
            ListModels mmodel = new ListModels();

            mmodel.setNextIconRes(R.drawable.next_arrow);
            mmodel.setSubjectIcon(img_res[i]);
            mmodel.setSubjectName(items[i]);
            mmodel.setSubjectTags(tags[i]);

            objectList.add(mmodel);
        }

        // The adapter is given objectList itself; the role filter below removes entries from that
        // same list and then calls notifyDataSetChanged on this adapter.
        com.android.ws.Adapters.CustomAdapter customAdapter = new com.android.ws.Adapters.CustomAdapter(NregaUploadData.this,objectList);

        item_list.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();

        // While the drawer is open, a tap on a row only closes the drawer; the row's action runs
        // only on a tap made while the drawer is closed.
        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(slidingDrawer.isOpened()) slidingDrawer.animateClose();
                else initiateClickAction(view);
            }
        });

        // The loops below iterate this copy while removing entries from objectList, which avoids a
        // ConcurrentModificationException from changing the list being iterated.
        List<ListModels> modelsList = new ArrayList<ListModels>();
        modelsList.addAll(objectList);

        /*GG, MM and SS role specific upload*/
        if(roleCode.equals("GG") || roleCode.equals("MM") || roleCode.equals("SS")) {
            for (ListModels models : modelsList) {
                if (models.getSubjectTags().equals(upldMeasurementBookTag) || models.getSubjectTags().equals(upldIppeWorkTag) || models.getSubjectTags().equals(upldWorkCompTag) || models.getSubjectTags().equals(upldAllDataTag))
                    objectList.remove(models);
            }
            /*Notifying list change*/
            customAdapter.notifyDataSetChanged();

            /*MW menu specific upload*/
        } else if(roleCode.equals("MW")) {
            // Trace for role MW: from the same six tags, attendance, IPPE, work completion and all
            // data are removed (the demand and allocation tags match nothing), so measurement book
            // and Upload_Image remain. Any other role keeps all six entries.
            for (ListModels models : modelsList) {
                if (models.getSubjectTags().equals(upldWorkAllocationTag) || models.getSubjectTags().equals(upldWorkDemandTag) || models.getSubjectTags().equals(upldAttendanceTag) || models.getSubjectTags().equals(upldIppeWorkTag) || models.getSubjectTags().equals(upldWorkCompTag) || models.getSubjectTags().equals(upldAllDataTag))
                    objectList.remove(models);
            }

            // Redraws the list after the MW removals; the GG, MM and SS branch does the same after
            // its own loop.
            customAdapter.notifyDataSetChanged();
        } else if(roleCode.equals("SS")){

        }

		/*
		 * Creating instance of dbController and globalMethod class.
		 */
        dbController = new DBController(this);
        // Sets the action bar title from the uploaddata string resource.
        fun_AsignLabelsXmlComp();
        // Created here, after the adapter and role filter; onResume, the logout menu item and the
        // home handling all depend on this object.
        globalMethodAccessObject = new GlobalMethods(this);

		/*
		 * Getting Location data from the database.
		 */
        ArrayList<LocationMaster> mLocallist = dbController
                .getLocationMasterData();

		/*
		 * checking list is empty or not.
		 */
        if (!(mLocallist == null || mLocallist.isEmpty())) {
            // The loop body runs once and always reads index 0, so only the first stored location
            // row fills the four labels.
            for (int i = 0; i < 1; i++) {
                // Getting data from the List using Locally inserted Model
                // Object and get its instant.

                LocationMaster mLocallyObj = mLocallist.get(0);

                // A null first element leaves the labels unchanged instead of throwing.
                if (mLocallyObj != null) {
                    state_name.setText(mLocallyObj.getMState_name());
                    district_name.setText(mLocallyObj.getMDistrict_name());
                    block_name.setText(mLocallyObj.getMBlock_name());
                    panchayat_name.setText(mLocallyObj.getMPanchayat_name());
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from an upload dialog or from the attendance
        // activity, so the session is checked again each time the screen comes back.
        globalMethodAccessObject.isSessionAvailable(NregaUploadData.this);

    }


    /*For Top sliding drawer*/
    private void setTopDrawerActionListioner() {
        // Raises the drawer above its siblings so it is drawn over the list when it opens.
        slidingDrawer.bringToFront();

        // The slide button toggles the drawer: it closes it when open and opens it when closed.
        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slidingDrawer.isOpened()) slidingDrawer.animateClose();
                else slidingDrawer.animateOpen();
            }
        });

        // On open, the list stops taking clicks and focus, and a close is posted for 10000 ms
        // later (ten seconds). The posted task checks isOpened again, because the user may already
        // have closed the drawer; each open posts its own task.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                final Handler handle = new Handler();

                item_list.setEnabled(false);
                item_list.setClickable(false);
                item_list.setFocusableInTouchMode(false);

                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (slidingDrawer.isOpened()) slidingDrawer.animateClose();
                    }
                } , 10000);
            }
        });

        // On close, the list is enabled again, undoing the open listener; this also runs after the
        // timed auto-close.
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                item_list.setEnabled(true);
                item_list.setClickable(true);
                item_list.setFocusableInTouchMode(true);
            }
        });

        // A tap on the parent layout closes an open drawer and does nothing when the drawer is
        // already closed.
        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slidingDrawer.isOpened()) slidingDrawer.animateClose();
            }
        });
    }

    /**
     * The tapped row view's tag is compared with each tag string. The tags are distinct, so at
     * most one branch runs. The attendance entry opens UplodAdattendanceDetailsActivity directly,
     * with no count popup; every other entry opens the popup with its module code, for example the
     * IPPE row opens it with ippe (4).
     */
    private void initiateClickAction(View v){
        if (v.getTag().equals(upldIppeWorkTag))
            initiatePopupWindow(ippe);
        if (v.getTag().equals(upldMeasurementBookTag))
            initiatePopupWindow(mbook);
        if (v.getTag().equals(upldAttendanceTag))
            startActivity(new Intent(this, UplodAdattendanceDetailsActivity.class));
        if (v.getTag().equals(upldAllDataTag))
            initiatePopupWindow(uploadall);
        if (v.getTag().equals(upldWorkCompTag))
            initiatePopupWindow(workComp);
        if (v.getTag().equals(upldsecondPicTag))
            initiatePopupWindow(upldimage);
    }

    /**
     * Adds the toolbar items (home icon and logout) to the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow calls super.onBackPressed because this class's own onBackPressed override does
     * nothing; routing through it would leave the screen open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.home_icon:
                // Goes back to the home screen through the shared helper instead of finishing this
                // activity.
                GlobalMethods.goToHomeScreen(NregaUploadData.this);
                return true;

            case R.id.user_logout:
                // Logout goes through the helper's custom dialog; this returns true so the default
                // handling does not run as well.
                globalMethodAccessObject.showCustomDialog();
                return true;

            case android.R.id.home:
                super.onBackPressed();
                return true;

            default: break;

        }
        return super.onOptionsItemSelected(item);
    }

	/*
	 * This method is used to initialization of views
	 */
    private void initilize() {
        // Resolves every view this activity uses from the content layout; every field assigned
        // here is null until this has run.
        state_name = (TextView) findViewById(R.id.STATE_NAME_ID);
        district_name = (TextView) findViewById(R.id.DISTRICT_NAME_ID);
        block_name = (TextView) findViewById(R.id.BLOCK_NAME_ID);
        panchayat_name = (TextView) findViewById(R.id.PANCHAYAT_NAME_ID);

        state = (TextView) findViewById(R.id.STATE_ID);
        block = (TextView) findViewById(R.id.BLOCK_ID);
        panchayat = (TextView) findViewById(R.id.PANCHAYAT_ID);
        district = (TextView) findViewById(R.id.DISTRICT_ID);

        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        item_list = (ListView) findViewById(R.id.content_list);
        pLayout = (LinearLayout) findViewById(R.id.parentLayout);
        slideButton = (Button) findViewById(R.id.slideButton);
        slidingDrawer = (WrapperSlidingDrawer) findViewById(R.id.SlidingDrawer);
    }

    /**
     * Only the title is set here, from resources.
     */
    private void fun_AsignLabelsXmlComp() {

        setTitle(getResources().getString(R.string.uploaddata));

    }

	/*
	 * Builds the quoted, encrypted label keys of this screen.
	 */
    private void fun_accessLabelFromDB() {

        // Builds one string in the form 'enc1','enc2',... from the thirteen label keys, each
        // encrypted with user_encrypt and wrapped in single quotes and separated by commas;
        // user_encrypt must already be created in onCreate.
        String labels = "'" + user_encrypt.encrypt("mgnrega") + "','"
                + user_encrypt.encrypt("uploaddata") + "','"
                + user_encrypt.encrypt("back") + "','"
                + user_encrypt.encrypt("uploadworkdemand") + "','"
                + user_encrypt.encrypt("uploadworkallocation") + "','"
                + user_encrypt.encrypt("UploadAtt") + "','"
                + user_encrypt.encrypt("uploadmbook") + "','"
                + user_encrypt.encrypt("uploadall") + "','"
                + user_encrypt.encrypt("state") + "','"
                + user_encrypt.encrypt("block") + "','"
                + user_encrypt.encrypt("panchayat") + "','"
                + user_encrypt.encrypt("district") + "','"
                + user_encrypt.encrypt("uploadippeworkplanning") + "'";

    }

    /**
     * Inflates a new full-screen popup for the given module code, shows the number of pending
     * local rows, enables Show detail and Upload only when that number is above zero, and wires
     * the buttons to the table builders and upload dialogs. Any exception while building the popup
     * is caught and reported with a toast.
     */
    private void initiatePopupWindow(final int moduleType) {
        try {
            // We need to get the instance of the LayoutInflater

            LayoutInflater inflater = (LayoutInflater) NregaUploadData.this
                    .getSystemService(NregaUploadData.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.upload_popup,
                    (ViewGroup) findViewById(R.id.popup_element));

            // The last argument makes the popup focusable, so it takes key events. MATCH_PARENT in
            // both directions covers the whole window.
            pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            pwindo.setOutsideTouchable(false);

            // These fields are replaced with the views of the new popup, so the show*DataList
            // methods always write into the popup that is currently open.
            dataListTable = (TableLayout) layout.findViewById(R.id.tlGridTable);
            sLayout = (CustomScrollView) layout.findViewById(R.id.s_layout);

            Button uploadServie = (Button) layout.findViewById(R.id.btn_upload);
            Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
            Button showDetail = (Button) layout.findViewById(R.id.show_detail);
            Button uploadAll = (Button) layout.findViewById(R.id.btn_back);
            final TextView subject = (TextView) layout.findViewById(R.id.data_subject);
            final TextView recordsCount = (TextView) layout.findViewById(R.id.records_count);
            final LinearLayout detaContent = (LinearLayout) layout.findViewById(R.id.data_content);

            // The popup's back button is hidden; its listener below reopens the popup in all-data
            // mode.
            uploadAll.setVisibility(View.GONE);

            String subjectName = "";
            int count = 0;

            // Each module reads its count with its own query; the image module uses a dedicated
            // DBController method instead of a raw count query.
            switch (moduleType){
                case demand:
                    subjectName = "Demand: ";
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkDemandMaster");
                    break;

                case alloc:
                    subjectName = "Allocation: ";
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioUploadMaster");
                    break;

                case mustRoll:
                    subjectName = "MusterRoll: ";
                    // Only muster roll rows flagged as submitted (isAttendanceSubmited=1) are
                    // counted for this module.
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1");
                    break;

                case mbook:
                    subjectName = "Measurement Book: ";
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaMeasurementBookBulkMaster");
                    break;

                case ippe:
                    subjectName = "IPPE: ";
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaIPPEworkPlanningTransactionData");
                    break;

                case workComp:
                    subjectName = "Work Completion: ";
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkCompletion");
                    break;

                case upldimage:
                    subjectName = " Afternoon Group Photo: ";
                    count = dbController.getAttendancePhotoCount();
                    break;

                case uploadall:
                    subjectName = "All Data: ";
                    // Adds five subquery counts into one number; the muster roll part also
                    // requires isRcrdUplded=0. For example, 3 demand rows, 2 measurement book
                    // rows, 1 submitted but not yet uploaded muster roll row, 0 allocation rows
                    // and 4 IPPE rows give 10. Work completion and photo rows are not part of this
                    // sum.
                    count = dbController.getDataCountFromTable("SELECT (SELECT count(*) FROM NregaWorkDemandMaster)"
                            + " + (SELECT count(*) FROM NregaMeasurementBookBulkMaster)"
                            + " + (SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1 AND isRcrdUplded=0)"
                            + " + (SELECT count(*) FROM workAllocatioUploadMaster)"
                            + " + (SELECT count(*) FROM NregaIPPEworkPlanningTransactionData)");
                    break;
            }

            // Modules without a subject show an empty label
            if (subjectName.length() > 0)
                subjectName += getResources().getString(R.string.noOfRecords);

            // The label reads, for example, "IPPE: " followed by the noOfRecords string, and the
            // number goes into its own view.
            subject.setText(subjectName);
            recordsCount.setText(String.valueOf(count));
            // With nothing stored, both Upload and Show detail are disabled, so neither can start
            // a dialog or draw an empty table.
            if(count == 0){
                uploadServie.setEnabled(false);
                showDetail.setEnabled(false);
            } else {
                uploadServie.setEnabled(true);
                showDetail.setEnabled(true);
            }

            // Hides the summary block and draws the module's rows into dataListTable; the all-data
            // code has no case here.
            showDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detaContent.setVisibility(View.GONE);
                    switch (moduleType){
                        case demand:
                            showDemandDataList();
                            break;
                        case alloc:
                            showAllocationDataList();
                            break;
                        case mbook:
                            showMBookDataList();
                            break;
                        case ippe:
                            showIppeDataList();
                            break;
                        case mustRoll:
                            showMusterRolDataList();
                            break;
                        case workComp:
                            showWorkCompletionDataList();
                            break;
                        case upldimage:
                            showAttendancePhotoDataList();
                            break;
                    }
                }
            });

            // The current popup is dismissed before a new one is opened in all-data mode, so two
            // popups are never stacked.
            uploadAll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pwindo.dismiss();
                    initiatePopupWindow(uploadall);
                }
            });

            // Closes the popup without uploading anything.
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pwindo.dismiss();

                }
            });

            // Each module starts its own dialog fragment under its tag through showUploadDialog,
            // which also dismisses the popup. The muster roll case starts the attendance activity
            // instead and leaves the popup open.
            uploadServie.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    switch (moduleType){
                        case demand:
                            showUploadDialog(new UploadWorkDlg(),upldWorkDemandTag);
                            break;
                        case alloc:
                            showUploadDialog(new UploadAllocationDlg(),upldWorkAllocationTag);
                            break;
                        case mbook:
                            showUploadDialog(new UploadMeasurementBookDlg(), upldMeasurementBookTag);
                            break;
                        case ippe:
                            showUploadDialog(new UploadIppeDlg() , upldIppeWorkTag);
                            break;
                        case uploadall:
                            showUploadDialog(new UploadAllDataDlg(), upldAllDataTag);
                            break;
                        case workComp:
                            showUploadDialog(new UploadWrkCompletionDlg(), upldWorkCompTag);
                            break;
                        case upldimage:
                            showUploadDialog(new UploadAttendancePhotoDlg(), upldsecondPicTag);
                            break;
                        case mustRoll:
                            Intent intent = new Intent(NregaUploadData.this, UplodAdattendanceDetailsActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // globalAccess is set in onCreate, so the toast relies on this method being called
            // only after onCreate.
            Log.d("Exception...********* ", "Exception while displaying dialog.");
            Toast.makeText(globalAccess, getResources().getString(R.string.errorInPopup), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }







    /**
     * Builds a JSON object with fixed login, device, job card, muster roll, date, GPS, attendance
     * and image fields. It posts the object asynchronously to the MusterrollAttendance endpoint
     * under the "MusterrollAttendance" tag. Any exception while building or starting the call is
     * only printed.
     */
    public void sendattendance(){

        try {
            JSONObject jb=new JSONObject();
            jb.put("uname","USER_NAME_PLACEHOLDER");
            jb.put("pwd","PASSWORD_PLACEHOLDER");
            jb.put("imeino","000000000000000");
            jb.put("role","GG");
            jb.put("BlockCode","0601001");
            jb.put("JobCardNumber","CG-01-001-001-001/101-A");
            jb.put("ApplicantName","applicant");
            jb.put("ApplicantNumber","1");
            jb.put("MusterRollNo","29");
            jb.put("MusterFromDate","05/13/2019");
            jb.put("MusterToDate","05/23/2019");
            jb.put("WorkCode","0601001001/WC/2");
            jb.put("AttendanceDate","05/14/2019");
            jb.put("GPSLatitude","22.00");
            jb.put("GPSLongitude","42.00");
            jb.put("DayNo","2");
            jb.put("DayAtt","P");
            // GroupPic and WorkSitePic both hold fixed literal strings put into the request body
            // as they are.
            jb.put("GroupPic","iVBORw0KGgoAAAANSUhEUgAAAPcAAADMCAMAAACY78UPAAAAVFBMVEX///+fpamcoqaZn6Scoqehp6vR1Nb6+vvx8vLu7/D09fWtsrXr7O2nrLDo6erg4uO4vL/Y2tzDx8nLztC1ubzc3t+ssbTFyMu+wsXLz9G3vL6Tmp8AS+5eAAARM0lEQVR4nOVd55rsqA4GDTbOOfZ5//e8BAecwUCHu/qx35ydGZsaglQlof77+5hhHAZp4w3lK0pcx237IvzcYGwb9mOCterrqHUdCCEAAAGHGfmy7dJPD9CgYUzntSrzyCXYAAWLAHKODECQ//S00zWcFQRr3boEKZtYcAh1Dx1G1W9NO/YJVo/Ma+K6DuBY5cBuDAG3b/Cn4VwZDv2YYO36eV7RQ6wH0+4Fn4a3sTDOGoY1meYVmcC6hQ5A0mefRTo6nap/tS6EfMPawLrDDmHt+e8GSw8ndhC3CR2B/OFkFDqAbWd92jE7nCjWZHI6nwC7xQ5Bbd6/caczkA0bJc50OB072M8ZmQOT/q2pJ6dj6CC2aQC4L0P+7R2Hk0mj/m2I9XFnzo8Bp1ENJP5Ne9o99+eQE+wGwhpcwR9ETg+6pNTzb7j8+iPt2LT9m9//5Jw7Y1ij4d/8/FeR02l38+f+La7hpwE8N0bbn/q3tP1h5PSQd5/6t+y3kWvQ9sb9beTP/VuRWEMOieNBb2A8D2m7Zyd4BW0WZF4fuZTd2njB6mVP/BuubAwMTGdOmHpl5AJomwEC6KjK0rgzPya0fkWYFmWdWEZPp12NtofGQzhUHf2B46KqXWhz6ZOwRkmW9l+GkcP67C+P46bKW3sbX9G/kRDO6DiIi6m7Jj772+OAoE/I3FtRQxhtl0WeRoadGhMrnbor0vAMvp8NPU1DmNf42LRL+rfMhjtn6JO69NKzUWCfujwHmkZPw5pObsU3tgIZih44be9lp84mZA7f5KHP/uJyU/5XWA1eEV35UT9kwenKZy4P6qLni4wcMJKw/6yFcIIhBIGbvAj6szHgtOhqnpBTfThdWCgqi1SdrlXOO1IJAJHjPMmrJjhb+tTl1a0ji54+0I3IVnqcZcPl2xQZuiBdKZd3MSL6EPInHDJfV3MO+7fqj9zlRVcuL62PBkR/0VHcyNcWvF9/ZIf+uctz1z9Nz0i3JhvZdBbRdAingB4dubx+Gg2g5yL5AeOIJzMewinY6PK8xeWVI+42v/CDhsxKCKdgfGozATc0tpOvzVoIJ48d/gsF3G8rASo+lkhlLp5u5L9P4P5EIpW5dbqRhZP9/bgtqXAniMEYxm2Protpb9G+D3g7G+ZX3qEZz/7wQSWXxSAuCV5Ow7aO4bahwomQeWh96ZF79BHcdhKpNEQDyRUvn61/73x7w7LsSAhnjKqxZd3m1Tkb3diI+101jd6/pFj+ZSKRiliVYn26kU/s3biBA91n+rZWIhVR5hH1V6oADlOvTw6+/37c5G2toMs+CuFoDAIo27jgyEteBX0JbopcyAQUKoEMkxSJR77SQai4ULtChezX4HYQrAVKIKfC8RiEbOTz0xoHWdW3aCsmfQ9uiiJfXnoTwtGN7NzIe1Q5plmDo5zJN+Gm1KgXkB8nUid57zRP8Ddu5EvB8LtwU1TdMqRNCMfkPZdu5Itpjpuuzpxbff3ffMMxL5ZB+TldpmCW9y5iEOxnVS6dBv4+3AS5Gy3fDrOh7Mvq6uj6+9VrPs5xv+uy3R43RV7c/yI1nHppw2JwacTfjJu8PrlBHrKN/Di9/624KfKz1LrfVC96LUmHse9xxy37BhgsS6mTneEmyKNNMQfLZLeP0nm3uIMpNob1p3HTeopy1IMomeDZa13EJ7izmRPIprTt4WbQJzOrQ+1wF+D8ex/Abct22IZ5GPA/hdub1/l/C3c4fQf0thHjb8I9b/AjKcakBSX8Ktwh3wcoLOKOq1JdPlVuH2u5Npc5rhIKMH8Ltzx9N+5NdTVWMP2Xbx+DfTIDuqgn1MD34V7KvMANhImmZgQ+Src8eS/LSx0L1npRl+Fe4nXgFlH5nfOJh3wVbj7JU41udDjfM8rPoh7P6fJMqxmN/qn1rRHGV6Ou/lEXc8+KFtGgQYzoLF3ku/i0mX4gfkez66qmzM04TJEM5GLf16DC7iE9no/cMiFnARAt+RfpsLUGBAesqsShvGvvv4Jn2fUpy9G/IgTZAcH6KIukuvCDcC1y+zNOxyNIVnFQomWfd0JA0VakmpY3V6pACX/0fStlXuwZocaZ9zj3ItV2FCj2UHQy2CZ3uC/77I4gNNdw5wNcDy9E/FHJJMWe0vbf3Iz6E7+xP6tE26wmqKSUVgCgj4VP+Y5BcdpaUzycIH2Av6OkkUglJM049t4dxaI6w08U9CjiN0YjqtEAglKlkPEOoxtTRi8yrxs3GJOE/C/wmqftU9gezT3zO4TBsI9EuAKp0jcuXag095j4v3tbsbpsn8Pq7I59wEz4TsFAZBUdAWFXnSXgoerS81x1QLDV2hJdLLuxRMkC/nia7pfvfFJDrycn4BgwuLAsKivkYBNBjDMushMRojfjfHWfgmXggYwnmHt6tfgg2YWq41CZp3Fgbi5hg6j7ZswLa5jd/Oewee3Z6Ku2U4drlaeY/RZ65cA70/Viu0wyXHCWsDgLHfPi0/J2igONlWQDX2duPJNN+mPQYjcNu8OL0AFW7bAI4hwHT4gdWZydPuMNj2i84mz/mLWoduPxEk45B2gExdCIU042vK/kBvl5VBkwcnlOFxEu83DQ+V0EzYpa4t4c/lsgQ750ZKW5zE7gk55d90Uh0GcZlnTFMQ8+p+mydI09u9ianLKHB0ZyY6VsOGq4g7O402y3zj0uEtOFzxdGuab6mJ+UB69kM9sufmecmrwmlqR3dd6FHpAY5oT7NTt1Z5+18PR/KZL0LkEsGclDLfqJbLdsbZ/E2wHOqGBF527KlqTmLyq5qp468/E/ZfkNiUf0CoGA6CowdedIB7nOTeC2+ZGNd4JFDLA58PwxDzIx8EfpBkGZN4VXlazzzpbsYALag4+2olXMHW4dwDb3n3i2HUrdKaE9/AKZSF3e0sWx1cmzSr+fG6+/3s6UqsflK12LIgHN2gGX9jSJlyzgrCTZvR1B1ne9OiDuj7JB1PEptUbHLt09Mu+mXmAhFlbon7dXHTk6faHLsb26eDUth6OSQIPbQhTzTRskW5V3tgsqq9rB5K+rNFV0/HTX9sJWBDsP32rf0EYduZTLxWWkMmbCySoqxaxuVXwyC/juIAVQHlHTcsdfXkZbeS07btz23SlcKJ1PdM1rWvC4Yu8bzndLKXQoDJxOaY5peTo9WebJnqzBPQku8N/bBSsyxXzB25YeCyFxS/xC6iZNp7kmedkagA5hLb+s0f/oBN3daotxQqRR/x9glH+V00iFJQ1wp2RFqR/4S5F1riZKGiM9hjN2njP3h04ibkN7W4TAlcv+pwK5GYWGC3p+rHfLDXrIQT3R1tNepT82fE7kAqsjJVGEjFFPsnG5ke5JnTo5d8YgHTi/NM7JofDYJodRE9Ggsb4VJKSa+qnMtUQE6b1uKm1z+5IDOIL2ti8kFA4UFwk0QHqaMwWiEcuh/VhGNaUbGLkNbAWylz6ZwTkQjkCs3p8o3BH7VT/hSS5SHPjH28ga6Sjga91M3dehU6lR0H52TYdZCCigszpRsNej8mVeMHQB5lplF42PAcb7q1g51RZYsWcYQFi/94JMmtBljj48Zu4LfonWFE+r6YbCyTTwswxzjj/FV2Qton3MsC8EZe7LePmTWpMPRsHRnvyV/7m8tuphHMhpRuDKiJSI4OfYlOARAIRydezzqyRA3siKCreDY8e3JJGMTYw85Ywegk97WRTT7rUTvU9hkhul0a8euryUCmkilT2ty+WgDV1M9PADaMoTkMF2R7BjREoHiJ8wEc+NaskD0E7An6e+DYTq5MEwjWiJaqcKXltVgWuBmZIhIfs1uPrHZ12fsQC7ewHO5MPGFhmQItbTBLqbRgg5eUqi7iWUCqB6OnlmhKirO8cc4quY5Y5cpI457wW8Z7GDhP5kumjFYMfaHs347OsIyp8DMfRSOnpvCBheNEJhOZOwPtMS7ZY69KVggfsv4pwQrL/Rl3GvGrixWXF8D8stFRulttEDWOZIB2Dh2FS3xqrgyrWdv7Vrqz+LppUu2YoW8lnh+za9ZwlF5GULZEn127dZCtCyrJYLjsBwPi9+ykBVbLK31BdS5vHGELqUlHrml5dMEbGXFBAtN5DKJL1sx9ua2+mePO6tnddTx3tNvisYfBjSVZFgx9qtnos10aoWjxNPXDz28mVwmkGbs63v6y+01AF+K2xqze+rkmFHjaUL3QzJM/ZIN4t1WUvyJliiGqXE//YhKVoxb2E2e/p9S5gCDFc9KzWQM3FLwboda4nJJIBNkFFWWmQoBvFrCpKdLxBHPpGBITOTDVzGN722fOV66xJ6wrVXDUcHTq+rJY8Jkw7N877IEVxY6eDWCd/PWtJWWkvvdIqOohqM0gJ9oS64cwAuKKuFZgoBK4w9zGYPxmaLHhH/p3EwBIlWWKQbwpbrwtLlwsOZZuFHNZR5BP2Xs7vNwVNCTk0cB/L58bc2zcPNCBs45EK0Zu/DnfJD0EPOgD4Wn9nCYa7Ihl8u8tvlC4vTM0WMCR7X2MpwvlKkkHLYPOR0ngd6Ijt1IKUDSbRi7MsuMZz0ZOvIJh51d1d3TM0mAHneuiYzB6taZ6nmURYb05Jt7FpvM6EkuUxU6ePaZ9EsAjx7nQSe7b76zyYzucplPjHiNXPU8CgU9WV94krpPhNaZURJ/GPBuUIlApfkSjpoox5ZuOoRWZ1JY5AZiGumGrxrh6Ikp3CdylmY51HQyBtygXLBiRU9W7L2zzmJiPccu1TctKIUA3uBFVNX7RPyStAnGLtNOataTkeFbFqcFLtfQ14z9WXnjbXMC3JjPgy6Dfiafb3hWUD2Afk3AcGVXT5bN/O+hExq1ZuxqYsXl1cZ47uIJ3NKKsvo8QeawBSg4dl+lvPGqyY6gJ9u7ZaF8sq1tw9ilq4/BWZEHLiYngYCy8KRg+v0S14w9bF4y+fCTK9tht1QtWcmDLibVl+kWuqgiykjxh7iXLp7qevIDC4ZIn2ehNc+6Y+wHuLXyoPjZOeDT5loGtONc8G6XV6W3TdPEalv1bU3YWvJ0W8hlMW+hrzKjtGvV8SPX4drSxVNdeCJ/4Bf9bcJPnwGnZ5IJnjW1NePGmpvtn4mEHjtLeYPKLYvJmuWOyVPc1DJDmdG1FL/Psc9xy5IHBa1yOLpia5oJc02eNdq6lnlf48frHUKhvEFdHRXYGnqQPDgwC5lRwtgdsZt6tq62VS9vSE1XrY6PNZ8ZFVcS6NK5qbx6HtRK1epsjGeZ8G5CTJPOMc08W62y3xLZ2uPkwaUp86xj6DAXMqNiTIPQS9nvLmyNkAN7YZ1vpu7HWTt2tokgqJS39czWHpQJqBrhWUa8WytK8UN79+F8BwOxWrV6+MamN5EZhWJmVNWWz1xAttnayow49qmtmbLF+dSr0rTKKGE2MqNS1rQabM2IxZWBfiXgvB/ngdFtPf2e1arVGyNkQz+ck76fH2ixNcOmz9hduRcJbM1WMbqi6WVGpZoiiuGoOluzZ6FKD4O1SXSx1qlatW64eXY//LYnYiBUrdpJHujaE8Z+KqCPtmrV8RXb+tCkPyJhxn3phL2llsVm8sCMxV0r79gvevvqVK1+yOQzo9v7BrMtyQPC1r5yWx+bLGM/hiSEo+ps7dPme/eM3T3AjYdkCUe/flsf2m1mdI/bF1TGj4ejGsYE1HPoG2SZ0Krji/2WnF1kRtf3iYTSavleLt9tJ4xdqOsJhVYddtTRD9nR5/nM94mCfpJRANQorf5SC7aZ0fFDR4Q7/Yqd437GNpekW92k9w9ZWETzOQfj+abfe9XRz1hYTIxdKK3+v9vWh4abpa2ZsdLqHzHO2H82HNUwnHaJgRZTivY/cDL/mLHNTvoAAAAASUVORK5CYII=");
            jb.put("WorkSitePic","iVBORw0KGgoAAAANSUhEUgAAAOEAAADhCAMAAAAJbSJIAAAAZlBMVEX///+qwUijvDH1+OuowEKnvz6+z3zQ3KH///2kvTbw9OGtw02vxVOmvjukvTX7/Pa4y2vJ15Pj6srr8Nexxlr4+vHh6cXW4a/G1Yzb5LjC0oTd5ry9z3jS3qb09+m5zG+0yWHs8dv/EXgIAAAHEElEQVR4nO2d6daqIBRA00AlxWywzOqr3v8lr0ODCiQm07rr7L8Z6+xEjjEuFoqICnTJFZW128dHRUUpZEM8fFdTVO57nr9VU5ZCMuR55KCkqLIqCl+VFKWSK/U8L1ZR0iqtSvIfKopSSlSF5VEVj09dG1CgoCDVnEituJ5dzra5hUsFESknqSLDm9nF7NUUo4NtfRPJ38xSmqqA51cFLTQP0GVmIbiu6+41pC0rv36CdrPKCGtDT1FA6qkTGbrPKSGvcw45K4pHPXnzJM5J+81vtFcWkHrm1jEV9VwvEeKn/fxxDsvb3sMk9VOK4/ulPB5WEXPdTUVbpZcTZdr61TGIKaEY1fYvEMKU4H1x7mX2NtnPzTea6af99aH0UtxV64Oov998KmWT7AsrccvT3Ia0uQ3rw41Qsd0LTHDRSrbvfar+ZGrj9d78KLGE3vNWkjisxJDLyf5D0xyS6z2V1XveSb8s6m8g2/FLENSB4kl67Y2sv+dwsv/QvJb8yt129BIsb9Oq5+BGbtgk6RjhxOdvCEZu19NHMqeKtqQXR/8c1oT+bD+vbnLc60lsybP5N7DFd7MTY/fl7Wwq9O5gTT0pqaEvEFrZFhqi5hHsQBx7GEuiWLB6GJ1KGxdVbUxP0aHxJy2CLimWegTdqagb9c/gW9GJ5uaYahOsWlQHksaWTRPox9SPOF9E1lP/H1NFSRIU9x8qLqK34oKGf53ndaErIIqHgdKmy3u1n3ofSVl3QUXhsM5Ty31vwfA3p68HZz9N8N0DeRzefl/N5IAfOQ9/cfxOYatpFTV5l8n0EWCL/Ys5Y5F+Gob7FMHO1IvDMLuizIZby4V52DqdgeWUJ5F+qiJ78+11wG3ZTEg+n04z/Eg82Opta9A74kTaydDJBEEPfVrMI9vXiksbfs85QsNI37Gcp7U07+EKNv9UpFZebdZcBfJsTB8T3+XQ/lkTud2t6GbDcMPvuSdB9Xvn4eSXGhSfo+rR3vNLtTEuzGaKV6iEUP+HcQuv+pYvLNRCxhDcQl2kxm/iWnXP0wjmn8Sr2VtoYXif16ZrBRnuB9/q67kQKpoddwvU9eDLomiKtSSR4XamxuxMorOu/sNv+CarqYVK2vuHpZ3IhmDnrV4/O/MtaYM5w9B0um8x+B8qs1JLO91cuoksVVJz+WJiR6E6sDFDnWMx3zA3rc9OQ2MyXaiddyGNyT9QoU+xaQg1Olz6dwxNc7Y+kggAAADwyA9hGZThgR1l3hWBeQq221scoQzbjBCMmiVY2SDXFj6ygV8wEVJBhBLkt86ke5Rm3TVmWmdBfSM9daJYZr0IbxPv43awZgl1X5lMi32IJSOUEGRfrT+T6HI7791NEO83t8O3CMfh/gF895IsbVXSKobXw7Li/coT9gJIuCPNr0k9Lhhyp0HIL5FmJl61vIboHTA88vvciWxXlWjkLHbGcCTCMYQjZ88FAvYNxyIcYyPqDX0OUto3HItwDPGUu70jhuKZnXcpQ7GA74ihOCGnUobi77tv6M81jJww/DICDYZgCIbaAUMwBEMw1A8YgiEYgqF+wBAMwRAM9QOGYAiGYKgfMARDMARD/YAhGIIhGOoHDMEQDMFQP2AIhmAIhvoBQzAEQzDUDxiCIRiCoX70Gy6cMJy93kK8+wx1xFC8H57cLkTCg9OeG8HaNxTuxCW5y6lwa9Lnxun2DcciHEO4DdRzJbB9w7EIRxFUgtduxfYNxyIcZcdvq147TjtgOBLhOCWvnuNg4Ywhe65GzYTN6SPOCSMoeW0f6oJhxFlQj/YTNjhdMwWg+L2dgQuGizxmIkwmbZUV3frLpUn2+boThot1NojwNnWL2jN6b62BKO5tKuKE4WJxwp0Ifzm+NDplpCU79n4eVwwX0fEd4enHPYbXu+12uxtWb2cMhRHOxSVDPYAhGIIhGIIhGIIhGIIhGIIhGIIhGDaGFvcvNWNo64iSCmLoyCcrpz3VoGA8OCUssR1FZO505zygKWH5dlTZ3KsJSWlg8vjq9YoDc970h+SPuXorvjrmlb5y4HyLL2cIJezVS/HVklvJmgcM+4Chi4BhHzB0ETDsA4YuAoZ9wNBFwLAPGLoIGPYBQxcBwz5g6CJg2AcMXQQM+4Chi4BhHzB0kf/f8E88DeXOXp2LR0ilzxM1jXgVOeKtmxNOBkAX46HLIjwbEvOOQL2LFHFoPHJZQtEKZJ+3Ple4XplILwU1jnAFMvfBEs6tcrahWQhXIBP+0jnBzCMqe6qvDbiHSQvPWv7j30ROZnGIkJfkhKvkr7yr/YfRiCcTsFnOPwivLlhF/4fFoGYph0GnYsFKcdg2uS+4WBzTbgNCku8bOZzSbs6gseNVtCUvSLsEGWESn8auXm/o+2rP5Va0x/qwucdecrlKpe7q6iyprg71JPp/PTSykCf0EK0AAAAASUVORK5CYII=");
            jb.put("deviceType","mob");
            jb.put("version","1.0");
            jb.put("ipaddress", "10.02.345.0");
            jb.put("imei", "777777777777777");


            // The endpoint string goes through Utils.server before the call is built; post
            // attaches the JSON with the application context, and executeAsync runs the call with
            // the handler below.
            WebServiceCall.getWebServiceCallInstance(com.android.ws.utilities.Utils.server("http://203.0.113.10/NregaApi/Nrega/MusterrollAttendance"))
                    .post(jb,getApplicationContext())
                    .executeAsync(new WebServiceCall.WebServiceCallBackHandler() {
                        // All three callbacks are empty, so failure, success and a failed status
                        // all end the same way, with nothing shown to the user.
                        @Override
                        public void onServiceCallFailed(String constant, Exception e) {
                        }

                        @Override
                        public void onServiceCallSucceed(String constant, String jsonResponse) {
                        }

                        @Override
                        public void onServiceStatusFailed(String constant, String message) {
                        }
                    },"MusterrollAttendance");
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /*Display list of records*/
    public void showDemandDataList(){
        // Column headers come from the string array; the rows below add seven cells each, in the
        // same order as the headers.
        String []columns = getResources().getStringArray(R.array.uploadDemandColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head);

        final ArrayList<WorkDemandMaster> mWorkDemandMasterList =	dbController.getWorkDemandMasterData();

        for(WorkDemandMaster wdmObj : mWorkDemandMasterList){
            TableRow tr_table = new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(wdmObj.getWdReg_no()));
            tr_table.addView(getTextView(wdmObj.getWdApplicant_no()));
            tr_table.addView(getTextView(wdmObj.getWdDate_of_Application()));
            tr_table.addView(getTextView(wdmObj.getWdDemand_start_date()));
            tr_table.addView(getTextView(wdmObj.getWdNo_of_days()));
            tr_table.addView(getTextView(wdmObj.getWdHolidays()));
            tr_table.addView(getTextView(wdmObj.getWdDemand_end_date()));

            dataListTable.addView(tr_table);
        }

        // Measures the natural width of each cell in the table's first child, which is the header
        // added above, since the popup inflates a fresh table each time.
        int []widthArray = new int[tr_head.getChildCount()];
        for(int i = 0;i<tr_head.getChildCount();i++){
            widthArray[i] = getViewWidth(((TableRow) dataListTable.getChildAt(0)).getChildAt(i));
        }

        TableRow tr_head1 = getDataListHeader(columns);
        // Builds a second header whose cells get the measured widths as fixed TableRow layout
        // params.
        for(int i = 0;i<tr_head.getChildCount();i++) tr_head1.getChildAt(i).setLayoutParams(new TableRow.LayoutParams(widthArray[i],TableRow.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Measures the view with an unspecified constraint, so the result is its natural width
     * including padding. For example, text 80 px wide with the 10 px left and right padding of the
     * header labels measures as 100 px.
     */
    private int getViewWidth(View view){
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    private void showAllocationDataList(){
        // The header is added with a MATCH_PARENT width; the ten cells per allocation row follow
        // the order of uploadAllocationColumns.
        String []columns = getResources().getStringArray(R.array.uploadAllocationColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        final ArrayList<WorkAllocationMaster> mWorkAllocationMasterList = dbController.getWorkAllocationUploadMasterData();

        for(WorkAllocationMaster wAllc : mWorkAllocationMasterList){
            TableRow tr_table =  new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(wAllc.getReg_no()));
            tr_table.addView(getTextView(wAllc.getApp_name()));
            tr_table.addView(getTextView(wAllc.getWork_code()));
            tr_table.addView(getTextView(wAllc.getDemand_date_from()));
            tr_table.addView(getTextView(wAllc.getDemand_date_to()));
            tr_table.addView(getTextView(wAllc.getBal_days()));
            tr_table.addView(getTextView(wAllc.getWorkDistance()));
            tr_table.addView(getTextView(wAllc.getDemand_id()));
            tr_table.addView(getTextView(wAllc.getApplicant_no()));
            tr_table.addView(getTextView(wAllc.getId()));

            dataListTable.addView(tr_table);
        }
    }

    private void showMBookDataList(){
        // Eleven text cells and one image cell per measurement book record; the photo column is
        // decoded from its stored string by getImageView.
        String []columns = getResources().getStringArray(R.array.uploadMBookColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        final ArrayList<NregaMeasurementBulkDataMaster> mBookList = dbController.getNregaMeasurementBulkDataMasterDataForGrid();

        for(NregaMeasurementBulkDataMaster mbookObj : mBookList){
            TableRow tr_table =  new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(mbookObj.getMBulk_work_code()));
            tr_table.addView(getTextView(mbookObj.getMBulk_msr_no()));
            tr_table.addView(getTextView(mbookObj.getMBulk_mdate()));
            tr_table.addView(getTextView(mbookObj.getMBulk_mbookno()));
            tr_table.addView(getTextView(mbookObj.getMBulk_pageno()));
            tr_table.addView(getTextView(mbookObj.getMBulk_actcode()));
            tr_table.addView(getTextView(mbookObj.getMBulk_qty()));
            tr_table.addView(getTextView(mbookObj.getMBulk_uprice()));
            tr_table.addView(getTextView(mbookObj.getMBulk_labcomp()));
            tr_table.addView(getTextView(mbookObj.getMBulk_longitude()));
            tr_table.addView(getTextView(mbookObj.getMBulk_latitude()));
            tr_table.addView(getImageView(mbookObj.getMBulk_wphoto()));

            dataListTable.addView(tr_table);
        }
    }
    private void showIppeDataList(){
        // Twelve text cells and a decoded image cell per IPPE planning record, in the order of
        // uploadIppeColumns.
        String []columns = getResources().getStringArray(R.array.uploadIppeColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        final ArrayList<Ippe_WorkPlanningBean> ippeList = dbController.getIppeWorkPlanningUploadMasterData();

        for(Ippe_WorkPlanningBean ippeObj : ippeList){
            TableRow tr_table = new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(ippeObj.getStr_finYear()));
            tr_table.addView(getTextView(ippeObj.getStr_village()));
            tr_table.addView(getTextView(ippeObj.getStr_prority()));
            tr_table.addView(getTextView(ippeObj.getStr_proposalDate()));
            tr_table.addView(getTextView(ippeObj.getStr_workName()));
            tr_table.addView(getTextView(ippeObj.getStr_workCat()));
            tr_table.addView(getTextView(ippeObj.getStr_estimatedPersonDays()));
            tr_table.addView(getTextView(ippeObj.getStr_estimatedCost()));
            tr_table.addView(getTextView(ippeObj.getStr_expStartDate()));
            tr_table.addView(getTextView(ippeObj.getStr_longitude()));
            tr_table.addView(getTextView(ippeObj.getStr_latitude()));
            tr_table.addView(getTextView(ippeObj.getStr_workProStatus()));
            tr_table.addView(getImageView(ippeObj.getStr_imageData()));

            dataListTable.addView(tr_table);
        }
    }
    private void showMusterRolDataList(){
        // Fourteen text cells per locally inserted muster roll attendance record; no image column
        // is shown.
        String []columns = getResources().getStringArray(R.array.uploadMusterRollColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        final ArrayList<MusterRollAttendanceMaster> musterRolList = dbController.getMusterRollAttendanceLocallyInsertMasterData();

        for(MusterRollAttendanceMaster mrObj : musterRolList){
            TableRow tr_table = new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(mrObj.getMustRollBlock_code()));
            tr_table.addView(getTextView(mrObj.getMustRollWork_Code()));
            tr_table.addView(getTextView(mrObj.getMustRollPanchayat_code()));
            tr_table.addView(getTextView(mrObj.getMustRollMsr_No()));
            tr_table.addView(getTextView(mrObj.getMustRolldt_from()));
            tr_table.addView(getTextView(mrObj.getMustRolldt_to()));
            tr_table.addView(getTextView(mrObj.getMustRollreg_no()));
            tr_table.addView(getTextView(mrObj.getMustRollApplicant_no()));
            tr_table.addView(getTextView(mrObj.getMustRollApplicant_name()));
            tr_table.addView(getTextView(mrObj.getMustRollAtt_date()));
            tr_table.addView(getTextView(mrObj.getMustRolldayno()));
            tr_table.addView(getTextView(mrObj.getMustRolldayatt()));
            tr_table.addView(getTextView(mrObj.getMustRollLongitude()));
            tr_table.addView(getTextView(mrObj.getMustRollLatitude()));

            dataListTable.addView(tr_table);
        }
    }
    private void showWorkCompletionDataList(){
        // Eight text cells and the completion photo per work completion record, in the order of
        // uploadWorkCompColumns.
        String []columns = getResources().getStringArray(R.array.uploadWorkCompColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        final ArrayList<WorkCompletionBean> mWrkCompList = dbController.getWorkCompletionReport();

        for(WorkCompletionBean wcObj : mWrkCompList){
            TableRow tr_table = new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(wcObj.getWorkCode()));
            tr_table.addView(getTextView(wcObj.getCurrentDate()));
            tr_table.addView(getTextView(wcObj.getLatitude()));
            tr_table.addView(getTextView(wcObj.getLongitude()));
            tr_table.addView(getTextView(wcObj.getAccuracy()));
            tr_table.addView(getTextView(wcObj.getNregaAssetId()));
            tr_table.addView(getTextView(wcObj.getAssetId()));
            tr_table.addView(getTextView(wcObj.getAssetName()));
            tr_table.addView(getImageView(wcObj.getWorkCompletionPhoto()));

            dataListTable.addView(tr_table);
        }
    }

    private void showAttendancePhotoDataList(){
        // Work code, muster roll number, upload date and the decoded attendance image, one row per
        // stored attendance photo.
        String []columns = getResources().getStringArray(R.array.uploadAttendancePhotoColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow tr_head = getDataListHeader(columns);
        dataListTable.addView(tr_head,new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        final List<AttendancePhoto> mWrkCompList = dbController.getAttendancePhotoData();

        for(AttendancePhoto attendancePhoto : mWrkCompList){
            TableRow tr_table = new TableRow(NregaUploadData.this);
            tr_table.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            tr_table.addView(getTextView(attendancePhoto.getWorkCode()));
            tr_table.addView(getTextView(attendancePhoto.getMsrNumber()));
            tr_table.addView(getTextView(attendancePhoto.getPhotoUploadDate()));
            tr_table.addView(getImageView(attendancePhoto.getAttendanceImage()));

            dataListTable.addView(tr_table);
        }
    }

    /*Get Required Table Row*/
    private TableRow getDataListHeader(String[] columns){
        // Header row style: dark gray background, bold accent-colored 18sp labels with 10 px side
        // and 25 px vertical padding, one label per column name.
        TableRow tr_head = new TableRow(NregaUploadData.this);
        tr_head.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        tr_head.setBackgroundColor(Color.DKGRAY);

        for (String c : columns){
            TextView label_tv = new TextView(NregaUploadData.this);
            label_tv.setGravity(Gravity.CENTER_HORIZONTAL);
            label_tv.setText(c);
            label_tv.setTextSize(18);
            label_tv.setTextColor(getResources().getColor(R.color.colorAccent));
            label_tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            label_tv.setPadding(10,25,10,25);

            tr_head.addView(label_tv);
        }
        return tr_head;
    }








    /**
     * Header row whose cell widths are fixed from columnWidth; columnWidth needs at least as many
     * entries as columns, because index grows by one per column.
     */
    private TableRow getExternalTableRow(String []columns, int []columnWidth){
        TableRow tr_head = new TableRow(NregaUploadData.this);
        tr_head.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        tr_head.setBackgroundColor(Color.DKGRAY);
        int index = 0;

        for (String c : columns){
            TableRow.LayoutParams params = new TableRow.LayoutParams(columnWidth[index],TableRow.LayoutParams.WRAP_CONTENT);
            TextView label_tv = new TextView(NregaUploadData.this);
            label_tv.setGravity(Gravity.CENTER_HORIZONTAL);
            label_tv.setText(c);
            label_tv.setTextSize(18);
            label_tv.setTextColor(getResources().getColor(R.color.colorAccent));
            label_tv.setPadding(10,25,10,25);
            tr_head.addView(label_tv,params);
            index++;
        }
        return tr_head;
    }

    /**
     * Data cell style: black 14sp normal text, centered horizontally, with 10 px side and 20 px
     * vertical padding, a little shorter than the header labels.
     */
    private TextView getTextView(String columnText){
        TextView textView = new TextView(NregaUploadData.this);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(columnText);
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        textView.setPadding(10,20,10,20);

        return textView;
    }

    /**
     * Image cell for a stored image string; when decoding fails, stringToBitMap returns null and
     * the view is set with no bitmap.
     */
    private ImageView getImageView(String image_data){
        ImageView imageView = new ImageView(NregaUploadData.this);
        imageView.setImageBitmap(stringToBitMap(image_data));
        imageView.setPadding(10,10,10,10);

        return  imageView;
    }

    /**
     *
     * @param encodedString
     * @return bitmap (from given string)
     */
    private Bitmap stringToBitMap(String encodedString){
        // Decodes the string with the kobjects Base64 decoder and then BitmapFactory.
        // BitmapFactory returns null for bytes that are not an image, and any exception, such as
        // one from malformed input, also leads to a null result.
        try {
            byte[] b = Base64.decode(encodedString);
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } catch(Exception e){
            e.getMessage();
            return null;
        }
    }

    /**
     * Empty on purpose: the hardware back key does nothing on this screen. The toolbar up arrow
     * reaches the normal back behaviour by calling super.onBackPressed directly.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * The dialog cannot be dismissed by back or an outside tap, and the popup is dismissed only
     * after the dialog has been shown, so the dialog takes the popup's place. pwindo must already
     * exist, which holds because this is only called from the popup's Upload button.
     */
    public void showUploadDialog(DialogFragment dlgObj, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        dlgObj.setCancelable(false);

        dlgObj.show(fm, tag);
        pwindo.dismiss();
    }
}
