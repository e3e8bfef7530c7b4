/*
 * Shows a screen for checking recorded muster-roll attendance: the user picks a work code, then an
 * MSR number, then a date, and a button lists present and absent workers with any stored group and
 * work-site photos. onCreate fills the work-code spinner from the attendance master table on a
 * background thread. Each real work-code choice loads that code's MSR numbers the same way, and
 * each real MSR choice wires the calendar button to open DatePickerFragment. The fragment writes
 * the static selectedDate, which getDataFromSQLite reads with selectedWorkCode and selectedMsrNo
 * to build its queries. The work code is encrypted with the Crypto instance before it goes into
 * the SQL strings built here, while the MSR number and date go in as they are.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.AttVerificationBean;
import com.android.ws.domain.MusterRollPicturesBean;

import encrypt.Crypto;

import global.buss.logics.GlobalMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Keeps the selection state in fields so the spinner listeners, the calendar and the show-report
 * button share it. The back key is ignored here, so the toolbar's up arrow and the menu are the
 * ways off this screen.
 */
public class MustRollAttendenceVerification extends AppCompatActivity {

	/**
	 * The two tables get a fresh header row plus one row per worker on each report; the
	 * show-report button empties them first.
	 */
	private TableLayout presentWorkerList;
	private TableLayout absentWorkerList;
	private TextView employeeAbsent;
	/**
	 * Container of both photo tiles; it is hidden when the work code changes and shown again only
	 * if a report finds a photo.
	 */
	private LinearLayout mustRollImages;
    private LinearLayout addWorkersGroupPhoto;
    private LinearLayout addWorkSitePhoto;
    private ImageView workersGroupPhoto;
    private ImageView workSitePhoto;

	private DBController database;
	private GlobalMethods globalMethodAccessObject;
	private TextView employeePresent;

	/**
	 * Position 0 of each spinner is always the placeholder text, so position 0 means nothing is
	 * chosen yet.
	 */
	private Spinner _sp_workCodeSpinner,_sp_MsrNoSpinner;
	private ArrayAdapter<String> workCodeAdapter,msrNoAdapter;
	private ArrayList<String> arr_workCode,arr_msrNo;
	private TextView workCode,msrNo;
	private LinearLayout pWorkerLayout,aWorkerLayout;
	private Toolbar toolbar;
	private TextView msgDisplay;
	/**
	 * Base64 text of the group photo from the last report; empty means none, which hides its tile
	 * and makes its click do nothing.
	 */
	private String workersImgB64 = "";
	private String workSiteImgB64 = "";

