/*
 * Lets a user record a work demand for several workers of one group at once, saving it to the
 * local database. onCreate starts a thread that binds the views, reads groups and villages through
 * DBController and wires the listeners. Choosing a group loads its workers into groupWorkers and
 * into workersList, the same list object that WorkersListRecyclerAdapter displays. A day count or
 * new start date runs updateWorkerList, which drops workers whose stored demands overlap the
 * chosen range. Saving runs SaveLocalDatabase, which checks each ticked worker against stored
 * demands, inserts one WorkDemandMaster row per accepted worker, flags demands for upload and
 * starts an upload when a connection exists.
 */
package com.android.ws;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkBulkDemandInfoBean;
import com.android.ws.domain.WorkDemandMaster;

import global.buss.logics.ConnectivityReceiver;
import global.buss.logics.CustomRecycler;
import global.buss.logics.GlobalMethods;
import global.buss.logics.UploadDemandInBg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GroupWorkDemand extends AppCompatActivity {

    private final int Date_Dialog_Id = 111;
    private EditText applicationDate, demandStartDate, noOfDays;
    private Button saveDemand;
    private GlobalMethods globalMethods;
    private DBController dbController;
    /**
     * The "yes" radio button; when it is checked at save time, the end date is pushed out by one
     * extra day for every six days demanded.
     */
    private RadioButton isHolidayAfterSix;
    private Spinner groupIdSpinner, villSpinner;
    private CustomRecycler recyclerView;
    private LinearLayout linearLayout;
    private TextView noWorkersMsg;
    private WorkersListRecyclerAdapter mAdapter;
    /**
     * Replaced on each group choice and handed to the adapter as its own list, so
     * updateWorkerList's clear and addAll change both the rows shown and the rows the save reads.
     */
    private ArrayList<WorkBulkDemandInfoBean> workersList;
    // Every worker of the chosen group; each refresh filters the shown list from it afresh.
    private ArrayList<WorkBulkDemandInfoBean> groupWorkers = new ArrayList<>();
    /**
     * groupIdList holds the group labels from the database with the prompt at index 0 and the rest
     * sorted; a village choice refills the group spinner from it.
     */
    private ArrayList<String> groupIdList, groupIdListundefined;

    String villageName = "";
    String villageCode = "";
    /**
     * Village codes kept in the same order as the village spinner entries, so a spinner position
     * indexes its code; "00" is the prompt's code.
     */
    private ArrayList<String> addvillageCodelist;
    private TextView grpOwnerInfo;
    private ArrayAdapter<String> groupIdAdapter;
    /**
     * Today's date as dd/MM/yyyy; the date picker rewrites it with a trailing space, which the
     * later parses tolerate because DateFormat.parse(String) ignores text after a complete date.
     */
    private String currentDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.grp_demand_screen);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setTitle(getResources().getString(R.string.grpDemand));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            globalMethods = new GlobalMethods(this);
            // The database reads and listener wiring run on this new thread; the date texts and
            // spinner adapters are posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startProcessInBackground();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the screen is only printed and shown as a short toast;
            // the screen stays open.
            Toast.makeText(GroupWorkDemand.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order matters here: views must be bound before listeners are attached, and dbController must
     * exist before the group and village queries below.
     */
    private void startProcessInBackground() {
        findLayoutViews();
        dbController = new DBController(GroupWorkDemand.this);
        // Set first because the date picker and the save both compare a start date against it.
        currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applicationDate.setText(currentDate);
                demandStartDate.setText(currentDate);
            }
        });

        noOfDays.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit, so a value over the cap can be put back.
            String previousNo = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousNo = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String currVal = s.toString();

                // Empty text does nothing, so clearing the field (as onDateSet does) triggers no
                // filtering.
                if (currVal.length() > 0) {
                    int currNo = Integer.parseInt(currVal);
                    // Caps the count at 99: typing a 0 after "10" gives "100", which puts back
                    // "10" and shows the limit toast; the restored "10" passes through this
                    // watcher again and is filtered normally.
                    if (currNo > 99) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                noOfDays.setText(previousNo);
                                Toast.makeText(GroupWorkDemand.this, getResources().getString(R.string.dmdLimitExeedError), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else
                    // Worker filtering is skipped while the group prompt is still selected, since
                    // no group's workers are loaded then, and over the cap, where the put-back
                    // text filters again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (! groupIdSpinner.getSelectedItem().equals(getResources().getString(R.string.selectGrpId))) {
                                updateWorkerList(currVal);
                            }
                        }
                    }).start();
                }
            }
        });

        // Touching the start date field opens the date picker; returning true consumes the touch,
        // so the EditText itself does not handle it.
        demandStartDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                showTimepicker();
                return true;
            }
        });

        // Group labels come from the database; the prompt is inserted at index 0 so that spinner
        // position 0 always means "no group".
        groupIdList = dbController.getGroupIds();
        groupIdList.add(0, getResources().getString(R.string.selectGrpId));

        // The copy is taken before sorting, so the spinner first lists groups in database order;
        // the sorted order only appears after a village is chosen and the adapter is refilled from
        // groupIdList.
        ArrayList<String> newGroupIdList = new ArrayList<>();
        newGroupIdList.addAll(groupIdList);

        // Sort list in ascending order, ignoring case, behind the prompt
        Collections.sort(groupIdList.subList(1, groupIdList.size()), new Comparator<String>() {
            @Override
            public int compare(String t1, String t2) {
                return t1.toLowerCase().compareTo(t2.toLowerCase());
            }
        });

        // Only the prompt is present, so there are no groups to choose from and the user is told
        // so.
        if (groupIdList.size() == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GroupWorkDemand.this, getResources().getString(R.string.grpiderror), Toast.LENGTH_LONG).show();
                }
            });
        }

        groupIdAdapter = new ArrayAdapter<>(GroupWorkDemand.this, android.R.layout.simple_spinner_item, newGroupIdList);
        groupIdAdapter.setDropDownViewResource(R.layout.spinner_view);

        // The list always holds at least the prompt, so the adapter is set; this is posted because
        // the spinner belongs to the main thread.
        if (groupIdAdapter.getCount() != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    groupIdSpinner.setAdapter(groupIdAdapter);
                }
            });
        }

        groupIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String grpId = (String) parent.getSelectedItem();
                String grpNo = "Undefined";
                // Labels other than "Undefined" are split on spaces and the first token is used as
                // the group number for the queries, e.g. "12 North" gives "12"; an "Undefined"
                // label keeps "Undefined" as the number.
                if (! grpId.equalsIgnoreCase("Undefined")) {
                    String[] split = grpId.split(" ");
                    grpNo = split[0];
                    String grpname = split[1];
                }

                // Selecting the prompt hides both the list and the no-workers message.
                if (! grpId.equals(getResources().getString(R.string.selectGrpId))) {
                    workersList = dbController.getWorkerGroupListData(grpNo);
                    // groupWorkers keeps the full group, so later filtering starts from every
                    // worker again and can bring back one removed by an earlier date range.
                    groupWorkers = new ArrayList<>(workersList);

                    // The first two entries of the owner lookup are shown under the owner and jcNo
                    // labels.
                    String[] ownerInfo = dbController.getOwnerInfo(grpNo);
                    String data =
                            getResources().getString(R.string.owner) + ": " + ownerInfo[0] + "\n" +
                            getResources().getString(R.string.jcNo) + ": " + ownerInfo[1];

                    grpOwnerInfo.setText(data);
                    if (workersList.size() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        // The adapter is given workersList itself, not a copy, which is what lets
                        // updateWorkerList refresh it in place.
                        mAdapter = new WorkersListRecyclerAdapter(workersList);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                        noWorkersMsg.setVisibility(View.GONE);
                        // A day count typed before the group was chosen is applied straight away;
                        // this call runs on the main thread.
                        if (noOfDays.getText().toString().length() > 0) {
                            updateWorkerList(noOfDays.getText().toString());
                        }
                    } else {
                        // An empty list still gets its adapter, so the day-count refresh and the
                        // save read this group and not an earlier one.
                        mAdapter = new WorkersListRecyclerAdapter(workersList);
                        linearLayout.setVisibility(View.GONE);
                        noWorkersMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                    noWorkersMsg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        saveDemand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedDemands();
            }
        });

        villSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The code "00" marks the village prompt. Choosing it hides the worker list and
                // leaves only the group prompt, so a group must be picked again after choosing a
                // village.
                if (addvillageCodelist.get(position).equals("00")) {
                    linearLayout.setVisibility(View.GONE);
                    noWorkersMsg.setVisibility(View.GONE);
                    groupIdAdapter.clear();
                    groupIdAdapter.add(getResources().getString(R.string.selectGrpId));
                    groupIdAdapter.notifyDataSetChanged();
                } else {
                    // Any real village puts back the full, sorted group list with its prompt.
                    ArrayList<String> grplist = new ArrayList<>();
                    groupIdAdapter.clear();
                    grplist.addAll(groupIdList);
                    groupIdAdapter.addAll(grplist);
                    groupIdAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Builds the village names and their codes as two lists that match by index.
        ArrayList<VillageMaster> villageList = dbController.getVillageMasterData();
        ArrayList<String> addvillageList = new ArrayList<>();
        addvillageList.clear();
        addvillageCodelist = new ArrayList<>();
        addvillageCodelist.clear();
        // "00" sits at index 0 to pair with the prompt name, which is added at index 0 further
        // down when there is more than one village.
        addvillageCodelist.add(0, "00");

        // With exactly one village no prompt is added, so that village and its code sit at
        // position 0.
        if (villageList.size() == 1) {
            for (int i = 0; i < villageList.size(); i++) {
                VillageMaster vm = villageList.get(i);
                villageName = vm.getVvillageName();
                villageCode = vm.getVvillageCode();
                addvillageList.add(villageName);
                addvillageCodelist.set(0, villageCode);
            }
        } else {
            // With several villages the codes follow "00" and the prompt name goes first; with no
            // villages both lists hold only the prompt and "00".
            for (int i = 0; i < villageList.size(); i++) {
                VillageMaster vm = villageList.get(i);
                villageName = vm.getVvillageName();
                villageCode = vm.getVvillageCode();
                addvillageList.add(villageName);
                addvillageCodelist.add(villageCode);
            }
            addvillageList.add(0, getResources().getString(R.string.selectvillage));
        }

        final ArrayAdapter<String> villageAdapter = new ArrayAdapter<>(GroupWorkDemand.this, android.R.layout.simple_spinner_item, addvillageList);
        villageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The names list always holds either the one village or the prompt, so this adapter is set
        // as well.
        if (villageAdapter.getCount() != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    villSpinner.setAdapter(villageAdapter);
                }
            });
        }

    }

    /**
     * Adds up the measured heights of the child views at positions 0 to the adapter's item count
     * and, when the sum passes 100 pixels, fixes the list height at 100.
     */
    public static void getTotalHeightofRecyclerView(RecyclerView myRecyclerView)
    {
        WorkersListRecyclerAdapter listAdapter = (WorkersListRecyclerAdapter) myRecyclerView.getAdapter();
        int totalHeight = 0;
        try {
            for (int size = 0; size < listAdapter.getItemCount(); size++) {
                View listItem = myRecyclerView.getChildAt(size);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            if (totalHeight > 100) {
                ViewGroup.LayoutParams par = myRecyclerView.getLayoutParams();
                par.height = 100;
                myRecyclerView.setLayoutParams(par);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the session again each time the screen comes back to the front.
        globalMethods.isSessionAvailable(this);
    }

    /**
     * Shows in workersList each worker of the group who has no demand in the selected village that
     * overlaps the range from the start date to start plus noDays. For example, a start on the
     * 10th with 5 days gives an end on the 15th. It runs off the main thread and posts the change
     * of the shown list with the refresh.
     */
    public void updateWorkerList(String noDays) {

        ArrayList<WorkBulkDemandInfoBean> listData = new ArrayList<>();
        // Iterating over a copy lets matches be removed from the shown ones without shifting the
        // indexes being walked.
        listData.addAll(groupWorkers);
        // Starts as the whole group; workers are removed from it as clashes are found.
        final ArrayList<WorkBulkDemandInfoBean> shown = new ArrayList<>(groupWorkers);
        try {
            // Existing demands are fetched using the selected village's display name, not its
            // code.
            ArrayList<WorkDemandMaster> getWdMasterData = dbController.getWorkDemandMasterDataFilterByVillage((String) villSpinner.getSelectedItem());
            SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date startDate = dt.parse(demandStartDate.getText().toString());

            // endDate is the start plus noDays at midnight, the same time of day as startDate, so
            // the compareTo calls below compare whole days only.
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            c.add(Calendar.DATE, Integer.parseInt(noDays));
            dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String toDate = dt.format(c.getTime());

            dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date endDate = dt.parse(toDate);

            for (int x = 0; x < getWdMasterData.size(); x ++) {
                for (int y = 0; y < listData.size(); y ++) {
                    // A stored demand belongs to a worker only when both the registration number
                    // and the applicant number match.
                    if (listData.get(y).getReg_no().equals(getWdMasterData.get(x).getWdReg_no())) {
                        if (listData.get(y).getApplicant_no().equals(getWdMasterData.get(x).getWdApplicant_no())) {

                            // Stored start dates have the month first, as the save writes them, so
                            // the first two fields are swapped back, e.g. "03/05/yyyy" becomes
                            // "05/03/yyyy"; stored end dates are already dd/MM/yyyy and are parsed
                            // as they are.
                            String fromDate = getWdMasterData.get(x).getWdDemand_start_date();
                            String[] dateSplittedfromdate = fromDate.split("/");
                            fromDate = dateSplittedfromdate[1] + "/" + dateSplittedfromdate[0] + "/" + dateSplittedfromdate[2];
                            String[] dateSplittedToDate = getWdMasterData.get(x).getWdDemand_end_date().split("/");
                            toDate = getWdMasterData.get(x).getWdDemand_end_date();

                            dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            Date fromDateLocal = dt.parse(fromDate);
                            Date toDateLocal = dt.parse(toDate);

                            int selectEfection1 = startDate.compareTo(fromDateLocal);
                            int selectEfection2 = startDate.compareTo(toDateLocal);
                            int endEfection1 = endDate.compareTo(fromDateLocal);
                            int endEfection2 = endDate.compareTo(toDateLocal);

                            // cond1 means the new start falls inside the stored range, cond2 means
                            // the new end does, and cond3 means the new range covers it entirely.
                            // Stored 12th to 14th against a new 10th to 15th fails cond1 and cond2
                            // but passes cond3.
                            boolean cond1 = (selectEfection1 >= 0) && (selectEfection2 <= 0);
                            boolean cond2 = (endEfection1 >= 0) && (endEfection2 <= 0);
                            boolean cond3 = (selectEfection1 < 0) && (endEfection2 > 0);

                            if ((cond1) || (cond2) || (cond3)) {
                                // remove drops the first element equal to this worker; shown holds
                                // the same objects as listData, so the matching entry is the one
                                // removed.
                                shown.remove(listData.get(y));
                            }
                        }
                    }
                }
            }

            // Posted because it changes the adapter's data and view visibility, which belong to
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    workersList.clear();
                    workersList.addAll(shown);
                    mAdapter.notifyDataSetChanged();
                    if (workersList.size() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                        noWorkersMsg.setVisibility(View.GONE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        noWorkersMsg.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
    }

    /**
     * Checks the form in a fixed order (village, then day count, then group) and shows only the
     * first failing message; the save starts only when all three pass.
     */
    private void saveSelectedDemands() {
        // With exactly one village, position 0 holds that village's real code, so this check
        // passes without any choice being made.
        if (addvillageCodelist.get(villSpinner.getSelectedItemPosition()).equals("00")) {
            Toast.makeText(GroupWorkDemand.this, getResources().getString(R.string.plSelectVillage), Toast.LENGTH_SHORT).show();
        }
        else if (noOfDays.getText().toString().equals("")) {
            Toast.makeText(GroupWorkDemand.this, getResources().getString(R.string.enternoofdays), Toast.LENGTH_SHORT).show();
        } else if (groupIdSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(GroupWorkDemand.this, getResources().getString(R.string.selectGrpId), Toast.LENGTH_SHORT).show();
        } else {
            new SaveLocalDatabase().execute("params");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(GroupWorkDemand.this);
                return true;
            case R.id.user_logout:
                globalMethods.showCustomDialog();
                return true;
            // The up arrow calls the superclass's back handling directly, because this class's own
            // onBackPressed does nothing.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called first from startProcessInBackground; every other method relies on these fields being
     * bound.
     */
    private void findLayoutViews() {
        applicationDate = findViewById(R.id.app_date);
        demandStartDate = findViewById(R.id.demand_start_date);
        noOfDays = findViewById(R.id.no_of_days);
        groupIdSpinner = findViewById(R.id.grpIdSpinner);
        recyclerView = findViewById(R.id.grpDmd_recycler);
        saveDemand = findViewById(R.id.saveBtn);
        villSpinner = findViewById(R.id.villSpinner);
        isHolidayAfterSix = findViewById(R.id.btnYes);
        linearLayout = findViewById(R.id.data_layout);
        noWorkersMsg = findViewById(R.id.noWorkerMsg);
        TextView grpIdTooltip = findViewById(R.id.slct_grp_id);
        // Puts the info icon at the end of the group label; tapping the label opens the tooltip.
        grpIdTooltip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info_black_24dp, 0);
        grpIdTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTooltip(view);
            }
        });
        grpOwnerInfo = findViewById(R.id.owner_detail);
    }

    /**
     * Shows the group id help text in a popup anchored below the tapped label.
     */
    private void showTooltip(View view) {
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater)
                getLayoutInflater();
        View popupView = inflater.inflate(R.layout.empty_view, null);

        // create the popup window
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, focusable);

        TextView info_msg = popupView.findViewById(R.id.text_msg);
        info_msg.setText(getResources().getString(R.string.grpid_info_msg));

// set an empty background drawable
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

// make it outside touchable to dismiss the popup window
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        popupWindow.setFocusable(false);
    }

    /**
     * Opens a date picker for the demand start date, beginning on the current field value, limited
     * to dates from today up to the next 31 March.
     */
    public void showTimepicker()
    {
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date fromDateLocal = null;

        // If the field cannot be parsed, the picker opens on today instead.
        try {
            fromDateLocal = dt.parse(demandStartDate.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
            fromDateLocal = new Date();
        }

        Calendar mcurrentDate = Calendar.getInstance();
        mcurrentDate.setTime(fromDateLocal);

        int mYear=mcurrentDate.get(Calendar.YEAR);
        int mMonth=mcurrentDate.get(Calendar.MONTH);
        int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // Clearing the day count means it has to be typed again for the new start date;
                // empty text fails the watcher's length check, so nothing is filtered yet.
                demandStartDate.setText("");
                noOfDays.setText("");
                try {
                    String saveMonth = "";
                    // Picker months are zero-based, so values 0 to 8 are months 1 to 9 and get a
                    // leading zero, e.g. month 2, day 5 gives "05/03/yyyy ".
                    if (selectedMonth < 9) {
                        saveMonth = "0".concat((selectedMonth+1) + "");
                    } else {
                        saveMonth = (selectedMonth+1) + "";
                    }

                    String saveDay = "";
                    if (selectedDay < 10) {
                        saveDay = "0".concat(selectedDay + "");
                    } else {
                        saveDay = selectedDay + "";
                    }
                    String selectedDate = saveDay + "/" + saveMonth + "/" + selectedYear + " ";

                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);

                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    String todayDay = "";
                    if (mDay < 10) {
                        todayDay = "0".concat(mDay + "");
                    } else {
                        todayDay = mDay + "";
                    }
                    String todayMonth = "";
                    if (mMonth < 9) {
                        todayMonth = "0".concat((mMonth+1) + "");
                    } else {
                        todayMonth = (mMonth+1) + "";
                    }
                    // currentDate is rebuilt here as today in the same padded form, with the same
                    // trailing space.
                    currentDate = todayDay + "/" + todayMonth + "/" + mYear + " ";
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date selectedDateO = sdf.parse(selectedDate);
                    Date currentDateO = sdf.parse(currentDate);

                    // A date before today is replaced by today, along with an error toast.
                    int selection = selectedDateO.compareTo(currentDateO);
                    if(selection>=0){
                        demandStartDate.setText(selectedDate);
                    } else {
                        demandStartDate.setText(currentDate);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.previousDateError), Toast.LENGTH_SHORT).show();
                    }
                    // The shown workers are filtered again for the new start date.
                    noOfDays.setText(noOfDays.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };

        DatePickerDialog mDatePicker=new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
        // The minimum is one second before now, so today can still be picked.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        // Calendar months are zero-based, so the 2 here is the third month, and the picker cannot
        // go past 31 March, the last day of the current financial year.
        Calendar today = Calendar.getInstance();
        // From April onward the limit is 31 March of next year; from January to March it is this
        // year's 31 March. A June date gives next year, and a March date (month 2, not over 2)
        // gives this year.
        mcurrentDate.set(today.get(Calendar.MONTH) > 2 ? today.get(Calendar.YEAR) + 1 : today.get(Calendar.YEAR), 2, 31);
        mDatePicker.getDatePicker().setMaxDate(mcurrentDate.getTimeInMillis());
        mDatePicker.show();
    }

    /**
     * Saves the ticked workers as demands off the main thread; it returns 1 or 0, which
     * onPostExecute turns into the success popup or a no-worker toast.
     */
    private class SaveLocalDatabase extends AsyncTask<String, Void, Integer> {
        private final ProgressDialog dialog = new ProgressDialog(GroupWorkDemand.this);
        private String saveNo_of_days, demand_start_date, localsaveHolidays, vill_code, Applicant_no_datetime;
        /**
         * Always "N" here; it is written both as the exemption flag and as the number.
         */
        private String isAadhaar = "N";

        @Override
        protected void onPreExecute() {
            this.dialog.setTitle(getResources().getString(R.string.plWait));
            this.dialog.setMessage(getResources().getString(R.string.saving));
            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(false);
            this.dialog.show();
            // Form values are read here on the main thread, so doInBackground never touches the
            // views.
            saveNo_of_days    = noOfDays.getText().toString();
            demand_start_date = demandStartDate.getText().toString();
            vill_code = addvillageCodelist.get(villSpinner.getSelectedItemPosition());
            if (isHolidayAfterSix.isChecked()) {
                localsaveHolidays = "Y";
            } else {
                localsaveHolidays = "N";
            }
        }

        @Override
        protected Integer doInBackground(String... voids) {
            ArrayList<WorkBulkDemandInfoBean> selectedBeans = new ArrayList<>();
            // Only the workers currently shown, after date filtering, can be saved.
            ArrayList<WorkBulkDemandInfoBean> mustRollBean = mAdapter.getWorkersList();

            for (WorkBulkDemandInfoBean bean : mustRollBean) {
                if (bean.isSelected()) {

                    selectedBeans.add(bean);
                }
            }


            if (selectedBeans.size() > 0) {
                try {
                    for (int i = 0; i < selectedBeans.size(); i++) {
                        WorkDemandMaster wdBean = new WorkDemandMaster();
                        // Only the first ten characters of the village code are stored; a shorter
                        // code throws, and the outer catch then returns 0.
                        wdBean.setWdVillageCode(vill_code.substring(0, 10));
                        String reg_no = selectedBeans.get(i).getReg_no();
                        String name = selectedBeans.get(i).getApplicant_name();

                        // The applicant number is looked up by registration number and name; when
                        // several records match, the last one's trimmed number is the one kept.
                        ArrayList<ApplicantMaster> applicantNumberMasterData = dbController.getApplicantNumberMasterData(reg_no, name);

                        for (int j = 0; j < applicantNumberMasterData.size(); j++) {
                            ApplicantMaster ap = applicantNumberMasterData.get(j);
                            Applicant_no_datetime = ap.getAApplicant_no();
                            Applicant_no_datetime = Applicant_no_datetime.trim();
                            wdBean.setWdApplicant_no(Applicant_no_datetime);
                        }


                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Calendar c = Calendar.getInstance();
                        try {
                            //Setting the date to the given date
                            c.setTime(sdf.parse(demand_start_date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The end date is inclusive: 10 days from the 1st ends on the 10th (plus
                        // 9). With holidays, 10 / 6 adds 1, ending on the 11th; 12 days add 2.
                        if (localsaveHolidays.equals("Y")) {
                            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(saveNo_of_days) - 1 + (Integer.parseInt(saveNo_of_days) / 6));
                        } else {
                            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(saveNo_of_days) - 1);
                        }
                        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Date weekLaterDate = new Date(c.getTimeInMillis());
                        String end_date = dt.format(weekLaterDate);
                        boolean cond = true;
                        try {
                            // A start before today rules the worker out before any stored demand
                            // is checked.
                            if (dt.parse(demand_start_date).compareTo(dt.parse(currentDate)) < 0) {
                                cond = false;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Stored demands for this same worker, used for the clash checks below.
                        ArrayList<WorkDemandMaster> getWdMasterData = dbController.getWorkDemandMasterDataTodateWise(reg_no, Applicant_no_datetime);
                        for (int x = 0; x < getWdMasterData.size(); x ++) {
                            WorkDemandMaster wd = getWdMasterData.get(x);
                            String fromDate = wd.getWdDemand_start_date();
                            String[] dateSplittedfromdate = fromDate.split("/");
                            // Same month-first to day-first swap as in updateWorkerList.
                            fromDate = dateSplittedfromdate[1] + "/" + dateSplittedfromdate[0] + "/" + dateSplittedfromdate[2];

                            String toDate = wd.getWdDemand_end_date();
                            SimpleDateFormat sdfx = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                            Date currentDateModel = new Date();
                            Date fromDDate = new Date();
                            Date toDDate = new Date();
                            Date demandStartDddate = new Date();
                            Date demandEndDDate = new Date();
                            try {
                                currentDateModel = sdfx.parse(currentDate);
                                fromDDate = sdfx.parse(fromDate);
                                toDDate = sdfx.parse(toDate);
                                demandStartDddate = sdfx.parse(demand_start_date);
                                demandEndDDate = sdfx.parse(end_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                // cond1 requires a start from today up to the end; cond2 to cond5
                                // test the new range against the stored one (start inside, end
                                // inside, overlapping the end, overlapping the start). Stored 12th
                                // to 14th against a new 10th to 15th passes cond5.
                                int selectEfection = demandStartDddate.compareTo(currentDateModel);
                                int selectEfection1 = demandStartDddate.compareTo(fromDDate);
                                int selectEfection2 = demandStartDddate.compareTo(toDDate);
                                int endEfection1 = demandStartDddate.compareTo(demandEndDDate);
                                int endEfection2 = demandEndDDate.compareTo(fromDDate);
                                int endEfection3 = demandEndDDate.compareTo(toDDate);

                                boolean cond1 = (selectEfection >= 0) && (endEfection1 <= 0);

                                boolean cond2 = (selectEfection1 >= 0) && (selectEfection2 <= 0);

                                boolean cond3 = (endEfection2 >= 0) && (endEfection3 <= 0);

                                boolean cond4 = (selectEfection2 <= 0) && (endEfection3 >= 0);

                                boolean cond5 = (selectEfection1 <= 0) && (endEfection2 >= 0);

                                // Reject an invalid range or one overlapping an existing demand
                                if (!cond1 || cond2 || cond3 || cond4 || cond5) {
                                    // Once any existing demand clashes, cond stays false and the
                                    // worker is skipped. The start date is also checked against
                                    // today before this loop.
                                    cond = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (cond) {
                            String[] dateSplited = currentDate.split("/");
                            // The application and start dates are stored month first ("05/03/yyyy"
                            // becomes "03/05/yyyy"), while end_date stays day first; the readers
                            // above swap only the start back, so this mix must be kept.
                            String app_date_time = dateSplited[1] + "/" + dateSplited[0] + "/" + dateSplited[2];

                            String[] dateSplitedfromdate = demand_start_date.split("/");
                            String start_date = dateSplitedfromdate[1] + "/" + dateSplitedfromdate[0] + "/" + dateSplitedfromdate[2];

                            wdBean.setWdReg_no(reg_no);
                            wdBean.setWdDate_of_Application(app_date_time);
                            wdBean.setWdDemand_start_date(start_date);
                            wdBean.setWdDemand_end_date(end_date);
                            wdBean.setWdNo_of_days(saveNo_of_days);
                            wdBean.setWdHolidays(localsaveHolidays);
                            wdBean.setAadhaarExemption(isAadhaar);
                            if (isAadhaar == null) {
                                wdBean.setAadhaarNumber("null");
                            } else {
                                wdBean.setAadhaarNumber(isAadhaar);
                            }
                            ArrayList<WorkDemandMaster> insertWorkDemandList = new ArrayList<>();
                            insertWorkDemandList.add(wdBean);
                            // Each accepted worker is inserted as its own one-item list.
                            dbController.insertWorkDemandMasterData(insertWorkDemandList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                // 1 means at least one worker was ticked and nothing threw, even if every ticked
                // worker was skipped because of a clash.
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // 0 covers both "nothing ticked" and an exception, and both show the same no-worker
            // toast.
            if (integer == 0) {
                Toast.makeText(GroupWorkDemand.this, getResources().getString(R.string.noWorker), Toast.LENGTH_SHORT).show();
            } else {
                showPopUp(getResources().getString(R.string.demandSavedSuccess));
                if (ConnectivityReceiver.isConnected(GroupWorkDemand.this)) {
                // The background upload starts only when a connection is available; otherwise the
                // flag below leaves the demands marked for upload later.
                new UploadDemandInBg(GroupWorkDemand.this).execute("Params");
            }
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            // The stored set is copied before it is changed, because a set returned by
            // getStringSet must not be changed in place; "UpDemand" is added once.
            Set<String> stringSet = new HashSet<String>(sp.getStringSet("Uploadable", new HashSet<String>()));
            if (! stringSet.contains("UpDemand")) {
                stringSet.add("UpDemand");
                sp.edit().putStringSet("Uploadable", stringSet).apply();
            }
            }
        }
    }

    /**
     * Success dialog with two exits: OK closes the screen with RESULT_OK, and the second button
     * resets the form for another entry.
     */
    private void showPopUp(String msg) {
        AlertDialog.Builder alsertDialog = new AlertDialog.Builder(GroupWorkDemand.this);
        // Setting Dialog Title
        alsertDialog.setTitle(getResources().getString(R.string.success));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_success_tick);
        alsertDialog.setIcon(drawable);
        // Setting Dialog Message
        alsertDialog.setMessage(msg);
        // On pressing OK, close the screen
        alsertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        alsertDialog.setNegativeButton(getResources().getString(R.string.more), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                clearForm();
            }
        });

        // The dialog cannot be cancelled, so one of the two buttons has to be pressed.
        alsertDialog.setCancelable(false);
        // Showing Alert Message
        alsertDialog.show();
    }

    private void clearForm() {
        // With several villages, position 0 is the prompt, and its listener hides the list and
        // leaves only the group prompt.
        villSpinner.setSelection(0);
    }

    /**
     * Displays workersList with a select-all header row at position 0 and one checkbox row per
     * worker; ticks are stored on the beans themselves, so the save reads them from
     * getWorkersList.
     */
    private class WorkersListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        private ArrayList<WorkBulkDemandInfoBean> workersList;
        private CheckBox checkBoxHeader;
        boolean onBind;

        WorkersListRecyclerAdapter(ArrayList<WorkBulkDemandInfoBean> workersList) {
            this.workersList = workersList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
                return new HeaderViewHolder(headerView);
            } else if (viewType == TYPE_ITEM) {
                View viewRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
                return new MyViewHolder(viewRow);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeaderViewHolder) {
                onBind = true;
                final HeaderViewHolder newHolder = (HeaderViewHolder) holder;

                // The header checkbox sets every worker in the list to its own checked state, then
                // redraws all rows.
                checkBoxHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (WorkBulkDemandInfoBean wb : workersList) {
                            wb.setSelected(checkBoxHeader.isChecked());
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

                newHolder.tv_mustRollSelect.setText(getResources().getString(R.string.select));
                onBind = false;

            } else if (holder instanceof MyViewHolder) {
                // Row 0 is the header, so item rows are shifted by one
                final int currentPosition = position - 1;
                final MyViewHolder newholder = (MyViewHolder) holder;
                final WorkBulkDemandInfoBean bean = workersList.get(currentPosition);
                newholder.jobCardNo.setText(bean.getReg_no());
                newholder.applicantName.setText(bean.getApplicant_name());
                onBind = true;
                newholder.checkBox.setChecked(bean.isSelected());
                onBind = false;

                // The row checkbox and the whole row both toggle the worker at the position
                // captured at bind time; each redraw binds them again.
                newholder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyClickListener(currentPosition);

                    }
                });

                newholder.childLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyClickListener(currentPosition);
                    }
                });

            }
        }

        /**
         * Flips the worker's selection, then ticks the header only if every worker is now
         * selected, e.g. ticking the last unticked worker of three ticks the header.
         */
        private void applyClickListener(int position) {
            WorkBulkDemandInfoBean model = workersList.get(position);
            model.setSelected(!workersList.get(position).isSelected());

            boolean flag = true;
            for (WorkBulkDemandInfoBean info : workersList) {
                if (!info.isSelected()) {
                    flag = false;
                    break;
                }
            }

            checkBoxHeader.setChecked(flag);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One more than the workers, for the header at position 0.
            return workersList.size() + 1;
        }

        private ArrayList<WorkBulkDemandInfoBean> getWorkersList() {
            return this.workersList;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TYPE_HEADER;

            return TYPE_ITEM;
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView tv_mustRollSelect;

            HeaderViewHolder(View view) {
                super(view);
                // The header holder stores its checkbox in the adapter field that the select-all
                // and toggle code use.
                checkBoxHeader = view.findViewById(R.id.checkBox_header);
                tv_mustRollSelect = view.findViewById(R.id.selectAllHeader);
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView jobCardNo, applicantName;
            CheckBox checkBox;
            RelativeLayout childLay;

            MyViewHolder(View view) {
                super(view);
                jobCardNo = view.findViewById(R.id.jcn);
                applicantName = view.findViewById(R.id.applicantName);
                checkBox = view.findViewById(R.id.checkbox);
                childLay = view.findViewById(R.id.child_parent_lay);
            }
        }
    }

    /**
     * The back key does nothing; the screen is left through the up arrow, the home icon or the
     * success dialog's OK.
     */
    @Override
    public void onBackPressed() {
    }
}
