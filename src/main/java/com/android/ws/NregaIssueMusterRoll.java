/*
 * Runs a screen where the user picks a financial year, a work code (optionally narrowed by a
 * search string) and a start and end date, then posts them to a web service and hands the reply to
 * a result screen. onCreate looks up the views, reads the user name, role code and base URL, and
 * fills the spinners from DBController. The two date pickers share the year, month and day fields,
 * and choosing a start date clears the end date, so an end date is checked against the start date
 * shown at the time it is picked. On save, SendBulkToServerTask copies the inputs on the UI thread
 * and posts them on a worker thread. It reads one response value from the XML reply into
 * msrOUTput, and onPostExecute passes that value on and finishes this activity.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;

import encrypt.Crypto;

import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("CutPasteId")
public class NregaIssueMusterRoll extends Activity {

	private Spinner issueFinYearSpinner, issueWorkCodeSpinner;
	private Button Back_issue_MustRoll_btnClick, Home_issue_MustRoll_btnClick,
			exit_btnClick, uploadDataToserver, search_issue_btnClick;
	/**
	 * msrOUTput carries the server reply or error text from doInBackground to onPostExecute; the
	 * msr, finyear and workCode values are a copy of the inputs taken in onPreExecute.
	 */
	private String GlobalBase_url, GlobalUname, msrOUTput, msrStartValue, msrEndValue,
			finyearSelectedValue, workCodeSelectedValue, role_code;
	private EditText m_issuesearchWorkCode, MsrStartEditTextValue,
			MsrEndEditTextValue, m_MsrStartDate, m_MsrEndDate;
	private Button m_MsrStartDateBtn, m_MsrEndBtn;
	private Crypto user_encrypt;
	private TextView tv_mgnregaLabel, tv_issueMusterRollLabel, tv_finYearLabel,
			tv_selectWorkCodeLabel, tv_msrStartDateLabel, tv_msrEndDateLabel,
			tv_searchWorkCodeLabel, tv_workCodeLabel, tv_versionName;
	/**
	 * Request codes given to showDialog and matched in onCreateDialog, one for the start-date
	 * picker and one for the end-date picker.
	 */
	static final int DATE_DIALOG_ID = 100;
	static final int DATE_DIALOG_ID1 = 101;
	/**
	 * month is zero-based, as Calendar and DatePicker report it, and 1 is added only when it is
	 * shown; all three fields are shared by both pickers.
	 */
	private int month, day;
	private int year;
	private ArrayList<String> issueWorkFilterData;
	private DBController dbController;
	private NregaHomePage homepage;
	private GlobalMethods globalMethodAccessObject;
	/**
	 * Placeholder kept at index 0 of every work-code list, so position 0 means no work code is
	 * chosen; the same text is shown as the toast when saving without a choice.
	 */
	private String selectworkcode = "Select work code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.new_mustroll_issue);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		user_encrypt = new Crypto("10101");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dbController = new DBController(NregaIssueMusterRoll.this);
		homepage = new NregaHomePage();
		// View lookup and label setup share one try, so a failure there is printed and onCreate
		// carries on.
		try {
			fun_getViewById();
			fun_AsignLabelsXmlComp();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			globalMethodAccessObject = new GlobalMethods(this);
			GlobalUname = ((GlobalClass) getApplicationContext()).getUname();
			ArrayList<String> arrEncrypt = globalMethodAccessObject
					.getEncrypDetailForHttpRequest(false, GlobalUname);

			// Index 1 of the returned list is the role code, which is later sent as the role form
			// field.
			if (arrEncrypt != null && arrEncrypt.size() > 0) {
				String rolename = arrEncrypt.get(0);
				role_code = arrEncrypt.get(1);
			}

			GlobalUname = ((GlobalClass) getApplicationContext()).getUname();

			SharedPreferences settings = getSharedPreferences("data", 0);
			// Base URL for the upload, stored under url in the data preferences file; it is null
			// when that key is absent.
			GlobalBase_url = settings.getString("url", null);

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Both date boxes start at today in dd/MM/yyyy, the same pattern the end-date check
		// parses.
		String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy")
				.format(new Date());

		m_MsrStartDate.setText(currentDateandTime);
		m_MsrEndDate.setText(currentDateandTime);

		setCurrentDate();
		addButtonListener();

		setCurrentDate1();
		addButtonListener1();

		// set the financial year
		ArrayList<FinYearMaster> finYearList = dbController
				.getfinYearMasterData();
		final ArrayList<String> ac_FinyLoopList = new ArrayList<String>();

		ac_FinyLoopList.clear();

		// One spinner entry per FinYearMaster row, in the order the database returns them.
		for (int i = 0; i < finYearList.size(); i++) {

			ac_FinyLoopList.add(finYearList.get(i).getFinYear());

		}

		ArrayAdapter<String> dataAdapterss = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, ac_FinyLoopList);
		// Drop down layout style - list view with radio button
		dataAdapterss
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner

		if (dataAdapterss.getCount() != 0) {
			issueFinYearSpinner.setAdapter(dataAdapterss);
		}

		// set issue work code filter spinner

		issueWorkFilterData = new ArrayList<String>();

		issueWorkFilterData.add(0, selectworkcode);
		ArrayAdapter<String> issueWorkFilterDataAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, issueWorkFilterData);

		// Drop down layout style - list view with radio button
		issueWorkFilterDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner

		if (issueWorkFilterDataAdapter.getCount() != 0) {
			issueWorkCodeSpinner.setAdapter(issueWorkFilterDataAdapter);
		}

		// The full work-code master list, with the placeholder added at index 0, replaces the
		// placeholder-only adapter set just above.
		ArrayList<String> workCodeFilterData = dbController
				.getWorkCodeMasterData();

		workCodeFilterData.add(0, selectworkcode);

		ArrayAdapter<String> dataAdapterss1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, workCodeFilterData);
		// Drop down layout style - list view with radio button
		dataAdapterss1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner

		if (dataAdapterss1.getCount() != 0) {
			issueWorkCodeSpinner.setAdapter(dataAdapterss1);
		}

		// for filter a work code
		search_issue_btnClick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each search replaces the spinner list with the matches for the typed text; the
				// placeholder is added again at index 0, so even an empty result leaves one entry
				// and position 0 keeps meaning no choice.
				issueWorkFilterData = dbController.getWorkCodeFilterMasterData(m_issuesearchWorkCode.getText().toString());
                issueWorkFilterData.add(0, selectworkcode);
                ArrayAdapter<String> issueWorkFilterDataAdapter = new ArrayAdapter<String>(NregaIssueMusterRoll.this, android.R.layout.simple_spinner_item, issueWorkFilterData);
                issueWorkFilterDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                if (issueWorkFilterDataAdapter.getCount() != 0) {
                    issueWorkCodeSpinner.setAdapter(issueWorkFilterDataAdapter);
                }
			}
		});

		uploadDataToserver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: network first, then a chosen work code, then a
				// financial year; the task starts only when all three pass.
				if (!(globalMethodAccessObject.isNetworkAvailable())) {
					globalMethodAccessObject.createDialogBox(homepage);
				} else {

					if (issueWorkCodeSpinner.getSelectedItemPosition() == 0) {
						Toast.makeText(getApplicationContext(),
								selectworkcode, Toast.LENGTH_SHORT).show();
					} else if (issueFinYearSpinner.getSelectedItem() == null) {
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.findatanotaval4entry), Toast.LENGTH_SHORT).show();
					} else {
						// doInBackground does not read this argument; it works from the fields
						// filled by getAllDataLocally.
						new SendBulkToServerTask().execute(" PARAMS ");
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// checking if the session is still available
		globalMethodAccessObject.isSessionAvailable(NregaIssueMusterRoll.this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.toolbar_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// The toolbar Up button calls Activity's own back handling, because this class's
			// onBackPressed override does nothing.
			super.onBackPressed();
			return true;
		case R.id.home_icon:
			GlobalMethods.goToHomeScreen(NregaIssueMusterRoll.this);
			return true;
		case R.id.user_logout:
			globalMethodAccessObject.showCustomDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}

	}

	/**
	 * tv_selectWorkCodeLabel and tv_workCodeLabel hold the same view, so the selectworkcode text
	 * set last is the one that stays on screen.
	 */
	private void fun_AsignLabelsXmlComp() {
		tv_finYearLabel.setText(getResources().getString(R.string.finyear));
		setTitle(getResources().getString(R.string.issueMusterRoll));
		tv_msrEndDateLabel.setText(getResources().getString(R.string.msrenddate));
		tv_msrStartDateLabel.setText(getResources().getString(R.string.msrStartDate));
		tv_searchWorkCodeLabel.setText(getResources().getString(R.string.searchWc));
		tv_workCodeLabel.setText(getResources().getString(R.string.workCode));
		uploadDataToserver.setText(getResources().getString(R.string.save));
		search_issue_btnClick.setText(getResources().getString(R.string.search));
		tv_selectWorkCodeLabel.setText(getResources().getString(R.string.selectworkcode));
	}

	private void fun_accessLabelFromDB() {

		String menu = "'" + user_encrypt.encrypt("mgnrega") + "','"
				+ user_encrypt.encrypt("back") + "','"
				+ user_encrypt.encrypt("issueMusterRoll") + "','"
				+ user_encrypt.encrypt("finyear") + "','"
				+ user_encrypt.encrypt("search") + "','"
				+ user_encrypt.encrypt("save") + "','"
				+ user_encrypt.encrypt("searchworkCode") + "','"
				+ user_encrypt.encrypt("workCode") + "','"
				+ user_encrypt.encrypt("msrStartDate") + "','"
				+ user_encrypt.encrypt("msrenddate") + "','"
				+ user_encrypt.encrypt("selectworkcode") + "','"
				+ user_encrypt.encrypt("msrenddategreatermsrstartdate") + "','"
				+ user_encrypt.encrypt("pleasewait") + "','"
				+ user_encrypt.encrypt("loading") + "','"
				+ user_encrypt.encrypt("connectivityproblem") + "','"
				+ user_encrypt.encrypt("yes") + "','"
				+ user_encrypt.encrypt("checkyourinternetconnection") + "'";

	}

	/**
	 * Looks up the end-date box and button again and resets the shared year, month and day to
	 * today, the values used when a picker dialog is first built.
	 */
	private void setCurrentDate1() {

		m_MsrEndDate = (EditText) findViewById(R.id.MsrEndDateEditTextId);
		m_MsrEndBtn = (Button) findViewById(R.id.MsrEndDateCalenderid);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

	}

	private void addButtonListener1() {
		m_MsrEndBtn = (Button) findViewById(R.id.MsrEndDateCalenderid);
		m_MsrEndBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID1);

			}
		});
	}

	/**
	 * Same as setCurrentDate1 but for the start-date views; both reset the same three shared date
	 * fields.
	 */
	private void setCurrentDate() {

		m_MsrStartDate = (EditText) findViewById(R.id.MsrStartDateEditTextId);
		m_MsrStartDateBtn = (Button) findViewById(R.id.MsrStartDateCalenderid);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

	}

	private void addButtonListener() {
		m_MsrStartDateBtn = (Button) findViewById(R.id.MsrStartDateCalenderid);
		m_MsrStartDateBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);

			}
		});
	}

	/**
	 * Activity builds each managed dialog once per id and then reuses it, so year, month and day
	 * are read here only on the first showDialog call for that id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		case DATE_DIALOG_ID1:
			return new DatePickerDialog(this, datePickerListener1, year, month,
					day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// In both branches month ends up equal to selectedMonth, still zero-based; for example
			// selectedMonth 2 and selectedDay 5 are shown as 5/3/ followed by the year and a
			// trailing space.
			if (selectedMonth < 10) {
				month = selectedMonth;
				int Month = Integer.parseInt("0");
				month = month + Month;
			}

			else {
				month = selectedMonth;
			}
			year = selectedYear;
			day = selectedDay;
			m_MsrStartDate.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			// Clearing the end date forces the user to pick it again, so it is compared with the
			// new start date.
			m_MsrEndDate.setText("");
		}
	};

	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// As in the start picker, month ends up equal to selectedMonth in both branches, and 1
			// is added when the text is built.
			if (selectedMonth < 10) {
				String Month = "0" + selectedMonth;
				month = Integer.parseInt(Month);
			}

			else {
				month = selectedMonth;
			}
			year = selectedYear;
			day = selectedDay;
			m_MsrEndDate.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));
			// date comparison

			String dateAfter = m_MsrStartDate.getText().toString();
			String dateCompareTo = m_MsrEndDate.getText().toString();
			// Parsing with dd/MM/yyyy accepts single-digit day and month, and the trailing space
			// is left unread because parse only needs the text to begin with a date.
			SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

			Date dateAfterFormatted = new Date();
			Date dateCompareToFormatted = new Date();
			try {
				// If the start box cannot be parsed, the exception is printed and the end date
				// written above is kept unchecked.
				dateAfterFormatted = myFormat.parse(dateAfter);
				dateCompareToFormatted = myFormat.parse(dateCompareTo);

				int result = dateCompareToFormatted.compareTo(
						dateAfterFormatted);

				// An end date later than or equal to the start date is kept (written back with the
				// same text); an earlier one is cleared and the user is told the end date must not
				// be before the start date.
				if (result > 0) {
					m_MsrEndDate.setText(new StringBuilder().append(day)
							.append("/").append(month + 1).append("/")
							.append(year).append(" "));
				} else if (result == 0) {

					m_MsrEndDate.setText(new StringBuilder().append(day)
							.append("/").append(month + 1).append("/")
							.append(year).append(" "));
				} else {
					m_MsrEndDate.setText("");
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.msrenddategreatermsrstartdate),
							Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}
	};

	/**
	 * MsrStartEditTextValue and m_MsrStartDate, and likewise the two end-date fields, refer to the
	 * same EditText, so the text set by the pickers is what getAllDataLocally reads.
	 */
	@SuppressLint({ "CutPasteId", "SimpleDateFormat" })
	private void fun_getViewById() {
		tv_selectWorkCodeLabel = (TextView) findViewById(R.id.workCodeLabel);
		m_issuesearchWorkCode = (EditText) findViewById(R.id.isuueworkCode);
		search_issue_btnClick = (Button) findViewById(R.id.search);
		MsrStartEditTextValue = (EditText) findViewById(R.id.MsrStartDateEditTextId);
		MsrEndEditTextValue = (EditText) findViewById(R.id.MsrEndDateEditTextId);

		issueFinYearSpinner = (Spinner) findViewById(R.id.issueFinancialyearSpinnerID);
		issueWorkCodeSpinner = (Spinner) findViewById(R.id.issueWorkCodeSpinnerID);
		uploadDataToserver = (Button) findViewById(R.id.uploadissueMustRoll);

		m_MsrEndDate = (EditText) findViewById(R.id.MsrEndDateEditTextId);
		m_MsrEndBtn = (Button) findViewById(R.id.MsrEndDateCalenderid);
		m_MsrStartDate = (EditText) findViewById(R.id.MsrStartDateEditTextId);
		m_MsrStartDateBtn = (Button) findViewById(R.id.MsrStartDateCalenderid);

		tv_finYearLabel = (TextView) findViewById(R.id.finYearLabel);
		tv_searchWorkCodeLabel = (TextView) findViewById(R.id.searchWorkCodeLabel);
		tv_workCodeLabel = (TextView) findViewById(R.id.workCodeLabel);
		tv_msrStartDateLabel = (TextView) findViewById(R.id.msrStartDateLabel);
		tv_msrEndDateLabel = (TextView) findViewById(R.id.msrEndDateLabel);

	}

	/**
	 * Copies the form values into fields for the upload; workCodeSelectedValue is set only for a
	 * position above 0, otherwise it keeps its earlier value, and trim removes the trailing space
	 * the pickers append.
	 */
	public void getAllDataLocally() {

		finyearSelectedValue = issueFinYearSpinner.getSelectedItem().toString();
		if (issueWorkCodeSpinner.getSelectedItemPosition() > 0) {
			workCodeSelectedValue = issueWorkCodeSpinner.getSelectedItem()
					.toString();
		}

		msrStartValue = MsrStartEditTextValue.getText().toString().trim();
		msrEndValue = MsrEndEditTextValue.getText().toString().trim();

	}

	// create async task class for send work code to server
	private class SendBulkToServerTask extends
			AsyncTask<String, Void, String> {
		/**
		 * Non-cancelable progress dialog shown from onPreExecute until onPostExecute dismisses it.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				NregaIssueMusterRoll.this);

		// can use UI thread here
		@Override
		protected void onPreExecute() {

			dialog.setTitle(getResources().getString(R.string.plWait));
			dialog.setMessage(getResources().getString(R.string.loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// Inputs are read here on the UI thread, before doInBackground starts, because views
			// should not be touched from the worker thread.
			getAllDataLocally();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(final String... args) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				// Sends a form-encoded POST with six UTF-8 fields to this path under the stored
				// base URL.
				String url = GlobalBase_url + "/upddmd.svc/Emsr";

				HttpPost post = new HttpPost(url);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("Uname", GlobalUname));
				params.add(new BasicNameValuePair("Work_Code",
						workCodeSelectedValue));
				params.add(new BasicNameValuePair("dtfrom", msrStartValue));
				params.add(new BasicNameValuePair("dtto", msrEndValue));
				params.add(new BasicNameValuePair("FINYEAR", finyearSelectedValue));
				params.add(new BasicNameValuePair("role", role_code));
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpClient.execute(post);

				BufferedReader rd = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()), 2048);
				StringBuilder builder = new StringBuilder();
				String line;
				// readLine drops line breaks, so the reply lines are joined with no separator
				// before XML parsing.
				while ((line = rd.readLine()) != null) {
					builder.append(line);
				}
				rd.close();
				String iparsing = builder.toString();
				// parsing xml
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				dbf.setExpandEntityReferences(false);

				DocumentBuilder db = dbf.newDocumentBuilder();
				dbf.setValidating(true);
				Document doc = db.parse(new InputSource(new StringReader(
						iparsing)));

				doc.getDocumentElement().normalize();
				// Three tag loops run in a fixed order and each overwrites msrOUTput, so an
				// Authentication_xml response wins over Errors, which wins over IssueMSR; within
				// one tag the last element wins.
				NodeList nl = doc.getElementsByTagName("IssueMSR");
				for (int i = 0; i < nl.getLength(); i++) {
					Element e2 = (Element) nl.item(i);
					NodeList nl4 = e2.getElementsByTagName("response");
					// If an element has no response child, ee1 is null and getAttribute throws,
					// which the catch below turns into the exception text as the message.
					Element ee1 = (Element) nl4.item(0);
					msrOUTput = ee1.getAttribute("value");

				}
				NodeList nl1 = doc.getElementsByTagName("Errors");
				for (int i = 0; i < nl1.getLength(); i++) {
					Element e2 = (Element) nl1.item(i);
					NodeList nl4 = e2.getElementsByTagName("response");
					Element ee1 = (Element) nl4.item(0);
					msrOUTput = ee1.getAttribute("value");

				}
				NodeList nl2 = doc.getElementsByTagName("Authentication_xml");
				for (int i = 0; i < nl2.getLength(); i++) {
					Element e2 = (Element) nl2.item(i);
					NodeList nl4 = e2.getElementsByTagName("response");
					Element ee1 = (Element) nl4.item(0);
					msrOUTput = ee1.getAttribute("value");

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in sending, reading or parsing becomes the message shown on the
				// result screen.
				msrOUTput = e.toString();
			} finally {
				// Runs on success and on failure, closing the connections this one-off client
				// opened.
				httpClient.getConnectionManager().shutdown();
			}

			// The result is passed through msrOUTput, not through the returned value, which is
			// always null.
			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String result) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// switch activity to result activity
			Intent i = new Intent(NregaIssueMusterRoll.this,
					NregaUploadDataOutput.class);

			// If the reply has none of the three tags and nothing threw, msrOUTput keeps whatever
			// value it held before, which is null on the first upload.
			i.putExtra("msg", msrOUTput);
			i.putExtra("activity", "issueMuster");
			startActivity(i);
			// Finishing removes this screen from the back stack, so leaving the result screen does
			// not return to this form.
			finish();

		}

	}

	/**
	 * An empty body means the hardware back button does nothing here; the toolbar Up and home
	 * items are the ways out.
	 */
	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
	}

}
