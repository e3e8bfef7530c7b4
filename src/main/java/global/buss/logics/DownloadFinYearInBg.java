/*
 * Background task whose doInBackground does no work and returns an empty string, so onPostExecute
 * sends the fixed "Hello" notification through the GlobalMethods instance created in onPreExecute.
 */
package global.buss.logics;

import android.content.Context;
import android.os.AsyncTask;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;

import java.util.ArrayList;

public class DownloadFinYearInBg extends AsyncTask<String, Void, String> {

	private boolean status = false,isRecUpdated = false;
	private DBController dbController;
	private GlobalMethods globalMethodAccessObject;
	private ArrayList<FinYearMaster> finYearMasterList = new ArrayList<FinYearMaster>();
	private Context context;

	public DownloadFinYearInBg(Context context) {
		this.context = context;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dbController = new DBController(context);
		globalMethodAccessObject = new GlobalMethods(context);
	}
	@Override
	protected String doInBackground(String... params) {
	 return "";
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// An empty result is the only case that notifies; a non-empty result passes without any
		// notification.
		if(result.length() == 0){
			globalMethodAccessObject.sendNotification("Hello");
		}
	}
}
