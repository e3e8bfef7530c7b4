/*
 * Restores database content from an encrypted backup file whose path arrives in the "filepath"
 * intent extra. onCreate binds the views, loads localized labels from the database and applies
 * them, then starts ImportDataToDataBaseFileTask, so the label map is filled before the task's
 * progress dialog and result messages read from it. The task reads the whole file and decrypts it
 * with the session key. It splits the result on ';' and hands each piece to DBController, then
 * shows the outcome as a toast and in the import label. Back and home both return to
 * NregaHomePage.
 */
package global.buss.logics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class DataBaseBackup extends Activity{

	TextView showOutput ,tv_mgnregaLabel ,tv_outputLabel , tv_importlabel;
	Button exit_btnClick ,home_btnClick ,back_btnClick;
	private DBController dbController;
	ArrayList<String> fileList;
	String filePath , GlobalK_value_Pair , className = "DataBaseBackup" ,currentToken;
	BufferedReader reader;
	/**
	 * user_encrypt uses a fixed key and only encodes label lookup keys; sessionCrypto uses the
	 * application-wide key pair and decrypts the backup contents.
	 */
	Crypto user_encrypt , sessionCrypto;


	/**
	 * Label texts looked up by plain key name; replaced as a whole by fun_accessLabelFromDB, so a
	 * key absent from that result yields null text.
	 */
	HashMap<String , String> dbLabelData = new HashMap<String, String>();

	GlobalMethods globalMethodAccessObject;
	LogEventClass logObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecovery);
		initilize();
		fileList = new ArrayList<String>();
		dbController = new DBController(this);
		user_encrypt = new Crypto("10101");
		globalMethodAccessObject = new GlobalMethods(this);
		GlobalK_value_Pair = ((GlobalClass) getApplicationContext()).getK_valuePair();

		sessionCrypto=(new Crypto(GlobalK_value_Pair));
		Intent i_dataRecovery=getIntent();
		filePath = i_dataRecovery.getStringExtra("filepath");

		fun_accessLabelFromDB();
		fun_AsignLabelsXmlComp();

		// Started only after the labels are loaded, because onPreExecute reads "pleasewait" and
		// "importingdb" from dbLabelData.
		new ImportDataToDataBaseFileTask().execute(" PARAMS ");

		exit_btnClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				globalMethodAccessObject.showCustomDialog();
			}
		});

		back_btnClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DataBaseBackup.this, NregaHomePage.class);
				startActivity(intent);
				DataBaseBackup.this.finish();
			}
		});

		home_btnClick.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(DataBaseBackup.this, NregaHomePage.class);
				startActivity(intent);
				DataBaseBackup.this.finish();
			}
		});
	}

	/**
	 * Left empty, so the hardware back key is ignored both during and after the import; the screen
	 * is left only through the back, home or exit buttons.
	 */
	@Override
	public void onBackPressed(){

	}

	private void fun_AsignLabelsXmlComp(){
		back_btnClick.setText(dbLabelData.get("back"));
		tv_mgnregaLabel.setText(dbLabelData.get("mgnrega"));
		tv_outputLabel.setText(dbLabelData.get("output"));
	}

	/**
	 * Builds a comma-separated list of single-quoted encrypted keys, such as 'k1','k2',...,
	 * covering all seven labels this screen and its task read, and fetches them in one getLabels
	 * call.
	 */
	private void fun_accessLabelFromDB(){

		String query = "'"+user_encrypt.encrypt("mgnrega")+"'"+","+
				"'"+user_encrypt.encrypt("output")+"'"+","+
				"'"+user_encrypt.encrypt("back")+"'"+","+
				"'"+user_encrypt.encrypt("importsuccess")+"'"+","+
				"'"+user_encrypt.encrypt("importfail")+"'"+","+
				"'"+user_encrypt.encrypt("importingdb")+"'"+","+
				"'"+user_encrypt.encrypt("pleasewait")+"'";

		dbLabelData  =  dbController.getLabels(query);
	}

	private void initilize() {
		showOutput = (TextView) findViewById(R.id.bulkUploadWorkDemandTextViewid);
		back_btnClick = (Button) findViewById(R.id.BACK_WORK_DEMAND_OUTPUT);
		home_btnClick = (Button) findViewById(R.id.HOME_WORK_DEMAND);
		exit_btnClick = (Button) findViewById(R.id.logoutid);
		tv_mgnregaLabel = (TextView) findViewById(R.id.MgnregaTextid);
		tv_outputLabel = (TextView) findViewById(R.id.outputid);
		tv_importlabel = (TextView) findViewById(R.id.importDbTextViewid);
	}

	public class ImportDataToDataBaseFileTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created when the task object is constructed in onCreate, on the UI thread, with the
		 * activity as its context.
		 */
		private final ProgressDialog dialog = new ProgressDialog(DataBaseBackup.this);
		protected void onPreExecute(){
			dialog.setTitle(dbLabelData.get("pleasewait"));
			dialog.setMessage(dbLabelData.get("importingdb"));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean bool = false;
			StringBuilder text = new StringBuilder();
			try{
				FileInputStream fIn =  new FileInputStream(new File(filePath));
				reader = new BufferedReader(new InputStreamReader(fIn));
				String line;
				// Lines are appended without separators, so the file's line breaks are dropped
				// before the text is decrypted as one string.
				while ((line = reader.readLine()) != null) {
					text.append(line);
				}
				// The backup file holds encrypted statements separated by ';'
				String decryptData = sessionCrypto.decrypt(text.toString());
				// StringTokenizer skips empty pieces, so "a;;b;" yields just "a" and "b"; a null
				// decrypt result throws here and is reported as a failed import.
				StringTokenizer stringTokenizer = new StringTokenizer(decryptData, ";");
				while (stringTokenizer.hasMoreTokens()) {
					currentToken = stringTokenizer.nextToken().toString();
					dbController.getFileDataForDatabaseImport(currentToken);
				}
				bool = true;
			}catch(Exception exception){
				bool = false;
			}finally{
				// reader is a field that stays null if opening the file failed, hence the null
				// check before closing.
				if(reader!=null){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bool;
		}

		protected void onPostExecute(Boolean result){
			// The dialog is closed before the outcome toast and label text appear.
			if (dialog.isShowing()){
				dialog.dismiss();
			}

			if (result) {
				Toast.makeText(DataBaseBackup.this, dbLabelData.get("importsuccess"), Toast.LENGTH_SHORT).show();
				tv_importlabel.setText(dbLabelData.get("importsuccess"));
			} else {
				Toast.makeText(DataBaseBackup.this, dbLabelData.get("importfail"), Toast.LENGTH_SHORT).show();
				tv_importlabel.setText(dbLabelData.get("importfail"));
			}
		}
	}

}
