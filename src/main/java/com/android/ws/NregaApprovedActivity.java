/*
 * Shows attendance approval status as a three-column table under a toolbar. A date picker limited
 * to the last month writes the chosen date into the S_Fromdt view and the static str_Sdate, and
 * the get-data button reveals the status layout and calls loadData, which rebuilds the table from
 * the array returned by Invoices. startLoadData offers a delayed path: it shows a spinner, and
 * LoadDataTask waits two seconds off the UI thread before hiding it and calling loadData. Toolbar
 * items go home, go back or open the logout dialog.
 */
package com.android.ws;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.Adapters.Adaptermaker;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.CryptLib;

import global.buss.logics.CustomRecycler;
import global.buss.logics.GlobalMethods;
import global.buss.logics.InvoiceData;
import global.buss.logics.Invoices;

import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class NregaApprovedActivity extends AppCompatActivity {
    List<S_DataSet>sdata;
    S_DataSet SData;
    Button btn_Calender_date,btn_gtdata;
    /**
     * Static, so the date chosen in the picker fragment is visible to every instance of this
     * screen; it stays empty until a date is set.
     */
    public static String str_Sdate="";
    ProgressDialog mProgressBar;
    private DBController dbController;
    private android.content.Context context;
    public GlobalMethods globalMethodAccessObject;
    private CustomRecycler Status_recycler;
    private Adaptermaker MAdapter;
    /**
     * Static and set in each onCreate; if the constructor throws, it keeps whatever an earlier
     * instance stored, or null if none succeeded.
     */
    private static CryptLib cryptLib;
    public LinearLayout SpLayout,Status_lin,lin_approved,lin_master;
    private Toolbar toolbar;
    private TableLayout table;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nrega_approved);
        SpLayout = (LinearLayout) findViewById(R.id.parentLayout11);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        table = (TableLayout)findViewById(R.id.tblyt);
        table.setStretchAllColumns(true);
        mProgressBar=new ProgressDialog(this);
        btn_Calender_date=(Button)findViewById(R.id.S_Att_calendr);
        Status_lin=(LinearLayout)findViewById(R.id.approved_data);
        lin_master=(LinearLayout)findViewById(R.id.status_scrolled);
        globalMethodAccessObject = new GlobalMethods(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("View Attendance Status");
        dbController= new DBController(this);
        btn_gtdata=(Button)findViewById(R.id.getdata);

        // Both checked exceptions of the constructor are only printed, so the screen still opens
        // without a new CryptLib.
        try {
            cryptLib = new CryptLib();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // Hides the soft keyboard whenever the scrolling container takes focus.
        lin_master.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    GlobalMethods.hideKeyboard(v,getApplicationContext());
                }
            }
        });
        // Calls loadData straight away; the spinner and delay of startLoadData are not part of
        // this path.
        btn_gtdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Status_lin.setVisibility(View.VISIBLE);
                loadData();
            }
        });

        addListener();


    }
    /**
     * The spinner is shown before the task starts and cannot be cancelled, so it stays up until
     * onPostExecute hides it.
     */
    public void startLoadData(){
        mProgressBar.setCancelable(false);
        mProgressBar.setMessage("Fetching Invoices..");
        mProgressBar.setProgressStyle(mProgressBar.STYLE_SPINNER);
        mProgressBar.show();
        new LoadDataTask().execute(0);
    }
    /**
     * Public and static nested, as the framework rebuilds a DialogFragment through its no-argument
     * constructor.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar=Calendar.getInstance();
            int year=calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog=new DatePickerDialog(getActivity(), this,year, month, day);

            // Calculate the date one month ago
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, -1);
            Date mBeforeDate = cal.getTime();

            // Allow dates from one month ago up to today
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.getDatePicker().setMinDate(mBeforeDate.getTime());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Writes into a view of the host activity, so it relies on that activity's layout
            // holding S_Fromdt.
            TextView textView = (TextView) getActivity().findViewById(
                    R.id.S_Fromdt);
            // The picker's month is zero-based, hence month+1, and nothing is zero-padded: year Y,
            // month 2, day 5 gives "Y-3-5".
            String mDate= Integer.toString(year) + "-" +
                    Integer.toString(month+1) + "-" + Integer.toString(day);
            textView.setText(mDate);
            str_Sdate=mDate;



        }
    }
    /**
     * Runs only a two-second sleep in doInBackground; onPostExecute then runs on the UI thread,
     * hiding the spinner and building the table. An interrupted sleep is printed and the task
     * still completes.
     */
    class LoadDataTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            mProgressBar.hide();
            loadData();
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "Task Completed.";
        }
    }
    /**
     * Inner, non-static record of public fields for one attendance row; creating one needs an
     * instance of this activity.
     */
    public class S_DataSet{
        public int id;
        public String Reg_num;
        public String applicant_Name;
        public String approval;
        public String Attendance_type;
        public String strchecker;
        public String str_msr_num;
        public String str_approved;
        public String str_attendance_dt;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }
    private void addListener() {

        btn_Calender_date
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        android.app.DialogFragment dFragment = new DatePickerFragment();

                        dFragment.show(getFragmentManager(), "Date Picker");

                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // home_icon jumps to the home screen, the toolbar's up arrow hides the keyboard before
        // going back, and user_logout opens the logout dialog; any other id falls through to the
        // superclass.
        switch (id){
            case R.id.home_icon:
                GlobalMethods.goToHomeScreen(NregaApprovedActivity.this);
                return true;
            case android.R.id.home:
                GlobalMethods.hideKeyboard(SpLayout,NregaApprovedActivity.this);
                super.onBackPressed();
                return true;
            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return  true;
        }


        return super.onOptionsItemSelected(item);
    }

  /**
   * Rebuilds the whole table on each call; removeAllViews comes first so repeated taps don't stack
   * copies of the rows.
   */
  public void loadData(){
      InvoiceData[] invoices = (new Invoices()).getInvoices();
      table.removeAllViews();

      // Row -1 is the header row
      for (int i = -1; i < 2; i++) {
          InvoiceData invoice = null;
          if (i > -1)
              invoice = invoices[i];
          else {
              TextView text = new TextView(this);
              text.setText("");

          }
          // First column: applicant name, text size 15 in the header and 13 in data rows.
          TextView qty = new TextView(this);
          qty.setLayoutParams(new TableRow.LayoutParams(
                  TableRow.LayoutParams.FILL_PARENT,
                  TableRow.LayoutParams.FILL_PARENT));
          qty.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
          qty.setPadding(5, 15, 0, 15);
          if (i == -1) {
              qty.setText("Name");
              qty.setTextSize(15);
              qty.setTextColor(Color.parseColor("#000000"));
          }
          else {
              qty.setText(invoice.applicant_Name);
            qty.setTextColor(Color.parseColor("#000000"));
              qty.setTextSize(13);
          }

          // Second column: attendance type, centred.
          TextView desc = new TextView(this);
          desc.setLayoutParams(new TableRow.LayoutParams(
                  TableRow.LayoutParams.FILL_PARENT,
                  TableRow.LayoutParams.WRAP_CONTENT));
          desc.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
          desc.setPadding(5, 15, 0, 15);
          if (i == -1) {
              desc.setText("Attendance Type");
              desc.setTextSize(15);
              desc.setTextColor(Color.parseColor("#000000"));
              desc.setGravity(Gravity.CENTER);
          }
          else {
            desc.setTextColor(Color.parseColor("#000000"));
              desc.setText(invoice.Attendance_type);
              desc.setTextSize(13);
              desc.setGravity(Gravity.CENTER);
          }

          // Third column: a header reading Details, and in each data row a View label whose tap
          // shows a short toast.
          TextView money = new TextView(this);
          money.setLayoutParams(new TableRow.LayoutParams(
                  TableRow.LayoutParams.FILL_PARENT,
                  TableRow.LayoutParams.WRAP_CONTENT));
          money.setGravity(Gravity.CENTER);
          money.setPadding(5, 15, 0, 15);
          if (i == -1) {
              money.setText("Details");
              money.setTextSize(15);
              money.setTextColor(Color.parseColor("#000000"));
              money.setGravity(Gravity.CENTER);
          }
          else {
              money.setTextColor(Color.parseColor("#000000"));
              money.setTextSize(13);
              money.setText("View");
              money.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Toast.makeText(getApplicationContext(), "hello!!!!!", Toast.LENGTH_SHORT).show();

                  }
              });
              money.setGravity(Gravity.CENTER);
          }
          TableRow row = new TableRow(this);
          row.setLayoutParams(new TableRow.LayoutParams(
                  TableRow.LayoutParams.WRAP_CONTENT,
                  TableRow.LayoutParams.WRAP_CONTENT));
          // Ids follow the loop index: 0 for the header, 1 and 2 for the data rows.
          row.setId(i + 1);
          TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(
                  TableLayout.LayoutParams.FILL_PARENT,
                  TableLayout.LayoutParams.FILL_PARENT);
          tableParams.setMargins(1, 1, 1, 1);
          row.setPadding(0, 0, 0, 0);
          // This replaces the TableRow params set just above; the last call wins, so the row fills
          // the table's width with a 1-pixel margin on each side.
          row.setLayoutParams(tableParams);
          row.setBackgroundColor(Color.WHITE);
          // Cells are added in header order, so each value lines up under its heading.
          row.addView(qty);
          row.addView(desc);
          row.addView(money);

          // Only data rows get a click listener; the header row is left without one.
          if (i > -1) {
              row.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                      TableRow tr = (TableRow) v;
                  }
              });
          }
          table.addView(row);
      }
  }

}
