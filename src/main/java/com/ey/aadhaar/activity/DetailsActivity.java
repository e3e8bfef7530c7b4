/*
 * Lets the user view and edit the identity numbers and name of one worker, then writes them back
 * to the local database. onCreate reads the Worker passed in the intent under "aadharInfo" and
 * looks up the stored row by its registration and applicant numbers through DBController. It then
 * spreads the stored Aadhaar number over three input blocks and the enrollment id over nine. Text
 * watchers move focus to the next block once one is full, and a QR scan can fill the number and
 * name through scanQR and onActivityResult. The update button joins the blocks back together and
 * runs checkvalidations, and only on success saves the worker and closes the screen.
 */
package com.ey.aadhaar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.ey.aadhaar.business.Verhoeff;
import com.ey.aadhaar.domain.Worker;

import java.util.ArrayList;

public class DetailsActivity extends Activity {
	/**
	 * Holds the rows matched by registration and applicant number; only the entry at index 0 is
	 * read, and it supplies the displayed values.
	 */
	ArrayList<Worker> workerList;

	private EditText  tvAadharNoBlk1, tvAadharNoBlk2, tvAadharNoBlk3, tvEnrollmentIdblk1, tvEnrollmentIdblk2, 
	tvEnrollmentIdblk3, tvEnrollmentIdblk4, tvEnrollmentIdblk5, tvEnrollmentIdblk6, tvEnrollmentIdblk7, tvEnrollmentIdblk8, 
	tvEnrollmentIdblk9, tvName;

