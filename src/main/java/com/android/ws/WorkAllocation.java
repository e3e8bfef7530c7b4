/*
 * Runs the screen that records a work allocation: the user finds a job card by search, picks an
 * applicant, a demand period and a work code, and saves. onCreate wires the views, the two
 * spinners and two search popups. Choosing a job card fills the applicant and date spinners from
 * DBController. Choosing a date entry splits its text into from date, to date and days, and looks
 * up the demand ids. On save, onClick checks the choice flags and fields and checks the day count
 * against the date span. It then inserts the allocation, deletes or rewrites the demand row in
 * workAllocatioMaster, starts a background upload when connected, and stores the dates in the
 * "work_allocation" preferences so the next onCreate can restore them through the static preserve
 * flag.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.Adapters.AllocationJCNAdapter;
import com.android.ws.Adapters.AllocationWCAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.WorkAllocationMasterData;
import com.android.ws.domain.workAllocationAppNo_AppName;

import encrypt.Crypto;

import global.buss.logics.ConnectivityReceiver;
import global.buss.logics.GlobalMethods;
import global.buss.logics.UploadAllocationInBg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@TargetApi(9)
public class WorkAllocation extends AppCompatActivity implements OnClickListener {

	/**
	 * Local Database For dataBase operation
	 */
	private DBController dbController;
	private LinearLayout bgLayout;
	private Button btn_demandDateFromBtn, btn_demandDateToBtn, btn_uploadLocal;
	private EditText et_allocationDateFrom, et_allocationDateTo;
	private RadioButton btn_radioNo, btn_radioYes;
	private Spinner applicantNameSpinner, dateSpinner;
	private EditText et_noOfDays, searchWorkCode, searchJobCard;
	private TextView tv_allocationFromLabel, tv_applicantLabel, tv_jcnNoLabel, tv_noOfDaysLabel, tv_searchWorkCodeLabel,
			tv_selectDemandLabel, tv_workSiteAbove5Km, tv_allocationToLabel;
	/**
	 * m_regCode is the job card number chosen from the search popup. demand_id, app_no and id1 are
	 * filled by the date spinner lookup and are written into the saved bean and the master-row
	 * queries.
	 */
	private String m_regCode, m_applicantName, workCodeSelectedData, demand_id, app_no,id1;
	/**
	 * For getting the value from spinner on selection
	 */
	private String m_spinnerDate;
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Request codes passed to showDialog and matched in onCreateDialog; the first opens the
	 * from-date picker and the second opens the to-date picker.
	 */
	private static final int DATE_DIALOG_ID = 100;
	private static final int DATE_DIALOG_ID1 = 101;

	/*
	 *This variable is used calculate the current date
	 */
	private int year;
	/**
	 * year, month and day are scratch fields that several methods overwrite. month follows
	 * Calendar and counts from zero.
	 */
	private int month;
	private int day;
	/**
	 * Static, so it outlives this activity instance within the process. It is set after a
	 * successful save so the next onCreate reloads the dates and days from preferences, and that
	 * onCreate clears it.
	 */
	private static boolean preserve;
	/*
	 *This string is holding the value of the current date
	 */
	private String currentDate;
	/**
	 * Cleared before each add, so it holds only the single bean passed to
	 * insertWorkAllocationUploadMasterData.
	 */
	private ArrayList<WorkAllocationBean> work_AllocationData = new ArrayList<WorkAllocationBean>();

	/*
	 *this array list contains data for applicant spinner
	 */
	private ArrayList<String> applicantArray;

	/*
	 *this array list contains data for Date spinner
	 */
	private ArrayList<String> dateArray;

	/*
	 *this array list contains data for Work code spinner
	 */
	private ArrayList<String> work_codeArray;

	/*
	 *It is global method that handles the functionality of the Application
	 */
	private GlobalMethods globalMethodAccessObject;

	/**
	 * JobCardNo Search Variables
	 */
	private ListPopupWindow jcnResultListPW;
	/**
	 * Set after a job card pick has filled the spinners. The applicant spinner callback then runs
	 * once, sees the flag, clears it, and skips the reload that would wipe the date selection the
	 * pick just made.
	 */
	private boolean isDetailUpdatedBySearchJcn = false;
	/**
	 * Loaded once in onCreate. Job card search filters this list in memory; filteredJCN is the
	 * adapter's backing list and is refilled in place.
	 */
	ArrayList<WorkAllocationMasterData> workMasters = new ArrayList<WorkAllocationMasterData>();
	ArrayList<WorkAllocationMasterData> filteredJCN = new ArrayList<WorkAllocationMasterData>();
	/**
	 * queryString is static and is shared by both search watchers. noMatchFoundText is both the
	 * placeholder row text and the sentinel that the click handlers compare against to ignore that
	 * row.
	 */
	public static String queryString = "   ", noMatchFoundText = "No Match Found";
	/**
	 * isTextSelectedFromDropDown marks that the next text change came from setText after a popup
	 * pick, so the watcher dismisses the popup instead of filtering again. hasJcnChoosed and
	 * hasWcChoosed must both be true for save to go on; typing resets them.
	 */
	private boolean isTextSelectedFromDropDown, hasJcnChoosed, hasWcChoosed;
	private AllocationJCNAdapter jcnSearchAdapter;

	/**
	 * Work Code Search Variables
	 */
	private ListPopupWindow wcResultListPW;
	/**
	 * The work code adapter is built over this list, so clearing and refilling it in place and
	 * then notifying is enough to update the popup.
	 */
	private ArrayList<String> filteredWC = new ArrayList<String>();
	private AllocationWCAdapter newWCSearchAdapter;

	private Crypto user_encrypt;
	/**
	 * Copied from the chosen date spinner entry. On save they describe the demand period as
	 * loaded, before the user edits the dates or days.
	 */
	private String serverDays, serverAllocationFromDate, serverAllocationToDate;


	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_allocation_new);

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Lifts the StrictMode thread checks so the database work done on the main thread here is
		// not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		dbController = new DBController(this);
		user_encrypt = new Crypto("CRYPTO_KEY_PLACEHOLDER");

		// Views must be found before labels and listeners are set. Exceptions are only printed, so
		// a failure here leaves fields null for the lines that follow.
		try {

			fun_getViewById();
			fun_AsignLabelsXmlComp();
			fun_setClickEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Restores the dates and days saved by the last successful save, then clears the flag so
		// the restore happens once.
		if(preserve){
			SharedPreferences sharedPreferences=  getSharedPreferences("work_allocation", Context.MODE_PRIVATE);
			String alloc_from = sharedPreferences.getString("alloc_from", null);
			String alloc_to = sharedPreferences.getString("alloc_to", null);
			String noOfDays = sharedPreferences.getString("noOfDays", null);

			et_allocationDateFrom.setText(alloc_from);
			et_allocationDateTo.setText(alloc_to);
			et_noOfDays.setText(noOfDays);

			preserve = false;
		}

		/*****SESSION MANAGEMENT*******/
		globalMethodAccessObject = new GlobalMethods(this);

		applicantArray = new ArrayList<String>();
		dateArray = new ArrayList<String>();
		// Work code list is read from the database once; each keystroke filters it in memory.
		work_codeArray = dbController.getWorkCodeMasterData();

		dateArray.clear();
		applicantArray.clear();

		et_allocationDateFrom.setTag("dd-MM-yyyy");
		et_allocationDateTo.setTag("dd-MM-yyyy");
		et_noOfDays.setTag(getResources().getString(R.string.enternoofdays));

		// Picking a work code stores it and puts it in the field with a trailing space. setText
		// fires afterTextChanged, and because the flag is set first, that call dismisses the popup
		// instead of searching again.
		newWCSearchAdapter = new AllocationWCAdapter(this, R.layout.row_view_single_text, filteredWC);
		wcResultListPW.setAdapter(newWCSearchAdapter);
		wcResultListPW.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				workCodeSelectedData = (String) parent.getAdapter().getItem(position);
				if (!workCodeSelectedData.equals(noMatchFoundText)) {
					isTextSelectedFromDropDown = true;
					hasWcChoosed = true;
					searchWorkCode.setText(workCodeSelectedData + " ");
				}
			}
		});

		// Index 0 of each spinner is a prompt, so position 0 means nothing chosen; the save checks
		// rely on this.
		applicantArray.add(0,getResources().getString(R.string.selectapplicantname));
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, applicantArray);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		applicantNameSpinner.setAdapter(dataAdapter);

		dateArray.add(0,getResources().getString(R.string.selectdate));

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dateArray);

		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dateSpinner.setAdapter(dataAdapter1);

		workMasters = dbController.getDataForWorkAllocation();

		dateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Entries have the form "from to to - N days". For example "A to B - 6 days"
				// splits on " to " into A and "B - 6 days", then on " - " into B and "6 days",
				// then on a space into "6", which becomes the day count.
				if (position != 0) {

					m_spinnerDate = dateArray.get(position);

					m_spinnerDate = dateSpinner.getSelectedItem()
							.toString();
					String[] arraySpinner = m_spinnerDate.split(" to ");
					Log.v("", Arrays.toString(arraySpinner));

					et_allocationDateFrom.setText(arraySpinner[0]);
					String[] arraySpinner1 = arraySpinner[1].split(" - ");
					et_allocationDateTo.setText(arraySpinner1[0]);
					serverAllocationToDate = arraySpinner1[0];
					String[] arraySpinner2 = arraySpinner1[1]
							.split(" ");
					et_noOfDays.setText(arraySpinner2[0]);
					serverDays = arraySpinner2[0];
					serverAllocationFromDate = arraySpinner[0];
				/*
				 * Fetch Demand_id from MasterWorkAllocation table according to
				 * allocation date
				 */


					ArrayList<workAllocationAppNo_AppName> getDem_id = dbController
							.getDemandIdFromWorkAllocationData(
									m_regCode, et_allocationDateFrom.getText()
											.toString(), et_allocationDateTo.getText().toString());

					// When several rows match, the values from the last row remain. An empty
					// result leaves whatever values were there before.
					for (int i = 0; i < getDem_id.size(); i++) {
						workAllocationAppNo_AppName wrkAppNo_name = getDem_id
								.get(i);
						demand_id = wrkAppNo_name.getDemand_id();
						app_no = wrkAppNo_name.getApp_no();
						id1 = wrkAppNo_name.getId();
					}

				} else {
					// Choosing the prompt row clears the three fields.
					et_allocationDateFrom.setText("");
					et_allocationDateTo.setText("");
					et_noOfDays.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}

		});

		applicantNameSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

				// Choosing an applicant by hand resets the dates and reloads the date spinner for
				// that applicant. The call that follows a job card pick only clears
				// isDetailUpdatedBySearchJcn.
				if (position != 0 && !isDetailUpdatedBySearchJcn) {
					m_applicantName = applicantArray.get(position);
					dateSpinner.setSelection(0);
					et_allocationDateFrom.setText("");
					et_allocationDateTo.setText("");
					et_noOfDays.setText("");
					dateArray.clear();
					// dateArray is replaced rather than filled, so the date spinner listener,
					// which reads dateArray by position, sees the new list.
					dateArray = dbController.getDemandDateFromAccordingToRegCode(m_applicantName);
					dateArray.add(0,getResources().getString(R.string.selectdate));
					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(WorkAllocation.this,
							android.R.layout.simple_spinner_item, dateArray);
					dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (dataAdapter1.getCount() != 0) {
						dataAdapter1.notifyDataSetChanged();
					}

					dataAdapter1.notifyDataSetInvalidated();
					dateSpinner.setAdapter(dataAdapter1);
				}else{
					isDetailUpdatedBySearchJcn = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		/*******JOB CARD SEARCH*****/
		jcnSearchAdapter = new AllocationJCNAdapter(this, R.layout.row_view_workallocation_adapter, filteredJCN);
		jcnResultListPW.setAdapter(jcnSearchAdapter);
		jcnResultListPW.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The placeholder row has reg_no equal to noMatchFoundText, so the check below
				// ignores it.
				WorkAllocationMasterData workAObj = (WorkAllocationMasterData) parent.getAdapter().getItem(position);
				m_regCode = workAObj.getReg_no();

				if (!m_regCode.equals(noMatchFoundText)) {

					isTextSelectedFromDropDown = true;
					hasJcnChoosed = true;
					searchJobCard.setText(m_regCode + " ");
					m_applicantName = workAObj.getApp_name();
					String demand_dateFrom = workAObj.getDemand_dateFrom();
					String demand_dateTo = workAObj.getDemand_dateTo();
					String wDays = workAObj.getBal_days();

					et_noOfDays.setText(wDays);
					et_allocationDateFrom.setText(demand_dateFrom);
					et_allocationDateTo.setText(demand_dateTo);

					// Demand dates come in MM/dd/yyyy format
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
					SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

					Date DateFrom = null;
					Date DateTo = null;
					String dateFromAndTo = "";

					try {
						DateFrom = sdf.parse(demand_dateFrom);
						DateTo = sdf.parse(demand_dateTo);

						// Builds text in the same format as the date spinner entries, so the loop
						// below can select the matching entry. If parsing fails, the text stays
						// empty and no entry is selected.
						dateFromAndTo = sdf2.format(DateFrom) + " to " + sdf2.format(DateTo) + " - " + wDays + " days";

					} catch (ParseException e) {
						e.printStackTrace();
					}

					dateArray = dbController.getDemandDateFromAccordingToRegCode(m_applicantName);
					dateArray.add(0, getResources().getString(R.string.selectdate));
					ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(WorkAllocation.this,
							android.R.layout.simple_spinner_item, dateArray);
					dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					if (dataAdapter1.getCount() != 0) {
						dataAdapter1.notifyDataSetChanged();
					}

					dataAdapter1.notifyDataSetInvalidated();
					dateSpinner.setAdapter(dataAdapter1);


					//Set spinner according selection
					for (int i = 0; i < dateArray.size(); i++) {

						if (dateArray.get(i).equals(dateFromAndTo)) {

							dateSpinner.setSelection(i);
						}
					}

					// Applicant list is reloaded for this job card only, and the picked
					// applicant's row is then selected.
					applicantArray = dbController.getApplicantNameAccordingToRegCode(m_regCode);
					applicantArray.add(0,getResources().getString(R.string.selectapplicantname));
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(WorkAllocation.this,
							android.R.layout.simple_spinner_item, applicantArray);
					dataAdapter.notifyDataSetChanged();
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					applicantNameSpinner.setAdapter(dataAdapter);

					for (int i = 0; i < applicantArray.size(); i++) {

						if (applicantArray.get(i).equals(m_applicantName)) {

							applicantNameSpinner.setSelection(i);
						}

					}

					// Set after both setSelection calls so the applicant listener run they trigger
					// skips its reset.
					isDetailUpdatedBySearchJcn = true;

				}
			}
		});

		searchWorkCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Walks from the end backwards, removing newline characters; going backwards keeps
				// the positions of characters not yet visited valid after each removal.
				int i = s.length();
				while (i > 0) {
					CharSequence tmp = s.subSequence(i - 1, i);
					if (tmp.toString().equals("\n")) {
						s.replace(i - 1, i, "");
					}

					i--;
				}

				/* Do not show dropdown if selected from dropdown */
				queryString = s.toString();
				// Typed text filters the list and clears the choice flag. Empty text, or text just
				// set from the popup, dismisses the popup and resets the selection marker.
				if (queryString.length() > 0 && !isTextSelectedFromDropDown) {
					updateFilteredWorkCodeList(queryString.trim());
					hasWcChoosed = false;
				} else {
					wcResultListPW.dismiss();
					isTextSelectedFromDropDown = false;
				}
			}
		});

		searchJobCard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int i = s.length();
				while (i > 0) {
					// Same backward newline removal as the work code field.
					CharSequence tmp = s.subSequence(i - 1, i);
					if (tmp.toString().equals("\n")) {
						s.replace(i - 1, i, "");
					}

					i--;
				}

				/* Do not show dropdown if selected from dropdown */
				queryString = s.toString();
				// Same rule as the work code field, but it filters job cards and clears
				// hasJcnChoosed.
				if (queryString.length() > 0 && !isTextSelectedFromDropDown) {
					updateFilteredResult(queryString.trim());
					hasJcnChoosed = false;
				} else {
					jcnResultListPW.dismiss();
					isTextSelectedFromDropDown = false;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the session each time the screen comes back to the front.
		globalMethodAccessObject.isSessionAvailable(WorkAllocation.this);
	}

	/**
	 * WorkCode Search Related Method
	 * @param SearchString
	 */
	private void updateFilteredWorkCodeList(String SearchString) {
		/*Clear Previous List*/
		filteredWC.clear();
		// Keeps every code that contains the search text, ignoring case. With no hits, the single
		// noMatchFoundText row is shown, which the click handler ignores. An empty master list
		// dismisses the popup.
		if (work_codeArray.size() > 0) {
			for (String workObj : work_codeArray) {
				Boolean contained = false;

				if (workObj.toLowerCase().contains(SearchString.toLowerCase())) {
					contained = true;
					filteredWC.add(workObj);
				}
				if (!contained) {
					if (workObj.toLowerCase().contains(SearchString.toLowerCase())) {
						filteredWC.add(workObj);
					}
				}
			}

			if (filteredWC.size() == 0) {
				filteredWC.add(noMatchFoundText);
			}
			wcResultListPW.show();
			newWCSearchAdapter.notifyDataSetChanged();
		} else {
			wcResultListPW.dismiss();
		}

		newWCSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * JobCard Search Related Methods
	 * @param SearchString
	 */
	private void updateFilteredResult(String SearchString) {
		/*Clear Previous List*/
		filteredJCN.clear();

		/*Creating a dummy oBject*/
		WorkAllocationMasterData workAddNoMatch = new WorkAllocationMasterData();
		// Placeholder row shown when nothing matches; its reg_no carries the sentinel text checked
		// by the job card click handler.
		workAddNoMatch.setApp_name("");
		workAddNoMatch.setReg_no(noMatchFoundText);
		workAddNoMatch.setDemand_dateFrom("");
		workAddNoMatch.setDemand_dateTo("");

		// Matches on applicant name first and tests reg_no only when the name failed, so each
		// record is added at most once.
		if (workMasters.size() > 0) {
			for (WorkAllocationMasterData workObj : workMasters) {
				Boolean contained = false;

				if (workObj.getApp_name().toLowerCase().contains(SearchString.toLowerCase())) {
					contained = true;
					filteredJCN.add(workObj);
				}
				if (contained == false) {
					if (workObj.getReg_no().toLowerCase().contains(SearchString.toLowerCase())) {
						filteredJCN.add(workObj);
					}
				}
			}

			if (filteredJCN.size() == 0) {
				filteredJCN.add(workAddNoMatch);
			}
			jcnResultListPW.show();
			jcnSearchAdapter.notifyDataSetChanged();
		} else {
			jcnResultListPW.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.toolbar_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		switch (item.getItemId()) {
			/*For BACK TOOL BAR BUTTON*/
			case android.R.id.home:
				// Hides the keyboard and calls the superclass back handling directly, because this
				// class's own onBackPressed does nothing.
				GlobalMethods.hideKeyboard(bgLayout, WorkAllocation.this);
				WorkAllocation.super.onBackPressed();
				return true;
			case R.id.user_logout:
				globalMethodAccessObject.showCustomDialog();
				return true;
			case R.id.home_icon:
				GlobalMethods.goToHomeScreen(WorkAllocation.this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/******
	 * Setting Functionality on Controls
	 ********/

	private void fun_setClickEvent() {

		btn_demandDateFromBtn.setOnClickListener(this);
		btn_demandDateToBtn.setOnClickListener(this);
		btn_uploadLocal.setOnClickListener(this);

		// FOR KEYBOARD HIDE WHEN USER CLICK ON CONTROL
		bgLayout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, final boolean cHasFocus) {
				// Hides the keyboard when the background layout takes focus.
				if (cHasFocus) {
					GlobalMethods.hideKeyboard(v, WorkAllocation.this);
				}
			}
		});
	}

	private void fun_getViewById() {

		btn_radioNo = (RadioButton) findViewById(R.id.radiobtnNotallowedid);
		btn_radioYes = (RadioButton) findViewById(R.id.radiobtnallowedid);

		applicantNameSpinner = (Spinner) findViewById(R.id.applicantName);
		dateSpinner = (Spinner) findViewById(R.id.dateSpinner);
		et_allocationDateFrom = (EditText) findViewById(R.id.allocationDateFrom);
		et_allocationDateTo = (EditText) findViewById(R.id.allocationDatTo);
		btn_demandDateFromBtn = (Button) findViewById(R.id.allocationDateFromBtn);
		btn_demandDateToBtn = (Button) findViewById(R.id.allocationDateToBtn);
		et_noOfDays = (EditText) findViewById(R.id.bal_days);
		btn_uploadLocal = (Button) findViewById(R.id.uploadAlloc);
		tv_allocationFromLabel = (TextView) findViewById(R.id.tv_allocationfrom);
		tv_applicantLabel = (TextView) findViewById(R.id.tv_applicant);
		tv_jcnNoLabel = (TextView) findViewById(R.id.tv_jcnNo);
		tv_noOfDaysLabel = (TextView) findViewById(R.id.tv_noOfDays);
		tv_searchWorkCodeLabel = (TextView) findViewById(R.id.tv_searchWorkCode);
		tv_selectDemandLabel = (TextView) findViewById(R.id.tv_selectDemand);
		tv_workSiteAbove5Km = (TextView) findViewById(R.id.tv_workSiteAbove5);
		tv_allocationToLabel = (TextView) findViewById(R.id.tv_allocationTo);
		bgLayout = (LinearLayout) findViewById(R.id.mainlayout);

		searchWorkCode = (EditText) findViewById(R.id.searchWorkCode);
		// Both popups hang below their search fields and are non-modal, so the field keeps taking
		// input while results show.
		wcResultListPW = new ListPopupWindow(getApplicationContext());
		wcResultListPW.setAnchorView(searchWorkCode);
		wcResultListPW.setModal(false);

		searchJobCard = (EditText) findViewById(R.id.searchJob);
		jcnResultListPW = new ListPopupWindow(getApplicationContext());
		jcnResultListPW.setAnchorView(searchJobCard);
		// INPUT_METHOD_NEEDED keeps the keyboard usable while the job card results are open.
		jcnResultListPW.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		jcnResultListPW.setModal(false);

	}

	private void fun_AsignLabelsXmlComp() {
		et_noOfDays.setHint(getResources().getString(
				R.string.enternoofdays));
		// The days field takes no key input after this; its value comes from the date spinner, a
		// job card pick or the restore in onCreate.
		et_noOfDays.setTag(et_noOfDays.getKeyListener());
		et_noOfDays.setKeyListener(null);

		tv_allocationToLabel.setText(getResources().getString(
				R.string.allocto));
		tv_allocationFromLabel.setText(getResources().getString(
				R.string.allocFrom));
		tv_applicantLabel.setText(getResources().getString(
				R.string.applicantname));
		tv_jcnNoLabel
				.setText(getResources().getString(R.string.jcNo));
		tv_noOfDaysLabel.setText(getResources().getString(
				R.string.noOfDays));
		tv_selectDemandLabel.setText(getResources().getString(
				R.string.demandDate));
		setTitle(getResources().getString(R.string.workallocation));
		btn_uploadLocal
				.setText(getResources().getString(R.string.save));
		tv_workSiteAbove5Km.setText(getResources().getString(
				R.string.worksiteabove5));

		btn_radioNo
				.setText(getResources().getString(R.string.no));

		btn_radioYes
				.setText(getResources().getString(R.string.yes));
	}

	private void fun_accessLabelFromDB() {
		String labelCodes = "'"
				+ user_encrypt.encrypt("mgnrega")
				+ "','"
				+ user_encrypt.encrypt("back")
				+ "','"
				+ user_encrypt.encrypt("workallocation")
				+ "','"
				+ user_encrypt.encrypt("jcNo")
				+ "','"
				+ user_encrypt.encrypt("selectjcnumber")
				+ "','"
				+ user_encrypt.encrypt("applicantname")
				+ "','"
				+ user_encrypt.encrypt("selectapplicantname")
				+ "','"
				+ user_encrypt.encrypt("demandDate")
				+ "','"
				+ user_encrypt.encrypt("allocFrom")
				+ "','"
				+ user_encrypt.encrypt("allocto")
				+ "','"
				+ user_encrypt.encrypt("noOfDays")
				+ "','"
				+ user_encrypt.encrypt("enternoofdays")
				+ "','"
				+ user_encrypt.encrypt("yes")
				+ "','"
				+ user_encrypt.encrypt("no")
				+ "','"
				+ user_encrypt.encrypt("worksiteabove5")
				+ "','"
				+ user_encrypt.encrypt("save")
				+ "','"
				+ user_encrypt.encrypt("searchworkCode")
				+ "','"
				+ user_encrypt.encrypt("search")
				+ "','"
				+ user_encrypt.encrypt("selectworkcode")
				+ "','"
				+ user_encrypt
				.encrypt("alloctodategreaterequalallocfromdate")
				+ "','"
				+ user_encrypt.encrypt("dayscantgreaterdemanddays")
				+ "','"
				+ user_encrypt.encrypt("datasavesuccessfullyinlocal")
				+ "','"
				+ user_encrypt
				.encrypt("workallocationdataloadedsuccessfullylocaldb")
				+ "','" + user_encrypt.encrypt("invalidnoofdays")
				+ "','"
				+ user_encrypt.encrypt("dategreaterequalcurrentdate")
				+ "','"
				+ user_encrypt.encrypt("demanddategreaterappdate")
				+ "','" + user_encrypt.encrypt("selectdate") + "','"
				+ user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("no") + "'";
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {

		// Handles the two date buttons and the save button.
		switch (v.getId()) {

			case R.id.allocationDateFromBtn:
				showDialog(DATE_DIALOG_ID);
				break;

			case R.id.allocationDateToBtn:
				showDialog(DATE_DIALOG_ID1);

				break;

			case R.id.uploadAlloc:

				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");

				// Checks run in order and only the first failing one shows its message. The order
				// is job card picked, applicant chosen, demand chosen, work code picked, then
				// non-empty from date, to date and days.
				if (!hasJcnChoosed) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.selectjcnumber),
							Toast.LENGTH_SHORT).show();
				} else if (applicantNameSpinner.getSelectedItemPosition() == 0) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.selectapplicantname),
							Toast.LENGTH_SHORT).show();
				} else if (dateSpinner.getSelectedItemPosition() == 0) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.demandDate),
							Toast.LENGTH_SHORT).show();
				} else if (!hasWcChoosed) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.selectworkcode),
							Toast.LENGTH_SHORT).show();
				} else if (et_allocationDateFrom.getText().toString()
						.equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.selectdate),
							Toast.LENGTH_SHORT).show();
				} else if (et_allocationDateTo.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.selectdate),
							Toast.LENGTH_SHORT).show();
				} else if (et_noOfDays.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.enternoofdays),
							Toast.LENGTH_SHORT).show();
				} else {

				/*
				 * The following formatting is for taking current date
				 */
					final Calendar calendar1 = Calendar.getInstance();
					// currentDate is built as d-M-yyyy with a trailing space. Parsing with
					// dd-MM-yyyy accepts single-digit day and month and stops before the space,
					// giving today at midnight.
					year = calendar1.get(Calendar.YEAR);
					month = calendar1.get(Calendar.MONTH);
					day = calendar1.get(Calendar.DAY_OF_MONTH);
					currentDate = new StringBuilder().append(day).append("-")
							.append(month + 1).append("-").append(year)
							.append(" ").toString();

					Date AllocationDateFromCurrent = new Date();
					Date AllocationDateToCurrent = new Date();
					Date AllocationDateFrom = new Date();
					Date AllocationDateTo = new Date();
					String strAllocationDateTo = et_allocationDateTo.getText().toString();
					String strAllocationDateFrom = et_allocationDateFrom.getText().toString();

					try {

						AllocationDateFromCurrent = sdf.parse(currentDate);
						AllocationDateToCurrent = AllocationDateFromCurrent;

						AllocationDateFrom = sdf.parse(strAllocationDateFrom);
						AllocationDateTo = sdf.parse(strAllocationDateTo);
					} catch (ParseException e) {

						e.printStackTrace();
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.selectdate),
								Toast.LENGTH_SHORT).show();
						// Leaves the switch, so nothing is saved when a date cannot be parsed.
						break;
					}

					// Whole-day gap between the entered dates, rounded to whole days. The
					// day count is accepted only if it equals the inclusive span (diffDays + 1),
					// or that span less one day per six days apart. Example: 01 to 07 gives
					// diffDays 6, so 7 or 6 is accepted. 01 to 14 gives diffDays 13, so 14 or 12
					// is accepted.
					long diff = AllocationDateTo.getTime() - AllocationDateFrom.getTime();
					// Rounding to whole days keeps the count right when a clock change makes the
					// gap an hour short or long.
					long diffDays = Math.round(diff / (24.0 * 60 * 60 * 1000));

					int comapreToDate = AllocationDateTo.compareTo(AllocationDateFromCurrent);
					int comapreFromDate = AllocationDateFrom.compareTo(AllocationDateToCurrent);
					int comapreToFromDate = AllocationDateTo.compareTo(AllocationDateFrom);

					/*For the toast message display of the date format */
					et_allocationDateFrom.setText(strAllocationDateFrom);
					et_allocationDateTo.setText(strAllocationDateTo);


					// The to date must not be before the from date. The days must lie from 1 up to
					// serverDays, the count in the chosen demand entry. The days must also fit the
					// span rule described above.
					if (comapreToFromDate < 0) {

						Toast.makeText(
								getApplicationContext(),
								getResources()
										.getString(
												R.string.alloctodategreaterequalallocfromdate),
								Toast.LENGTH_LONG).show();
					} else if ((Integer.parseInt(et_noOfDays.getText().toString()) <= 0) || (Integer.parseInt(et_noOfDays.getText().toString()) > Integer.parseInt(serverDays))) {

						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.dayscantgreaterdemanddays),
								Toast.LENGTH_LONG).show();
					} else if (Integer.parseInt(et_noOfDays.getText().toString()) != diffDays + 1 && Integer.parseInt(et_noOfDays.getText().toString()) != diffDays + 1 - (diffDays / 6)) {

						Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalidnoofdays), Toast.LENGTH_LONG).show();
					} else {

						// Work distance is stored as "Y" when the Yes radio is checked and "N"
						// otherwise.
						WorkAllocationBean obj = new WorkAllocationBean();

						obj.setReg_No(m_regCode);
						obj.setApplicant_name(m_applicantName);
						obj.setWork_code(workCodeSelectedData);
						obj.setDemand_left_form(et_allocationDateFrom.getText().toString());
						obj.setDemand_left_to(et_allocationDateTo.getText().toString());
						obj.setBal_days(et_noOfDays.getText().toString());
						obj.setWork_distance(btn_radioYes.isChecked() ? "Y" : "N");
						obj.setDemand_id(demand_id);
						obj.setApplicant_no(app_no);
						obj.setId(id1);
						work_AllocationData.clear();
						work_AllocationData.add(obj);

						preserve = true;

						// Saves the dates, days and work code so the next onCreate, triggered by
						// preserve, can show them again.
						SharedPreferences.Editor editor=  getSharedPreferences("work_allocation", Context.MODE_PRIVATE).edit();
						editor.putString("alloc_from", et_allocationDateFrom.getText().toString());
						editor.putString("noOfDays", et_noOfDays.getText().toString());
						editor.putString("alloc_to",et_allocationDateTo.getText().toString());
						editor.putString("work_code",workCodeSelectedData);
						editor.apply();

						dbController.insertWorkAllocationUploadMasterData(work_AllocationData);
						/*Over here, there is an ID to be deleted or updated*/

						Date RightDate = new Date();
						Date LeftDate = new Date();

						try {

							// The original demand dates are in dd-MM-yyyy, as split from the
							// spinner text. On a parse failure LeftDate and RightDate keep the
							// current time.
							LeftDate = sdf.parse(serverAllocationFromDate);
							RightDate = sdf.parse(serverAllocationToDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// The first value compares the original demand start with today. The other
						// two compare the allocation ends with the original demand ends. Together
						// they pick which of the branches below rewrites the demand row.
						int comapreRightDate = LeftDate.compareTo(AllocationDateFromCurrent);
						int comapreLeftDate_AllocFrom = AllocationDateFrom.compareTo(LeftDate);
						int comapreRightDate_AllocTo = AllocationDateTo.compareTo(RightDate);

						// Demand already started before today and every day allocated: the demand
						// row is removed.
						if (comapreRightDate < 0 && serverDays.equals(et_noOfDays.getText().toString())) {

							String query = "delete from workAllocatioMaster where id='" + user_encrypt.encrypt(id1) + "'";
							dbController.deleteTableWithWhereClause(query);

						} else if (comapreRightDate < 0) {
							// The demand start date needs to be shifted and updated
							int Days = Integer.parseInt(et_noOfDays.getText().toString());
							// Demand start is before today: the start moves forward by the
							// allocated days and the balance drops by the same amount. For
							// example, 10 demand days with 4 allocated moves the start 4 days
							// later with a balance of 6. The new date is written in MM/dd/yyyy and
							// left unencrypted, while balance and id are encrypted.
							Calendar c = Calendar.getInstance();
							c.setTime(LeftDate);
							c.add(Calendar.DATE, Days); //minus number would decrement the days
							String strDateTo = sdf2.format(c.getTime());
							int calculatedBalDays = Integer.parseInt(serverDays)-Days;

							String[] righDateQuery={strDateTo,user_encrypt.encrypt(""+calculatedBalDays),user_encrypt.encrypt(id1)};
							dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_from=?, bal_days=?  where id=?",righDateQuery);

						} else if (comapreLeftDate_AllocFrom == 0 && comapreRightDate_AllocTo == 0 || serverDays.equals(et_noOfDays.getText().toString())) {

							//If both dates match than delete the date.
							String query = "delete from workAllocatioMaster where id='" + user_encrypt.encrypt(id1) + "'";
							// This branch also deletes when all demand days are allocated, even if
							// the dates differ.
							dbController.deleteTableWithWhereClause(query);

						} else if (comapreLeftDate_AllocFrom > 0 && comapreRightDate_AllocTo == 0) {
							// There is notjing that needs to be shifted in Left date

							Calendar c = Calendar.getInstance();
							// Allocation runs to the demand end but starts later, so the demand
							// keeps its start and ends the day before the allocation. For example,
							// demand 1 to 10 with allocation 6 to 10 leaves demand 1 to 5, with a
							// balance of serverDays less the allocated days.
							c.setTime(AllocationDateFrom);
							c.add(Calendar.DATE, -1); // 1 day back.
							String strDateTo = sdf2.format(c.getTime());

							int calculatedBalDays = Integer.parseInt(serverDays)-Integer.parseInt(et_noOfDays.getText().toString());

							String[] leftDateQuery={strDateTo,user_encrypt.encrypt(""+calculatedBalDays),user_encrypt.encrypt(id1)};
							dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_to=?, bal_days=?  where id=?",leftDateQuery);


						} else if (comapreLeftDate_AllocFrom == 0 && comapreRightDate_AllocTo < 0) {
							// There is a left date that needs to be shifted and update
							Calendar c = Calendar.getInstance();
							// Allocation starts on the demand start and ends earlier, so the
							// demand now starts the day after the allocation ends. For example,
							// demand 1 to 10 with allocation 1 to 4 leaves demand 5 to 10.
							c.setTime(AllocationDateTo);
							c.add(Calendar.DATE, +1); // 1 day next
							String strDateTo = sdf2.format(c.getTime());
							int calculatedBalDays = Integer.parseInt(serverDays)-Integer.parseInt(et_noOfDays.getText().toString());

							String[] righDateQuery={strDateTo,user_encrypt.encrypt(""+calculatedBalDays),user_encrypt.encrypt(id1)};
							dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_from=?, bal_days=?  where id=?",righDateQuery);

						} else if (comapreLeftDate_AllocFrom > 0 && comapreRightDate_AllocTo < 0) {
							// There is a left date that needs to be shifted and update

							Calendar c = Calendar.getInstance();
							// Allocation sits strictly inside the demand, which is split in two.
							// The original row keeps the left part, up to the day before the
							// allocation. A new row covers the day after the allocation through
							// the old end.
							c.setTime(AllocationDateFrom);
							c.add(Calendar.DATE, -1); // 1 day back.
							String strLeftDateTo = sdf2.format(c.getTime());
							c.setTime(AllocationDateTo);
							c.add(Calendar.DATE, +1); // 1 day next.
							String strDateTo = sdf2.format(RightDate);
							String strRightDateFrom = sdf2.format(c.getTime());

							long diffServerDays = RightDate.getTime() - LeftDate.getTime();
							// Inclusive length of the original demand. skipFlag is true when
							// serverDays equals that length; otherwise each part's balance loses
							// one day per six days. For example, demand 1 to 14 with serverDays 12
							// and allocation 5 to 8: right gap 14 minus 8 is 6, giving 6 minus 1 =
							// 5; left gap 5 minus 1 is 4, giving 4 minus 0 = 4.
							long newLeftDiffDays1 = diffServerDays / (24 * 60 * 60 * 1000) + 1;
							boolean skipFlag = (newLeftDiffDays1 == Integer.parseInt(serverDays) ? true : false);

							// Calculating New Control Now
							long newDiffDays = RightDate.getTime() - AllocationDateTo.getTime();
							long newRightDiffDays = newDiffDays / (24 * 60 * 60 * 1000);
							long newRightDiffDays1 = newRightDiffDays - (skipFlag ? 0 : (newRightDiffDays / 6));

							// Old Control
							long oldDiffDays = AllocationDateFrom.getTime() - LeftDate.getTime();
							long newLeftDiffDays = oldDiffDays / (24 * 60 * 60 * 1000);
							long newLeftDiffDays2 = newLeftDiffDays - (skipFlag ? 0 : (newLeftDiffDays / 6));

							// This update runs before the insert and targets the original row. The
							// id given to the new row is also id1, so both rows carry the same
							// encrypted id.
							String[] leftDateQuery={strLeftDateTo,user_encrypt.encrypt(""+newLeftDiffDays2),user_encrypt.encrypt(id1)};
							dbController.updateAllocationMasterAccordingRemaining("update workAllocatioMaster set demand_date_to=?, bal_days=?  where id=?",leftDateQuery);


							// Column order is reg no, applicant no, applicant name, date from,
							// date to, balance days, demand id, id. The dates stay plain and the
							// rest are encrypted, as in the updates above.
							String[] newRow={user_encrypt.encrypt(m_regCode),user_encrypt.encrypt(app_no),user_encrypt.encrypt(m_applicantName),strRightDateFrom,strDateTo,user_encrypt.encrypt(""+newRightDiffDays1),user_encrypt.encrypt(demand_id),user_encrypt.encrypt(id1)};
							dbController.updateAllocationMasterAccordingRemaining("insert into workAllocatioMaster values(?,?,?,?,?,?,?,?)",newRow);
						}


						// Shown after all database writes. OK closes the screen and More clears
						// the form for another entry.
						showPopUp(getResources().getString(
								R.string.workallocationdataloadedsuccessfullylocaldb));

						//Uploading data in the background
						if (ConnectivityReceiver.isConnected(this)) {
							new UploadAllocationInBg(this).execute("Params");
						}
						SharedPreferences sp=  getSharedPreferences("data", Context.MODE_PRIVATE);
						Set<String> uploadableTables = new HashSet<String>(sp.getStringSet("Uploadable",new HashSet<String>()));

						if(!uploadableTables.contains("UpAlloc")){
					uploadableTables.add("UpAlloc");
					sp.edit().putStringSet("Uploadable",uploadableTables).apply();
				}
					}

					break;

				}

				default:
					break;

		}

	}

	/**
	 * Not cancelable, so the user must choose either to finish the screen or to clear the form for
	 * another entry.
	 */
	private void showPopUp(String value){
		AlertDialog.Builder dialog = new AlertDialog.Builder(WorkAllocation.this);
		dialog.setTitle(getResources().getString(R.string.success));
		dialog.setIcon(getResources().getDrawable(R.drawable.ic_success_tick));
		dialog.setMessage(value);
		dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WorkAllocation.this.finish();
			}
		});
		dialog.setNegativeButton(getResources().getString(R.string.more), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearScreenForm();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	private void clearScreenForm(){

		// Resets spinners and fields. Clearing the job card text fires its watcher's empty-text
		// branch, which dismisses the popup and resets the selection marker.
		applicantNameSpinner.setSelection(0);
		dateSpinner.setSelection(0);
		et_allocationDateFrom.setText("");
		et_allocationDateTo.setText("");
		et_noOfDays.setText("");
		searchJobCard.setText("");
	}


	/**
	 * Creates the date picker dialogs for the allocation from and to dates
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog creates each dialog once and reuses it, so the min and max dates are fixed
		// when each picker is first built.
		switch (id) {
			case DATE_DIALOG_ID:
				final Calendar calendar1 = Calendar.getInstance();
				year = calendar1.get(Calendar.YEAR);
				month = calendar1.get(Calendar.MONTH);
				day = calendar1.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog mDatePicker = new DatePickerDialog(this, datePickerListener, year, month, day);

				// The earliest allowed date is today. The latest is 31 March, the last day of the
				// current financial year, where Calendar months count from zero.
				mDatePicker.getDatePicker().setMinDate(calendar1.getTimeInMillis());
				// For example, in May month is 4, which is greater than 2, so the limit is 31
				// March of next year; in February month is 1, so it is 31 March of this year.
				calendar1.set(month > 2 ? year + 1 : year, 2, 31);
				mDatePicker.getDatePicker().setMaxDate(calendar1.getTimeInMillis());
				return mDatePicker;

			case DATE_DIALOG_ID1:
				final Calendar calendar2 = Calendar.getInstance();
				year = calendar2.get(Calendar.YEAR);
				month = calendar2.get(Calendar.MONTH);
				day = calendar2.get(Calendar.DAY_OF_MONTH);
				currentDate = new StringBuilder().append(day).append("/").append(month + 1).append("/").append(year).append(" ").toString();
				DatePickerDialog mDatePicker1 = new DatePickerDialog(this, datePickerListener1, year, month, day);
				mDatePicker1.getDatePicker().setMinDate(calendar2.getTimeInMillis());
				// Same range as the from picker: today up to 31 March ending the financial year.
				calendar2.set(month > 2 ? year + 1 : year, 2, 31);
				mDatePicker1.getDatePicker().setMaxDate(calendar2.getTimeInMillis());
				return mDatePicker1;
		}
		return null;
	}

	/**
	 * After User Select the date from the date picker dialog
	 */


	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {


		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			// Show selected date
			et_allocationDateTo.setText("");
			et_allocationDateTo.setTag("dd-MM-yyyy");
			try {
				// Built as d-M-yyyy with a trailing space, with the zero-based month raised by
				// one; for example, day 5 and month index 5 give "5-6-" followed by the year.
				String applicantDate = selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear + " ";
				Log.d("applicationDate is: ", applicantDate);

				final Calendar calendar1 = Calendar.getInstance();

				year = calendar1.get(Calendar.YEAR);
				month = calendar1.get(Calendar.MONTH);
				day = calendar1.get(Calendar.DAY_OF_MONTH);


				currentDate = new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year).append(" ").toString();

				SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
				Date AllocationFrom = new Date();
				Date TodaysDate = new Date();

				AllocationFrom = sdf2.parse(applicantDate);
				TodaysDate = sdf2.parse(currentDate);

				int compareFromDate = AllocationFrom.compareTo(TodaysDate);

				// Today or later is kept as picked. An earlier date is replaced by text built from
				// tomorrow's day number, and a toast is shown.
				if (compareFromDate > 0) {
					// When compared date is Greater than Current Date
					et_allocationDateFrom.setText(applicantDate);
				} else if (compareFromDate == 0) {
					// When Compared date is equal to Current Date
					et_allocationDateFrom.setText(applicantDate);
				} else {
					// When applied date is less than current date

					currentDate = new StringBuilder().append(day + 1).append("-").append(month + 1).append("-").append(year).append(" ").toString();
					et_allocationDateFrom.setText(currentDate);
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.demanddategreaterappdate), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// A parse failure is only printed, and the from field keeps what was set before
				// the failure.
				e.printStackTrace();
			}

		}
	};

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {


		@SuppressLint("SimpleDateFormat")
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			try{
				SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
				Date AllocationFrom = new Date();
				// An empty or unparseable from field throws here, and the catch leaves the to
				// field unchanged.
				AllocationFrom = sdf2.parse(et_allocationDateFrom.getText().toString());


				String applicantDate = null;
				//Add 0 to month if less then 10 or there are other components, that are daily and year
				if (selectedMonth < 10) {
					// Padding with "0" and parsing back gives the same number, so month ends equal
					// to selectedMonth in both branches.
					String selectedMonth1 = 0 + "" + selectedMonth;
					selectedMonth = Integer.parseInt(selectedMonth1);
					month = selectedMonth;
				} else {
					month = selectedMonth;
				}
				year=selectedYear;
				day=selectedDay;
				// Month is raised by one because Calendar months count from zero.
				applicantDate = day + "-" + (month + 1) + "-" + year + " ";	//Appending space at the end if needed

				Log.d("applicationDate  is:", applicantDate);
				final Calendar calendar1 = Calendar.getInstance();

				// The scratch fields are overwritten with today's date to build currentDate.
				year = calendar1.get(Calendar.YEAR);
				month = calendar1.get(Calendar.MONTH);
				day = calendar1.get(Calendar.DAY_OF_MONTH);

				currentDate = new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year).append(" ").toString();

				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				Date AllocationTo = new Date();
				Date TodaysDate = new Date();


				AllocationTo = sdf.parse(applicantDate);
				TodaysDate = sdf.parse(currentDate);

				int compareToDate = AllocationTo.compareTo(TodaysDate);
				int compareFromDate = AllocationTo.compareTo(AllocationFrom);			//Comparing if allocationTo date is greater than AllocFrom

				// Only dates from today on are handled; an earlier pick changes nothing. A to date
				// before the from date is replaced by the from date, and a toast is shown.
				if (compareToDate > 0 || compareToDate == 0) {

					if (compareFromDate >= 0) {
						// When the comparedToDate should be Greater than Comparing Dates
						et_allocationDateTo.setText(applicantDate);

					} else {

						et_allocationDateTo.setText(et_allocationDateFrom.getText().toString());
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.demanddategreaterappdate), Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Back press is disabled on this screen
	 */
	@SuppressWarnings({ "null" })
	@Override
	public void onBackPressed() {


	}


}
