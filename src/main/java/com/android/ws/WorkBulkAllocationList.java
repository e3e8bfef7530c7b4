/*
 * Shows the locally stored workers who can be given a work code over a chosen date range, lets the
 * user tick workers, and saves the allocation. onCreate reads the range, day count and work code
 * from the launching intent and loads and sorts the worker rows. It then starts a background
 * thread that drops workers whose balance days are below the requested count and posts the
 * refreshed list and alphabet index back to the UI thread. Checkbox listeners in the row adapter
 * fill selectedWorkers. The save button checks the dates and day count, then calls
 * saveInLocalDatabase, which writes the allocations, adjusts each worker's demand row and queues
 * an upload.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.WorkAllocationMasterData;

import encrypt.Crypto;

import global.buss.logics.ConnectivityReceiver;
import global.buss.logics.GlobalMethods;
import global.buss.logics.UploadAllocationInBg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Displays the list of workers available for bulk work allocation.
 */
public class WorkBulkAllocationList extends AppCompatActivity {

    //declaration of objects and variables
    private ListView workerListForAllocation;
    /**
     * Wraps the same list object as workbulkallocation, so changing that list in place and calling
     * notifyDataSetChanged refreshes the rows.
     */
    private CustomArrayAdapter mainAdapter;
    private Button saveButton;
    /**
     * The rows on screen; updateWorkersList replaces its contents in place rather than replacing
     * the list, so the adapter keeps seeing it.
     */
    private ArrayList<WorkAllocationMasterData> workbulkallocation;
    private TextView noWorkers;
    private GlobalMethods globalMethodAccessObject;
    /**
     * Filled by the row checkboxes: ticking adds a row and unticking removes it by equals; the
     * save button reads it.
     */
    private ArrayList<WorkAllocationMasterData> selectedWorkers;
    /**
     * Whole days between the allocation start and end, worked out on each save click.
     */
    private long diffInDays;
    /**
     * dateFrom and dateTo are parsed as dd-MM-yyyy and no_of_days as an int; arg holds the bind
     * values for each master-row update.
     */
    private String dateFrom, dateTo, no_of_days, workCode, localsaveholidays, currentDate,arg[];
    /**
     * Set to today's date each time the save button is pressed.
     */
    private static int day, year, month;
    private Crypto user_encrypt;
    private DBController dbController;
    /**
     * Maps an upper-case first letter to the list position of the first name starting with it;
     * LinkedHashMap keeps the letters in list order.
     */
    private Map<String, Integer> mapIndex;
    private Toolbar toolbar;
    private LinearLayout bulkaddheader, showLayout, hiddenLayout;
    /**
     * Set false when a row's hidden part is shown and true when it is hidden again.
     */
    private boolean flag = true;
    /**
     * Gets one bean per selected worker each time saveInLocalDatabase runs; this class never
     * clears it.
     */
    private ArrayList<WorkAllocationBean> work_AllocationData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views, so it must run after setContentView; setSupportActionBar needs the
        // toolbar that init finds.
        setContentView(R.layout.new_work_bulk_allocation_list);
        //initialize all objects and variables
        init();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Used in saveInLocalDatabase to encrypt ids and values, so that they match the encrypted
        // form kept in workAllocatioMaster.
        user_encrypt = new Crypto("10101");
        Bundle extras = getIntent().getExtras();
        // updateWorkersList and the save check both parse no_of_days, so the screen depends on
        // these extras being present.
        if (extras != null) {
            dateFrom = extras.getString("FromDate");
            dateTo = extras.getString("ToDate");
            no_of_days = extras.getString("No_of_day");
            workCode = extras.getString("WorkCode");
            localsaveholidays = extras.getString("localsaveHolidays");
        }
        workbulkallocation = dbController.getDataForWorkAllocation();
        // This case-sensitive sort by name only orders the first display; updateWorkersList
        // re-sorts case-insensitively.
        Collections.sort(workbulkallocation, new Comparator<WorkAllocationMasterData>() {
            public int compare(WorkAllocationMasterData v1,
                               WorkAllocationMasterData v2) {
                return (v1.getApp_name().compareTo(v2.getApp_name()));
            }
        });
        // Builds the side index now so it shows before the background filter finishes; it is
        // rebuilt after filtering.
        getIndexList(workbulkallocation);
        displayIndex();
        LayoutInflater in = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = in.inflate(R.layout.headerforbulkallocation,null);
        bulkaddheader.addView(v);
        mainAdapter = new CustomArrayAdapter(getApplicationContext(), R.layout.bulkworkallocationadapterfile, workbulkallocation);
        workerListForAllocation.setAdapter(mainAdapter);
        //thread to show worker list according to no. of days
        Thread t1 = new Thread(new Runnable() {
            public void run()
            {
                //code to populate workers to be shown according to selected no. of days under a function
                updateWorkersList();
            }
        });
        t1.start();
        // The toggle listener is attached to a row only when that row is first clicked, so
        // toggling works on taps after that first click.
        workerListForAllocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showLayout = (LinearLayout) view.findViewById(R.id.l1);
                hiddenLayout = (LinearLayout) view.findViewById(R.id.l2);
                // A final local is needed because the hiddenLayout field is overwritten by the
                // next row click, while this listener must keep its own row.
                final LinearLayout rowHiddenLayout = hiddenLayout;
                showLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(rowHiddenLayout.getVisibility() != View.VISIBLE) {
                            rowHiddenLayout.setVisibility(View.VISIBLE);
                            flag=false;
                        }
                        else {
                            rowHiddenLayout.setVisibility(View.GONE);
                            flag=true;
                        }
                    }
                });
            }
        });
        //onclick listener for save button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {
                // With nothing ticked, only a toast is shown and nothing is saved.
                if(selectedWorkers.size()==0)
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.noWcSelected), Toast.LENGTH_LONG).show();
                else {
                    //getting current date
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    final Calendar c1 = Calendar.getInstance();
                    year = c1.get(Calendar.YEAR);
                    month = c1.get(Calendar.MONTH);
                    day = c1.get(Calendar.DAY_OF_MONTH);
                    // The parts are not zero-padded (day 5, month index 2 gives "5-3-" plus the
                    // year); SimpleDateFormat still parses this, and parse ignores the trailing
                    // space.
                    currentDate = day + "-" + (month + 1) + "-" + year + " ";
                    //comparing the valid range dates to check if the work allocation is allowed or not
                    Date dateTo1, dateFrom1, currentDate1;
                    // If parsing fails, the error is printed and these keep the current instant.
                    dateTo1 = new Date();
                    dateFrom1 = new Date();
                    currentDate1 = new Date();
                    String date2 = dateTo;
                    String date1 = dateFrom;
                    try {
                        currentDate1 = dateFormat.parse(currentDate);
                        dateFrom1 = dateFormat.parse(date1);
                        dateTo1 = dateFormat.parse(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Divides the millisecond gap by a day in milliseconds and rounds, so a
                    // daylight-saving hour does not lose a day; a gap of 9 days less one hour
                    // gives 8.96, which rounds to 9.
                    diffInDays = Math.round((dateTo1.getTime() - dateFrom1.getTime()) / (1000.0 * 60 * 60 * 24));
                    int valid1 = dateTo1.compareTo(currentDate1);
                    int valid2 = dateFrom1.compareTo(currentDate1);
                    // Saving is allowed only when the allocation starts or ends today or later.
                    if (valid1 >= 0 || valid2 >= 0) {
                        //checking if the entered no of days equal to the difference of from and to date
                        if (Integer.parseInt(no_of_days) == diffInDays + 1 || (Integer.parseInt(no_of_days) == (diffInDays + 1) - (diffInDays / 6)))
                            saveInLocalDatabase(currentDate1, dateFrom1, dateTo1);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the session is checked again
        // after the app has been in the background.
        globalMethodAccessObject.isSessionAvailable(this);
    }

    //function to save data of a worker selected for work allocation
    @SuppressLint("SimpleDateFormat")
    private void saveInLocalDatabase (Date currentDate1, Date dateFrom1, Date dateTo1) {
        int nextYear;
        int newNoOfDays;
        String inputString, date11 = null;
        long complementaryDays;
        // Allocation dates arrive as dd-MM-yyyy, but demand dates in master rows are read and
        // written as MM/dd/yyyy, so rows changed here keep the format this method parses.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDate1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        for (int i = 0; i < selectedWorkers.size(); i++) {
            // Each bean copies the shared range, day count and work code, plus the holidays string
            // stored in the work-distance field.
            WorkAllocationBean data = new WorkAllocationBean();
            data.setReg_No(selectedWorkers.get(i).getReg_no());
            data.setApplicant_name(selectedWorkers.get(i).getApp_name());
            data.setWork_code(workCode);
            data.setDemand_left_form(dateFrom);
            data.setDemand_left_to(dateTo);
            data.setBal_days(no_of_days);
            data.setWork_distance(localsaveholidays);
            data.setDemand_id(selectedWorkers.get(i).getDemand_id());
            data.setApplicant_no(selectedWorkers.get(i).getApp_no());
            data.setId(selectedWorkers.get(i).getId());
            work_AllocationData.add(data);
        }
        // Stores the latest range, day count and work code under "work_allocation"; apply writes
        // in the background.
        SharedPreferences allocationDatePref = getSharedPreferences("work_allocation", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = allocationDatePref.edit();
        prefEdit.putString("alloc_from",dateFrom);
        prefEdit.putString("noOfDays",no_of_days);
        prefEdit.putString("alloc_to",dateTo);
        prefEdit.putString("work_code",workCode);
        prefEdit.apply();
        // The allocation rows are inserted before any master row is changed.
        dbController.insertWorkAllocationUploadMasterData(work_AllocationData);
        int currentDateComparator, currentAndDemandFromdateComparator, allocationAndDemandTodateComparator;
        for (int i = 0; i < selectedWorkers.size(); i++) {
            Date demandDateTo = new Date();
            Date demandDateFrom = new Date();
            try {
                // If parsing fails, the error is printed and these keep the current instant.
                demandDateFrom = simpleDate1.parse(selectedWorkers.get(i).getDemand_dateFrom());
                demandDateTo = simpleDate1.parse(selectedWorkers.get(i).getDemand_dateTo());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // currentDateComparator < 0 means the demand began before today. The other two compare
            // the allocation start with the demand start and the allocation end with the demand
            // end.
            currentDateComparator = demandDateFrom.compareTo(currentDate1);
            currentAndDemandFromdateComparator = dateFrom1.compareTo(demandDateFrom);
            allocationAndDemandTodateComparator = dateTo1.compareTo(demandDateTo);
            // The demand has already begun and its balance equals the allocated days, so the whole
            // row is deleted.
            if (currentDateComparator < 0 && selectedWorkers.get(i).getBal_days().equals(no_of_days)){
                String query = "delete from workAllocatioMaster where id="  +"'"+user_encrypt.encrypt(selectedWorkers.get(i).getId())+"'";
                dbController.deleteTableWithWhereClause(query);
            }
            else if (currentDateComparator < 0) {
                // The demand has begun and has more balance: its start moves forward by the
                // allocated days and its balance drops. With balance 10 and no_of_days 4, the
                // start moves 4 days later and the balance becomes 6.
                nextYear = Integer.parseInt(no_of_days);
                //adding no of days till next date is reached
                final Calendar c1 = Calendar.getInstance();
                c1.setTime(demandDateFrom);
                c1.add(Calendar.DATE, nextYear);
                date11 = simpleDate1.format(c1.getTime());
                newNoOfDays = Integer.parseInt(selectedWorkers.get(i).getBal_days()) - nextYear;
                arg = new String[]{date11,user_encrypt.encrypt(newNoOfDays+""),user_encrypt.encrypt(selectedWorkers.get(i).getId())};
                dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_from=?, bal_days=?  where id=?",arg);
            }
            else if (currentAndDemandFromdateComparator == 0 && allocationAndDemandTodateComparator == 0 || selectedWorkers.get(i).getBal_days().equals(no_of_days)){
                inputString = "delete from workAllocatioMaster where id="  +"'"+user_encrypt.encrypt(selectedWorkers.get(i).getId())+"'";
                dbController.deleteTableWithWhereClause(inputString);
            }
            else if (currentAndDemandFromdateComparator > 0 && allocationAndDemandTodateComparator == 0) {
                final Calendar c1 = Calendar.getInstance();
                c1.setTime(dateFrom1);
                // Step back to the day before the allocation starts
                c1.add(Calendar.DATE, -1);
                date11 = simpleDate1.format(c1.getTime());
                newNoOfDays = Integer.parseInt(selectedWorkers.get(i).getBal_days())- Integer.parseInt(no_of_days);
                arg = new String[]{date11,user_encrypt.encrypt(newNoOfDays+""),user_encrypt.encrypt(selectedWorkers.get(i).getId())};
                dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_to=?, bal_days=?  where id=?",arg);
            }
            else if (currentAndDemandFromdateComparator == 0 && allocationAndDemandTodateComparator < 0) {
                final Calendar c1 = Calendar.getInstance();
                c1.setTime(dateTo1);
                c1.add(Calendar.DATE, 1);
                date11 = simpleDate1.format(c1.getTime());
                newNoOfDays = Integer.parseInt(selectedWorkers.get(i).getBal_days())- Integer.parseInt(no_of_days);
                arg = new String[]{date11,user_encrypt.encrypt(newNoOfDays+""),user_encrypt.encrypt(selectedWorkers.get(i).getId())};
                dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_from=?, bal_days=?  where id=?",arg);
            }
            else if (currentAndDemandFromdateComparator > 0 && allocationAndDemandTodateComparator < 0) {
                final Calendar c1 = Calendar.getInstance();
                c1.setTime(dateFrom1);
                nextYear = -1;
                c1.add(Calendar.DATE,nextYear);
                date11 = simpleDate1.format(c1.getTime());
                final Calendar c2 = Calendar.getInstance();
                c2.setTime(dateTo1);
                nextYear = +1;
                c2.add(Calendar.DATE, nextYear);
                int dateDiff1,datediff2;
                // Inclusive day span of the demand; a demand from the 1st to the 14th gives 14.
                datediff2 = (int) ((demandDateTo.getTime() - demandDateFrom.getTime()) / (24 * 1000 * 60 * 60)) + 1;
                dateDiff1 = Integer.parseInt(selectedWorkers.get(i).getBal_days());
                // the demand has no holidays when its whole span equals its balance days
                boolean holiday;
                holiday = datediff2 == dateDiff1 ;
                // Days after the allocation end up to the demand end; a demand ending on the 20th
                // with the allocation ending on the 14th gives 6. Without the full-span match this
                // becomes 6 - 6/6 = 5.
                complementaryDays = (int) ((demandDateTo.getTime() - dateTo1.getTime()) / (1000 * 60 * 60 * 24));
                complementaryDays = holiday ? complementaryDays : (complementaryDays - (complementaryDays / 6));
                newNoOfDays = (int) complementaryDays;
                // Column order is reg no, app no, name, new start, demand end, balance, demand id,
                // id; the two dates stay plain and the new row carries the original id.
                arg = new String[]{user_encrypt.encrypt(selectedWorkers.get(i).getReg_no()),user_encrypt.encrypt(selectedWorkers.get(i).getApp_no())
                        ,user_encrypt.encrypt(selectedWorkers.get(i).getApp_name()),simpleDate1.format(c2.getTime()),simpleDate1.format(demandDateTo),user_encrypt.encrypt(newNoOfDays+""),
                        user_encrypt.encrypt(selectedWorkers.get(i).getDemand_id()),user_encrypt.encrypt(selectedWorkers.get(i).getId())};
                dbController.updateAllocationMasterAccordingRemaining("insert into workAllocatioMaster values(?, ?,?, ?,?,?, ?,?)",arg);
                // Days from the demand start up to the day before the allocation start; a demand
                // from the 1st with the allocation from the 5th gives 4.
                complementaryDays = (int) ((dateFrom1.getTime() - demandDateFrom.getTime()) / (1000 * 60 * 60 * 24));
                complementaryDays =holiday ? complementaryDays : (complementaryDays - (complementaryDays / 6));
                newNoOfDays = (int) complementaryDays;
                arg = new String[]{date11,user_encrypt.encrypt(newNoOfDays+""),user_encrypt.encrypt(selectedWorkers.get(i).getId())};
                dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_to=?, bal_days=?  where id=?",arg);
            }
        }
        // Shown only after all database writes; both of its buttons close this screen.
        showPopUp(getResources().getString(R.string.aDataSavedSuccess));
        boolean cd = ConnectivityReceiver.isConnected(this);
        // The background upload starts only when a connection is present; the marker below is
        // written in either case.
        if(cd) {
            UploadAllocationInBg uploadAllocationInBg = new UploadAllocationInBg(this);
            uploadAllocationInBg.execute("Params");
        }
        SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);
        // Copied because the set returned by getStringSet must not be changed in place; "UpAlloc"
        // flags allocations as waiting for upload.
        Set<String> list = new HashSet<>(prefs.getStringSet("Uploadable", new HashSet<String>()));
        if (!list.contains("UpAlloc")) {
            list.add("UpAlloc");
            prefs.edit().putStringSet("Uploadable",list).apply();
        }
    }

    //function to update the worker list according to no. of days entered
    private void updateWorkersList() {
        ArrayList<WorkAllocationMasterData> workerbulkallocTemp = new ArrayList<>();
        workerbulkallocTemp.addAll(workbulkallocation);
        // Starts as a full copy sorted by name without case; rows are then removed from it by
        // equals.
        final ArrayList<WorkAllocationMasterData> workerbulkallocFiltered = new ArrayList<>(workerbulkallocTemp);
        Collections.sort(workerbulkallocFiltered, new Comparator<WorkAllocationMasterData>() {
            public int compare(WorkAllocationMasterData v1,
                               WorkAllocationMasterData v2) {
                return (v1.getApp_name().toLowerCase().compareTo(v2.getApp_name().toLowerCase()));
            }
        });
        int no_of_days1 = Integer.parseInt(no_of_days);
        // Loops over the unsorted copy while removing from the filtered one, so no list is changed
        // while it is being iterated.
        for (WorkAllocationMasterData wc : workerbulkallocTemp) {
            if ((Integer.parseInt(wc.getBal_days()) < no_of_days1)) {
                workerbulkallocFiltered.remove(wc);
            }

        }
        // View and adapter changes must happen on the main thread.
        runOnUiThread(new Runnable() {
            public void run()
            {
                workbulkallocation.clear();
                workbulkallocation.addAll(workerbulkallocFiltered);
                mapIndex.clear();
                getIndexList(workbulkallocation);
                mainAdapter.notifyDataSetChanged();
                displayIndex();

                // With no eligible workers, the message is shown and the save button is hidden.
                if(workbulkallocation.size() == 0)
                {
                    noWorkers.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                }
                else
                {
                    noWorkers.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // popup message for success
    private void showPopUp(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.success));
        builder.setIcon(getResources().getDrawable(R.drawable.ic_success_tick));
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.more), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(1002);
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // Setting the index list for alphabets
    @SuppressLint("DefaultLocale")
    private void getIndexList(ArrayList<WorkAllocationMasterData> list) {
        mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String begChar = list.get(i).getApp_name().charAt(0)+"";
            if (mapIndex.get(begChar.toUpperCase()) == null)
                mapIndex.put(begChar.toUpperCase(), i);
        }
    }

    // Displaying the index view to the user
    @SuppressLint("InflateParams")
    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);
        indexLayout.removeAllViews();
        List<String> indexList = new ArrayList<>(mapIndex.keySet());
        for (String index : indexList) {
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TextView selectedIndex = (TextView) view;
                    workerListForAllocation.setSelection(mapIndex.get(selectedIndex.getText()));
                }
            });
            indexLayout.addView(textView);
        }
    }

    //initializing all objects and variables
    private  void init () {
        workerListForAllocation = (ListView) findViewById(R.id.workerList);
        bulkaddheader = (LinearLayout) findViewById(R.id.bulkaddheader);
        saveButton = (Button) findViewById(R.id.savebutton);
        selectedWorkers = new ArrayList<>();
        globalMethodAccessObject = new GlobalMethods(WorkBulkAllocationList.this);
        dbController = new DBController(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.allocList));
        noWorkers = (TextView) findViewById(R.id.noWorkerMsg);
    }

    //class to control each row of worker list
    private class CustomArrayAdapter extends ArrayAdapter<WorkAllocationMasterData> {
        private List<WorkAllocationMasterData> list;
        private LayoutInflater inflater;
        /**
         * Holds the holder of the row being bound; getView refills its fields each time.
         */
        private ViewHolder vHolder = new ViewHolder();

        private class ViewHolder{
            private TextView app_name1;
            private TextView reg_no1;
            private TextView no_of_days1;
            private CheckBox checkbox;
        }
        CustomArrayAdapter(Context context, int resource, List<WorkAllocationMasterData> list1) {
            super(context, resource, list1);
            this.list = list1;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per position, so a recycled view is only reused for its own position;
            // the minimum of 1 covers an empty list.
            return Math.max(getCount(), 1);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @SuppressLint("InflateParams")
        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bulkworkallocationadapterfile, null);
            } else {
                // A recycled view brings its holder back from the tag.
                vHolder = (ViewHolder) convertView.getTag();
            }
            vHolder.app_name1 = (TextView) convertView.findViewById(R.id.name_of_applicant);
            vHolder.reg_no1 = (TextView) convertView.findViewById(R.id.reg_no_of_applicant);
            vHolder.checkbox = (CheckBox) convertView.findViewById(R.id.selectworker);
            vHolder.no_of_days1 = (TextView) convertView.findViewById(R.id.no_of_days_of_applicant);
            vHolder.checkbox.setTag(position);
            convertView.setTag(vHolder);
            // Shows only the second slash-separated part of the registration number, e.g.
            // "AB/123/4" shows "123"; the number needs at least one slash.
            String reg_no1[] = list.get(position).getReg_no().split("/");
            String reg_no = reg_no1[1];
            vHolder.app_name1.setText(list.get(position).getApp_name());
            vHolder.reg_no1.setText(reg_no);
            vHolder.no_of_days1.setText(list.get(position).getBal_days());
            // Set again on each bind so the listener refers to this position's worker.
            vHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(!isChecked)
                        selectedWorkers.remove(list.get(position));
                    else
                        selectedWorkers.add(list.get(position));
                }
            });
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the home and logout actions handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.toolbar_items,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to the home screen, the up arrow does the default back, and logout opens the
        // confirm dialog; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.home_icon: {
                GlobalMethods.goToHomeScreen(this);
                return true;
            }
            case android.R.id.home: {
                super.onBackPressed();
                return true;
            }
            case R.id.user_logout: {
                globalMethodAccessObject.showCustomDialog();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
