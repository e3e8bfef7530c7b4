/*
 * Shows an upload screen: a list of upload categories filtered by the user's role code, a
 * slide-down drawer, and for each category a full-screen popup. The popup counts the pending rows
 * in a local table, can draw them as a grid, and hands off to an upload dialog or activity.
 * onCreate looks up the views through initilize, builds the list rows from parallel resource, icon
 * and tag arrays, then fills the location labels from the first location row. A list click goes
 * through initiateClickAction to initiatePopupWindow. The popup's buttons call the show*DataList
 * methods or showUploadDialog, which share the popup, table and scroll-view fields that each new
 * popup replaces.
 */
package com.android.ws.NregaDialogs;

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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.android.ws.Adapters.CustomAdapter;
import com.android.ws.ListModels;
import com.android.ws.R;
import com.android.ws.WorkCompletionBean;
import com.android.ws.core.database.db.DBController;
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
 * The activity overrides the hardware back key to do nothing, so the user leaves through the
 * toolbar's up arrow, home icon or logout item, all handled in onOptionsItemSelected.
 */
public class NregaUploadData extends AppCompatActivity {

    //Constants
    public static final int demand=1;
    /**
     * These module codes, starting with demand above, are passed to initiatePopupWindow and
     * switched on there for the record count, the detail grid and the upload action; no constant
     * uses the value 7.
     */
    public static final int alloc=2;
    public static final int mbook=3;
    public static final int ippe=4;
    public static final int uploadall = 5;
    public static final int mustRoll=6;
    public static final int workComp=8;

    private TextView state, district, block, panchayat, state_name, district_name, block_name, panchayat_name;
    private Toolbar toolbar;
    private Crypto user_encrypt;
    private GlobalClass globalAccess;
    //DB
    private DBController dbController;

    /**
     * These are the rows behind the list view; onCreate adds one per upload item and then removes
     * some according to the role code after the adapter has been built on this list.
     */
    private List<ListModels> objectList = new ArrayList<>();
    private ListView item_list;
    /**
     * Matched to the upload_screen_items string array by index, so entry i is the icon for item i;
     * the array has seven entries.
     */
    private Integer[] img_res = {
            R.drawable.demand_upload,
            R.drawable.upld_allocation,
            R.drawable.att_report,
            R.drawable.msrmnt_book,
            R.drawable.upload_data,
            R.drawable.upld_allocation,
            R.drawable.upload_data
    };

    /**
     * Static, so every instance of the activity shares it; it stays null if the CryptLib
     * constructor throws, since onCreate only prints the exception.
     */
    private static CryptLib cryptLib = null;
    private WrapperSlidingDrawer slidingDrawer;
    private Button slideButton;
    private LinearLayout pLayout;

    /**
     * The popup window, table and scroll view are replaced each time initiatePopupWindow runs, so
     * the show*DataList methods and showUploadDialog always work on the most recently opened
     * popup.
     */
    private PopupWindow pwindo;
    private TableLayout dataListTable;
    private CustomScrollView sLayout;

    String IV = "YOUR_IV_HERE";
    String KEY = "YOUR_KEY_HERE";

    private String upldWorkDemandTag = "UPLD_WORK_DEMAND";
    private String upldWorkAllocationTag = "UPLD_WORK_ALLOCATION";
    private String upldAttendanceTag = "UPLD_ATTENDANCE";
    private String upldMeasurementBookTag = "UPLD_MEASUREMENT_BOOK";
    private String upldIppeWorkTag = "UPLD_IPPE_WORK";
    private String upldWorkCompTag = "UPLD_WORK_COMP";
    private String upldAllDataTag = "UPLD_ALL_DATA";

    /**
     * Matched to upload_screen_items by index like img_res, but it has only five entries, so the
     * string array must have no more than five items or the loop in onCreate runs past its end.
     */
    private String[] tags = {upldAttendanceTag, upldMeasurementBookTag, upldIppeWorkTag, upldWorkCompTag, upldAllDataTag};

    //Methods
    GlobalMethods globalMethodAccessObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initilize, because every findViewById there returns null
        // until the content view exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newdownloadmainscreen);

