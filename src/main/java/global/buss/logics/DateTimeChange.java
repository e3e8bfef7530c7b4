/*
 * Reacts to system broadcasts, but only a date change triggers work. It refreshes location master
 * data through DBController, shows the localized "datachangeappabort" message, and ends the whole
 * process five seconds later. The label is loaded on every broadcast, with the lookup key encoded
 * by a crypto keyed from GlobalMethods.getEncryptkey.
 */
package global.buss.logics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;

import encrypt.Crypto;

import java.util.HashMap;

public class DateTimeChange extends BroadcastReceiver  {

	private DBController dbController;
	HashMap<String , String> dbLabelData = new HashMap<String, String>();
    private GlobalMethods globalMethodAccessObject;
    private Crypto user_encrypt;

    @Override
    public void onReceive(final Context context, Intent intent) {
        dbController = new DBController(context);
        globalMethodAccessObject = new GlobalMethods(context);
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        fun_AsignLabelsXmlComp();
        if(intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
        	dbController.insertUpdateLocationMasterDataByDateChange();
        	Toast.makeText(context, dbLabelData.get("datachangeappabort"), Toast.LENGTH_SHORT).show();
            // Terminate the app a few seconds after the date change
            Handler h = new Handler();
            // The Handler binds to the looper of the thread running onReceive, so the kill runs
            // there after 5000 ms, once the toast has had time to show.
            h.postDelayed(new Runnable() {
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 5000);
        }
    }

    private void fun_AsignLabelsXmlComp() {

        String query =  "'"+user_encrypt.encrypt("datachangeappabort")+"'";
        dbLabelData  =  dbController.getLabels(query);
    }
}