	/**
	 * Set from arr_workCode and arr_msrNo at the chosen spinner position, so either may hold the
	 * placeholder text.
	 */
	private String selectedWorkCode,selectedMsrNo;
	/**
	 * Placeholder entries; the listeners compare against them with equalsIgnoreCase to tell a real
	 * choice from none.
	 */
	private String selectworkcode="Select work code";
	private String selectmsrno="Select Msr No";
	private HashMap<String, String> dbLabelData;
    private Crypto user_encrypt;
	/**
	 * Set once in onCreate to today's date in MM/dd/yyyy form.
	 */
	private String current_Date;
	Button btn_calender,btn_show_report;
	/**
	 * Static so DatePickerFragment can write to it. It is held as yyyy-MM-dd, the form Att_date is
	 * stored in, and is put as-is into the Att_date comparison. It keeps its value across
	 * instances of this activity in the same process.
	 */
	public static String selectedDate="";

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_attendence_report);
		 toolbar = (Toolbar) findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);          
	        // Shows the up arrow, which the android.R.id.home case of onOptionsItemSelected
	        // handles.
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      
	        getSupportActionBar().setDisplayShowHomeEnabled(true);
	        btn_calender=(Button) findViewById(R.id.Att_calendr);

		// This one Crypto instance encrypts every work code and label key passed into the queries
		// built in this class.
		user_encrypt = new Crypto("10101");
		database = new DBController(this);
        // Binding views and setting labels share one try, so an exception in either is only
        // printed and onCreate carries on.
        try { 
			_fun_getViewById();
			fun_AsignLabelsXmlComp();
		} catch (Exception e) {
			e.printStackTrace();
		}

		globalMethodAccessObject = new GlobalMethods(this);
		// Each spinner starts with only its placeholder, so it shows something before any data
		// loads; ArrayAdapter keeps the list it is given as its backing list.
		arr_workCode = new ArrayList<String>();
		arr_workCode.add(0, selectworkcode);
		workCodeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arr_workCode);
		_sp_workCodeSpinner.setAdapter(workCodeAdapter);
		arr_msrNo= new ArrayList<String>();
		arr_msrNo.add(0, selectmsrno);
		msrNoAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, arr_msrNo);
		_sp_MsrNoSpinner.setAdapter(msrNoAdapter);
        // Rebuilds today's date as text and parses it back so it comes out zero-padded: month 3,
        // day 5 gives "3/5/<year> ", which formats to "03/05/<year>". The trailing space is
        // ignored, as parse(String) stops once the pattern is matched; if parsing fails, date
        // keeps the current time from new Date().
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // note that it starts at 0
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String sDate = month + "/" + day + "/" + year + " ";
        Date date = new Date();
        try {
            date = formatter.parse(sDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        current_Date = formatter.format(date);
        String	att_var="SELECT count(*) FROM "+ "nregaMusterRollAttendanceMaster";
        Log.d("jibi db att ", " block "+ att_var );
		employeePresent.setVisibility(View.GONE);
		employeeAbsent.setVisibility(View.GONE);
		// With no attendance rows, only the message is shown; the spinners stay visible with just
		// their placeholders and no selection listeners are set, so nothing further can be loaded.
		if (database.getDataCountFromTable("SELECT count(*) FROM "+ "nregaMusterRollAttendanceMaster") == 0) {
			_sp_MsrNoSpinner.setVisibility(View.VISIBLE);
			_sp_workCodeSpinner.setVisibility(View.VISIBLE);
			absentWorkerList.setVisibility(View.GONE);
			presentWorkerList.setVisibility(View.GONE);
			employeeAbsent.setVisibility(View.GONE);
			employeePresent.setVisibility(View.GONE);
			workCode.setVisibility(View.GONE);
			msrNo.setVisibility(View.GONE);
			pWorkerLayout.setVisibility(View.GONE);
			aWorkerLayout.setVisibility(View.GONE);
			msgDisplay.setText(getResources().getString(R.string.thereisnoattendanceforverification));
		} else {
			// The distinct work codes are read off the UI thread; only the adapter update is
			// posted back to it.
			new Thread(new Runnable() {
				public void run() {
					arr_workCode = database.getVerificationData("select distinct work_code from "+ "nregaMusterRollAttendanceMaster",true);
				
					// Putting the placeholder at index 0 keeps spinner positions and arr_workCode
					// indexes in step.
					arr_workCode.add(0,selectworkcode);
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// clear then addAll replaces the adapter's contents in place, and
							// notifyDataSetChanged redraws the spinner.
							workCodeAdapter.clear();
							workCodeAdapter.addAll(arr_workCode);
							workCodeAdapter.notifyDataSetChanged();

						}
					});
					
					
				}
			}).start();
			// The spinner also reports its initial position 0, which takes the placeholder branch
			// below and resets the MSR spinner.
			_sp_workCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the spinner position and indexes arr_workCode, whose order matches
					// the adapter after the load above.
					selectedWorkCode = arr_workCode.get(arg2);					
					// The photos belong to the previous report, so they are hidden as soon as the
					// work code changes.
					mustRollImages.setVisibility(View.GONE);
					if(_sp_workCodeSpinner.getSelectedItem()!=null
							&& !_sp_workCodeSpinner.getSelectedItem().toString().equalsIgnoreCase(selectworkcode)){
						new Thread(new Runnable() {
							public void run() {
								// The work code is stored encrypted, so the chosen plain code is
								// encrypted before it is compared.
								String query = "select distinct msr_no from "+ "nregaMusterRollAttendanceMaster where work_code='"+user_encrypt.encrypt(selectedWorkCode)+"'";
								// Built apart and then handed over, so the list that the screen reads is never empty
								// while another selection's load runs; one load at a time, as each closes the database.
								final ArrayList<String> msrNos;
								synchronized (database) {
									msrNos = database.getVerificationData(query,false);
								}
								msrNos.add(0,selectmsrno);
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// The field is swapped on the UI thread together with the
										// adapter, so the MSR listener always indexes the same
										// list the spinner shows.
										arr_msrNo = msrNos;
										msrNoAdapter.clear();
										msrNoAdapter.addAll(arr_msrNo);
										msrNoAdapter.notifyDataSetChanged();
										// Going back to the placeholder drops any MSR number
										// chosen under the previous work code.
										_sp_MsrNoSpinner.setSelection(0);
													

									}
								});
							}
						}).start();

						// A fresh MSR listener is set on every real work-code choice and replaces
						// the earlier one.
						_sp_MsrNoSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								selectedMsrNo = arr_msrNo.get(arg2);


								// Choosing the placeholder empties and hides both tables and their
								// labels; any real MSR number enables the calendar instead.
								if (_sp_MsrNoSpinner.getSelectedItem().toString().equalsIgnoreCase(selectmsrno) || selectedMsrNo==null) {
									presentWorkerList.removeAllViews();
									presentWorkerList.invalidate();
									presentWorkerList.refreshDrawableState();
									presentWorkerList.removeAllViewsInLayout();
									presentWorkerList.setVisibility(View.GONE);
									employeePresent.setVisibility(View.GONE);
									pWorkerLayout.setVisibility(View.GONE);
									absentWorkerList.removeAllViews();
									absentWorkerList.invalidate();
									absentWorkerList.refreshDrawableState();
									absentWorkerList.removeAllViewsInLayout();
									absentWorkerList.setVisibility(View.GONE);
									employeeAbsent.setVisibility(View.GONE);
									aWorkerLayout.setVisibility(View.GONE);
								} else {

									// This is the only place the calendar button gets a click
									// listener, so a date can be picked only after a work code and
									// an MSR number have both been chosen once.
									addListener();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
					}
					else{

						// This local list shadows the field of the same name: only the adapter is
						// reset to the placeholder, and the field is not reassigned.
						final ArrayList<String> arr_msrNo= new ArrayList<String>();
						arr_msrNo.add(0,selectmsrno);
						// Called from the UI thread, so the action runs at once rather than being
						// queued.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								msrNoAdapter.clear();
								msrNoAdapter.addAll(arr_msrNo);
								msrNoAdapter.notifyDataSetChanged();
								_sp_MsrNoSpinner.setSelection(0);


							}
						});
						// The tables are emptied but their visibility is left unchanged.
						presentWorkerList.removeAllViews();
						presentWorkerList.invalidate();
						presentWorkerList.refreshDrawableState();
						presentWorkerList.removeAllViewsInLayout();
						absentWorkerList.removeAllViews();
						absentWorkerList.invalidate();
						absentWorkerList.refreshDrawableState();
						absentWorkerList.removeAllViewsInLayout();
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		}

		// Set onclick listener for Add workers group photo
		addWorkersGroupPhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click does nothing until a report has loaded a group photo.
				if(workersImgB64.length() >0){	
					showFullImage(workersImgB64);
				}
			
			}
		});
		
		// Set onclick listener for Add work site photo
		addWorkSitePhoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(workSiteImgB64.length() >0){
					showFullImage(workSiteImgB64);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so the session is tested again whenever the user returns to
		// this screen.
		globalMethodAccessObject.isSessionAvailable(this);
	}

	/**
	 * Runs on the UI thread from the show-report button, so its queries block the screen while
	 * they run, and each runOnUiThread action runs at once. It reads the three selection fields as
	 * they stand; selectedDate is whatever the date picker last wrote.
	 */
	public void getDataFromSQLite() {

		String presentQuery;
	    // Joins the registration master on reg_no to add the family id and head of household to
	    // each applicant name. Att_date is matched against selectedDate in yyyy-MM-dd form and
	    // MSR_No as plain text.
	    presentQuery = "SELECT nregaMusterRollAttendanceMaster.Applicant_Name, nregaRegMaster.fam_Id, nregaRegMaster.Head_of_household FROM nregaMusterRollAttendanceMaster INNER JOIN nregaRegMaster ON nregaRegMaster.reg_no=nregaMusterRollAttendanceMaster.reg_no "
				    + " where Att_date='"+selectedDate+"' and MSR_No='"+selectedMsrNo+"' and work_code='"+user_encrypt.encrypt(selectedWorkCode)+"' and nregaMusterRollAttendanceMaster.dayatt='P'";
			final String presentLocalQuery = "SELECT nregaMusterRollAttendanceLocallyInsertMaster.Applicant_Name, nregaRegMaster.fam_Id, nregaRegMaster.Head_of_household FROM nregaMusterRollAttendanceLocallyInsertMaster INNER JOIN nregaRegMaster ON nregaRegMaster.reg_no=nregaMusterRollAttendanceLocallyInsertMaster.reg_no "
                    + " where Att_date='"+selectedDate+"' and MSR_No='"+selectedMsrNo+"' and work_code='"+user_encrypt.encrypt(selectedWorkCode)+"' and nregaMusterRollAttendanceLocallyInsertMaster.dayatt='P'";
			
			// Present rows come from the master table with dayatt 'P'. Absent rows below come
			// from the master table with dayatt other than 'P'.
			final ArrayList<AttVerificationBean> presentData = database.getVerifiedDataForTable(presentQuery);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// With no present rows, the section stays hidden; the table was already
					// emptied by the button.
					if (presentData.size() > 0) {
						BuildTable(presentData);
					}else{
						pWorkerLayout.setVisibility(View.GONE);
					}
				}
			});
			
	    	String absentQuery;
	    	// dayatt<>'P' does not match rows whose dayatt is NULL, because a comparison with NULL
	    	// is not true in SQL, so such rows show in neither table.
	    	absentQuery = "SELECT nregaMusterRollAttendanceMaster.Applicant_Name, nregaRegMaster.fam_Id, nregaRegMaster.Head_of_household FROM nregaMusterRollAttendanceMaster INNER JOIN nregaRegMaster ON nregaRegMaster.reg_no=nregaMusterRollAttendanceMaster.reg_no "
				    + " where Att_date='"+selectedDate+"' and MSR_No='"+selectedMsrNo+"' and work_code='"+user_encrypt.encrypt(selectedWorkCode)+"' and dayatt<>'P'";
	    	final ArrayList<AttVerificationBean> absentData = database.getVerifiedDataForTable(absentQuery);
			// Retrieve the MusterRollImages from database
			ArrayList<String>  params = new ArrayList<String>();
			// Order is MSR number, plain work code, then the picked date.
			params.add(selectedMsrNo);
			params.add(selectedWorkCode);
			params.add(selectedDate);
			// Photos are looked up by plain MSR number, plain work code and date, in that order.
			final ArrayList<MusterRollPicturesBean> musterRollPictures = database.getMusterRollAttendanceImages(params);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (absentData.size() > 0) {
						buildAbsenceMasterTable(absentData);
					}else{
						aWorkerLayout.setVisibility(View.GONE);
					}
					// Photos are handled after the tables so the photo tiles reflect the same
					// selection as the rows.
					getAvailableImages(musterRollPictures);
				}
			});
		
	}

	/**
	 *  Retrieve Available Mustroll Images to display
	 */

	private void getAvailableImages(ArrayList<MusterRollPicturesBean> musterRollPictures) {

		// The loop keeps only the last bean's pair, so with several rows the last row's photos are
		// shown; with none, both strings are cleared.
		if(musterRollPictures.size() > 0){
			for(MusterRollPicturesBean bean: musterRollPictures){	
				workersImgB64 = bean.getWorkersImg();	
				workSiteImgB64 = bean.getWorkSiteImg();	
			}
		}else{
			workersImgB64 = "";
			workSiteImgB64 = "";
		}
		
		// A non-zero total length means at least one photo exists; each tile is then shown or
		// hidden on its own.
		if((workersImgB64.length() + workSiteImgB64.length()) > 0){
			
			if(workersImgB64.length() > 0){
				mustRollImages.setVisibility(View.VISIBLE);
				addWorkersGroupPhoto.setVisibility(View.VISIBLE);
				// decodeByteArray returns null for bytes it cannot read as an image, and
				// setImageBitmap(null) leaves the tile blank.
				byte[] workerGroupImageInBytes = Base64.decode(workersImgB64, Base64.DEFAULT);
		        Bitmap workersBitmap = BitmapFactory.decodeByteArray(workerGroupImageInBytes, 0,workerGroupImageInBytes.length);
		        workersGroupPhoto.setImageBitmap(workersBitmap);
			} else{
				addWorkersGroupPhoto.setVisibility(View.GONE);
			}
			
			if(workSiteImgB64.length() > 0){
				mustRollImages.setVisibility(View.VISIBLE);
				addWorkSitePhoto.setVisibility(View.VISIBLE);
				byte[] workSiteImageinBytes = Base64.decode(workSiteImgB64, Base64.DEFAULT);
		        Bitmap workSiteBitmap = BitmapFactory.decodeByteArray(workSiteImageinBytes, 0,workSiteImageinBytes.length);
		        workSitePhoto.setImageBitmap(workSiteBitmap);
			} else{
				addWorkSitePhoto.setVisibility(View.GONE);
			}
		} else{
			mustRollImages.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Empty on purpose, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Show Mustroll selected image in Full screen
	 * 
	 * @param base64Data
	 */
	private void showFullImage(String base64Data) {
		// Any exception while inflating, decoding or showing is caught and logged, and no popup is
		// shown.
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.popup, null);
			// The popup fills the screen, and true makes it focusable; the dismiss button is its
			// explicit close.
			final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
											LayoutParams.FILL_PARENT, true);

			Button btnDismiss = (Button) view.findViewById(R.id.dismiss);
			btnDismiss.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			ImageView img_photo = (ImageView) view.findViewById(R.id.real_capture);
			
			byte[] imageInBytes = Base64.decode(base64Data, Base64.DEFAULT);
	        Bitmap selectedBitmap = BitmapFactory.decodeByteArray(imageInBytes, 0,imageInBytes.length);
	        img_photo.setImageBitmap(selectedBitmap);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }catch(Exception e) {
			  String exeMsg = e.getMessage();
			  Log.d("Invalid Data","Invalid image Base64 data"); 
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
            GlobalMethods.goToHomeScreen(this);
            return true;     

        case R.id.user_logout:
        	globalMethodAccessObject.showCustomDialog();
            return true;        

        // Calls the superclass onBackPressed directly, so the up arrow leaves the screen even
        // though this class's override does nothing.
        case android.R.id.home:
            super.onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
		}
	}

	

	/**
	 * Adds a header row and one row per present worker to presentWorkerList, and shows the section
	 * with its count label. Since the caller passes only a non-empty list, the count branch always
	 * runs here.
	 */
	@SuppressLint("UseValueOf")
	private void BuildTable(ArrayList<AttVerificationBean> AttVerificationList) {
		try {
			int presentEmployeeCount = AttVerificationList.size();
			int total = AttVerificationList.size();

            // To find the present employees out of all employees
			if (total > 0) {
				employeePresent.setVisibility(View.VISIBLE);
				presentWorkerList.setVisibility(View.VISIBLE);
				pWorkerLayout.setVisibility(View.VISIBLE);
				// For three workers the label reads the present text, then "    -   ( 3 )".
				employeePresent.setText(getResources().getString(R.string.employeepresenttoday) + "    "+"-"+"   ( " + presentEmployeeCount + " )");
			}
				TableRow headerRow;
				int index = 0;
				int s_no = 0;
				TableRow.LayoutParams layout_params = new TableRow.LayoutParams();
				layout_params.setMargins(2, 2, 2, 2);
				// A new header row is made for every table, since a view can have only one parent.
				headerRow = generateHeaderRow();
				presentWorkerList.addView(headerRow, layout_params);
				// To get the list of present employees for the master table
				// attendance
				while (index < AttVerificationList.size()) {
					AttVerificationBean loBean = AttVerificationList.get(index);
					TextView tv;
					TableRow dataRow;
					dataRow = new TableRow(this);
					dataRow.setBackgroundColor(getResources().getColor(R.color.default_android_bg));
					dataRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					// Row numbers are 1-based: index 0 shows serial number 1.
					s_no = index + 1;

					tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					tv.setText(new Integer(s_no).toString());
					tv.setGravity(Gravity.CENTER);
					tv.setTextAppearance(this, R.style.BodyText);
					dataRow.addView(tv);

					tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					// Family id and head of household share one cell, joined by a slash: id 12 and
					// head H give "12/H".
					tv.setText(loBean.getFam_Id() + "/" + loBean.getHead_Of_HouseHold());
					tv.setGravity(Gravity.CENTER);
					tv.setTextAppearance(this, R.style.BodyText);

					dataRow.addView(tv);

					tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					tv.setText(loBean.getApplicant_name());
					tv.setGravity(Gravity.CENTER);
					tv.setTextAppearance(this, R.style.BodyText);

					dataRow.addView(tv);

					presentWorkerList.addView(dataRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

					index++;
				}
		} catch (Exception e) 
			{
			e.printStackTrace();
			}
	}

	/**
	 * Same as BuildTable but for absentWorkerList and its labels; the count label uses a
	 * single-spaced form, for example " - ( 2 )" for two workers.
	 */
	@SuppressLint("UseValueOf")
	private void buildAbsenceMasterTable(ArrayList<AttVerificationBean> AttVerificationList) {
		try {
			
			int presentEmployeeCount = AttVerificationList.size();
			int total = AttVerificationList.size();

            // Show the absent employees section when there are any
			if (total > 0) {
				employeeAbsent.setVisibility(View.VISIBLE);
				absentWorkerList.setVisibility(View.VISIBLE);
				aWorkerLayout.setVisibility(View.VISIBLE);
				employeeAbsent.setText(getResources().getString(R.string.aToday) + " - ( " + presentEmployeeCount + " )");
			}
				TableRow headerRow;
				int index = 0;
				int s_no = 0;
				TableRow.LayoutParams layout_params = new TableRow.LayoutParams();
				layout_params.setMargins(2, 2, 2, 2);
				headerRow = generateHeaderRow();
				absentWorkerList.addView(headerRow, layout_params);
				// To get the list of absent employees for the master table
				// attendance
				while (index < AttVerificationList.size()) {
					AttVerificationBean loBean = AttVerificationList.get(index);
					TextView tv;
					TableRow dataRow;
					dataRow = new TableRow(this);
					dataRow.setBackgroundColor(getResources().getColor(R.color.default_android_bg));
					dataRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					s_no = index + 1;

					tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					tv.setText(new Integer(s_no).toString());
					tv.setGravity(Gravity.CENTER);
					tv.setTextAppearance(this, R.style.BodyText);
					dataRow.addView(tv);

					tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					tv.setText(loBean.getFam_Id() + "/" + loBean.getHead_Of_HouseHold());
					tv.setGravity(Gravity.CENTER);
					tv.setTextAppearance(this, R.style.BodyText);
					dataRow.addView(tv);

					tv = new TextView(this);
					tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					tv.setText(loBean.getApplicant_name());
					tv.setGravity(Gravity.CENTER);
					tv.setTextAppearance(this, R.style.BodyText);
					dataRow.addView(tv);

					absentWorkerList.addView(dataRow,new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

					index++;
				}
			
		} catch (Exception e) 
			{
			e.printStackTrace();
			}
	}

	/**
	 * Binds the views of the layout and sets the show report listener
	 */

	public void _fun_getViewById() {
		// Called from onCreate before any listener is attached, so every view field used later is
		// bound here.
		presentWorkerList = (TableLayout) findViewById(R.id.pWorker);
		absentWorkerList = (TableLayout) findViewById(R.id.aWorker);
		employeeAbsent = (TextView) findViewById(R.id.employeeAIdLabel);
		_sp_MsrNoSpinner=(Spinner)findViewById(R.id.msrNo_Spinner);
		_sp_workCodeSpinner=(Spinner)findViewById(R.id.workCode_Spinner);
		msgDisplay=(TextView) findViewById(R.id.msgDisplay);
		employeePresent = (TextView) findViewById(R.id.employeePIdLabel);
		workCode=(TextView) findViewById(R.id.work_codeLabel);
		msrNo=(TextView) findViewById(R.id.msr_NoLabel);
		pWorkerLayout=(LinearLayout)findViewById(R.id.pWorkerLayout);
		aWorkerLayout=(LinearLayout)findViewById(R.id.aWorkerLayout);
		workersGroupPhoto = (ImageView) findViewById(R.id.workers_group_pic);
		workSitePhoto = (ImageView) findViewById(R.id.work_site_pic);
		addWorkersGroupPhoto = (LinearLayout) findViewById(R.id.workers_group_pic_btn);
		addWorkSitePhoto = (LinearLayout) findViewById(R.id.work_site_pic_btn);
		mustRollImages = (LinearLayout) findViewById(R.id.mustroll_img);
		btn_show_report=(Button) findViewById(R.id.btn_shw);

		// Clearing both tables before reloading keeps earlier report rows and header rows from
		// piling up under the new ones.
		btn_show_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presentWorkerList.removeAllViews();
				absentWorkerList.removeAllViews();
				getDataFromSQLite();
			}
		});

	}

	/**
	 * Each call replaces the calendar button's previous listener, so repeated MSR choices never
	 * stack up dialogs.
	 */
	private void addListener() {
		btn_calender.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment();
    			newFragment.show(getFragmentManager(), "Date Picker");
			}
		});
		
	}
	/**
	 * Static nested so the fragment manager can recreate it without an outer activity instance; it
	 * reaches the activity only through getActivity().
	 */
	@SuppressWarnings("deprecation")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	    	 final Calendar c = Calendar.getInstance();
	    	 // Calendar.MONTH is 0-based here and is passed as-is, because DatePickerDialog
	    	 // expects the same 0-based month.
	    	 int year = c.get(Calendar.YEAR);
	    	 int month = c.get(Calendar.MONTH);
	    	 int day = c.get(Calendar.DAY_OF_MONTH);
	    	 DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(),this, year, month, day);
	    	 // Limits the picker to the seven days before now up to now, so only recent attendance
	    	 // dates can be chosen.
	    	 Calendar previousDate = Calendar.getInstance();
	         previousDate.add(Calendar.DATE, -7);
	         Date pd = previousDate.getTime();
	         pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()); 
	         pickerDialog.getDatePicker().setMinDate(pd.getTime());
	         return pickerDialog;
	    }
	     public void onDateSet(DatePicker view, int year, int month, int day) {
	    	 // The chosen date is written into the activity's Fromdt view, so the activity's
	    	 // layout must contain that view.
	    	 TextView tv = (TextView) getActivity().findViewById(R.id.Fromdt);
	    	 // The shown text is unpadded d/M/yyyy while selectedDate is zero-padded: year 2024,
	    	 // month 2 (March), day 5 shows "5/3/2024" and stores "2024-03-05".
	    	 String date = Integer.toString(day)+"/"+Integer.toString(month+1)+"/"+Integer.toString(year);
	    	 selectedDate = String.format("%d-%02d-%02d", year, month + 1, day);
	    	tv.setText(date);	    	
	     }
	}

	/**
	 * Builds the dark-grey three-column header (serial number, family id/head of household,
	 * applicant name) that both tables use.
	 */
	private TableRow generateHeaderRow() {
		TableRow.LayoutParams layout_params;
		TextView tv;
		TableRow headerRow;
		headerRow = new TableRow(this);
		headerRow.setBackgroundColor(Color.DKGRAY);
		headerRow.setGravity(Gravity.CENTER);
		headerRow.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		tv = new TextView(this);
		tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		tv.setText(getResources().getString(R.string.sno));
		tv.setGravity(Gravity.CENTER);
		tv.setTextAppearance(this, R.style.HeaderText);
		tv.setPadding(2, 2, 2, 2);

		headerRow.addView(tv);

		tv = new TextView(this);
		tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		tv.setText(getResources().getString(R.string.famidhhh));
		tv.setGravity(Gravity.CENTER);
		tv.setTextAppearance(this, R.style.HeaderText);
		tv.setPadding(2, 2, 2, 2);

		headerRow.addView(tv);

		tv = new TextView(this);
		tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		tv.setText(getResources().getString(R.string.applicantname));
		tv.setGravity(Gravity.CENTER);
		tv.setTextAppearance(this, R.style.HeaderText);
		tv.setPadding(2, 2, 2, 2);

		headerRow.addView(tv);
		return headerRow;
	}

	/**
	 * Assigning textview labels from string resources
	 */
	public void fun_AsignLabelsXmlComp(){
		// Sets the two spinner captions and the screen title from string resources.
		msrNo.setText(getResources().getString(R.string.msrno));
		workCode.setText(getResources().getString(R.string.workCode));		
		setTitle(getResources().getString(R.string.attverification));
		
	}

	/**
	 * Builds the quoted list of encrypted label keys for this activity
	 */
	private void fun_accessLabelFromDB() {
		// Each key is encrypted on its own, wrapped in single quotes and joined with commas,
		// giving text shaped like 'k1','k2',... as in an SQL value list.
		String langCode = "'"+user_encrypt.encrypt("mgnrega")+"','"+user_encrypt.encrypt("back")+"','"+ user_encrypt.encrypt("attverification")+"','"+ user_encrypt.encrypt("applicantname") +"','"+ user_encrypt.encrypt("workCode") +"','"+ user_encrypt.encrypt("selectworkcode") +"','"+ user_encrypt.encrypt("msrno")+"','"+ user_encrypt.encrypt("selectmsrno")+"','"+ user_encrypt.encrypt("thereisnoattendanceforverification")+"','"+ user_encrypt.encrypt("employeepresenttoday")+"','"+ user_encrypt.encrypt("famidhhh")+"','"+ user_encrypt.encrypt("sno")+"'";
	
	}
}
