/*
 * Records a work demand for a job card applicant in the local database and then starts a
 * background upload. Picking a village loads that village's registration rows, and each row is
 * expanded into one search row per applicant. Text typed into the search box filters those rows
 * into a popup. Picking a row fills the applicant spinner and shows the remaining days. Saving
 * checks the fields, works out the end date into shared state, checks it against stored demands
 * for overlap, and then runs StoreInLocalDatabase, which inserts the demand, shows a result
 * dialog, may start an upload and marks demands as uploadable in SharedPreferences.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.Adapters.CustomJcnSearchAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.RegistrationMaster;
import com.android.ws.domain.VillageMaster;
import com.android.ws.domain.WorkDemandMaster;

import encrypt.Crypto;

import global.buss.logics.ConnectivityReceiver;
import global.buss.logics.GlobalMethods;
import global.buss.logics.UploadDemandInBg;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class NregaWorkDemand extends AppCompatActivity {
	private TextView tv_SearchjcnLabel, tv_applicantLabel,
			tv_applicationDateLabel, tv_demandStartDateLabel,
			tv_holidayAfter6DaysLabel, tv_villageLabel,tv_remainingDaysForWork;
	private TextView tvnoOfDaysLabel;
	private EditText m_NoOfDays;
	private Spinner villageSpinner;
	private Spinner applicantSpinner;
	private TextView m_demandDate;
	private RadioButton btn_radioYes;
	private RadioButton btn_radioNo;
	private String m_villcode;
	private String m_regCode;
	/**
	 * Starts as "Y" and is then changed only by the exemption checkbox listener. When it is "N",
	 * an Aadhaar number is required at save, and the typed number is stored.
	 */
	private String is_aadharExempted = "Y";
	private Button saveDemand;
	private RelativeLayout pLayout;
	private static final int DATE_DIALOG_ID1 = 101;
	private Button m_demandBtn;
	private int year;
	private int month;
	private int day;
	private String Currentdate;
	private DBController dbController;
	private ApplicantMaster appobj;
	private ArrayList<String> addvillageCodelist;
	private ArrayList<String> addApplist;
	private GlobalMethods globalMethodAccessObject;
	private EditText m_applicantDate;
	private CheckBox is_aadhaarChecked;
	private String savedemand_start_date_MMDDYYYY;
	private String savedate_of_app_MMDDYYYY;
	private String Applicant_no_datetime;
	private EditText et_aadhaarNumber;
	private EditText searchJcnName;
	private ListPopupWindow resultList;
	/**
	 * Cached search rows for the village held in jcnLoadedVillageCode, so choosing the same
	 * village again does not query the database again.
	 */
	private ArrayList<JcnNameModel> jcnSearchLocalList = new ArrayList<>();
	/**
	 * Rows that filterAndUpdateResult searches. It is empty while no village is chosen, and the
	 * popup then stays hidden.
	 */
	private ArrayList<JcnNameModel> jcnNameList = new ArrayList<>();
	private String jcnLoadedVillageCode;
	/**
	 * True only after a real row is picked from the popup. Choosing a village, typing in the
	 * search box and clearing the form all reset it, and save is refused while it is false.
	 */
	private boolean hasJcnChoosed;
	public static String queryString = "";
	private ArrayList<JcnNameModel> filteredList = new ArrayList<>();
	/**
	 * End date in dd/MM/yyyy, set by the save click before both isRecordAlreadyExist and
	 * StoreInLocalDatabase read it, so that order must be kept.
	 */
	private String Db_demand_end_Date;
	private boolean isTextSelectedFromDropDown = false;
	private JcnNameModel noMatchFoundModel;
	private Crypto user_encrypt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_demand_new);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		dbController = new DBController(this);
		// Encrypts registration numbers before they go into the NregaRegMaster query, so the
		// Reg_no column is matched against the encrypted form.
		user_encrypt = new Crypto("10101");

		try {
			fun_getViewById();
			fun_AsignLabelsXmlComp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		globalMethodAccessObject = new GlobalMethods(this);

		@SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat(
				"dd/MM/yyyy");
		Date date1 = new Date();
		// Today in dd/MM/yyyy. It fills both date fields, and isRecordAlreadyExist later parses it
		// as "today".
		Currentdate = dateFormat.format(date1);

		m_applicantDate.setText(Currentdate);
		m_demandDate.setText(Currentdate);

		// Loading current date for the demand date picker
		setCurrentDate1();
		addListener();

		/*
		 * Setting values in Applicant Name spinners
		 */

		addApplist = new ArrayList<String>();
		addApplist.add(getResources().getString(R.string.selectapplicantname));
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, addApplist);
		adapter1.setDropDownViewResource(R.layout.spinner_view);

		if (adapter1.getCount() != 0) {
			applicantSpinner.setAdapter(adapter1);
		}

		is_aadhaarChecked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (is_aadhaarChecked.isChecked()) {
					et_aadhaarNumber.setEnabled(false);
					is_aadharExempted = "Y";
				} else {
					is_aadharExempted = "N";
					et_aadhaarNumber.setEnabled(true);
				}
			}
		});

		try {
			/*
			 * getting village value from village master data
			 */
			ArrayList<VillageMaster> villageMasterData = dbController
					.getVillageMasterData();
			String vvillageName = null;
			String vvillageCode = null;
			ArrayList<String> villagelist = new ArrayList<String>();
			villagelist.clear();

			villagelist.add(0, getResources().getString(R.string.selectvillage));

			addvillageCodelist = new ArrayList<String>();
			addvillageCodelist.clear();
			// The placeholder "00" at index 0 lines up with the "select village" prompt, so a
			// spinner position is also an index into this code list.
			addvillageCodelist.add(0, "00");

			for (int i = 0; i < villageMasterData.size(); i++) {
				VillageMaster villageMasterObj = villageMasterData.get(i);
				vvillageName = villageMasterObj.getVvillageName();

				vvillageCode = villageMasterObj.getVvillageCode();

				villagelist.add(vvillageName);
				addvillageCodelist.add(vvillageCode);
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, villagelist);
			adapter.setDropDownViewResource(R.layout.spinner_view);

			if (adapter.getCount() != 0) {
				villageSpinner.setAdapter(adapter);
			}
			// The adapter wraps the same filteredList instance that filterAndUpdateResult changes
			// in place, so notifyDataSetChanged is enough to refresh the popup.
			searchAdapter = new CustomJcnSearchAdapter(this,
					R.layout.row_view_auto_complete, filteredList);
			resultList.setAdapter(searchAdapter);
			villageSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							// A village change clears the day count and any job card choice, so
							// the user must pick again within the new village.
							m_NoOfDays.setText("");
							hasJcnChoosed = false;
							m_villcode = addvillageCodelist.get(position);

							if (!villageSpinner
									.getSelectedItem()
									.toString()
									.equalsIgnoreCase(
											getResources()
													.getString(R.string.selectvillage))
									&& m_villcode != null) {

								jcnNameList.clear();
								// Rows are rebuilt only when nothing is cached yet or the village
								// code differs from the one that was loaded. Otherwise the cached
								// rows are reused.
								if(jcnSearchLocalList.size() == 0 || !m_villcode.equals(jcnLoadedVillageCode))
								{
									jcnLoadedVillageCode = m_villcode;
									ArrayList<RegistrationMaster> registrationMasterData = dbController.getRegistrationMasterDataByVillage(m_villcode);

									// Sorting by registration number, ignoring case, keeps the
									// search rows in job card order, with each card's applicants
									// side by side.
									Collections.sort(registrationMasterData, new Comparator<RegistrationMaster>() {
										@Override
										public int compare(RegistrationMaster o1, RegistrationMaster o2) {
											return o1.getRReg_no().compareToIgnoreCase(o2.getRReg_no());
										}
									});
									jcnSearchLocalList = generateListForSearchAdapter(registrationMasterData);
									jcnNameList.addAll(jcnSearchLocalList);
									// Clearing the search text makes afterTextChanged take its
									// empty branch, which dismisses any open popup.
									searchJcnName.setText("");
								}
								else
								{
									jcnNameList.addAll(jcnSearchLocalList);
									searchJcnName.setText("");
								}

							}
							else if(villageSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.selectvillage)))
							{
								searchJcnName.setText("");
								jcnNameList.clear();
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

		} catch (Exception Exc) {
			Exc.printStackTrace();
		}

		saveDemand.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GlobalMethods.hideKeyboard(pLayout,NregaWorkDemand.this);

				// Checks run in a fixed order and stop at the first failure, which shows one
				// toast: village, job card pick, applicant, demand date, day count present, over
				// 100, zero, then the Aadhaar number when not exempted.
				if (villageSpinner.getSelectedItemPosition() == 0) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.selectvillage),
							Toast.LENGTH_SHORT).show();
				}
				else if(!hasJcnChoosed) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.selectjcnumber),
							Toast.LENGTH_SHORT).show();
				}
				else if (applicantSpinner.getSelectedItemPosition() == 0
						|| applicantSpinner.getSelectedItem().toString() == null) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.selectapplicantname),
							Toast.LENGTH_SHORT).show();
				}
				else if (m_demandDate.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(R.string.demandDate),
							Toast.LENGTH_SHORT).show();
				}
				else if (m_NoOfDays.getText().toString()
						.equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.enternoofdays),
							Toast.LENGTH_SHORT).show();
				}
				else if (Integer.parseInt(m_NoOfDays.getText().toString().trim())>100)
				{
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.nodayslessthn100),
							Toast.LENGTH_SHORT).show();
				}

				else if (Integer.parseInt(m_NoOfDays.getText().toString()) == 0) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.enternoofdays),
							Toast.LENGTH_SHORT).show();
				}

				else if (is_aadharExempted.contains("N")
						&& et_aadhaarNumber.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.enterAadharNo),
							Toast.LENGTH_SHORT).show();
				}

				else {

					String Reg_no = m_regCode;

					String params = applicantSpinner.getSelectedItem()
							.toString().trim();

					ArrayList<ApplicantMaster> applicantNumber = dbController
							.getApplicantNumberMasterData(Reg_no, params);

					// If several applicant rows match the registration and name, the last one's
					// number is kept. isRecordAlreadyExist reads it from this field.
					for (int i = 0; i < applicantNumber.size(); i++) {
						ApplicantMaster appobj = applicantNumber.get(i);
						Applicant_no_datetime = appobj.getAApplicant_no()
								.trim();

					}
					String	demand_start_Date=m_demandDate.getText().toString().trim();

					String no_of_days = m_NoOfDays.getText().toString().trim();
					@SuppressLint("SimpleDateFormat")
					SimpleDateFormat nregaformat = new SimpleDateFormat(
							"dd/MM/yyyy");
					Calendar c = Calendar.getInstance();
					try {
						c.setTime(nregaformat.parse(demand_start_Date));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Demand end date from start date and number of days, with a holiday after every 6 days if chosen
					 if(btn_radioYes.isChecked())
					 {

							// With holidays, one extra day is added per full 6 days. For 14 days
							// this adds 13 + 14/6 = 13 + 2 = 15 days, so the end date is 15 days
							// after the start. Without holidays it adds 13.
							c.add(Calendar.DATE, Integer.parseInt(no_of_days) - 1+(Integer.parseInt(no_of_days)/6));
					 }
					 else {
							c.add(Calendar.DATE, Integer.parseInt(no_of_days) - 1);

					 }
						SimpleDateFormat nregaformat1 = new SimpleDateFormat(
								"dd/MM/yyyy");
						Date dates = new Date(c.getTimeInMillis());
						Db_demand_end_Date = nregaformat1.format(dates);

						// The method returns true when no conflict is found, which starts the
						// insert. False means an overlapping or out-of-range demand exists, and a
						// toast is shown instead.
						if(isRecordAlreadyExist(Reg_no, demand_start_Date))
						{
							new StoreInLocalDatabase().execute("PARAMS");
						}
						else
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.demandExist), Toast.LENGTH_SHORT).show();

				}
			}
		});

		searchJcnName.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// The loop walks backwards so removing a newline does not shift the positions
				// still to be checked. This stops the Enter key from putting line breaks into the
				// search text.
				int len = editable.length();
				for (int i = len; i > 0; i--) {
					if (editable.subSequence(i - 1, i).toString().equals("\n")) {
						editable.replace(i - 1, i, "");
					}
				}
				String searchString = editable.toString();
				// Filtering runs only for typed text. When the text was just set from a popup
				// pick, the flag makes this call skip filtering once and then resets the flag.
				if (searchString.length() > 0 && !isTextSelectedFromDropDown) {
					filterAndUpdateResult(searchString.trim());
					hasJcnChoosed = false;
				} else {
					resultList.dismiss();
					isTextSelectedFromDropDown = false;

				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
										  int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
									long id) {
				JcnNameModel selectedItem = (JcnNameModel) parent.getAdapter()
						.getItem(pos);
				m_regCode = selectedItem.getRegNo().trim();
				// noMatchFoundModel is built by filterAndUpdateResult, which always runs before
				// the popup can show. Clicking the placeholder row is ignored because its
				// registration value matches here.
				if (!m_regCode.equals(noMatchFoundModel.getRegNo())) {
					// Setting the flag before setText below is needed: otherwise the text change
					// would start filtering again and clear hasJcnChoosed.
					isTextSelectedFromDropDown = true;
					hasJcnChoosed = true;
					GlobalMethods.hideKeyboard(view, NregaWorkDemand.this);
					resultList.dismiss();
					searchJcnName.setText(m_regCode.concat(" "));
					ArrayList<ApplicantMaster> applicantName = dbController.getApplicantNameMasterData(m_regCode);
					addApplist = new ArrayList<String>();
					addApplist.add(0, getResources().getString(R.string.selectapplicantname));
					for (int i = 0; i < applicantName.size(); i++) {
						appobj = applicantName.get(i);
						String applicantName_addedTolist = appobj.getAApplicant_name();
						addApplist.add(applicantName_addedTolist);
					}
					ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(NregaWorkDemand.this, android.R.layout.simple_spinner_item, addApplist);
					adapter1.setDropDownViewResource(R.layout.spinner_view);
					if (adapter1.getCount() != 0) {

						applicantSpinner.setAdapter(adapter1);
						// Selects the applicant named on the clicked row. If two names are equal,
						// the later one ends up selected.
						for (int i =0; i<addApplist.size(); i++)
						{
							if(addApplist.get(i).equals(selectedItem.getApplicantName()))
								applicantSpinner.setSelection(i);
						}


					}
					try{
						// Reads the FRA flag and the days already worked for this registration.
						// For a non-FRA card with 40 days worked, remaining is 100 - 40 = 60. For
						// an FRA card, eliEmpDays from EmpDays is added to the 100. Any failure,
						// such as no row or a non-numeric value, is caught and the label stays as
						// it was.
						String FraBenificaryQuery ="Select fra_benificary,days_already_worked from NregaRegMaster where Reg_no='"+user_encrypt.encrypt(m_regCode)+"'";
						ArrayList<String> FraBenificarayInfo = dbController.getFraBenificiaryValue(FraBenificaryQuery);
						if(FraBenificarayInfo.get(0).equals("Y"))
						{
							String empdaysQuery = "Select eliEmpDays from EmpDays";
							int empdaysFromDB = dbController.getFraDays(empdaysQuery);
							tv_remainingDaysForWork.setText(getResources().getString(R.string.remainingDays)+" : "+String.valueOf((empdaysFromDB+100) - Integer.parseInt(FraBenificarayInfo.get(1))));
						}
						else {
							tv_remainingDaysForWork.setText(getResources().getString(R.string.remainingDays)+" : "+String.valueOf(100 - Integer.parseInt(FraBenificarayInfo.get(1))));
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		m_NoOfDays.addTextChangedListener(new TextWatcher() {
			// Holds the text from before each edit, so an edit that goes over the limit can be
			// undone.
			String previousNo = "";
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				previousNo = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String noOfDays = s.toString();
				if(noOfDays.length()>0) {
					// Typing a digit after "99" gives "995", which is replaced by "99". That
					// setText runs the watcher again with "99", which passes, so it does not loop.
					if (Integer.parseInt(noOfDays) > 99) {
						m_NoOfDays.setText(previousNo);
						Toast.makeText(NregaWorkDemand.this, getResources().getString(R.string.dmdLimitExeedError), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session check runs on every return to this screen, not just on the first start.
		globalMethodAccessObject.isSessionAvailable(this);
	}


	/**
	 * Returns true when the new demand can be saved. It checks each stored demand of this
	 * registration and applicant number. With none stored, the loop does not run and the result is
	 * true.
	 */
	private boolean isRecordAlreadyExist(String Reg_no,String demand_start_Date)
	{
		@SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		boolean isRecordNotAvailable = true;


			// Applicant_no_datetime must already be set by the save click, because this lookup
			// depends on it.
			ArrayList<WorkDemandMaster> workDemandMasterDataTodateWise = dbController.getWorkDemandMasterDataTodateWise(Reg_no, Applicant_no_datetime);

			for (int i = 0; i < workDemandMasterDataTodateWise.size(); i++) {
				WorkDemandMaster obj2 = workDemandMasterDataTodateWise.get(i);
				String Db_demand_date = obj2.getWdDemand_start_date();
				String Db_demand_end_date = obj2.getWdDemand_end_date();
				// Start dates are stored month first by StoreInLocalDatabase, so day and month are
				// swapped back to dd/MM/yyyy. End dates are stored day first and are parsed as
				// they are.
				String[] splitstr = Db_demand_date.split("/");
				String Db_demand_Date = splitstr[1] + "/" + splitstr[0] + "/"
						+ splitstr[2];
				// Each date starts as the current time, so a date that fails to parse is compared
				// as "now".
				Date StartDate = new Date(), EndDate = new Date(),SystemDate = new Date(),DemandDateFromScreen = new Date(),D_demand_end_Date = new Date();
				try {
					SystemDate = simpleDateFormat.parse(Currentdate);///current Date
					StartDate = simpleDateFormat.parse(Db_demand_Date);//Demand start date save in DB
					EndDate = simpleDateFormat.parse(Db_demand_end_date);// demand end date saved into DB
					DemandDateFromScreen = simpleDateFormat.parse(demand_start_Date);//User selected Demand Date
					D_demand_end_Date = simpleDateFormat.parse(Db_demand_end_Date);//demand end Date
				} catch (ParseException e) {
					e.printStackTrace();
				}

				try {
					int curDateDemandDate= DemandDateFromScreen.compareTo(SystemDate);
					int startEndDateS = DemandDateFromScreen.compareTo(StartDate);
					int startEndDateDB = DemandDateFromScreen.compareTo(EndDate);
					int demand_scr_end_date= DemandDateFromScreen.compareTo(D_demand_end_Date);
					int D_demand_end_Date_dd= D_demand_end_Date.compareTo(StartDate);
					int d_demand_end_date_scr= D_demand_end_Date.compareTo(EndDate);


					// Rejects a start before today or a start after the new end date.
					if(curDateDemandDate<0 || demand_scr_end_date >0 )
						isRecordNotAvailable=false;
					// The rules that follow reject any overlap with the stored range: new start
					// inside it, new end inside it, or the new range covering its end or its
					// start.
					if(startEndDateS>= 0 && startEndDateDB <=0)
						isRecordNotAvailable=false;

					if(D_demand_end_Date_dd>= 0 && d_demand_end_date_scr <=0)
						isRecordNotAvailable=false;


					if(startEndDateDB <=0 && d_demand_end_date_scr >=0)
						isRecordNotAvailable=false;
					if(startEndDateS <=0 && D_demand_end_Date_dd >=0)
						isRecordNotAvailable=false;


				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		return isRecordNotAvailable;
	}

	/**
	 * After the next layout pass, reads the applicant label's on-screen x and y, logs them and
	 * builds wrap-content params using those values as margins. The listener removes itself on its
	 * first call.
	 */
	private void setSearchBarPosition() {
		ViewTreeObserver vto = searchJcnName.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tv_applicantLabel.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

				int[] locations = new int[2];
				tv_applicantLabel.getLocationOnScreen(locations);
				int x = locations[0];
				int y = locations[1];
				Log.d("X and Y Point", x + " " + y);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(x, y, x, x);
			}
		});
	}

	private void filterAndUpdateResult(String searchString) {
		filteredList.clear();
		// Puts the current search text in the static queryString before the list is rebuilt.
		queryString = searchString;
		noMatchFoundModel = new JcnNameModel();
		noMatchFoundModel.setRegNo("No Match Found");
		noMatchFoundModel.setApplicantName("");
		if (jcnNameList.size() > 0) {
			for (JcnNameModel user : jcnNameList) {
				boolean isApplicantNameMatchFound = false;
				// Matching ignores case. A row goes in for a name match, or else for a
				// registration number match, so each row is added at most once. For example, "ram"
				// matches the name "Ramesh".
				if (user.getApplicantName().toLowerCase().contains(searchString.toLowerCase())) {
					filteredList.add(user);
					isApplicantNameMatchFound = true;
				}
				if (!isApplicantNameMatchFound) {
					if (user.getRegNo().toLowerCase().contains(searchString.toLowerCase()))
						filteredList.add(user);
				}


			}
			// When nothing matches, one "No Match Found" row is shown so the user gets feedback.
			// The item click listener ignores that row.
			if (filteredList.size() == 0)
				filteredList.add(noMatchFoundModel);

			resultList.show();
			searchAdapter.notifyDataSetChanged();
		} else {
			resultList.dismiss();
		}
	}

	/**
	 * Builds one search row per applicant whose registration number equals the registration's
	 * number, keeping the registration order. A registration with three applicants gives three
	 * rows, and one with no applicants gives a single row named "Not Available". All applicant
	 * rows are loaded once and scanned for each registration.
	 */
	private ArrayList<JcnNameModel> generateListForSearchAdapter(ArrayList<RegistrationMaster> regMastList)
	{
		ArrayList<ApplicantMaster> applicantMasterData =   dbController.getApplicantMasterData();
		ArrayList<JcnNameModel> jcnListBySearchAdapter = new ArrayList<>();
		ArrayList<String> appName ;
		boolean isApplicantAvailableInFetchInformation;
		for(RegistrationMaster mastObj: regMastList)
		{
			appName = new ArrayList<>();
			isApplicantAvailableInFetchInformation = false;
			for(ApplicantMaster apMastObj: applicantMasterData )
			{
				if(apMastObj.getAReg_no().equals(mastObj.getRReg_no()))
				{
					appName.add(apMastObj.getAApplicant_name());
					isApplicantAvailableInFetchInformation = true;
				}
			}
			if(isApplicantAvailableInFetchInformation) {
				for(String appNameStr: appName)
				{
					JcnNameModel jcnNameModel = new JcnNameModel();
					jcnNameModel.setRegNo(mastObj.getRReg_no());
					jcnNameModel.setApplicantName(appNameStr);
					jcnListBySearchAdapter.add(jcnNameModel);
				}

			}
			else
			{
				JcnNameModel jcnNameModel = new JcnNameModel();
				jcnNameModel.setRegNo(mastObj.getRReg_no());
				jcnNameModel.setApplicantName("Not Available");
				jcnListBySearchAdapter.add(jcnNameModel);
			}
		}
		return jcnListBySearchAdapter;
	}


	CustomJcnSearchAdapter searchAdapter;
	/*
	 * Creating menu to display the home_icon
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.toolbar_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * Navigate to home screen if home icon is clicked
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Logout opens the shared confirm dialog, the home icon jumps to the home screen, and the
		// up arrow hides the keyboard before going back.
		int id = item.getItemId();
		switch (id) {
			case R.id.user_logout: {
				globalMethodAccessObject
						.showCustomDialog();
				return true;
			}
			case R.id.home_icon: {
				GlobalMethods.goToHomeScreen(NregaWorkDemand.this);
				return true;
			}
			case android.R.id.home: {
				GlobalMethods.hideKeyboard(pLayout,this);
				super.onBackPressed();
				return true;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	/*
	 * REtreving the value of date, month and year from calender
	 */

	private void setCurrentDate1() {
		m_demandDate = (TextView) findViewById(R.id.demandDateEditid);
		m_demandBtn = (Button) findViewById(R.id.demandDateCalenderid);

		final Calendar c = Calendar.getInstance();
		// The date picker opens on these values, which are taken once when the screen is created.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

	}

	/*
	 * Preview the calender on click of button
	 */
	private void addListener()

	{
		m_demandBtn = (Button) findViewById(R.id.demandDateCalenderid);
		m_demandBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID1);
			}
		});

		// When the background layout gets focus, the keyboard is hidden and the search popup is
		// closed.
		pLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					GlobalMethods.hideKeyboard(v,NregaWorkDemand.this);
					resultList.dismiss();
				}
			}
		});

	}

	/*
	 * Displayed the calender dialog
	 */

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			String selectedMonthNew;
			// Month from the picker counts from 0, so 1 is added. Month and day are padded to two
			// digits, so March 5 becomes 05/03/yyyy.
			if (selectedMonth + 1 < 10) {
				selectedMonthNew = '0' + String.valueOf(selectedMonth + 1);

			} else {
				selectedMonthNew = String.valueOf(selectedMonth + 1); // Add 1
			}

			String selectedDayNew;

			if (selectedDay < 10) {
				selectedDayNew = '0' + String.valueOf(selectedDay);
			} else {
				selectedDayNew = String.valueOf(selectedDay);
			}

			// The text ends with a space. SimpleDateFormat.parse reads from the start and ignores
			// the trailing text, so the date still parses.
			m_demandDate.setText(selectedDayNew + "/" + selectedMonthNew
					+ "/" + selectedYear + " ");
			String application_Date = m_applicantDate.getText().toString();

			String demandstart_Date = m_demandDate.getText().toString();

			@SuppressLint("SimpleDateFormat")
			DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = new Date();
			Date date2 = new Date();
			try {

				date = formatter.parse(application_Date);
				date2 = formatter.parse(demandstart_Date);
				int comparedate = date2.compareTo(date);
				// This is true only when the demand date is strictly before the application date.
				// In that case it is reset to the application date and a toast explains why.
				if (comparedate <= 0 && !(comparedate==0)) {

					m_demandDate.setText(application_Date);
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.demanddategreaterappdate),Toast.LENGTH_SHORT)
							.show();
				} else {
					m_demandDate.setText(selectedDayNew + "/"
							+ selectedMonthNew + "/" + selectedYear
							+ " ");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			// Reached through showDialog(DATE_DIALOG_ID1) from the calendar button. The picker
			// reports its choice to datePickerListener1.
			case DATE_DIALOG_ID1: {
				DatePickerDialog dd = new DatePickerDialog(this,
						datePickerListener1, year, month, day);
				return dd;
			}
			default:
				break;
		}
		return null;
	}



	/*
	 * Getting view by id
	 */
	@SuppressLint({ "CutPasteId", "CutPasteId" })
	private void fun_getViewById() {
		et_aadhaarNumber = (EditText) findViewById(R.id.enterAadhaar);
		tv_SearchjcnLabel = (TextView) findViewById(R.id.jobCardNumberLabel);
		btn_radioNo = (RadioButton) findViewById(R.id.radiobtnNotallowedid);
		btn_radioYes = (RadioButton) findViewById(R.id.radiobtnallowedid);
		villageSpinner = (Spinner) findViewById(R.id.villageSpinId);
		applicantSpinner = (Spinner) findViewById(R.id.applicantSpinId);
		tv_remainingDaysForWork = (TextView)findViewById(R.id.remainingDays);
		is_aadhaarChecked = (CheckBox) findViewById(R.id.exempted);
		m_applicantDate = (EditText) findViewById(R.id.applicantcalenderEditxt);
		m_demandDate = (TextView) findViewById(R.id.demandDateEditid);
		m_NoOfDays = (EditText) findViewById(R.id.noOfDaysEditId);
		saveDemand = (Button) findViewById(R.id.localbtnid);
		tv_applicantLabel = (TextView) findViewById(R.id.applicantLabel);
		tv_applicationDateLabel = (TextView) findViewById(R.id.applicationDateLabel);
		tv_demandStartDateLabel = (TextView) findViewById(R.id.demandStartDateLabel);
		tv_holidayAfter6DaysLabel = (TextView) findViewById(R.id.holidayAfter6Label);
		tv_villageLabel = (TextView) findViewById(R.id.villageLabel);
		tvnoOfDaysLabel = (TextView) findViewById(R.id.noOfDaysLabel);
		pLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		searchJcnName= (EditText) findViewById(R.id.edit_search_jcn);

		// The popup is anchored under the search field. INPUT_METHOD_NEEDED keeps the keyboard
		// usable while it is open, and non-modal mode lets the field keep getting input.
		resultList = new ListPopupWindow(getApplicationContext());
		resultList.setAnchorView(searchJcnName);
		resultList.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
		resultList.setModal(false);

	}

	/*
	 * Assigning the values on the widget
	 */

	private void fun_AsignLabelsXmlComp() {
		tv_applicantLabel.setText(getResources().getString(
				R.string.applicantname));
		tv_applicationDateLabel.setText(getResources().getString(
				R.string.applicationdate));
		tv_demandStartDateLabel.setText(getResources().getString(
				R.string.demandstartDate));
		tv_holidayAfter6DaysLabel
				.setText(getResources().getString(R.string.holiday6));
		tv_SearchjcnLabel.setText(getResources().getString(R.string.jcNo));
		tv_villageLabel.setText(getResources().getString(R.string.village));
		setTitle(getResources().getString(R.string.workdemand));
		tvnoOfDaysLabel.setText(getResources().getString(R.string.noOfDays));
		m_NoOfDays.setHint(getResources()
				.getString(R.string.enternoofdays));
		saveDemand.setText(getResources().getString(R.string.save));
		btn_radioNo.setText(getResources().getString(R.string.no));
		btn_radioYes.setText(getResources().getString(R.string.yes));

	}

	private void fun_accessLabelFromDB() {
		// Encrypts each label key, wraps it in single quotes and joins the keys with commas into a
		// local string.
		String s = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("save") + "','"
				+ user_encrypt.encrypt("workdemand") + "','"
				+ user_encrypt.encrypt("jcNo") + "','"
				+ user_encrypt.encrypt("selectjcnumber") + "','"
				+ user_encrypt.encrypt("applicantname") + "','"
				+ user_encrypt.encrypt("selectapplicantname") + "','"
				+ user_encrypt.encrypt("noOfDays") + "','"
				+ user_encrypt.encrypt("enternoofdays") + "','"
				+ user_encrypt.encrypt("search") + "','"
				+ user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("no") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("village") + "','"
				+ user_encrypt.encrypt("selectvillage") + "','"
				+ user_encrypt.encrypt("applicationdate") + "','"
				+ user_encrypt.encrypt("demandstartDate") + "','"
				+ user_encrypt.encrypt("holiday6") + "','"
				+ user_encrypt.encrypt("demandDate") + "','"
				+ user_encrypt.encrypt("overriddendemand") + "','"
				+ user_encrypt.encrypt("demanddategreaterappdate") + "','"
				+ user_encrypt.encrypt("pleasewait") + "','"
				+ user_encrypt.encrypt("workdemandloadedSuccessfullyindb")
				+ "','" + user_encrypt.encrypt("loading") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection") + "','"
				+user_encrypt.encrypt("nodayslessthn100")+"'";

	}

	/*
	 * For displaying the response when the databse value is inserted
	 */

	private void showPopUp(String message) {

		// The dialog cannot be cancelled, so the user must pick one of its buttons: OK closes the
		// screen, and "more" clears the form for another entry.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.success));
		builder.setIcon(getResources().getDrawable(R.drawable.ic_success_tick));

		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				});

		builder.setNegativeButton(getResources().getString(R.string.more),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// clears all the data entered by the user
						clearScreenForm();
					}
				});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * The village and its loaded job card list are kept, so a further demand in the same village
	 * needs only a new job card pick. The demand date is cleared, so it must be picked again
	 * before saving.
	 */
	private void clearScreenForm() {
		searchJcnName.setText("");
		hasJcnChoosed = false;
		m_regCode = null;
		applicantSpinner.setSelection(0);
		m_demandDate.setText("");
		m_NoOfDays.setText("");
		et_aadhaarNumber.setText("");
	}

	/*
	 * For storing the work demand in the local database
	 */
	private class StoreInLocalDatabase extends AsyncTask<String, Void, String> {
		/**
		 * These fields hold the screen values read in onPreExecute on the UI thread, because
		 * doInBackground must not touch views.
		 */
		String saveVillage_Name = "";
		String saveReg_no = "";
		String saveApplicant_name = "";
		String savedate_of_app = "";
		String savedemand_start_date = "";
		String saveNo_of_days = "";
		String localsaveHolidays = "";
		String et_aadhaarNu = "";

		/*
		 * Getting the values of labels on assigment on declared objects
		 */
		@Override
		protected void onPreExecute() {
			saveVillage_Name = villageSpinner.getSelectedItem().toString();
			saveReg_no = m_regCode;
			saveApplicant_name = applicantSpinner.getSelectedItem().toString()
					.trim();

			savedate_of_app = m_applicantDate.getText().toString()
					.trim();
			savedemand_start_date = m_demandDate.getText().toString()
					.trim();
			saveNo_of_days = m_NoOfDays.getText().toString().trim();

			et_aadhaarNu = et_aadhaarNumber.getText().toString();

			if (btn_radioYes.isChecked())
				localsaveHolidays = "Y";
			else
				localsaveHolidays = "N";

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				/*
				 * Creating an object of work demand master domain class to
				 * store
				 */
				WorkDemandMaster nregaObj = new WorkDemandMaster();

				/*
				 * Getting village code and converting it to 10 characters
				 */
				ArrayList<VillageMaster> getSaveVillageCodefromDB = dbController
						.getSaveVillageCodeMasterData(saveVillage_Name);
				// The loop runs once and takes the first village matching the selected name, using
				// the first 10 characters of its code, so "1234567890123" becomes "1234567890". An
				// empty result or a shorter code throws, is caught, and returns null.
				for (int i = 0; i < 1; i++) {
					VillageMaster obj = getSaveVillageCodefromDB.get(i);
					String villagecode = obj.getVvillageCode().trim()
							.substring(0, 10);
					nregaObj.setWdVillageCode(villagecode);

				}
				/*
				 * Getting the value of application number
				 */
				ArrayList<ApplicantMaster> applicantNumber = dbController
						.getApplicantNumberMasterData(saveReg_no,saveApplicant_name);

				for (int i = 0; i < applicantNumber.size(); i++) {
					ApplicantMaster appobj = applicantNumber.get(i);
					String Applicant_no = appobj.getAApplicant_no().trim();

					nregaObj.setWdApplicant_no(Applicant_no);

				}

				/*
				 * The application date is split and rearranged to MM/DD/YYYY
				 */

				String splitstr[] = savedate_of_app.split("/");

				if (splitstr != null) {
					// dd/MM/yyyy is changed to MM/dd/yyyy by swapping the first two parts, so
					// 05/11/yyyy becomes 11/05/yyyy.
					savedate_of_app_MMDDYYYY = splitstr[1] + "/" + splitstr[0]
							+ "/" + splitstr[2];
				}

				/*
				 * The demand start date is selected and splitted in
				 * MM/DD/YYYY Formate.
				 */
				String splitstr1[] = savedemand_start_date.split("/");
				if (splitstr1 != null && (splitstr1.length != 0)) {
					savedemand_start_date_MMDDYYYY = splitstr1[1]
							+ "/" + splitstr1[0] + "/" + splitstr1[2];
				}

				nregaObj.setWdReg_no(saveReg_no);
				nregaObj.setWdDate_of_Application(savedate_of_app_MMDDYYYY);
				nregaObj.setWdDemand_start_date(savedemand_start_date_MMDDYYYY);
				// The end date is stored in dd/MM/yyyy, unlike the start date.
				// isRecordAlreadyExist depends on this difference.
				nregaObj.setWdDemand_end_date(Db_demand_end_Date);
				nregaObj.setWdNo_of_days(saveNo_of_days);

				nregaObj.setWdHolidays(localsaveHolidays);
				nregaObj.setAadhaarExemption(is_aadharExempted);
				// For an exempted applicant, the literal text "null" is stored as the Aadhaar
				// number.
				if (is_aadharExempted.contains("Y"))
					nregaObj.setAadhaarNumber("null");
				else
					nregaObj.setAadhaarNumber(et_aadhaarNu);

				ArrayList<WorkDemandMaster> workDemandMasterData = new ArrayList<WorkDemandMaster>();
				workDemandMasterData.add(nregaObj);

				dbController.insertWorkDemandMasterData(workDemandMasterData);
				// "Stored" signals success to onPostExecute. Any exception falls through to null,
				// which shows the saving error toast.
				return "Stored";

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/*
		 * Using the pop up to display the response after the data has been
		 * inserted into DB
		 */

		@Override
		protected void onPostExecute(String result) {
			// The success popup is shown only when the background insert completed.
			if (result == null) {
				Toast.makeText(NregaWorkDemand.this, getResources().getString(R.string.dataSavingError), Toast.LENGTH_SHORT).show();
				return;
			}
			showPopUp(getResources().getString(
					R.string.workdemandloadedSuccessfullyindb));

			/*
			 * If Internet connection is available if available should upload
			 * workdemand value
			 */

			if (ConnectivityReceiver.isConnected(NregaWorkDemand.this))
				new UploadDemandInBg(NregaWorkDemand.this)
						.execute(new String[] { "Params" });
			// Saving Edited and uploadable entity info into sharedPreference
			SharedPreferences sharedPrefs = getSharedPreferences("data", MODE_PRIVATE);
			// The set is copied because Android forbids changing the instance that getStringSet
			// returns. The marker is added and saved only if it is missing.
			Set<String> stringSet = new HashSet<String>(sharedPrefs.getStringSet("Uploadable", new HashSet<String>()));
			if (!stringSet.contains("UpDemand")) {
				stringSet.add("UpDemand");
				sharedPrefs.edit().putStringSet("Uploadable", stringSet).apply();
			}
		}

	}

	/**
	 * The toolbar up arrow calls super.onBackPressed directly, so leaving the screen that way
	 * still works.
	 */
	@Override
	public void onBackPressed() {
		// Back key is disabled on this screen
	}

}
