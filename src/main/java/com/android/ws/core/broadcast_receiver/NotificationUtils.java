/*
 * Schedules and shows the attendance photo upload reminder through AlarmManager and
 * ReminderBroadcast. setUploadPhotoNotification arms a one-shot alarm for 14:00 today; when it
 * fires, ReminderBroadcast shows the notification and calls setReminderUploadAttnPhoto, which
 * re-arms 20 minutes later only while the hour is 14. Alarms at 14:00, 14:20 and 14:40 therefore
 * fire, and the 15:00 one stops the chain. Both methods build the same PendingIntent, so each new
 * alarm replaces the pending one.
 */
package com.android.ws.core.broadcast_receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.ws.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationUtils extends ContextWrapper {
    public NotificationUtils(Context base) {
        super(base);
    }

    /**
     * Activate notification between time range
     * @return true or false
     */
    @SuppressLint("SimpleDateFormat")
    private boolean checkCurrentTime() {
        // Starts false so any formatting or parsing failure leaves the reminder chain off.
        boolean isActivateNotification = false;
        try {
            final Date dateVal = new Date(System.currentTimeMillis());

            // "HH" gives the 24-hour hour in the default time zone, so 14:35 formats as "14".
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String hour = sdf.format(dateVal);

            int currentHour = Integer.parseInt(hour);

            // If current time is between 2pm to 3pm activate notification
            if (currentHour == 14)
                isActivateNotification = true;
        }
        catch (Exception pe) {
        }

        return isActivateNotification;
    }

    /**
     * Displays a notification with respect to the title and body message
     *
     * @param title Title of the message
     * @param messageBody Body of the message
     */
    public void displayNotification(String title, String messageBody) {
        // The app name is used as the channel id, so the builder and the channel created below
        // must share it.
        String NOTIFICATION_CHANNEL_ID = getString(R.string.app_name);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // VISIBILITY_SECRET keeps this notification off the lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each reminder replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Broadcast upload attendance photo notification after every 20 minutes.
     */
    public void setReminderUploadAttnPhoto(){
        // At 14:40 this schedules 15:00; at 15:00 the hour is 15, so nothing is scheduled and the
        // chain ends.
        if (checkCurrentTime()) {
            long when = System.currentTimeMillis();
            // 1000 * 60 * 20 = 1,200,000 ms.
            when += 1000 * 60 * 20; // Add 20 minutes
            Intent alarmIntent = new Intent(this, ReminderBroadcast.class);
            // Request code 0 with the same target as setUploadPhotoNotification, so
            // FLAG_UPDATE_CURRENT reuses one PendingIntent and any pending alarm is replaced.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
        }
    }

    /**
     * Broadcast upload attendance photo notification at 2:00PM of the current day.
     */
    public void setUploadPhotoNotification(){
        Intent alarmIntent = new Intent(this, ReminderBroadcast.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds are not reset, so the alarm lands at 14:00 plus the current
        // seconds; after 14:00 the time is already past and AlarmManager delivers it right away.
        cal.set(Calendar.HOUR_OF_DAY, 14);  // for 2pm
        cal.set(Calendar.MINUTE, 00);

        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }
}
