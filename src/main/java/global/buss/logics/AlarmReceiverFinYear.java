/*
 * On its alarm, posts a notification with the fixed text "Test Alarm" through GlobalMethods and
 * does nothing else.
 */
package global.buss.logics;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class AlarmReceiverFinYear extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GlobalMethods globalMethods = new GlobalMethods(context);

        globalMethods.sendNotification("Test Alarm");
    }
}
