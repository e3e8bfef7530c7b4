/*
 * On each alarm, deletes attendance rows already uploaded and logs how many, backs up the database
 * with a key made from the stored username followed by the password, then re-arms the next alarm
 * through GlobalMethods.
 */
package global.buss.logics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.android.ws.core.database.db.DBController;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int count = new DBController(context).deleteUploadedAttendance();
        Log.d("onReceive: ","Total data deleted = " + count);

        SharedPreferences sharedPreferences = context.getSharedPreferences("data",Context.MODE_PRIVATE);
        String pass = sharedPreferences.getString("passDb","");
        String username = sharedPreferences.getString("usernameDb","");

        // The two preference values are joined with no separator; a missing one adds nothing to
        // the key.
        new GlobalMethods(context).createDbBackup(username+pass);

        new GlobalMethods(context).startAlarmForMinuts();
    }
}
