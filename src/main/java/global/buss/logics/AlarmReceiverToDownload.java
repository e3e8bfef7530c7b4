/*
 * On each alarm, starts the background allocation download, then re-arms the alarm through
 * GlobalMethods.startAlarmFor2Hour.
 */
package global.buss.logics;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AlarmReceiverToDownload extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new DownloadAllocationInBg(context).execute("Params...");

        new GlobalMethods(context).startAlarmFor2Hour();
    }


}
