/*
 * Receives the alarm NotificationUtils sets, shows the upload reminder, then asks
 * NotificationUtils to schedule the next one, repeating every 20 minutes during the 14:00 hour.
 */
package com.android.ws.core.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReminderBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // Show the reminder notification
        notificationUtils.displayNotification("Upload Attendance Photo", "Please upload attendance photo now.");
        // Schedule the next reminder
        notificationUtils.setReminderUploadAttnPhoto();
    }
}
