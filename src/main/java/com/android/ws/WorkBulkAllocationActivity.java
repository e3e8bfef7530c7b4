/*
 * Android screen that gathers a bulk work allocation request: a start date, an end date, a number
 * of days, a work code and a holidays flag. It then opens WorkBulkAllocationList for a result. The
 * start picker, the end picker and the days field keep each other in step. Picking a start date
 * clears the end date and days; picking an end date fills in the inclusive day count; typing a day
 * count recomputes the end date through updateAllocationFromDate. The resettingNoOfDays flag marks
 * the code's own clearing of the days field so its watcher does not restore the old value. A
 * RESULT_MORE reply clears the form for another entry, and RESULT_OK closes the screen.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;

import global.buss.logics.GlobalMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")
public class WorkBulkAllocationActivity extends AppCompatActivity implements OnClickListener{

    private Button btn_demandDateFromBtn, btn_demandDateToBtn, chooseworker;
    private RadioButton btn_radioNo, btn_radioYes;
    private Spinner workCodeSpinner;
    private EditText et_allocationDateFrom, et_allocationDateTo, et_noOfDays;
    /**
     * Ids passed to showDialog by onClick and matched in onCreateDialog to build the start-date
     * and end-date pickers.
     */
    private static final int DATE_DIALOG_ID = 100,DATE_DIALOG_ID1 = 101;
    /**
     * Holidays flag sent as the "localsaveHolidays" extra. It stays "Y" until one of the radio
     * buttons is tapped, and then holds "Y" or "N".
     */
    private String  localsaveHolidays = "Y" , from_Date, to_Date;
    private GlobalMethods globalMethodAccessObject;
    /**
     * Shared scratch fields. onCreateDialog and datePickerListener overwrite them with today's
     * date each time they run.
     */
    int year,month,day;
    ArrayList<String> work_codeArray;
    DBController dbController;
    /**
     * Written in two shapes: "d/M/yyyy " in onCreateDialog and "d-MM-yyyy " in datePickerListener.
     * Only the second is parsed, right after it is written.
     */
    String currentDate;
    /**
     * True only while the code itself empties et_noOfDays, so the days watcher skips restoring the
     * previous value.
     */
    private boolean resettingNoOfDays = false;

    /**
     * Request code for WorkBulkAllocationList. onActivityResult checks only the result code,
     * matching it against RESULT_MORE and RESULT_OK.
     */
    public static final int RQ_MORE_BULK_ALLOCATION= 1001;
    public static final int RESULT_MORE= 1002;

    @SuppressWarnings("rawtypes")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_work_bulk_allocation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // init must run first, because fun_setClickEvent and the listeners below use the views and
        // DBController it looks up.
        init();
        fun_setClickEvent();

        globalMethodAccessObject = new GlobalMethods(WorkBulkAllocationActivity.this);

        btn_radioNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localsaveHolidays = "N";
            }
        });

        btn_radioYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localsaveHolidays = "Y";
            }
        });

        try {
            // Index 0 holds the placeholder text, so selection 0 means no code is chosen; the
            // validation below and clearForm both rely on this. If the query throws, the spinner
            // is left without an adapter.
            work_codeArray = dbController.getWorkCodeMasterData();
            work_codeArray.add(0,getResources().getString(R.string.selectworkcode));

            ArrayAdapter workCodeAdap = new ArrayAdapter(WorkBulkAllocationActivity.this,android.R.layout.simple_spinner_item, work_codeArray);
            workCodeAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // After the placeholder insert the count is at least 1, so the adapter is set whenever
            // no exception occurred.
            if (workCodeAdap.getCount() != 0)
            {
                workCodeSpinner.setAdapter(workCodeAdap);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        chooseworker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hideKeyboard(v, WorkBulkAllocationActivity.this);
                from_Date =	et_allocationDateFrom.getText().toString();
                to_Date = et_allocationDateTo.getText().toString();

                // Checks run in order: from date, to date, day count, work code. Only the first
                // missing item is reported.
                if(from_Date.length() == 0 || from_Date.equals("")){
                    Toast.makeText(WorkBulkAllocationActivity.this.getApplicationContext(), getResources().getString(R.string.fillFromDate), Toast.LENGTH_LONG).show();

                }else if(to_Date==null || to_Date.equals("") ){
                    Toast.makeText(WorkBulkAllocationActivity.this.getApplicationContext(), getResources().getString(R.string.fillToDate), Toast.LENGTH_LONG).show();

                }else{

                    if (et_noOfDays.getText().toString().equals("")) {
                        Toast.makeText(WorkBulkAllocationActivity.this.getApplicationContext(), getResources().getString(R.string.enterDays), Toast.LENGTH_LONG).show();

                    } else if (workCodeSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.selectworkcode))) {
                        Toast.makeText(WorkBulkAllocationActivity.this.getApplicationContext(), getResources().getString(R.string.selectWc), Toast.LENGTH_LONG).show();
                    }

                    else {
                        try {
                            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                            Date date1 = dateformat.parse(from_Date);
                            Date date2 = dateformat.parse(to_Date);

                            // Inclusive day span. For example, a from date on the 1st and a to
                            // date on the 5th differ by 4 days, giving 5. Dividing as a double and
                            // rounding absorbs 23- or 25-hour days at clock changes. Math.abs
                            // makes the order of the two dates irrelevant.
                            long days = Math.round(Math.abs(date2.getTime() - date1.getTime()) / (24.0 * 60 * 60 * 1000))+1;
                            // The list opens only when the typed count equals the span of the
                            // chosen dates; otherwise the invalidDate message is shown.
                            if(days==Integer.parseInt(et_noOfDays.getText().toString())){
                                Intent i = new Intent(WorkBulkAllocationActivity.this, WorkBulkAllocationList.class);
                                i.putExtra("FromDate", from_Date);
                                i.putExtra("ToDate", to_Date);
                                i.putExtra("No_of_day", et_noOfDays.getText().toString());
                                i.putExtra("WorkCode", workCodeSpinner.getSelectedItem().toString());
                                i.putExtra("localsaveHolidays", localsaveHolidays);

                                startActivityForResult(i,RQ_MORE_BULK_ALLOCATION);
                            }else{
                                Toast.makeText(WorkBulkAllocationActivity.this.getApplicationContext(), getResources().getString(R.string.invalidDate), Toast.LENGTH_LONG).show();
                            }

                        } catch (ParseException e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session check runs on every return to the screen, including after the list activity
        // finishes.
        globalMethodAccessObject.isSessionAvailable(WorkBulkAllocationActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves the form as it was.
        if(resultCode == RESULT_MORE){
            clearForm();
        } else if(resultCode == RESULT_OK){
            finish();
        }
    }

    private void clearForm() {
        workCodeSpinner.setSelection(0);
        et_allocationDateFrom.setText("");
        et_allocationDateTo.setText("");
        // The flag brackets the clear so the days watcher lets the field stay empty instead of
        // restoring the old count.
        resettingNoOfDays = true;
        et_noOfDays.setText("");
        resettingNoOfDays = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.toolbar_items, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        switch (menuItemId) {

            case android.R.id.home:
                // Calls the superclass back handling directly, because this class's onBackPressed
                // ignores the back key; the toolbar up arrow is the way out of the screen.
                GlobalMethods.hideKeyboard(et_noOfDays, WorkBulkAllocationActivity.this);
                super.onBackPressed();
                return true;
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(WorkBulkAllocationActivity.this);
                return true;
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void init() {
        btn_radioNo = (RadioButton) findViewById(R.id.radiobtnNotallowedid);
        btn_radioYes = (RadioButton) findViewById(R.id.radiobtnallowedid);
        workCodeSpinner = (Spinner) findViewById(R.id.selectedWorkCodeSpinner);
        et_allocationDateFrom = (EditText) findViewById(R.id.allocationDateFrom);
        et_allocationDateTo = (EditText) findViewById(R.id.allocationDatTo);
        btn_demandDateFromBtn = (Button) findViewById(R.id.dateFrom);
        btn_demandDateToBtn = (Button) findViewById(R.id.allocationDateToBtn);
        et_noOfDays = (EditText) findViewById(R.id.bal_days);
        dbController = new DBController(getApplicationContext());
        chooseworker = (Button) findViewById(R.id.chooseWorker);
        work_codeArray = new ArrayList<String>();
        setTitle(getResources().getString(R.string.bulkAllocation));
        ((TextView) findViewById(R.id.tv_noOfDays)).setText(getResources().getString(R.string.noOfDays));
        ((TextView) findViewById(R.id.tv_workSiteAbove5)).setText(getResources().getString(R.string.worksiteabove5));

        // Watcher that caps the day count at 99, recomputes the end date on each change and
        // refuses to let the field be emptied by hand.
        et_noOfDays.addTextChangedListener(new TextWatcher() {
            String previousNo = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers the text before each edit so afterTextChanged can roll an over-limit
                // value back.
                previousNo = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {
                String editTextValue = s.toString();
                if(editTextValue.length()>0){
                    // Typing a third digit after "12" gives "123", which exceeds 99. The field is
                    // reset to "12" and the end date is recomputed from 12 right away. The reset
                    // is posted through runOnUiThread rather than done while the edit is in
                    // progress.
                    if(Integer.parseInt(editTextValue)>99) {
                        final String restoredNo = previousNo;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_noOfDays.setText(restoredNo);
                                Toast.makeText(WorkBulkAllocationActivity.this,getResources().getString(R.string.allLimitExeedError),Toast.LENGTH_SHORT).show();
                            }
                        });
                        updateAllocationFromDate(Integer.parseInt(restoredNo));
                    }else{
                        // With no from date, 0 is passed; parsing the empty from date then throws
                        // and is caught, so nothing changes.
                        if(et_allocationDateFrom.getText().length()>0){
                            updateAllocationFromDate(Integer.parseInt(editTextValue));
                        }else updateAllocationFromDate(0);

                    }
                }else{
                    // Emptying the field by hand restores the previous non-empty value.
                    if(previousNo.length()>0 && !resettingNoOfDays) et_noOfDays.setText(previousNo);
                }
            }
        });

    }

    /**
     * Sets the to date to the from date plus days minus one. For example, a start on the 28th of a
     * 30-day month with 5 days yields the 2nd of the next month. A count of 0 or less writes "1"
     * into the days field and makes the to date equal the from date. That write triggers the
     * watcher again with 1, which gives the same result. If the from date does not parse, nothing
     * is changed.
     */
    private void updateAllocationFromDate(int days){
        try {
            String strDate = et_allocationDateFrom.getText().toString();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
            Date  formatedStartDate = dateFormat.parse(strDate);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(formatedStartDate);
            if(days>0) {
                days--;
            }else et_noOfDays.setText("1");
            startCalendar.add(Calendar.DATE,days);

            int year1 = startCalendar.get(Calendar.YEAR);
            int month1= startCalendar.get(Calendar.MONTH);
            int day = startCalendar.get(Calendar.DAY_OF_MONTH);

            String month_string="", day_string ="",ApplicationDate_to="";
            // zero-pad month and day for the dd-MM-yyyy format
            if (month1 < 9) {
                month_string = "0".concat("" + (month1 + 1));
            } else {
                month_string = "" + (month1 + 1);
            }

            // Calendar days are 1-based, so only single digits need a leading zero.
            if (day < 10) {
                day_string = "0".concat("" + day);
            } else {
                day_string = "" + day;
            }

            // The trailing space is harmless to later parsing, because SimpleDateFormat.parse
            // stops once the pattern is matched.
            ApplicationDate_to = day_string + "-" + month_string + "-" + year1 + " ";
            et_allocationDateTo.setText(ApplicationDate_to);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the two date buttons to their picker dialogs; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateFrom: // Demand Date From
                showDialog(DATE_DIALOG_ID);
                break;
            case R.id.allocationDateToBtn:
                showDialog(DATE_DIALOG_ID1);
                break;
        }
    }

    /**
     * Start-date picker callback. It first clears the to date and, under the reset flag, the day
     * count, so the three fields never disagree with a new start.
     */
    DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            et_allocationDateTo.setText("");
            et_allocationDateTo.setTag("dd-MM-yyyy");
            resettingNoOfDays = true;
            et_noOfDays.setText("");
            resettingNoOfDays = false;

            try {

                String month_string="";
                if (month < 9) {
                    month_string = "0".concat("" + (month + 1));
                } else {
                    month_string = "" + (month + 1);
                }


                String day_string = "";
                if (day < 10) {
                    day_string = "0".concat("" + day);
                } else {
                    day_string = "" + day;
                }


                String ApplicationDate = day_string + "-" + month_string + "-" + year + " ";

                final Calendar c = Calendar.getInstance();
                // Today's date, used to reject a start in the past. The picker's minimum date
                // normally prevents that, but the check here does not depend on it.
                WorkBulkAllocationActivity.this.year = c.get(Calendar.YEAR);
                WorkBulkAllocationActivity.this.month = c.get(Calendar.MONTH);
                WorkBulkAllocationActivity.this.day = c.get(Calendar.DAY_OF_MONTH);


                String month_string1="";
                if (WorkBulkAllocationActivity.this.month < 9) {
                    month_string1 = "0".concat("" + (WorkBulkAllocationActivity.this.month + 1));
                } else {
                    month_string1 = "" + (WorkBulkAllocationActivity.this.month + 1);
                }


                // The day here is not zero-padded. Parsing with the "dd" pattern still accepts a
                // single digit.
                currentDate = WorkBulkAllocationActivity.this.day + "-" + month_string1 + "-" + WorkBulkAllocationActivity.this.year + " ";
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                // Both sides parse to midnight, so choosing today passes. An earlier date is
                // replaced by today and a warning is shown.
                if(formatter.parse(ApplicationDate).compareTo(formatter.parse(currentDate))>=0){
                    et_allocationDateFrom.setText(ApplicationDate);

                }else{
                    et_allocationDateFrom.setText(currentDate);
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.previousDateError), Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * Back is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
        // hardware back is ignored on this screen
    }

    /**
     * Through the deprecated showDialog API, each id's dialog is built here only on first use and
     * then reused. The minimum and maximum dates are therefore fixed when each picker is first
     * opened.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case DATE_DIALOG_ID: // Select Date From
                final Calendar today = Calendar.getInstance();
                year = today.get(Calendar.YEAR);
                month = today.get(Calendar.MONTH);
                day = today.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog pickDialog=  new DatePickerDialog(WorkBulkAllocationActivity.this, datePickerListener, year, month, day);

                // The minimum is the current moment. `today` is then reused for the maximum, which
                // is safe because setMinDate has already taken its value in milliseconds.
                pickDialog.getDatePicker().setMinDate(today.getTimeInMillis());

                // Month indices 0 to 2 (January to March) give 31 March of this year. April (index
                // 3) onward gives 31 March of the next year.
                String getMaxYear = String.valueOf(month > 2 ? year + 1 : year);
                String getMaxMonth = "03";
                String getMaxDay = "31";

                // Builds the upper bound of the picker, 31 March, the last day of the current
                // financial year. Calendar months are zero-based, hence the - 1.
                today.set(Integer.parseInt(getMaxYear), Integer.parseInt(getMaxMonth)
                        - 1, Integer.parseInt(getMaxDay));
                pickDialog.getDatePicker().setMaxDate(today
                        .getTimeInMillis());
                return pickDialog;

            case DATE_DIALOG_ID1:
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                // Slash-separated and unpadded. datePickerListener overwrites this before it
                // parses currentDate.
                currentDate = day + "/" + (month + 1) + "/" + year + " ";

                // Same bounds as the start picker, but the result goes to datePickerListener1.
                DatePickerDialog pickDialog1= new DatePickerDialog(WorkBulkAllocationActivity.this, datePickerListener1, year, month, day);

                pickDialog1.getDatePicker().setMinDate(c.getTimeInMillis());

                String getMaxYear1 = String.valueOf(month > 2 ? year + 1 : year);
                String getMaxMonth1 = "03";
                String getMaxDay1 = "31";

                c.set(Integer.parseInt(getMaxYear1), Integer.parseInt(getMaxMonth1)
                        - 1, Integer.parseInt(getMaxDay1));
                pickDialog1.getDatePicker().setMaxDate(c
                        .getTimeInMillis());
                return pickDialog1;

        }
        return null;
    }


    /**
     * End-date picker callback. It needs a from date already set; if the from date is empty,
     * parsing throws and the exception is only logged.
     */
    DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                String fromDate = et_allocationDateFrom.getText().toString();
                Date datefromDate = formatter.parse(fromDate);

                String month1="";
                if (month < 9) {
                    month1 = "0".concat("" + (month + 1));
                } else {
                    month1 = "" + (month + 1);
                }

                String day1 = "";
                if (day < 10) {
                    day1 = "0".concat("" + day);
                } else {
                    day1 = "" + day;
                }

                String applicationDate = day1 + "-" + month1 + "-" + year + " ";
                Log.d("applicationDate is:",applicationDate);

                Date dateapplicationDate = new SimpleDateFormat("dd-MM-yyyy").parse(applicationDate);

                // An end date equal to the start is allowed and counts as one day.
                if(dateapplicationDate.compareTo(datefromDate)>=0){

                    et_allocationDateTo.setText(applicationDate);

                    // toDays truncates. For example, from the 1st to the 3rd is 2 whole days, plus
                    // one gives 3. Setting the days field then fires the watcher, which recomputes
                    // the to date from the from date and this count.
                    long diff = dateapplicationDate.getTime() - datefromDate.getTime();
                    long dayCount = TimeUnit.MILLISECONDS.toDays(diff);
                    dayCount = dayCount+1;
                    et_noOfDays.setText(""+(dayCount));


                }else{
                    // An end date before the start is replaced by the start, with a count of 1,
                    // and a warning is shown.
                    et_allocationDateTo.setText(fromDate);
                    et_noOfDays.setText(String.valueOf(1));
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.fromLessThenTo), Toast.LENGTH_SHORT).show();
                }




            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Connects the two date buttons to onClick, and hides the keyboard when the days field loses
     * focus.
     */
    private void fun_setClickEvent() {
        btn_demandDateFromBtn.setOnClickListener(this);
        btn_demandDateToBtn.setOnClickListener(this);

        ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);
        et_noOfDays.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    GlobalMethods.hideKeyboard(v, WorkBulkAllocationActivity.this);
                }
            }
        });
    }
}
