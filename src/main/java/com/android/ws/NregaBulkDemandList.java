/*
 * Shows the workers of one village who can receive a bulk work demand, lets the user tick several
 * of them, and saves one demand per ticked worker to the local database. onCreate reads the
 * village, start date, day count and holiday flag from the intent, then loads the workers. It
 * drops workers whose stored demands overlap the requested period, sorts the rest by name, removes
 * duplicates and builds a letter index. Taps toggle selection in both the bean and
 * selected_applicants. Save runs SsaveLocalDatabase, which checks and inserts each demand, shows a
 * result dialog, starts an upload when connected and marks demands as uploadable in shared
 * preferences.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.Adapters.BulkDemandListAdapter;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.ApplicantMaster;
import com.android.ws.domain.WorkBulkDemandInfoBean;
import com.android.ws.domain.WorkDemandMaster;

import global.buss.logics.ConnectivityReceiver;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NregaBulkDemandList extends AppCompatActivity {

	private static int pos;
	private Button saveButton;
	TextView txt_villname, txt_demanddate, txt_noofdays;

	/**
	 * Workers ticked by the user, in tap order; this list, not the beans' selected flags, decides
	 * who gets a demand on save.
	 */
	private List<WorkBulkDemandInfoBean> selected_applicants;

	private LinearLayout pLayout;

	/**
	 * Today's date as dd/MM/yyyy, set once in init and used both as the application date and as
	 * the earliest allowed start.
	 */
	private String Currentdate;
	private String Applicant_no_datetime;
	private Toolbar toolbar;
	private BulkDemandListAdapter nregaAdapter;
	private ListView workerDemandList;
	/**
	 * Worker rows shown in the list; the adapter and the click handler share this same instance,
	 * so filtering, sorting and deduplication must finish before the adapter is built.
	 */
	private ArrayList<WorkBulkDemandInfoBean> selectedJCN;
	/**
	 * Maps each upper-cased first letter to the list position of the first worker whose name
	 * starts with it.
	 */
	private Map<String, Integer> mapIndex;

	private String vill_code;
	private String vill_name;
	private String no_of_dayss, localsaveHolidays, m_demandDate;
	private String isAadhaar = "N";

	private DBController dbController;
	private GlobalMethods globalMethodAccessObject;

	private boolean b1 = false;
	private View v1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_bulk_demand_list);
		init();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			vill_code = b.getString("village_code");
			vill_name = b.getString("village_name");
			no_of_dayss = b.getString("number_of_days");
			localsaveHolidays = b.getString("localsaveHolidays");
			m_demandDate = b.getString("m_demandDate");

			txt_villname.setText(getString(R.string.villname) + vill_name);
			txt_demanddate.setText(getString(R.string.demanddate) + m_demandDate);
			txt_noofdays.setText(getString(R.string.noofdays) + no_of_dayss);
		}

		try {
			// updateWorkerList reads vill_code, m_demandDate and no_of_dayss, so it must run after
			// the extras are read. A parse failure there is caught here and leaves the list
			// unfiltered.
			selectedJCN = dbController.getWorkerBuklDamandListData();
			updateWorkerList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// sorting of worker list by name
		Collections.sort(selectedJCN, new Comparator<WorkBulkDemandInfoBean>() {
			@Override
			public int compare(WorkBulkDemandInfoBean lhs, WorkBulkDemandInfoBean rhs) {
				return lhs.getApplicant_name().toLowerCase().compareTo(rhs.getApplicant_name().toLowerCase());
			}
		});

		// Removing Duplicate Elements From ArrayList
		Set<WorkBulkDemandInfoBean> noDupes = new LinkedHashSet<>(selectedJCN);
		// Clearing and refilling keeps the same list object instead of assigning a new one. The
		// LinkedHashSet keeps the first copy of each bean that its equals and hashCode treat as
		// equal, in sorted order.
		selectedJCN.clear();
		selectedJCN.addAll(noDupes);

		// new side index panel
		getIndexList(selectedJCN);
		// display index
		displayIndex();

		Log.i("Size ", "" + noDupes.size());

		//Instantiating the arraylist class
		selected_applicants = new ArrayList<>();

		nregaAdapter = new BulkDemandListAdapter(NregaBulkDemandList.this, R.layout.demandworkerlist, selectedJCN);

		workerDemandList.setAdapter(nregaAdapter);


		workerDemandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				//Getting the values of the slected records from the list and adding it into the arraylist
				WorkBulkDemandInfoBean mno = (WorkBulkDemandInfoBean) arg0.getItemAtPosition(position);
				// The position indexes selectedJCN directly, which is valid because the adapter
				// was built on this same list. The toggled flag is only for display;
				// selected_applicants is toggled in step below, using the bean's equals.
				selectedJCN.get(position).setSelected(!selectedJCN.get(position).isSelected());
				//Notifying the listview about the data
				nregaAdapter.notifyDataSetChanged();

				//Checking the arraylist about the selected records
				if (selected_applicants.contains(mno)) {
					selected_applicants.remove(mno);
				} else {
					selected_applicants.add(mno);
				}

			}
		});
		//Click event of the button
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//Checking the arraylists that has the selected records
				if (selected_applicants.size() > 0) {
					//Calling the async task to run in the background
					SsaveLocalDatabase saveLocalDatabase = new SsaveLocalDatabase();
					// An empty selection never starts the task; it only shows the no-worker toast.
					saveLocalDatabase.execute("PARAMS");
				} else {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.noWorker), Toast.LENGTH_LONG).show();
				}
			}
		}); // end of cick event of save button
	}

	@Override
	protected void onResume() {
		super.onResume();
		globalMethodAccessObject.isSessionAvailable(this);
	}

	//Removes workers that already have a demand overlapping the selected period
	public void updateWorkerList() throws ParseException {

		ArrayList<WorkDemandMaster> arrayList = new ArrayList<>();

		arrayList = dbController.getWorkDemandMasterDataFilterByVillage(vill_code);

		// The period checked here ends no_of_dayss days after the start, one day later than the
		// end date that the save task computes without holidays. For example, a start on the 1st
		// with 5 days is checked up to the 6th.
		Date m_demandDate_select = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(m_demandDate);
		Calendar c1 = Calendar.getInstance();
		c1.setTime(m_demandDate_select);
		c1.add(Calendar.DAY_OF_MONTH, Integer.parseInt(no_of_dayss));

		String date_demand_for = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c1.getTime());
		Date date_demand_for_date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date_demand_for);

		for (int i = 0; i < arrayList.size(); i++) {
			for (int j = 0; j < selectedJCN.size(); j++) {
				// A stored demand matches a worker only when both the registration number and the
				// applicant number are equal.
				if (selectedJCN.get(j).getReg_no().equals(arrayList.get(i).getWdReg_no())
						&& selectedJCN.get(j).getApplicant_no().equals(arrayList.get(i).getWdApplicant_no())) {
					boolean exists = false;

					String[] split = arrayList.get(i).getWdDemand_start_date().split("/");
					// start date is stored with day and month swapped
					String ds = split[1] + "/" + split[0] + "/" + split[2];

					String[] split1 = arrayList.get(i).getWdDemand_end_date().split("/");
					String de = arrayList.get(i).getWdDemand_end_date();

					// A negative compareTo result means the first date is earlier, and a positive
					// result means it is later.
					int ds_re = date_demand_for_date
							.compareTo(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(ds));
					int de_re = date_demand_for_date
							.compareTo(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(de));

					int ds_drm = m_demandDate_select
							.compareTo(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(ds));
					int de_drm = m_demandDate_select
							.compareTo(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(de));

					// The three tests flag an overlap when the requested start lies inside the
					// stored range, when the requested end lies inside it, or when the requested
					// period covers the whole stored range.
					if (ds_drm >= 0 && de_drm <= 0) {
						exists = true;
					}
					if (ds_re >= 0 && de_re <= 0) {
						exists = true;
					}
					if (ds_drm < 0 && de_re > 0) {
						exists = true;
					}

					if (exists) {
						selectedJCN.remove(selectedJCN.get(j));
						// Stepping j back makes the next pass re-examine the element that shifted
						// into slot j after the removal, so no worker is skipped.
						j--;
					}
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.toolbar_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				// Calls the superclass directly because this class overrides onBackPressed to do
				// nothing; the toolbar's up arrow is therefore the only back path.
				super.onBackPressed();
				return true;
			case R.id.user_logout: {
				globalMethodAccessObject.showCustomDialog();
				return true;
			}
			case R.id.home_icon:
				GlobalMethods.goToHomeScreen(NregaBulkDemandList.this);
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This function is used for get list of characters
	 */
	@SuppressLint("DefaultLocale")
	private void getIndexList(ArrayList<WorkBulkDemandInfoBean> selected_worker) {
		// Because the list is already sorted by lower-cased name, the first index stored for each
		// letter is the top of that letter's group. For example, asha, bala, Bina gives A→0 and
		// B→1.
		mapIndex = new LinkedHashMap<>();

		for (int i = 0; i < selected_worker.size(); i++) {
			String ch;
			ch = "" + selected_worker.get(i).getApplicant_name().charAt(0);
			if (mapIndex.get(ch.toUpperCase()) == null) {
				mapIndex.put(ch.toUpperCase(), i);
			}
		}
	}

	/**
	 * This function is used for display Character
	 */
	@SuppressLint("InflateParams")
	private void displayIndex() {
		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);
		List<String> indexList = new ArrayList<>(mapIndex.keySet());
		for (String index : indexList) {
			TextView textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
			textView.setText(index);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView selectedIndex = (TextView) view;
					// Jumps the list to the first worker for the tapped letter; the label text is
					// the upper-cased key stored in mapIndex.
					workerDemandList.setSelection(mapIndex.get(selectedIndex.getText().toString()));
				}
			});
			indexLayout.addView(textView);
		}
	}

	private void init() {
		workerDemandList = findViewById(R.id.workerList);
		saveButton = findViewById(R.id.savebutton);

		globalMethodAccessObject = new GlobalMethods(this);
		dbController = new DBController(this);

		Currentdate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new java.util.Date());

		toolbar = findViewById(R.id.toolbar);
		pLayout = findViewById(R.id.parentLayout);
		txt_villname = findViewById(R.id.txtvillnmae);
		txt_noofdays = findViewById(R.id.noofdays);
		txt_demanddate = findViewById(R.id.txtdate);
		setTitle(getResources().getString(R.string.demandList));
	}


	//This method will show the popup window and get the response according to the click event
	private void showPopUp(String msg) {
		// The dialog cannot be cancelled, so the user must choose one button. OK finishes the
		// screen with RESULT_OK, and the second button finishes it with result code 102.
		AlertDialog.Builder builder = new AlertDialog.Builder(NregaBulkDemandList.this);
		builder.setTitle(getResources().getString(R.string.success));
		builder.setIcon(getResources().getDrawable(R.drawable.ic_success_tick));
		builder.setMessage(msg);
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
				setResult(102);
				finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}

	//This class will run the task in the background in the async way
	private class SsaveLocalDatabase extends AsyncTask<String, Void, String> {
		/**
		 * Lives for one execution; it is shown in onPreExecute and dismissed in onPostExecute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(NregaBulkDemandList.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setTitle(getResources().getString(R.string.plWait));
			this.dialog.setMessage(getResources().getString(R.string.saving));
			this.dialog.setIndeterminate(true);
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... arg01) {
			// The outer catch means any exception, such as a village code shorter than 10
			// characters or an unparsable day count, stops the loop and leaves the remaining
			// applicants unsaved. onPostExecute still reports success.
			try {
					for (int i = 0; i < selected_applicants.size(); i++) {

						String demandFromDate = m_demandDate;

						WorkDemandMaster wdServerMaster = new WorkDemandMaster();
						wdServerMaster.setWdVillageCode(vill_code.substring(0, 10));
						String noofDays = no_of_dayss;
						String Reg_num = selected_applicants.get(i).getReg_no();

						String applicantname = selected_applicants.get(i).getApplicant_name();

						//getting the applicantno for saving it to the db
						ArrayList<ApplicantMaster> applicantNumber = dbController.getApplicantNumberMasterData(Reg_num, applicantname);

						// When several applicant records match, the number from the last one is
						// kept in both the field and the demand.
						for (int j = 0; j < applicantNumber.size(); j++) {
							ApplicantMaster mb2 = applicantNumber.get(j);
							Applicant_no_datetime = mb2.getAApplicant_no().trim();
							wdServerMaster.setWdApplicant_no(Applicant_no_datetime);
						}

						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
						Calendar c = Calendar.getInstance();
						try {
							c.setTime(sdf.parse(demandFromDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						//If local saved holidays are yes or no

						if (localsaveHolidays.equals("Y")) {

							// With holidays the span is stretched by one day per six days. For
							// example, 14 days gives 13 + 14/6 = 15 days added, so a start on the
							// 1st ends on the 16th. Without holidays, 14 days adds 13, so the
							// demand ends on the 14th.
							int days_nos = Integer.parseInt(noofDays);
							days_nos = (days_nos - 1) + (days_nos / 6);
							c.add(Calendar.DAY_OF_MONTH, days_nos);
						} else {
							int days_nos = Integer.parseInt(noofDays);
							c.add(Calendar.DAY_OF_MONTH, days_nos - 1);
						}

						String demandToDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(c.getTimeInMillis()));

						// The demand is saved only while this stays true; every failed check below
						// sets it to false, and nothing sets it back.
						boolean exists = true;
						try {
							if (sdf.parse(demandFromDate).compareTo(sdf.parse(Currentdate)) < 0) {
								exists = false;
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						ArrayList<WorkDemandMaster> workwithregno = dbController.getWorkDemandMasterDataTodateWise(Reg_num, Applicant_no_datetime);

						for (int j = 0; j < workwithregno.size(); j++) {

							WorkDemandMaster mf = workwithregno.get(j);
							String db_demand_startdate = mf.getWdDemand_start_date();
							String db_demand_enddate = mf.getWdDemand_end_date();
							// start date is stored with day and month swapped
							String[] split5 = db_demand_startdate.split("/");
							String db_ds = split5[1] + "/" + split5[0] + "/" + split5[2];
							SimpleDateFormat sdf5 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

							// Each date defaults to the current time, so a value that fails to
							// parse is compared as "now" instead of being skipped.
							Date d = new Date();
							Date dd = new Date();
							Date ds = new Date();
							Date sd = new Date();
							Date ede = new Date();
							try {
								dd = sdf5.parse(Currentdate);
								d = sdf5.parse(db_ds);
								ds = sdf5.parse(db_demand_enddate);
								sd = sdf5.parse(demandFromDate);
								ede = sdf5.parse(demandToDate);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// the new demand must start today or later and must not overlap an existing demand
							try {
								int res_rgn = sd.compareTo(dd);
								int res2 = sd.compareTo(d);
								int res3 = sd.compareTo(ds);
								int res4 = sd.compareTo(ede);

								int res5 = ede.compareTo(d);
								int res6 = ede.compareTo(ds);


								// These checks run once per stored demand. The start date is also
								// checked against today before the loop.
								if (res_rgn < 0 || res4 > 0) {
									exists = false;
								}
								if (res2 >= 0 && res3 <= 0) {
									exists = false;
								}

								if (res5 >= 0 && res6 <= 0) {
									exists = false;
								}

								if (res3 <= 0 && res6 >= 0) {
									exists = false;
								}

								if (res2 <= 0 && res5 >= 0) {
									exists = false;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (exists) {
							// The application date and the start date are written with day and
							// month swapped, matching how stored start dates are read back above.
							// The end date stays dd/MM/yyyy.
							String[] split1 = Currentdate.split("/");
							String dateFor = split1[1] + "/" + split1[0] + "/" + split1[2];
							String[] split = demandFromDate.split("/");
							String dateFrom = split[1] + "/" + split[0] + "/" + split[2];

							wdServerMaster.setWdReg_no(Reg_num);
							wdServerMaster.setWdDate_of_Application(dateFor);
							wdServerMaster.setWdDemand_start_date(dateFrom);
							wdServerMaster.setWdDemand_end_date(demandToDate);
							wdServerMaster.setWdNo_of_days(no_of_dayss);
							wdServerMaster.setWdHolidays(localsaveHolidays);
							wdServerMaster.setAadhaarExemption(isAadhaar);
							if (isAadhaar == null) {
								wdServerMaster.setAadhaarNumber("null");
							} else {
								wdServerMaster.setAadhaarNumber(isAadhaar);
							}


							ArrayList<WorkDemandMaster> edata = new ArrayList<>();
							edata.add(wdServerMaster);
							// Each accepted demand is inserted on its own, so demands already
							// inserted remain if a later applicant throws.
							dbController.insertWorkDemandMasterData(edata);
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		//This method will show the success popup when back ground execution will complete
		@Override
		protected void onPostExecute(String result) {
			// The dialog may already be gone, for example if the window was torn down, so it is
			// dismissed only while showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			showPopUp(getResources().getString(R.string.demandSavedSuccess));

			// The upload is only started when a connection is available. The "UpDemand" marker
			// below is written in either case, so pending demands stay recorded as uploadable.
			if (ConnectivityReceiver.isConnected(NregaBulkDemandList.this)) {
				new UploadDemandInBg(NregaBulkDemandList.this).execute("Params");
			}
			SharedPreferences sharedPreferences = getSharedPreferences("data", 0);

			// copy the stored set so the modified value is written back
			Set<String> upload = new HashSet<String>(sharedPreferences.getStringSet("Uploadable", new HashSet<String>()));
			// Writes to the preferences only when the marker is missing, so repeated saves leave
			// the stored set unchanged.
			if (!upload.contains("UpDemand")) {
				upload.add("UpDemand");
				sharedPreferences.edit().putStringSet("Uploadable", upload).apply();
			}
		}
	}
}
