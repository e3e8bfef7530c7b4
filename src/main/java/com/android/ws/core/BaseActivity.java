package com.android.ws.core;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ws.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base Activity class
 */
public abstract class BaseActivity extends AppCompatActivity {
    // Dialog Window
    private Dialog dialog;

    // Progress Dialog
    private Dialog progressDialog;

    /**
     * Set a selected language
     *
     * @param lang language string that shows selected language
     */
    @SuppressWarnings("deprecation")
    protected void setSelectedLanguage(String lang){
        // lang is used as a bare language code, with no country part, so regional variants are
        // never selected.
        Locale locale = new Locale(lang);

        // This changes the process-wide default, which getCurrentDate also reads through
        // Locale.getDefault().
        Locale.setDefault(locale);

        Configuration conf = new Configuration();

        conf.locale = locale;

        // Only resources loaded after this call use the new locale. Views already inflated keep
        // their text until the activity is recreated.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Check availability of network connection
     *
     * @param context context of the activity where it is calling from
     * @return true or false
     */
    protected boolean isConnectedToInternet(Context context) {
        boolean connected = false;
        // getSystemService can return null, so the check below falls back to reporting "not
        // connected".
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, and isConnected is
            // false while a link is still connecting. A true result means a link is up, not that
            // the internet can be reached.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                // Wifi or data is on and it is connected
                connected = true;
            }
        }

        return connected;
    }

    /**
     * Open a dialog window on
     *
     * @param message show message on dialog window
     * @param negativeBtnText Set the Text of the yes button
     * @param positiveBtnText Set the Text of the no button
     * @param negativeClick (callback) action for yes button click
     * @param positiveClick (callback) action for no button click
     */
    protected void openDialog(String message, String negativeBtnText, String positiveBtnText, View.OnClickListener negativeClick, View.OnClickListener positiveClick) {
        // Custom dialog box
        dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Translucent);
        // This must run before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back or an outside touch closes the dialog without calling either listener.
        dialog.setCancelable(true);
        // Permission Dialog
        dialog.setContentView(R.layout.exit_new_popup);

        // Ids of View
        TextView textViewMsg = (TextView)dialog.findViewById(R.id.exitTextView);
        Button noBtn = (Button) dialog.findViewById(R.id.exit_noButton);
        Button yesBtn = (Button) dialog.findViewById(R.id.exit_yesButton);

        // Values of View
        textViewMsg.setText(message);
        // The negative text and listener both go on exit_yesButton, and the positive ones on
        // exit_noButton, so each button's label and action stay paired.
        yesBtn.setText(negativeBtnText);
        noBtn.setText(positiveBtnText);

        yesBtn.setOnClickListener(negativeClick);
        noBtn.setOnClickListener(positiveClick);

        // Each call replaces the field, so dismissDialog only reaches the most recently opened
        // dialog.
        dialog.show();
    }

    /**
     * Dismiss the Dialog Window
     */
    protected void dismissDialog(){
        // Safe to call when no dialog was ever opened or it is already closed.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Open a progress dialog
     */
    protected void openProgressDialog(String title) {
        // Custom dialog box
        progressDialog = new Dialog(BaseActivity.this, android.R.style.Theme_Translucent);
        // This must also come before setContentView.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog.setCancelable(true);
        // Permission Dialog
        progressDialog.setContentView(R.layout.layout_progress_dialog);

        TextView textViewTitle = progressDialog.findViewById(R.id.text_title);
        textViewTitle.setText(title);

        progressDialog.show();
    }

    /**
     * Update Progress dialog
     */
    protected void updateProgressDialog(String description, String buttonText, View.OnClickListener clickListener) {
        // Does nothing if the progress dialog was never opened, was dismissed, or was cancelled
        // with back.
        if (progressDialog == null || !progressDialog.isShowing())
            return;

        ProgressBar progressBar = progressDialog.findViewById(R.id.progress_bar);
        TextView textViewDescription = progressDialog.findViewById(R.id.text_description);
        Button btnOk = progressDialog.findViewById(R.id.button);

        // Switches from the spinner state to the result state. The dialog stays open unless
        // clickListener dismisses it.
        progressBar.setVisibility(View.GONE);

        textViewDescription.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);

        textViewDescription.setText(description);
        btnOk.setText(buttonText);
        btnOk.setOnClickListener(clickListener);
    }

    /**
     * Dismiss the Progress Dialog Window
     */
    protected void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Convert bitmap to string
     *
     * @param bitmap convertable bitmap
     * @return  base64 encoded string of Bitmap
     */
    protected String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 60 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        // DEFAULT breaks the output into lines and ends it with a newline. The text is about 4/3
        // the size of the PNG bytes.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * @return send date in requested format
     */
    protected String getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // 24-hour pattern with seconds. A new formatter is built on each call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(today);
    }

    /**
     * Show a popup message dialog box
     */
    protected void showPopUpDialog(String message) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(BaseActivity.this);
        builderSingle.setTitle(getString(R.string.success));
        builderSingle.setIcon(getResources().getDrawable(R.drawable.ic_success_tick));
        builderSingle.setMessage(message);

        builderSingle.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Without cancel, the OK button is the only way out, so finish() always runs when the
        // dialog closes.
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * Show a popup message dialog box
     */
    protected void showErrorPopUpDialog(String message) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(BaseActivity.this);
        builderSingle.setTitle("Error");
        builderSingle.setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp));
        builderSingle.setMessage(message);

        builderSingle.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Same rule: the dialog can only close through OK, which finishes the activity.
        builderSingle.setCancelable(false);
        builderSingle.show();
    }

    /**
     * Displays a notification with respect to the title and body message
     *
     * @param title Title of the message
     * @param messageBody Body of the message
     */
    public void displayNotification(String title, String messageBody) {
        // The channel id is the app name string, and NotificationUtils uses the same one. Changing
        // app_name creates a new channel that does not carry over the user's settings.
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
            // Creating a channel whose id already exists does not change its importance, so user
            // changes are kept.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // SECRET hides this notification entirely on a secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0 with no tag: each notification replaces the previous one, including those
        // posted by NotificationUtils.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
