/*
 * Reacts to connectivity broadcasts by telling a static listener whether the device is connected.
 * When it is, it waits 30 seconds, then starts one background task for each tag in the
 * "Uploadable" string set kept in the "data" preferences: UpAlloc, UpDemand, UpMSRAtt or
 * DownAlloc. Unknown tags are skipped. When the set is empty, it asks GlobalMethods to stop the
 * receiver. isConnected gives callers a one-off check of the current network.
 */
package global.buss.logics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.MusterRollAttendanceMaster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Static, so one listener is shared by every receiver instance; while it is null, connection
     * changes are only logged.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;
    private ArrayList<MusterRollAttendanceMaster> attendanceMasterData;
    private DBController dbController;
    private GlobalMethods globalMethodAccessObject;

    @Override
    public void onReceive(final Context context, Intent arg1) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected here, unlike isConnected below,
        // which needs a finished connection.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
        if (isConnected) {
            Log.d("onReceive: ","Network Connected");

            // Wait 30 seconds before starting the pending transfers
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    runBackgroundTask(context);
                }
            }, 30000);


        } else {
            Log.d("onReceive: ","Network Disconnected");
        }
    }

    private void runBackgroundTask(Context context) {
        // When the key is absent, the empty default set sends control to the stop branch.
        Set<String> uploadableData = context.getSharedPreferences("data", Context.MODE_PRIVATE).getStringSet("Uploadable", new HashSet<String>());

        if(uploadableData.size() != 0)
        {
            for (String data: uploadableData) {
                switch (data) {
                    case "UpAlloc":
                        new UploadAllocationInBg(context).execute("Params...");
                        break;
                    case "UpDemand":
                        new UploadDemandInBg(context).execute("Params...");
                        break;
                    case "UpMSRAtt":
                        new UploadAttendanceInBackground(context).execute("Params...");
                        break;
                    case "DownAlloc":
                        new DownloadAllocationInBg(context).execute("Params...");
                        break;
                }
            }
        }else
        {
            // Created lazily because the field is only needed for the stop call.
            if (globalMethodAccessObject == null) {
                globalMethodAccessObject = new GlobalMethods(context);
            }
            globalMethodAccessObject.stopReceiver();
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Needs a completed connection; a network that is still connecting gives false.
        return activeNetwork != null && activeNetwork.isConnected();

    }
    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
