/*
 * Collects the inputs for a bulk work demand: a village from the local database, a day count from
 * 1 to 99, a demand date from today up to the end of March, and a holiday flag. onCreate loads the
 * village names and codes into two parallel lists, fills the date field with today, and wires the
 * listeners. The load button checks the inputs in order and passes them to NregaBulkDemandList,
 * started for a result. A RESULT_MORE reply resets the form for another demand, and RESULT_OK
 * closes this screen. The system back key is ignored, so only the toolbar's up arrow leaves
 * through super.onBackPressed.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.VillageMaster;

import global.buss.logics.GlobalMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NregaBulkDemandActivity extends AppCompatActivity {

    /**
     * Request code for the list screen. RESULT_MORE is the reply code that asks this screen to
     * reset its form instead of closing.
     */
    public static final int MORE_DEMAND_REQUEST_KEY = 101;
    public static final int RESULT_MORE = 102;

    private Spinner villageSpinner;
    private RadioButton btn_radioNo, btn_radioYes;
    private EditText number_of_days, m_demandDate;
    private int year;
    private int month;
    private int day;
    private static final int DATE_DIALOG_ID = 100;
    private static final int DATE_DIALOG_ID1 = 101;
    /**
     * Today's date as dd/MM/yyyy, set once in onCreate. The picker checks each chosen date against
     * it.
     */
    private String Currentdate;
    private DBController dbController;
    private Button view_worker_detail;
    /**
     * Village codes kept index for index with the spinner entries, so the selected position finds
     * the matching code.
     */
    private ArrayList<String> addvillageCodelist;
    String villageName = "", villageCode = "";
    private GlobalMethods globalMethodAccessObject;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nrega_new_bulk_demand);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Must run first, because it creates dbController and binds the views that the rest of
        // onCreate reads.
        initialize();


        // Created after the views are bound. onResume needs it, and the menu actions use it too.
        globalMethodAccessObject = new GlobalMethods(this);

        try {

            ArrayList<VillageMaster> villageMasterData = new ArrayList<VillageMaster>();
            villageMasterData = dbController.getVillageMasterData();
            VillageMaster villageMasterObject = null;
            List<String> countvillagelist = new ArrayList<String>();
            countvillagelist.clear();
            // With exactly one village, no prompt entry is added, so that village is selected from
            // the start and the village check on the button always passes.
            if (villageMasterData.size() == 1) {
                addvillageCodelist = new ArrayList<>();
                addvillageCodelist.clear();
                for (int i = 0; i < villageMasterData.size(); i++) {
                    villageMasterObject = villageMasterData.get(i);
                    villageName = villageMasterObject.getVvillageName();
                    villageCode = villageMasterObject.getVvillageCode();
                    countvillagelist.add(villageName);
                    addvillageCodelist.add(villageCode);
                }
            } else {
                addvillageCodelist = new ArrayList<>();
                addvillageCodelist.clear();
                for (int i = 0; i < villageMasterData.size(); i++) {
                    villageMasterObject = villageMasterData.get(i);
                    villageName = villageMasterObject.getVvillageName();
                    villageCode = villageMasterObject.getVvillageCode();
                    countvillagelist.add(villageName);
                    addvillageCodelist.add(villageCode);
                }

                // The click handler compares the selected text with this same string to tell that
                // no village was picked.
                countvillagelist.add(0, getResources().getString(R.string.selectvillage));
                // keep codes aligned with the spinner positions behind the prompt entry
                addvillageCodelist.add(0, "");
            }
            // Format the date with the pattern the picker later parses, so the two dates compare
            // as equal on the same day.
            Date presentdate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Currentdate = formatter.format(presentdate);

            m_demandDate.setText(Currentdate);
            setCurrentDate1();
            addButtonListener1();
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, countvillagelist);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // An empty village list leaves the spinner with no adapter.
            if (arrayAdapter.getCount() == 0) {
            } else {
                villageSpinner.setAdapter(arrayAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        view_worker_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalMethods.hideKeyboard(v,NregaBulkDemandActivity.this);
                // The checks run in order, village, then days, then date, and only the first
                // failing one shows a message.
                if (villageSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.selectvillage))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plSelectVillage), Toast.LENGTH_LONG).show();
                } else if (number_of_days.getText().toString().equalsIgnoreCase("") || Integer.parseInt(number_of_days.getText().toString()) == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.enterDays), Toast.LENGTH_LONG).show();
                } else if (m_demandDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.plSelectDate), Toast.LENGTH_LONG).show();
                } else {
                    String localsaveHolidays;
                    // "Y" only when the Yes button is checked. If neither button is checked, the
                    // flag is "N".
                    if (btn_radioYes.isChecked()) {
                        localsaveHolidays = "Y";
                    } else {
                        localsaveHolidays = "N";
                    }

                    Intent nextScreen = new Intent(NregaBulkDemandActivity.this, NregaBulkDemandList.class);
                    nextScreen.putExtra("village_name", villageSpinner.getSelectedItem().toString());
                    // The position indexes the parallel code list. With several villages the
                    // prompt holds index 0, so a real village at position 3 gives
                    // addvillageCodelist.get(3).
                    nextScreen.putExtra("village_code", addvillageCodelist.get(villageSpinner.getSelectedItemPosition()));
                    nextScreen.putExtra("number_of_days", number_of_days.getText().toString());
                    nextScreen.putExtra("m_demandDate", m_demandDate.getText().toString());
                    nextScreen.putExtra("localsaveHolidays", localsaveHolidays);
                    // The reply comes back through onActivityResult, which decides whether to
                    // reset this form or close the screen.
                    startActivityForResult(nextScreen,MORE_DEMAND_REQUEST_KEY);

                }
            }
        });
        number_of_days.addTextChangedListener(new TextWatcher() {

            // Holds the text from before each edit so that an edit going over the cap can be
            // undone.
            String previousNo = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousNo = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {
                String Days = s.toString();
                if (Days.length() > 0) {
                    int enterdays = Integer.parseInt(Days);

                    // Typing a third digit, such as 1, 2, 0, gives 120. That is put back to "12",
                    // and the error toast appears.
                    if (enterdays > 99) {
                        number_of_days.setText(previousNo);
                        Toast.makeText(NregaBulkDemandActivity.this,
                                getResources().getString(R.string.dmdLimitExeedError), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        globalMethodAccessObject.isSessionAvailable(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_MORE keeps this screen open for the next demand. RESULT_OK closes it. Any other
        // code, such as a cancel, leaves the form as it was.
        if (resultCode == RESULT_MORE) {
            clearForm();
        } else if(resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void clearForm() {
        // Selects the first entry again, which is the prompt when there are several villages. The
        // cleared date must then be picked again before the button check passes.
        villageSpinner.setSelection(0);
        number_of_days.setText("");
        m_demandDate.setText("");
    }

    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                if (monthOfYear < 10) {
                    String monthstringvalue = "0" + monthOfYear;
                    month = Integer.parseInt(monthstringvalue);
                } else {
                    month = monthOfYear;
                }

                NregaBulkDemandActivity.this.year = year;
                day = dayOfMonth;
                // The picker's month is zero-based, so one is added for display. For example, day
                // 5 of month index 5 is shown as "5/6/" followed by the year and a trailing space.
                m_demandDate.setText(day + "/" + (month + 1) + "/" + NregaBulkDemandActivity.this.year + " ");
                String date2 = m_demandDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date strDate = new Date();
                Date strDate5 = new Date();
                try {
                    // Currentdate parses to midnight today, so a date picked for today compares as
                    // equal and is kept. DateFormat.parse(String) stops after the pattern, so the
                    // trailing space does not make it fail.
                    strDate = sdf.parse(Currentdate);
                    strDate5 = sdf.parse(date2);
                    if (strDate5.compareTo(strDate) > 0) {
                        m_demandDate.setText(day + "/" + (month + 1) + "/" + NregaBulkDemandActivity.this.year + " ");
                    } else if (strDate5.compareTo(strDate) == 0) {
                        m_demandDate.setText(day + "/" + (month + 1) + "/" + NregaBulkDemandActivity.this.year + " ");
                    } else {
                        // A date before today clears the field. The button check then asks for a
                        // date.
                        m_demandDate.setText("");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.demanddategreaterappdate), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        DatePickerDialog startDate = new DatePickerDialog(this, mdateListener,
                currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DAY_OF_MONTH));
        Date d = new Date();
        // Moving the minimum one second back makes sure today itself stays selectable.
        startDate.getDatePicker().setMinDate(d.getTime() - 1000);
        // Calendar months are zero-based, so 2 is the third month: the picker ends on 31 March, the
        // last day of the current financial year. The hour and minute fields keep the current
        // time from getInstance.
        date.set(date.get(Calendar.MONTH) > 2 ? date.get(Calendar.YEAR) + 1 : date.get(Calendar.YEAR), 2, 31);
        startDate.getDatePicker().setMaxDate(date.getTimeInMillis());
        startDate.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                break;
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(NregaBulkDemandActivity.this);
                break;
            case android.R.id.home:
                GlobalMethods.hideKeyboard(number_of_days,NregaBulkDemandActivity.this);
                // Calls the superclass directly because this class's onBackPressed does nothing.
                // That makes the up arrow the only way back from this screen.
                super.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void setCurrentDate1() {
        // Seeds the year, month and day fields with today's date. month is zero-based here, as
        // Calendar gives it.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    private void addButtonListener1() {
        Button demandcalender = (Button) findViewById(R.id.demandStartDateButton);
        demandcalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });

        // Hides the soft keyboard when the day-count field loses focus.
        number_of_days.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    GlobalMethods.hideKeyboard(v,NregaBulkDemandActivity.this);
                }
            }
        });
    }
    private void initialize()
    {
        // Binds every view and the database controller that onCreate and the listeners use
        // afterwards.
        dbController = new DBController(this);
        villageSpinner = (Spinner) findViewById(R.id.spinnerDemandVillage);
        btn_radioNo = (RadioButton) findViewById(R.id.radiobtnNotallowedid);
        btn_radioYes = (RadioButton) findViewById(R.id.radiobtnallowedid);
        number_of_days = (EditText) findViewById(R.id.number_of_days);
        m_demandDate = (EditText) findViewById(R.id.applicantcalenderEditxt);
        view_worker_detail = (Button) findViewById(R.id.loadworkerDetail);
        setTitle(this.getResources().getString(R.string.bulkWork));
    }

    /**
     * Overridden so that the system back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }
}