	private ImageButton scannerbtn;
	private TextView registNo,applicantNo;
	/**
	 * The Final strings are filled by the update click and then read by checkvalidations; regNo
	 * and appNo come from the passed worker and key the saved update.
	 */
	private String aadhaarNumberFinal="", enrollmentIdFinal="",regNo, appNo;
	/**
	 * This is the intent action of an external barcode scanner app; scanQR starts it and
	 * onActivityResult reads its reply.
	 */
	static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because the platform rejects window feature
		// requests once content has been set.
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.workers_info);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#990000")));
		scannerbtn = (ImageButton) findViewById(R.id.scannerBtnId);

		// Any exception from starting the scan, other than the missing scanner case handled inside
		// scanQR, is shown as a long toast instead of ending the screen.
		scannerbtn.setOnClickListener(new View.OnClickListener() {            
			@Override
			public void onClick(View v) {
				try
				{
					Log.d("QR CODE ", "INITITALIZING QR CODE SCANNING");
					scanQR(v);
				}
				catch (Exception e)
				{
					Toast.makeText(getApplicationContext(), "QR CODE SCANNER "+e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});

		tvAadharNoBlk1 = (EditText) findViewById(R.id.tvAadharNoBlk1);
		tvAadharNoBlk2 = (EditText) findViewById(R.id.tvAadharNoBlk2);
		tvAadharNoBlk3 = (EditText) findViewById(R.id.tvAadharNoBlk3);

		tvEnrollmentIdblk1 = (EditText) findViewById(R.id.tvEnrollmentIdBlk1);
		tvEnrollmentIdblk2 = (EditText) findViewById(R.id.tvEnrollmentIdBlk2);
		tvEnrollmentIdblk3 = (EditText) findViewById(R.id.tvEnrollmentIdBlk3);
		tvEnrollmentIdblk4 = (EditText) findViewById(R.id.tvEnrollmentIdBlk4);
		tvEnrollmentIdblk5 = (EditText) findViewById(R.id.tvEnrollmentIdBlk5);
		tvEnrollmentIdblk6 = (EditText) findViewById(R.id.tvEnrollmentIdBlk6);
		tvEnrollmentIdblk7 = (EditText) findViewById(R.id.tvEnrollmentIdBlk7);
		tvEnrollmentIdblk8 = (EditText) findViewById(R.id.tvEnrollmentIdBlk8);
		tvEnrollmentIdblk9 = (EditText) findViewById(R.id.tvEnrollmentIdBlk9);

		tvName = (EditText) findViewById(R.id.tvName);

		applicantNo = (TextView) findViewById(R.id.applicantNo);
		registNo = (TextView) findViewById(R.id.regNo);
		// The worker is null when the screen is opened without this extra; then only the views are
		// looked up, no watchers or update handler are attached, and the update button does
		// nothing.
		Worker selectedWorker = (Worker) getIntent().getSerializableExtra("aadharInfo"); 

		if(selectedWorker != null)
		{
			regNo = selectedWorker.getReg_no();
			appNo = selectedWorker.getApplicant_no();
			DBController dbController = new DBController(this);
			// The displayed values come from the stored row rather than the passed worker, so
			// edits saved earlier show up here.
			workerList = dbController.getWorkersListBySelection(regNo, appNo);

			String aadharNoFromDB = "";
			String enrollmentIdFromDB = "";

			if (workerList != null) {
				// Null stored fields leave the locals as empty strings, so the block splitting
				// below never receives null.
				if(workerList.get(0).getAadhaarNumber()!=null){
					aadharNoFromDB = workerList.get(0).getAadhaarNumber();
				}
				if(workerList.get(0).getEnrollmentId()!=null){
					enrollmentIdFromDB = workerList.get(0).getEnrollmentId();
				}

				registNo.setText(workerList.get(0).getReg_no());
				applicantNo.setText(workerList.get(0).getApplicant_no());

				tvName.setText(workerList.get(0).getApplicant_name());
			}
			else {
				registNo.setText("");
				applicantNo.setText("");
				tvName.setText("");
			}
			// A non-empty stored number is split 4/4/4, as far as it reaches. For example,
			// "123456789012" becomes "1234", "5678", "9012".
			if (aadharNoFromDB != null && aadharNoFromDB.length() > 0) {
				tvAadharNoBlk1.setText(blockOf(aadharNoFromDB, 0, 4));
				tvAadharNoBlk2.setText(blockOf(aadharNoFromDB, 4, 8));
				tvAadharNoBlk3.setText(blockOf(aadharNoFromDB, 8, 12));
			} 
			else {
				// This branch is only reached with an empty string, so all three blocks are
				// cleared.
				tvAadharNoBlk1.setText(aadharNoFromDB);
				tvAadharNoBlk2.setText(aadharNoFromDB);
				tvAadharNoBlk3.setText(aadharNoFromDB);
			}
			// The widths 4+5+5+2+2+4+2+2+2 cover characters 0 to 27. A non-empty id shorter than
			// 28 characters fills the blocks only as far as it reaches.
			if (enrollmentIdFromDB != null && enrollmentIdFromDB.length() > 0) {				
				tvEnrollmentIdblk1.setText(blockOf(enrollmentIdFromDB, 0, 4));
				tvEnrollmentIdblk2.setText(blockOf(enrollmentIdFromDB, 4, 9));
				tvEnrollmentIdblk3.setText(blockOf(enrollmentIdFromDB, 9, 14));
				tvEnrollmentIdblk4.setText(blockOf(enrollmentIdFromDB, 14, 16));
				tvEnrollmentIdblk5.setText(blockOf(enrollmentIdFromDB, 16, 18));
				tvEnrollmentIdblk6.setText(blockOf(enrollmentIdFromDB, 18, 22));
				tvEnrollmentIdblk7.setText(blockOf(enrollmentIdFromDB, 22, 24));
				tvEnrollmentIdblk8.setText(blockOf(enrollmentIdFromDB, 24, 26));
				tvEnrollmentIdblk9.setText(blockOf(enrollmentIdFromDB, 26, 28));
			} 
			else {

				tvEnrollmentIdblk1.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk2.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk3.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk4.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk5.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk6.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk7.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk8.setText(enrollmentIdFromDB);
				tvEnrollmentIdblk9.setText(enrollmentIdFromDB);
			}
			// The watchers are attached only after the blocks are filled from the database, so
			// that initial fill does not move focus. The third Aadhaar block is the last one and
			// has no watcher.
			tvAadharNoBlk1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (tvAadharNoBlk1.getText().toString().length() == 4) {
						tvAadharNoBlk2.requestFocus();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			tvAadharNoBlk2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (tvAadharNoBlk2.getText().toString().length() == 4) {
						tvAadharNoBlk3.requestFocus();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});


			// Unlike the Aadhaar watchers, the enrollment watchers check length in
			// afterTextChanged. Each jumps on when its block reaches the width used in the split
			// above (4, 5, 5, 2, 2, 4, 2, 2), and the ninth block has no watcher.
			tvEnrollmentIdblk1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {


				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk1.getText().toString().length() == 4) {
						tvEnrollmentIdblk2.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk2.getText().toString().length() == 5) {
						tvEnrollmentIdblk3.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk3.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk3.getText().toString().length() == 5) {
						tvEnrollmentIdblk4.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk4.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk4.getText().toString().length() == 2) {
						tvEnrollmentIdblk5.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk5.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk5.getText().toString().length() == 2) {
						tvEnrollmentIdblk6.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk6.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk6.getText().toString().length() == 4) {
						tvEnrollmentIdblk7.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk7.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk7.getText().toString().length() == 2) {
						tvEnrollmentIdblk8.requestFocus();
					}
				}
			});

			tvEnrollmentIdblk8.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					if (tvEnrollmentIdblk8.getText().toString().length() == 2) {
						tvEnrollmentIdblk9.requestFocus();
					}
				}
			});

			findViewById(R.id.btnUpdateAadharInfo).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Blocks are joined in display order and empty blocks add nothing, so
							// a partly filled entry gives a shorter string rather than a padded
							// one.
							aadhaarNumberFinal=tvAadharNoBlk1.getText().toString()
									.concat(tvAadharNoBlk2.getText().toString())
									.concat(tvAadharNoBlk3.getText().toString());

							enrollmentIdFinal=tvEnrollmentIdblk1.getText().toString()
									.concat(tvEnrollmentIdblk2.getText().toString())
									.concat(tvEnrollmentIdblk3.getText().toString())
									.concat(tvEnrollmentIdblk4.getText().toString())
									.concat(tvEnrollmentIdblk5.getText().toString())
									.concat(tvEnrollmentIdblk6.getText().toString())
									.concat(tvEnrollmentIdblk7.getText().toString())
									.concat(tvEnrollmentIdblk8.getText().toString())
									.concat(tvEnrollmentIdblk9.getText().toString());

							// Nothing is saved on failure, because checkvalidations has already
							// shown the reason in a toast.
							boolean flag = checkvalidations();
							if (flag) {

								// A new Worker carries only the key numbers and the edited fields,
								// with the update flag set to 1 and the sync flag to 0 before it
								// is passed to updateWorkersData.
								Worker worker = new Worker();
								worker.setReg_no(regNo);
								worker.setApplicant_no(appNo);
								worker.setAadhaarNumber(aadhaarNumberFinal);
								worker.setEnrollmentId(enrollmentIdFinal);
								worker.setApplicant_name(tvName.getText().toString());
								worker.setIsUpdated(1);
								worker.setIsSync(0);
								new DBController(DetailsActivity.this).updateWorkersData(worker);
								
								Toast.makeText(DetailsActivity.this, "Worker data updated successfully.", Toast.LENGTH_LONG).show();
								finish();

							}
						}

					});

		}
	}

	public void scanQR(View v) {

		try {
			//start the scanning activity from the com.google.zxing.client.android.SCAN intent

			Intent intent = new Intent(ACTION_SCAN);
			// This limits the scanner to QR codes, and request code 0 is the value
			// onActivityResult checks for.
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			startActivityForResult(intent, 0);

		} catch (ActivityNotFoundException anfe) {
			//on catch, show the download dialog
			showDialog(this, "No Scanner Found", "Download a scanner code activity?", "Yes", "No").show();
		}
	}

	//alert dialog for downloadDialog
	private static AlertDialog showDialog(final Activity act, CharSequence title, CharSequence message, CharSequence buttonYes, CharSequence buttonNo) {
		// Builds the dialog, shows it and returns the shown dialog.
		AlertDialog.Builder downloadDialog = new AlertDialog.Builder(act);
		downloadDialog.setTitle(title);
		downloadDialog.setMessage(message);
		downloadDialog.setPositiveButton(buttonYes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				// Yes opens a store search for the scanner package; if no app can open that link,
				// the exception is caught and nothing further happens.
				Uri uri = Uri.parse("market://search?q=pname:" + "com.google.zxing.client.android");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					act.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {

				}
			}
		});
		// No has an empty handler, so the button only closes the dialog.
		downloadDialog.setNegativeButton(buttonNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		return downloadDialog.show();
	}

	/**
	 * Back presses are ignored, so the screen is left through the update button, the menu or the
	 * up button.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item starts its screen and finishes this one, so edits that were not saved are
		// dropped; the home up button navigates to NregaHomePage.
		int id = item.getItemId();
		switch (id) {
		case R.id.item1:
			startActivity(new Intent(this,NregaHomePage.class));
			finish();
			return true;
		case R.id.item3:
			startActivity(new Intent(this,GetWorkersActivity.class));
			finish();
			return true;
		case R.id.item4:
			startActivity(new Intent(this,InsertWorkersActivity.class));
			finish();
			return true;
		case R.id.item5:
			startActivity(new Intent(this,GetSyncDataActivity.class));
			finish();
			return true;
		case R.id.item12:
			startActivity(new Intent(this,ExportDataActivity.class));
			finish();
			return true;
		case R.id.item13:
			startActivity(new Intent(this,AboutActivity.class));
			finish();
			return true;
		case android.R.id.home:
			NavUtils.navigateUpTo(this, new Intent(this, NregaHomePage.class));
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Returns true when the entry may be saved, and on the first failed rule shows a toast and
	 * returns false. The Verhoeff check runs first, then the check for a non-empty name. The
	 * remaining else-if branches compare the joined Aadhaar blocks with enrollmentIdFinal, so at
	 * most one of them runs.
	 */
	public boolean checkvalidations() {

		Verhoeff v=new Verhoeff();
		// aadhaarNumberFinal must already be set by the update click before this runs.
		boolean vflag=v.validateVerhoeff(aadhaarNumberFinal);

		if(!vflag)
		{
			Toast.makeText(this, "Please enter valid Aadhaar Number",Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(tvName.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(this, "Please enter Name.",Toast.LENGTH_SHORT).show();
			return false;
		}
		else if((!tvAadharNoBlk1.getText().toString()
				.concat(tvAadharNoBlk2.getText().toString())
				.concat(tvAadharNoBlk3.getText().toString()).equalsIgnoreCase("")) && (enrollmentIdFinal.equalsIgnoreCase("")))
		{
			if(tvAadharNoBlk1.getText().toString().equalsIgnoreCase("")
					|| tvAadharNoBlk2.getText().toString().equalsIgnoreCase("")
					|| tvAadharNoBlk3.getText().toString().equalsIgnoreCase(""))
			{
				Toast.makeText(this, "Please enter  proper Aadhaar Number.",Toast.LENGTH_SHORT).show();
				return false;
			}

		}
		else if((tvAadharNoBlk1.getText().toString()
				.concat(tvAadharNoBlk2.getText().toString())
				.concat(tvAadharNoBlk3.getText().toString()).equalsIgnoreCase("")) && (!enrollmentIdFinal.equalsIgnoreCase("")))
		{
			if(tvEnrollmentIdblk1.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk2.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk3.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk4.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk5.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk6.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk7.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk8.getText().toString().equalsIgnoreCase("")
					|| tvEnrollmentIdblk9.getText().toString().equalsIgnoreCase(""))
			{
				Toast.makeText(this, "Please enter proper Enrollment Number.",Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		else if((tvAadharNoBlk1.getText().toString()
				.concat(tvAadharNoBlk2.getText().toString())
				.concat(tvAadharNoBlk3.getText().toString()).equalsIgnoreCase("")) && (enrollmentIdFinal.equalsIgnoreCase("")))
		{
			Toast.makeText(this, "Please enter either Aadhaar number or Enrollment Number.",Toast.LENGTH_SHORT).show();
			return false;	
		}
		
		
		return true;
	}

	/**
	 * Returns the text between the first pair of double quotes after element=. For
	 * uid="123456789012" name=..., splitting on uid= leaves "123456789012" name=..., and splitting
	 * that on the quote gives 123456789012 at index 1. If element= is absent, the first split has
	 * one part and index 1 throws.
	 */
	private static String getValue(String tag, String element) {
		return tag.split(element + "=")[1].split("\"")[1];
	}

	private static String blockOf(String s, int start, int end) {
		// Blocks that start past the end come back empty and the end is clamped, so a short stored
		// value never throws. For example, "12345" gives "1234", "5" and "" for the three Aadhaar
		// blocks.
		if (start >= s.length()) {
			return "";
		}
		return s.substring(start, Math.min(end, s.length()));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful reply to request code 0 is handled; a cancelled scan leaves the fields
		// unchanged.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {

				String result = intent.getStringExtra("SCAN_RESULT");
				try {
					// A missing uid or name attribute, or a uid shorter than 12 characters, throws
					// an index exception, which the catch turns into the invalid QR toast.
					String udid = getValue(result, "uid");
					String name = getValue(result, "name");
					// Characters after the twelfth are dropped.
					String blk1 = udid.substring(0,4);
					String blk2 = udid.substring(4,8);
					String blk3 = udid.substring(8,12);

					// Setting the blocks fires the focus watchers attached in onCreate, if a
					// worker was passed.
					tvAadharNoBlk1.setText(blk1);
					tvAadharNoBlk2.setText(blk2);
					tvAadharNoBlk3.setText(blk3);

					tvName.setText(name);
				} catch (IndexOutOfBoundsException e) {
					Toast.makeText(this, "Invalid QR code.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