        try {
            // Any failure of either checked exception leaves cryptLib null and onCreate continues.
            cryptLib = new CryptLib();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        //initialize
        initilize();
        // This must run after initilize because it attaches listeners to slidingDrawer,
        // slideButton, pLayout and item_list, all of which initilize assigns.
        setTopDrawerActionListioner();

        // The toolbar comes from the layout, so setSupportActionBar has to follow initilize; the
        // up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        user_encrypt = new Crypto("10101");

        //globaClass access object
        globalAccess = (GlobalClass)getApplicationContext();
        // The role code must not be null, because the equals calls below are made on it.
        String role_code = globalAccess.getRole_code();

        //Getting Items from array list
        String[] items = this.getResources().getStringArray(R.array.upload_screen_items);

        // Each row takes its text from the string array and its icon and tag from the arrays at
        // the same index, so the order of the three must match. Every row uses the same next-arrow
        // icon.
        for (int i=0; i<items.length; i++)
        {
            ListModels elements = new ListModels();
            elements.setNextIconRes(R.drawable.next_arrow);
            elements.setSubjectIcon(img_res[i]);
            elements.setSubjectName(items[i]);
            elements.setSubjectTags(tags[i]);
            objectList.add(elements);
        }

        CustomAdapter customAdapter = new CustomAdapter(this, objectList);
        item_list.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();
        // When the drawer is open, a tap on the list only closes it; the click action runs only
        // while the drawer is closed.
        item_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (slidingDrawer.isOpened()) {
                    slidingDrawer.animateClose();
                } else {
                    initiateClickAction(view);
                }

            }
        });

        //Declare ArrayList
        List<ListModels> listModels = new ArrayList<>();
        // The loops below walk this copy and remove from objectList, so the list being iterated is
        // never changed during its own loop.
        listModels.addAll(objectList);

        // For role GG the measurement book, IPPE, work completion and upload-all rows are removed;
        // of the five tagged rows, only attendance is left.
        if (role_code.equals("GG"))
        {
            for (ListModels temp_object : listModels)
            {
                if (temp_object.getSubjectTags().equals(upldMeasurementBookTag) ||
                        temp_object.getSubjectTags().equals(upldIppeWorkTag) ||
                        temp_object.getSubjectTags().equals(upldWorkCompTag) ||
                        temp_object.getSubjectTags().equals(upldAllDataTag))
                    objectList.remove(temp_object);
            }
            // The adapter was created on objectList before the removals, so this call is needed
            // for the list view to redraw the shorter list.
            customAdapter.notifyDataSetChanged();
        }
        else if (role_code.equals("MW"))
        {
            // For role MW every tag except the measurement book is listed, so only the measurement
            // book row is left; role SS falls through with all rows kept.
            for (ListModels temp_object : listModels)
            {
                if (temp_object.getSubjectTags().equals(upldWorkAllocationTag) ||
                        temp_object.getSubjectTags().equals(upldWorkDemandTag) ||
                        temp_object.getSubjectTags().equals(upldAttendanceTag) ||
                        temp_object.getSubjectTags().equals(upldIppeWorkTag) ||
                        temp_object.getSubjectTags().equals(upldWorkCompTag) ||
                        temp_object.getSubjectTags().equals(upldAllDataTag))
                    objectList.remove(temp_object);
            }
            customAdapter.notifyDataSetChanged();
        }
        else if (role_code.equals("SS"))
        {

        }

        //Assign Labels to View From XML File
        dbController = new DBController(this);
        // Only the screen title is set here, from the uploaddata string.
        fun_AsignLabelsXmlComp();
        // This must be created in onCreate because onResume uses it, and onResume runs after
        // onCreate even on the first start.
        globalMethodAccessObject = new GlobalMethods(this);
        // The location labels are filled only when the database returns a non-null, non-empty
        // list; otherwise they keep their layout text.
        ArrayList<LocationMaster> locationMaster = dbController.getLocationMasterData();

        if(locationMaster != null) {
            if(!locationMaster.isEmpty()) {
                // The loop runs exactly once and always reads element 0, so only the first
                // location row is shown; a null first element leaves the labels unchanged.
                for (int i = 0; i < 1; i++) {
                    LocationMaster locationMaster_obj = locationMaster.get(0);
                    if (locationMaster_obj != null) {

                        state_name.setText(locationMaster_obj.getMState_name());
                        district_name.setText(locationMaster_obj.getMDistrict_name());
                        block_name.setText(locationMaster_obj.getMBlock_name());
                        panchayat_name.setText(locationMaster_obj.getMPanchayat_name());
                    }
                }
            }
        }// end of if location master != null

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the session check also
        // repeats when the user comes back from an upload activity.
        globalMethodAccessObject.isSessionAvailable(this);
    }

    /**
     * Sets up the drawer: the button toggles it, opening it locks the list and starts a ten-second
     * auto-close, closing it unlocks the list, and a tap on the parent layout closes it.
     */
    private void setTopDrawerActionListioner()
    {
        // Raises the drawer above its sibling views so it draws over the list when it slides open.
        slidingDrawer.bringToFront();

        slideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slidingDrawer.isOpened())
                    slidingDrawer.animateClose();
                else
                    slidingDrawer.animateOpen();
            }
        });

        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                // A new Handler is made on each opening; created on the main thread, it posts the
                // close back to the UI thread.
                Handler handler = new Handler();

                // The list is locked while the drawer covers it; the close listener below undoes
                // these three settings.
                item_list.setEnabled(false);
                item_list.setClickable(false);
                item_list.setFocusableInTouchMode(false);

                // Close the drawer automatically after ten seconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the drawer may already have been closed by hand;
                        // each opening posts its own ten-second timer, and a late timer only
                        // closes a drawer that is open.
                        if (slidingDrawer.isOpened()) {
                            slidingDrawer.animateClose();
                        }
                    }
                }, 10000);
            }
        });

        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                // Restores the list to the state it had before the drawer opened; this runs for
                // manual closes and for the timed close.
                item_list.setEnabled(true);
                item_list.setClickable(true);
                item_list.setFocusableInTouchMode(true);
            }
        });

        // A tap anywhere on the parent layout closes an open drawer and does nothing when it is
        // closed.
        pLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(slidingDrawer.isOpened())
                    slidingDrawer.animateClose();
            }
        });
    }

    /**
     * The clicked row's tag is compared with each tag string. Attendance opens its own activity,
     * while IPPE, measurement book, upload-all and work completion open the popup for the matching
     * module code. Any other tag does nothing, and a null tag throws on the first comparison.
     */
    private void initiateClickAction(View view)
    {
        if (view.getTag().equals(upldIppeWorkTag))
        {
            initiatePopupWindow(ippe);
        }

        if (view.getTag().equals(upldMeasurementBookTag))
        {
            initiatePopupWindow(mbook);
        }

        if (view.getTag().equals(upldAttendanceTag))
        {
            if (view.getTag().equals(upldAttendanceTag))
            {
                // Attendance skips the count popup and goes straight to the attendance details
                // activity.
                Intent intent = new Intent(this, UplodAdattendanceDetailsActivity.class);
                startActivity(intent);
            }
        }

        if (view.getTag().equals(upldAllDataTag))
        {
            initiatePopupWindow(uploadall);
        }

        if (view.getTag().equals(upldWorkCompTag))
        {
            initiatePopupWindow(workComp);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // The toolbar_items menu supplies the home_icon and user_logout entries handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {

            case android.R.id.home:
                // This calls the superclass method because this class's onBackPressed is empty;
                // the toolbar up arrow therefore still leaves the screen when the hardware key
                // does not.
                super.onBackPressed();
                return true;

            case R.id.home_icon:
                // The home icon goes to the home screen, while the up arrow only goes back one
                // step.
                GlobalMethods.goToHomeScreen(this);
                return true;

            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the label, toolbar, list, parent layout, drawer button and drawer fields that onCreate
     * and the drawer setup use afterwards.
     */
    private void initilize() {

        state_name = (TextView) findViewById(R.id.STATE_NAME_ID);
        district_name = (TextView) findViewById(R.id.DISTRICT_NAME_ID);
        block_name = (TextView) findViewById(R.id.BLOCK_NAME_ID);
        panchayat_name = (TextView) findViewById(R.id.PANCHAYAT_NAME_ID);

        state = (TextView) findViewById(R.id.STATE_ID);
        block = (TextView) findViewById(R.id.BLOCK_ID);
        panchayat = (TextView) findViewById(R.id.PANCHAYAT_ID);
        district = (TextView) findViewById(R.id.DISTRICT_ID);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        item_list = (ListView) findViewById(R.id.content_list);

        pLayout = (LinearLayout) findViewById(R.id.parentLayout);
        slideButton = (Button) findViewById(R.id.slideButton);
        slidingDrawer = (WrapperSlidingDrawer) findViewById(R.id.SlidingDrawer);
    }

    private void fun_AsignLabelsXmlComp() {
        setTitle(getResources().getString(R.string.uploaddata));
    }

    private void fun_accessLabelFromDB() {
        String p_keyWords = "'" + user_encrypt.encrypt("mgnrega") + "','" + user_encrypt.encrypt("uploaddata") + "'," + "'" + user_encrypt.encrypt("back") + "'," + "'" + user_encrypt.encrypt("uploadworkdemand") +
                "','" + user_encrypt.encrypt("uploadworkallocation") + "'," + "'" + user_encrypt.encrypt("UploadAtt") +
                "','" + user_encrypt.encrypt("uploadmbook") + "','" + user_encrypt.encrypt("uploadall") +
                "','" + user_encrypt.encrypt("state") + "','" + user_encrypt.encrypt("block") + "'" +
                ",'" + user_encrypt.encrypt("panchayat") + "','" + user_encrypt.encrypt("district") + "'" +
                ",'" + user_encrypt.encrypt("uploadippeworkplanning") + "'";

    }

    /**
     * Opens a full-screen popup for one module. It counts that module's pending rows with a count
     * query, shows the subject and the count, and wires four buttons: detail draws the rows as a
     * grid, upload starts that module's dialog or activity, cancel closes, and back returns to the
     * upload-all popup. Any exception is caught, logged and shown as a toast.
     */
    private void initiatePopupWindow(int moduleType) {
        try {
            // Custom dialog box
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // The inflated popup becomes the new source of dataListTable and sLayout, so any grid
            // drawn later lands in this popup.
            View layout = inflater.inflate(R.layout.upload_popup, (ViewGroup) findViewById(R.id.popup_element));
            // The last argument makes the popup focusable, so it takes key and touch input while
            // shown, and with setOutsideTouchable(false) taps outside it do not dismiss it.
            pwindo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            pwindo.setOutsideTouchable(false);
            dataListTable = (TableLayout) layout.findViewById(R.id.tlGridTable);
            sLayout = (CustomScrollView) layout.findViewById(R.id.s_layout);
            Button btn_upload = (Button) layout.findViewById(R.id.btn_upload);
            Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
            Button btn_back = (Button) layout.findViewById(R.id.btn_back);

            Button show_detail = (Button) layout.findViewById(R.id.show_detail);
            TextView data_subject = (TextView) layout.findViewById(R.id.data_subject);
            TextView records_count = (TextView) layout.findViewById(R.id.records_count);
            LinearLayout data_content = (LinearLayout) layout.findViewById(R.id.data_content);

            // The back button is hidden in every popup opened here, so its listener below only
            // runs if something makes the button visible again.
            btn_back.setVisibility(View.GONE);

            // Upload-all has no case in the switch, so its popup shows an empty subject and a
            // count of 0. For example, three rows in NregaMeasurementBookBulkMaster give the
            // subject "Measurement Book: " plus the noOfRecords text and a count of "3".
            int count = 0;
            String subject = "";
            switch (moduleType)
            {
                case  demand:
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkDemandMaster");
                    subject = "Demand: " + getResources().getString(R.string.noOfRecords);
                    break;
                case  alloc:
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM workAllocatioUploadMaster");
                    subject = "Allocation: " + getResources().getString(R.string.noOfRecords);
                    break;
                case  mbook:
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaMeasurementBookBulkMaster");
                    subject = "Measurement Book: " + getResources().getString(R.string.noOfRecords);
                    break;
                case  ippe:
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaIPPEworkPlanningTransactionData");
                    subject = "IPPE: " + getResources().getString(R.string.noOfRecords);
                    break;
                case mustRoll:
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceLocallyInsertMaster");
                    subject = "MusterRoll: " + getResources().getString(R.string.noOfRecords);
                    break;
                case workComp:
                    count = dbController.getDataCountFromTable("SELECT count(*) FROM NregaWorkCompletion");
                    subject = "Work Completion: " + getResources().getString(R.string.noOfRecords);
            }

            data_subject.setText(subject);
            records_count.setText(String.valueOf(count));

            // A count of 0 disables only the detail button; upload stays enabled in both branches,
            // so an upload can be started with nothing pending.
            if (count == 0)
            {
                show_detail.setEnabled(false);
                btn_upload.setEnabled(true);
            }
            else
            {
                show_detail.setEnabled(true);
                btn_upload.setEnabled(true);
            }

            //***************************** Button Listeners ************************************/

            show_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The summary section is hidden so the grid drawn below takes its place inside
                    // the same popup.
                    data_content.setVisibility(View.GONE);

                    switch (moduleType)
                    {
                        case  demand:
                            showDemandDataList();
                            break;
                        case  alloc:
                            showAllocationDataList();
                            break;
                        case  mbook:
                            showMBookDataList();
                            break;
                        case  ippe:
                            showIppeDataList();
                            break;
                        case mustRoll:
                            showMusterRolDataList();
                            break;
                        case workComp:
                            showWorkCompletionDataList();
                            break;
                    }
                }
            });

            // Closes this popup and opens the upload-all popup in its place, passing uploadall
            // whatever module this one showed.
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pwindo.dismiss();
                    initiatePopupWindow(uploadall);
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pwindo.dismiss();

                }
            });

            // Each dialog module calls showUploadDialog, which shows the dialog under that
            // module's tag and closes this popup. Muster roll starts the attendance activity
            // instead and leaves the popup open.
            btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switch (moduleType)
                    {
                        case  demand:
                            UploadWorkDlg uploadWorkDlg = new UploadWorkDlg();
                            showUploadDialog(uploadWorkDlg, upldWorkDemandTag);
                            break;

                        case  alloc:
                            UploadAllocationDlg uploadAllocationDlg = new UploadAllocationDlg();
                            showUploadDialog(uploadAllocationDlg, upldWorkAllocationTag);
                            break;

                        case  mbook:
                            UploadMeasurementBookDlg uploadMeasurementBookDlg = new UploadMeasurementBookDlg();
                            showUploadDialog(uploadMeasurementBookDlg, upldMeasurementBookTag);
                            break;

                        case  ippe:
                            UploadIppeDlg uploadIppeDlg = new UploadIppeDlg();
                            showUploadDialog(uploadIppeDlg, upldIppeWorkTag);
                            break;

                        case uploadall:
                            UploadAllDataDlg uploadAllDataDlg = new UploadAllDataDlg();
                            showUploadDialog(uploadAllDataDlg, upldAllDataTag);
                            break;

                        case mustRoll:
                            Intent intent = new Intent(NregaUploadData.this, UplodAdattendanceDetailsActivity.class);
                            startActivity(intent);
                            break;
                        case workComp:

                            UploadWrkCompletionDlg uploadWrkCompletionDlg = new UploadWrkCompletionDlg();
                            showUploadDialog(uploadWrkCompletionDlg, upldWorkCompTag);
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while building or showing the popup falls back to a short toast, using
            // the application object as the toast's context.
            Log.d("Exception...********* ", "Exception while displaying dialog.");
            Toast.makeText(globalAccess, getResources().getString(R.string.errorInPopup), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    //posts a sample muster roll attendance record to the attendance service
    public void sendattendance() {
        try {
            JSONObject object = new JSONObject();
            object.put("uname", "demo_user");
            object.put("pwd", "YOUR_PASSWORD_HERE");
            object.put("imeino",  "000000000000000");
            object.put("role", "GG");
            object.put("BlockCode", "0601001");

            object.put("JobCardNumber", "CG-01-001-001-001/101-A");
            object.put("ApplicantName", "sample applicant");
            object.put("ApplicantNumber", "1");
            object.put("MusterRollNo", "29");
            object.put("MusterFromDate", "05/13/2019");
            object.put("MusterToDate", "05/23/2019");
            object.put("WorkCode", "0601001001/WC/2");
            object.put("AttendanceDate", "05/14/2019");
            object.put("GPSLatitude", "22.00");
            object.put("GPSLongitude", "42.00");
            object.put("DayNo", "2");
            object.put("DayAtt", "P");
            object.put("GroupPic", "iVBORw0KGgoAAAANSUhEUgAAAPcAAADMCAMAAACY78UPAAAAVFBMVEX///+fpamcoqaZn6Scoqehp6vR1Nb6+vvx8vLu7/D09fWtsrXr7O2nrLDo6erg4uO4vL/Y2tzDx8nLztC1ubzc3t+ssbTFyMu+wsXLz9G3vL6Tmp8AS+5eAAARM0lEQVR4nOVd55rsqA4cAzbOOfZ5//e8BAecwUCHu/qx35ydGZsaglQlof77+5hhHAZp4w3lK0pcx237IvzcYGwb9mOCterrqHUdCCEAAAGHGfmy7dJPD9CgYUzntSrzyCXYAAWLAHKODECQ//S00zWcFQRr3boEKZtYcAh1Dx1G1W9NO/YJVo/Ma+K6DuBY5cBuDAG3b/Cn4VwZDv2YYO36eV7RQ6wH0+4Fn4a3sTDOGoY1meYVmcC6hQ5A0mefRTo6nap/tS6EfMPawLrDDmHt+e8GSw8ndhC3CR2B/OFkFDqAbWd92jE7nCjWZHI6nwC7xQ5Bbd6/caczkA0bJc50OB072M8ZmQOT/q2pJ6dj6CC2aQC4L0P+7R2Hk0mj/m2I9XFnzo8Bp1ENJP5Ne9o99+eQE+wGwhpcwR9ETg+6pNTzb7j8+iPt2LT9m9//5Jw7Y1ij4d/8/FeR02l38+f+La7hpwE8N0bbn/q3tP1h5PSQd5/6t+y3kWvQ9sb9beTP/VuRWEMOieNBb2A8D2m7Zyd4BW0WZF4fuZTd2njB6mVP/BuubAwMTGdOmHpl5AJomwEC6KjK0rgzPya0fkWYFmWdWEZPp12NtofGQzhUHf2B46KqXWhz6ZOwRkmW9l+GkcP67C+P46bKW3sbX9G/kRDO6DiIi6m7Jj772+OAoE/I3FtRQxhtl0WeRoadGhMrnbor0vAMvp8NPU1DmNf42LRL+rfMhjtn6JO69NKzUWCfujwHmkZPw5pObsU3tgIZih44be9lp84mZA7f5KHP/uJyU/5XWA1eEV35UT9kwenKZy4P6qLni4wcMJKw/6yFcIIhBIGbvAj6szHgtOhqnpBTfThdWCgqi1SdrlXOO1IJAJHjPMmrJjhb+tTl1a0ji54+0I3IVnqcZcPl2xQZuiBdKZd3MSL6EPInHDJfV3MO+7fqj9zlRVcuL62PBkR/0VHcyNcWvF9/ZIf+uctz1z9Nz0i3JhvZdBbRdAingB4dubx+Gg2g5yL5AeOIJzMewinY6PK8xeWVI+42v/CDhsxKCKdgfGozATc0tpOvzVoIJ48d/gsF3G8rASo+lkhlLp5u5L9P4P5EIpW5dbqRhZP9/bgtqXAniMEYxm2Prg/gfksilcUgLgleTkK3j+C2ocKJkHlofemRe/QR3HYSqTREA8kVL5+tf+98e8Oy7EgIZ4yqsWXd5tU5G93YiPtdNY3ev6RY/mUikYpYlWB9upFP7N24gQPdZvm3ViIVUeYR9VeqAA5Tr08Ovv9+3ORtraDLPgrhaAwCKNu44MhLXgV9CW6KXMgEFCqBDJMUiUe+0kGouFC7QoXs1+B2EKwFSiCnwvEYhGzk89MaB1nVt2grJn0PbooiX156E8LRjezcyHtUOaZZg6OcyTfhptSoF5AfJ1Inee80T/A3buRLwfC7cFNU3TKkTQjH5D2XbuSLSY6brk6cW33823DTOa+WQfk5XaZglvcuYhDsZ1UunQb+PtwEuest3w6zoezL6uro+vPVaz7Ocb/rst0eN0Ve3P8iNZx6ZcticGnE34ybvD65QR6yjfw4vf+tuCnys9S631Qvei1Jh7Hvccct+wYYLEupk53hJsijTTEHy2S3j9J5t7iDKTaG9adx03qKctSDKJng2WtdxCe4s5kTyKa07eFm0Cczq0PtcBfg/HsfwG3LdtiGeRjwP4Xbm9f5fwt3OH0H9LYR42/CPW/wIynGpAUl/CrcIR8H6KyiTmsSXX4Vbp8ruTaXOS4SSjC/C3c8znduDXU11rB9F+50PNAjO6iDfk4NfBfuqcwD2EiYZGJC5Ktwx5P/trDQvWSlG30V7iVeA2Ydmd85m3TAV+HulzjV5EKP8z2v+CDu/Zwmy7Ca3eifWtMeZXg57uYTdT37oGwZBRrMgMbeSb6LS5fhB+Z7PLuqbs7QhMsQzUQu/nkNLuAS2uv9wCEXchIA3ZJ/mQpTY0B4yK5KGMa/+vsnfJxRn74Y8SNOkB0coIu6SK4LNwDXLrM373A0hmQVCyVa9nUnDBRpSaphdXulApT8R9O3Vu7Bmh9qnHGPcy9WYUONZgdBL4NleoP/vsviAE53DXM2wPH0TsQfkUxa7C1t/8nNoDv5E/u3TrjBaIpKRmEJMpU+FH/mOQXHaelI1WSBdgL+jpJFIJSTNOPbeHQWiOsNPFPQo4jdGI6rRAIJSpZDxDuMbkwZvcq8bNxiThPwv8Jqn7VPYHs098zvEAbDPRLgCqdI3Ll2oNPeY+L97W7G6bJ/D6uyOfcBM+E7BQGQVHQFhV50l4KHq0vNcdUCw1doSXSy7sUTJAv54mu6X73xSQ68nJ+AYMLiwLCor5GATQYwzLrITEaI343x1n4Jl4IGMJ5h7erX4INmFquNQmadxYG4uYYOo+2bMC2uY3fznsHnt2eirtlOHa5WnmP0WeuXAO9P1YrtMMlxwlrA4Cx3z4tPydooDjZVkA19nbjyTTfpj0GI3DbvDi9ABVu2wCOIcB0+IHVmcnT7jDY9ovOJs/5i1qHbn8RJOOQdoBMXQiFNONryv5Ab5eVQZMHJ5ThcRLvNw0PldBM2KWuLeHP5bIEO+dGSlucxO4JOeXfdFIdBnGZZ0xTEPPqfpsnSNPbvYmpyyhwdGcmOlbDhquIOzuNNst849LhLThc8XRrmm/piflAevZDPbLn5nnJq8Jpakd3XehR6QGOaE+zU7dWeftfD0fymS9C5BLBnJQy36iWy3bG2fxNsBzqhgReduypak5i8quaqeOvOsE972jiXF32PWAnDrSqx3eN2mHeruGOP0IWXZnXGbtRXRap0bTGMM68jhyCrt74ZygErYa8+6g9zZbIi4STw4CK/IzD8yAZuVPfd4JFDLA58PwxDzIx8EfpBkGZN4VXlazzzpbsYALag4+2olXMHW4dwDb3n3i2HUrdKaE9/AKZSF3e0sWx1cmzSr+fG6+/3s6UqsflK12LIgHN2gGX9jSJlyzgrCTZvR1B1ne9OiDuj7JB1PEptUbHLt09Mu+mXmAhFlbon7dXHTk6faHLsb26eDUth6OSQIPbQhTzTRskW5V3tgsqq9rB5K+rNFV0/HTX9sJWBDsP32rf0EYduZTLxWWkMmbCySoqxaxuVXwyC/juIAVQHlHTcsdfXkZbeS07btz23SlcKJ1PdM1rWvC4Yu8bzndLKXQoDJxOaY5peTo9WebJnqzBPQku8N/bBSsyxXzB25YeCyFxS/xC6iZNp7kmedkagA5hLb+s0f/oBN3daotxQqRR/x9glH+V00iFJQ1wp2RFqR/4S5F1riZKGiM9hjN2njP3h04ibkN7W4TAlcv+pwK5GYWGC3p+rHfLDXrIQT3R1tNepT82fE7kAqsjJVGEjFFPsnG5ke5JnTo5d8YgHTi/NM7JofDYJodRE9Ggsb4VJKSa+qnMtUQE6b1uKm1z+5IDOIL2ti8kFA4UFwk0QHqaMwWiEcuh/VhGNaUbGLkNbAWylz6ZwTkQjkCs3p8o3BH7VT/hSS5SHPjH28ga6Sjga91M3dehU6lR0H52TYdZCCigszpRsNej8mVeMHQB5lplF42PAcb7q1g51RZYsWcYQFi/94JMmtBljj48Zu4LfonWFE+r6YbCyTTwswxzjj/FV2Qton3MsC8EZe7LePmTWpMPRsHRnvyV/7m8tuphHMhpRuDKiJSI4OfYlOARAIRydezzqyRA3siKCreDY8e3JJGMTYw85Ywegk97WRTT7rUTvU9hkhul0a8euryUCmkilT2ty+WgDV1M9PADaMoTkMF2R7BjREoHiJ8wEc+NaskD0E7An6e+DYTq5MEwjWiJaqcKXltVgWuBmZIhIfs1uPrHZ12fsQC7ewHO5MPGFhmQItbTBLqbRgg5eUqi7iWUCqB6OnlmhKirO8cc4quY5Y5cpI457wW8Z7GDhP5kumjFYMfaHs347OsIyp8DMfRSOnpvCBheNEJhOZOwPtMS7ZY69KVggfsv4pwQrL/Rl3GvGrixWXF8D8stFRulttEDWOZIB2Dh2FS3xqrgyrWdv7Vrqz+LppUu2YoW8lnh+za9ZwlF5GULZEn127dZCtCyrJYLjsBwPi9+ykBVbLK31BdS5vHGELqUlHrml5dMEbGXFBAtN5DKJL1sx9ua2+mePO6tnddTx3tNvisYfBjSVZFgx9qtnos10aoWjxNPXDz28mVwmkGbs63v6y+01AF+K2xqze+rkmFHjaUL3QzJM/ZIN4t1WUvyJliiGqXE//YhKVoxb2E2e/p9S5gCDFc9KzWQM3FLwboda4nJJIBNkFFWWmQoBvFrCpKdLxBHPpGBITOTDVzGN722fOV66xJ6wrVXDUcHTq+rJY8Jkw7N877IEVxY6eDWCd/PWtJWWkvvdIqOohqM0gJ9oS64cwAuKKuFZgoBK4w9zGYPxmaLHhH/p3EwBIlWWKQbwpbrwtLlwsOZZuFHNZR5BP2Xs7vNwVNCTk0cB/L58bc2zcPNCBs45EK0Zu/DnfJD0EPOgD4Wn9nCYa7Ihl8u8tvlC4vTM0WMCR7X2MpwvlKkkHLYPOR0ngd6Ijt1IKUDSbRi7MsuMZz0ZOvIJh51d1d3TM0mAHneuiYzB6taZ6nmURYb05Jt7FpvM6EkuUxU6ePaZ9EsAjx7nQSe7b76zyYzucplPjHiNXPU8CgU9WV94krpPhNaZURJ/GPBuUIlApfkSjpoox5ZuOoRWZ1JY5AZiGumGrxrh6Ikp3CdylmY51HQyBtygXLBiRU9W7L2zzmJiPccu1TctKIUA3uBFVNX7RPyStAnGLtNOataTkeFbFqcFLtfQ14z9WXnjbXMC3JjPgy6Dfiafb3hWUD2Afk3AcGVXT5bN/O+hExq1ZuxqYsXl1cZ47uIJ3NKKsvo8QeawBSg4dl+lvPGqyY6gJ9u7ZaF8sq1tw9ilq4/BWZEHLiYngYCy8KRg+v0S14w9bF4y+fCTK9tht1QtWcmDLibVl+kWuqgiykjxh7iXLp7qevIDC4ZIn2ehNc+6Y+wHuLXyoPjZOeDT5loGtONc8G6XV6W3TdPEalv1bU3YWvJ0W8hlMW+hrzKjtGvV8SPX4drSxVNdeCJ/4Bf9bcJPnwGnZ5IJnjW1NePGmpvtn4mEHjtLeYPKLYvJmuWOyVPc1DJDmdG1FL/Psc9xy5IHBa1yOLpia5oJc02eNdq6lnlf48frHUKhvEFdHRXYGnqQPDgwC5lRwtgdsZt6tq62VS9vSE1XrY6PNZ8ZFVcS6NK5qbx6HtRK1epsjGeZ8G5CTJPOMc08W62y3xLZ2uPkwaUp86xj6DAXMqNiTIPQS9nvLmyNkAN7YZ1vpu7HWTt2tokgqJS39czWHpQJqBrhWUa8WytK8UN79+F8BwOxWrV6+MamN5EZhWJmVNWWz1xAttnayow49qmtmbLF+dSr0rTKKGE2MqNS1rQabM2IxZWBfiXgvB/ngdFtPf2e1arVGyNkQz+ck76fH2ixNcOmz9hduRcJbM1WMbqi6WVGpZoiiuGoOluzZ6FKD4O1SXSx1qlatW64eXY//LYnYiBUrdpJHujaE8Z+KqCPtmrV8RXb+tCkPyJhxn3phL2llsVm8sCMxV0r79gvevvqVK1+yOQzo9v7BrMtyQPC1r5yWx+bLGM/hiSEo+ps7dPme/eM3T3AjYdkCUe/flsf2m1mdI/bF1TGj4ejGsYE1HPoG2SZ0Krji/2WnF1kRtf3iYTSavleLt9tJ4xdqOsJhVYddtTRD9nR5/nM94mCfpJRANQorf5SC7aZ0fFDR4Q7/Yqd437GNpekW92k9w9ZWETzOQfj+abfe9XRz1hYTIxdKK3+v9vWh4abpa2ZsdLqHzHO2H82HNUwnHaJgRZTivY/cDL/mLHNTvoAAAAASUVORK5CYII=");
            object.put("WorkSitePic", "iVBORw0KGgoAAAANSUhEUgAAAOEAAADhCAMAAAAJbSJIAAAAZlBMVEX///+qwUijvDH1+OuowEKnvz6+z3zQ3KH///2kvTbw9OGtw02vxVOmvjukvTX7/Pa4y2vJ15Pj6srr8Nexxlr4+vHh6cXW4a/G1Yzb5LjC0oTd5ry9z3jS3qb09+m5zG+0yWHs8dv/EXgIAAAHEElEQVR4nO2d6daqIBRA00AlxWywzOqr3v8lr0ODCiQm07rr7L8Z6+xEjjEuFoqICnTJFZW128dHRUUpZEM8fFdTVO57nr9VU5ZCMuR55KCkqLIqCl+VFKWSK/U8L1ZR0iqtSvIfKopSSlSF5VEVj09dG1CgoCDVnEituJ5dzra5hUsFESknqSLDm9nF7NUUo4NtfRPJ38xSmqqA51cFLTQP0GVmIbiu6+41pC0rv36CdrPKCGtDT1FA6qkTGbrPKSGvcw45K4pHPXnzJM5J+81vtFcWkHrm1jEV9VwvEeKn/fxxDsvb3sMk9VOK4/ulPB5WEXPdTUVbpZcTZdr61TGIKaEY1fYvEMKU4H1x7mX2NtnPzTea6af99aH0UtxV64Oov998KmWT7AsrccvT3Ia0uQ3rw41Qsd0LTHDRSrbvfar+ZGrj9d78KLGE3vNWkjisxJDLyf5D0xyS6z2V1XveSb8s6m8g2/FLENSB4kl67Y2sv+dwsv/QvJb8yt129BIsb9Oq5+BGbtgk6RjhxOdvCEZu19NHMqeKtqQXR/8c1oT+bD+vbnLc60lsybP5N7DFd7MTY/fl7Wwq9O5gTT0pqaEvEFrZFhqi5hHsQBx7GEuiWLB6GJ1KGxdVbUxP0aHxJy2CLimWegTdqagb9c/gW9GJ5uaYahOsWlQHksaWTRPox9SPOF9E1lP/H1NFSRIU9x8qLqK34oKGf53ndaErIIqHgdKmy3u1n3ofSVl3QUXhsM5Ty31vwfA3p68HZz9N8N0DeRzefl/N5IAfOQ9/cfxOYatpFTV5l8n0EWCL/Ys5Y5F+Gob7FMHO1IvDMLuizIZby4V52DqdgeWUJ5F+qiJ78+11wG3ZTEg+n04z/Eg82Opta9A74kTaydDJBEEPfVrMI9vXiksbfs85QsNI37Gcp7U07+EKNv9UpFZebdZcBfJsTB8T3+XQ/lkTud2t6GbDcMPvuSdB9Xvn4eSXGhSfo+rR3vNLtTEuzGaKV6iEUP+HcQuv+pYvLNRCxhDcQl2kxm/iWnXP0wjmn8Sr2VtoYXif16ZrBRnuB9/q67kQKpoddwvU9eDLomiKtSSR4XamxuxMorOu/sNv+CarqYVK2vuHpZ3IhmDnrV4/O/MtaYM5w9B0um8x+B8qs1JLO91cuoksVVJz+WJiR6E6sDFDnWMx3zA3rc9OQ2MyXaiddyGNyT9QoU+xaQg1Olz6dwxNc7Y+kggAAADwyA9hGZThgR1l3hWBeQq221scoQzbjBCMmiVY2SDXFj6ygV8wEVJBhBLkt86ke5Rm3TVmWmdBfSM9daJYZr0IbxPv43awZgl1X5lMi32IJSOUEGRfrT+T6HI7791NEO83t8O3CMfh/gF895IsbVXSKobXw7Li/coT9gJIuCPNr0k9Lhhyp0HIL5FmJl61vIboHTA88vvciWxXlWjkLHbGcCTCMYQjZ88FAvYNxyIcYyPqDX0OUto3HItwDPGUu70jhuKZnXcpQ7GA74ihOCGnUobi77tv6M81jJww/DICDYZgCIbaAUMwBEMw1A8YgiEYgqF+wBAMwRAM9QOGYAiGYKgfMARDMARD/YAhGIIhGOoHDMEQDMFQP2AIhmAIhvoBQzAEQzDUDxiCIRiCoX70Gy6cMJy93kK8+wx1xFC8H57cLkTCg9OeG8HaNxTuxCW5y6lwa9Lnxun2DcciHEO4DdRzJbB9w7EIRxFUgtduxfYNxyIcZcdvq147TjtgOBLhOCWvnuNg4Ywhe65GzYTN6SPOCSMoeW0f6oJhxFlQj/YTNjhdMwWg+L2dgQuGizxmIkwmbZUV3frLpUn2+boThot1NojwNnWL2jN6b62BKO5tKuKE4WJxwp0Ifzm+NDplpCU79n4eVwwX0fEd4enHPYbXu+12uxtWb2cMhRHOxSVDPYAhGIIhGIIhGIIhGIIhGIIhGIIhGDaGFvcvNWNo64iSCmLoyCcrpz3VoGA8OCUssR1FZO505zygKWH5dlTZ3KsJSWlg8vjq9YoDc970h+SPuXorvjrmlb5y4HyLL2cIJezVS/HVklvJmgcM+4Chi4BhHzB0ETDsA4YuAoZ9wNBFwLAPGLoIGPYBQxcBwz5g6CJg2AcMXQQM+4Chi4BhHzB0kf/f8E88DeXOXp2LR0ilzxM1jXgVOeKtmxNOBkAX46HLIjwbEvOOQL2LFHFoPHJZQtEKZJ+3Ple4XplILwU1jnAFMvfBEs6tcrahWQhXIBP+0jnBzCMqe6qvDbiHSQvPWv7j30ROZnGIkJfkhKvkr7yr/YfRiCcTsFnOPwivLlhF/4fFoGYph0GnYsFKcdg2uS+4WBzTbgNCku8bOZzSbs6gseNVtCUvSLsEGWESn8auXm/o+2rP5Va0x/qwucdecrlKpe7q6iyprg71JPp/PTSykCf0EK0AAAAASUVORK5CYII=");
            object.put("deviceType", "mob");
            object.put("version", "1.0");
            object.put("ipaddress", "10.02.345.0");
            object.put("imei", "777777777777777");

            String url = com.android.ws.utilities.Utils.server("http://203.0.113.10/NregaApi/Nrega/MusterrollAttendance");


            WebServiceCall webServiceCallObject = WebServiceCall.getWebServiceCallInstance(url);
            webServiceCallObject.post(object, getApplicationContext()).executeAsync(new WebServiceCall.WebServiceCallBackHandler() {
                @Override
                public void onServiceCallFailed(String methodType, Exception e) {


                }


                @Override
                public void onServiceCallSucceed(String result, String methodType) {


                }

                @Override
                public void onServiceStatusFailed(String StatusCode, String StatusMessage) {
                }

            }, "MusterrollAttendance");

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Draws the demand grid: a header from uploadDemandColumns, then one row per WorkDemandMaster
     * with seven text cells in the same column order, then measures the widths of the header
     * cells.
     */
    public void showDemandDataList() {
        String[] header_Items= getResources().getStringArray(R.array.uploadDemandColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow row;
        TableRow headerRow = getDataListHeader(header_Items);
        // Added first, so as long as the table started empty the header is child 0 when the widths
        // are measured below.
        dataListTable.addView(headerRow);
        List<WorkDemandMaster> workDemandMasters = dbController.getWorkDemandMasterData();
        // The demand list from the database is assumed non-null; an empty list leaves only the
        // header row.
        for (WorkDemandMaster demand: workDemandMasters) {
            row = new TableRow(this);
            row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(getTextView(demand.getWdReg_no()));
            row.addView(getTextView(demand.getWdApplicant_no()));
            row.addView(getTextView(demand.getWdDate_of_Application()));
            row.addView(getTextView(demand.getWdDemand_start_date()));
            row.addView(getTextView(demand.getWdNo_of_days()));
            row.addView(getTextView(demand.getWdHolidays()));
            row.addView(getTextView(demand.getWdDemand_end_date()));

            dataListTable.addView(row);
        }

        /*Fetching calculated initial width of each Views header row */
        int[] columnWidths = new int[headerRow.getChildCount()];
        // Each header cell is measured on its own with an unspecified size, so the width is the
        // cell's natural width from its text, text size and padding.
        for (int j = 0; j < headerRow.getChildCount(); j++) {
            columnWidths[j] = getViewWidth(((TableRow) dataListTable.getChildAt(0)).getChildAt(j));
        }

        // Header row sized to the measured column widths
        row = getDataListHeader(header_Items);
        for (int j = 0; j < headerRow.getChildCount(); j++) {
            row.getChildAt(j).setLayoutParams(new TableRow.LayoutParams(columnWidths[j], ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Measures the view with no size limit and returns its measured width, even before the view
     * has been laid out; the result is that view's own width, not the width of its column.
     */
    private int getViewWidth(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    private void showAllocationDataList() {
        String[] header_Items= getResources().getStringArray(R.array.uploadAllocationColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow row;
        row = getDataListHeader(header_Items);
        // The header is added with a MATCH_PARENT width, while data rows use the table's default
        // layout parameters.
        dataListTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        List<WorkAllocationMaster> allocationMasterList = dbController.getWorkAllocationUploadMasterData();
        // Each allocation gives one row of ten text cells, whose order must match the
        // uploadAllocationColumns header array.
        for (WorkAllocationMaster allocation: allocationMasterList)
        {
            row = new TableRow(this);
            row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(getTextView(allocation.getReg_no()));
            row.addView(getTextView(allocation.getApp_name()));
            row.addView(getTextView(allocation.getWork_code()));
            row.addView(getTextView(allocation.getDemand_date_from()));
            row.addView(getTextView(allocation.getDemand_date_to()));
            row.addView(getTextView(allocation.getBal_days()));
            row.addView(getTextView(allocation.getWorkDistance()));
            row.addView(getTextView(allocation.getDemand_id()));
            row.addView(getTextView(allocation.getApplicant_no()));
            row.addView(getTextView(allocation.getId()));

            dataListTable.addView(row);
        }
    }

    private void showMBookDataList() {
        String[] header_Items= getResources().getStringArray(R.array.uploadMBookColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow row;
        row = getDataListHeader(header_Items);
        dataListTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Each measurement book row ends with an image cell decoded from the photo string, after
        // eleven text cells in the order of uploadMBookColumns.
        List<NregaMeasurementBulkDataMaster> measurementBulkDataMasterList = dbController.getNregaMeasurementBulkDataMasterDataForGrid();
        for (NregaMeasurementBulkDataMaster bulkDataMaster: measurementBulkDataMasterList)
        {
            row = new TableRow(this);
            row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(getTextView(bulkDataMaster.getMBulk_work_code()));
            row.addView(getTextView(bulkDataMaster.getMBulk_msr_no()));
            row.addView(getTextView(bulkDataMaster.getMBulk_mdate()));
            row.addView(getTextView(bulkDataMaster.getMBulk_mbookno()));
            row.addView(getTextView(bulkDataMaster.getMBulk_pageno()));
            row.addView(getTextView(bulkDataMaster.getMBulk_actcode()));
            row.addView(getTextView(bulkDataMaster.getMBulk_qty()));
            row.addView(getTextView(bulkDataMaster.getMBulk_uprice()));
            row.addView(getTextView(bulkDataMaster.getMBulk_labcomp()));
            row.addView(getTextView(bulkDataMaster.getMBulk_longitude()));
            row.addView(getTextView(bulkDataMaster.getMBulk_latitude()));
            // A photo string that cannot be decoded gives an ImageView with no bitmap, so that
            // cell stays empty and the rest of the row still shows.
            row.addView(getImageView(bulkDataMaster.getMBulk_wphoto()));

            dataListTable.addView(row);
        }
    }

    private void showIppeDataList() {
        String[] header_Items= getResources().getStringArray(R.array.uploadIppeColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow row;
        row = getDataListHeader(header_Items);
        dataListTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Each IPPE row has twelve text cells followed by the decoded work image, matching the
        // uploadIppeColumns order.
        List<Ippe_WorkPlanningBean> ippeWorkPlanningBeans = dbController.getIppeWorkPlanningUploadMasterData();
        for (Ippe_WorkPlanningBean ippe: ippeWorkPlanningBeans)
        {
            row = new TableRow(this);
            row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(getTextView(ippe.getStr_finYear()));
            row.addView(getTextView(ippe.getStr_village()));
            row.addView(getTextView(ippe.getStr_prority()));
            row.addView(getTextView(ippe.getStr_proposalDate()));
            row.addView(getTextView(ippe.getStr_workName()));
            row.addView(getTextView(ippe.getStr_workCat()));
            row.addView(getTextView(ippe.getStr_estimatedPersonDays()));
            row.addView(getTextView(ippe.getStr_estimatedCost()));
            row.addView(getTextView(ippe.getStr_expStartDate()));
            row.addView(getTextView(ippe.getStr_longitude()));
            row.addView(getTextView(ippe.getStr_latitude()));
            row.addView(getTextView(ippe.getStr_workProStatus()));
            row.addView(getImageView(ippe.getStr_imageData()));
            dataListTable.addView(row);
        }
    }
    private void showMusterRolDataList() {
        String[] header_Items = getResources().getStringArray(R.array.uploadMusterRollColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow row;
        row = getDataListHeader(header_Items);
        dataListTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Muster roll rows have fourteen text cells and no image, in the order of
        // uploadMusterRollColumns.
        List<MusterRollAttendanceMaster> musterRollAttendanceMasters = dbController.getMusterRollAttendanceLocallyInsertMasterData();
        for (MusterRollAttendanceMaster musterRollAttendanceMaster : musterRollAttendanceMasters) {
            row = new TableRow(this);
            row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollBlock_code()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollWork_Code()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollPanchayat_code()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollMsr_No()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRolldt_from()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRolldt_to()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollreg_no()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollApplicant_no()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollApplicant_name()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollAtt_date()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRolldayno()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRolldayatt()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollLongitude()));
            row.addView(getTextView(musterRollAttendanceMaster.getMustRollLatitude()));
            dataListTable.addView(row);
        }
    }

    private void showWorkCompletionDataList()
    {
        String[] header_Items = getResources().getStringArray(R.array.uploadWorkCompColumns);
        sLayout.setVisibility(View.VISIBLE);
        TableRow row;
        row = getDataListHeader(header_Items);
        dataListTable.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Each work completion row has eight text cells followed by the completion photo, matching
        // uploadWorkCompColumns.
        List<WorkCompletionBean> workCompletionBeans = dbController.getWorkCompletionReport();
        for (WorkCompletionBean workCompletionBean : workCompletionBeans) {
            row = new TableRow(this);
            row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(getTextView(workCompletionBean.getWorkCode()));
            row.addView(getTextView(workCompletionBean.getCurrentDate()));
            row.addView(getTextView(workCompletionBean.getLatitude()));
            row.addView(getTextView(workCompletionBean.getLongitude()));
            row.addView(getTextView(workCompletionBean.getAccuracy()));
            row.addView(getTextView(workCompletionBean.getNregaAssetId()));
            row.addView(getTextView(workCompletionBean.getAssetId()));
            row.addView(getTextView(workCompletionBean.getAssetName()));
            row.addView(getImageView(workCompletionBean.getWorkCompletionPhoto()));

            dataListTable.addView(row);
        }
    }
    /**
     * Builds a dark-gray header row with one bold, horizontally centered, 18-size accent-colored
     * cell per string, with 10 horizontal and 25 vertical padding; the cell count equals the
     * length of the array.
     */
    private TableRow getDataListHeader(String[] p_headerList) {

        TableRow row = new TableRow(this);
        row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundColor(Color.DKGRAY);
        for (String Header : p_headerList) {
            TextView txtHeader = new TextView(this);
            txtHeader.setGravity(Gravity.CENTER_HORIZONTAL);
            txtHeader.setText(Header);
            txtHeader.setTextSize(18);
            txtHeader.setTextColor(getResources().getColor(R.color.colorAccent));
            txtHeader.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtHeader.setPadding(10, 25, 10, 25);
            row.addView(txtHeader);

        }
        return row;
    }

    /**
     * Builds a header row like getDataListHeader, but each cell gets a fixed width from
     * columnWidths at the same index, so that array must be at least as long as header_Items.
     */
    private TableRow getExternalTableRow(String[] header_Items, int[] columnWidths)
    {
        TableRow row;
        row = new TableRow(this);
        row.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setBackgroundColor(Color.DKGRAY);
        for (int i = 0; i < header_Items.length; i++)
        {
            TableRow.LayoutParams params = new TableRow.LayoutParams(columnWidths[i], ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtHeader1 = new TextView(this);
            txtHeader1.setGravity(Gravity.CENTER_HORIZONTAL);
            txtHeader1.setText(header_Items[i]);
            txtHeader1.setTextSize(18);
            txtHeader1.setTextColor(getResources().getColor(R.color.colorAccent));
            txtHeader1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtHeader1.setPadding(10, 25, 10, 25);
            row.addView(txtHeader1, params);
        }
        return row;
    }

    /**
     * Data cells use 14-size black text with 10 horizontal and 20 vertical padding, smaller than
     * the header cells.
     */
    private TextView getTextView(String text) {
        TextView TxtView = new TextView(this);
        TxtView.setGravity(Gravity.CENTER_HORIZONTAL);
        TxtView.setText(text);
        TxtView.setTextSize(14);
        TxtView.setTextColor(Color.BLACK);
        TxtView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        TxtView.setPadding(10, 20, 10, 20);
        return TxtView;
    }

    private ImageView getImageView(String textImg)
    {
        ImageView imgView = new ImageView(this);
        // The bitmap may be null when decoding fails; the ImageView then shows nothing but keeps
        // its 10-pixel padding.
        imgView.setImageBitmap(stringToBitMap(textImg));
        imgView.setPadding(10, 10, 10, 10);
        return imgView;
    }

    //Get Bitmap from a Base64 encoded string
    private Bitmap stringToBitMap(String encoded) {
        try {
            // The whole string is decoded as Base64 with the kobjects decoder before being handed
            // to BitmapFactory.
            byte[] encodeByte = Base64.decode(encoded);
            // BitmapFactory returns null when the bytes are not an image it can read, so this
            // method can return null without taking the catch branch.
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            // Any exception during decoding ends in a null return, which getImageView shows as an
            // empty image.
            e.getMessage();
            return null;
        }
    }

    /**
     * Shows the dialog under the given tag, then closes the popup that started it; a popup must
     * already have been opened so that pwindo is not null.
     */
    public void showUploadDialog(DialogFragment dialogFragment, String Attribute)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A non-cancelable dialog cannot be dismissed with the back key or by a tap outside, so
        // the user has to finish or close it through its own controls.
        dialogFragment.setCancelable(false);
        dialogFragment.show(fragmentManager, Attribute);
        // The popup is dismissed only after the dialog's show has been requested; the popup is
        // full-screen, so closing it lets the dialog show over the list screen.
        pwindo.dismiss();
    }

    // Hardware back press is ignored on this screen
    @Override
    public void onBackPressed() {
    }
}
