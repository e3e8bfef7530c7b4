/*
 * Helpers built on a Context given at construction: device identity and the encrypted details for
 * requests, a session timeout kept in the "data" preferences, a network check, dialogs leading
 * back to login, notifications, one-shot alarms and AES file encryption. The static members hold
 * server paths, preference keys and screen navigation, and need no instance. The session works
 * through preference "time", which isSessionAvailable reads and renews on every call. A backup
 * runs through createDbBackup, trimExpendKeyTo24 and fileProcessor over the file that DBController
 * supplies.
 */
package global.buss.logics;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaHomePage;
import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.utilities.Constants;

import encrypt.Crypto;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers shared by the screens, dialogs, receivers and background tasks: server paths, device
 * id, session, dialogs, alarms and the encrypted database backup.
 */
public class GlobalMethods {

    // Paths appended to NregaLoginPageReg.testingServerUrl
    public static String registrationAccessApi = "/offAuth.svc/Regnew";
    public static String applicantAccessApi = "/offAuth.svc/Appnew";
    public static String groupAccessApi = "/offAuth.svc/Groupnew";
    public static String villageAccessApi = "/offAuth.svc/Villnew";
    public static String villageApi = "/offAuth.svc/Vill";
    public static String workAccessApi = "/offAuth.svc/Worknew";
    public static String workAllocationApi = "/wrkalloc.svc/dwndmdallocnew";
    public static String measurementBookApi = "/mbservice.svc/dwnmbnew";
    public static String measurementBookActivityApi = "/mbservice.svc/dwnmbactnew";
    public static String IPPEDataApi = "/offAuth.svc/wrkcatnew";
    public static String workStatusAccessApi = "/offauth.svc/wrkprostatusnew";
    public static String employeeDaysDemandApi = "/offdmd.svc/empdaysnew";
    public static String uploadWorkApi = "/offdmd.svc/upddmdnew";
    public static String upLoadAllocationApi = "/wrkalloc.svc/updallocnew";
    public static String uploadMeasureBookApi = "/mbservice.svc/updmbnew";
    public static String uploadIppeApi = "/offAuth.svc/wippenew";
    public static String uploadWorkCompletionApi = "/offAuth.svc/compwrk";

    // Keys of the "data" preferences
    public static String isFirstTimeLogin = "isFirstTimeLogin";
    /**
     * This class only supplies the key name and never reads the flag itself.
     */
    public static String isRequiredDataDownloaded = "isRequiredDataDownloaded";

    // Folder under the external storage root that holds the encrypted database backup
    public static String backupFolderName = "/BackUpDB";

    /**
     * 30 × 60 × 1000 = 1,800,000 ms of inactivity allowed between session checks.
     */
    private static final long SESSION_TIMEOUT = 30 * 60 * 1000;
    /**
     * A one-minute delay (60,000 ms) before AlarmReceiver fires.
     */
    private static final long MINUTES_ALARM_INTERVAL = 60 * 1000;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms before AlarmReceiverToDownload fires.
     */
    private static final long TWO_HOUR_ALARM_INTERVAL = 2 * 60 * 60 * 1000;

    /**
     * Used by every instance method for preferences, services, resources and starting screens. The
     * dialogs are built on it, and Android can show them only when it is an Activity.
     */
    private Context context;

    public GlobalMethods(Context context) {
        this.context = context;
    }

    /**
     * Returns the value under "encypted_key" in the "encryption_key" preferences, or
     * Constants.ENCRYPT_KEY when nothing was saved.
     */
    public String getEncryptkey() {
        return context.getSharedPreferences("encryption_key", Context.MODE_PRIVATE).getString("encypted_key", Constants.ENCRYPT_KEY);
    }

    /**
     * Index 0 is the device id and index 1 the role code. Both are encrypted with the session key
     * (kvalue) unless plain values are asked for.
     */
    public ArrayList<String> getEncrypDetailForHttpRequest(boolean isPlain, String userName) {
        // A missing role code becomes the empty string.
        SharedPreferences pp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // userName is passed on, but getIMEINumber ignores it.
        String imei = getIMEINumber(userName);
        String roleCode = pp.getString("role_code", "");
        ArrayList<String> details = new ArrayList<String>();
        if (isPlain) {
            details.add(imei);
            details.add(roleCode);
        } else {
            // Crypto derives its key and IV from the stored string, so equal inputs give equal
            // ciphertexts. An encrypt failure puts null in the list.
            Crypto crypto = new Crypto(pp.getString("db_k_value_pair", ""));
            details.add(crypto.encrypt(imei));
            details.add(crypto.encrypt(roleCode));
        }
        // Both branches add exactly two entries, device id then role code, and callers read them
        // by index.
        return details;
    }

    public String getIMEINumber(String userName) {
        // The user name has no effect, so every user gets the same id.
        return getImeiNumberOfDevice();
    }

    public String getImeiNumberOfDevice() {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getDeviceId throws SecurityException; that is logged
            // and the MAC address is used instead.
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // An empty id counts as missing.
        if (imei == null || imei.length() == 0) {
            imei = getMacAddress();
        }
        return imei;
    }

    public String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the interface named wlan0 is used; all others are skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    // If wlan0 has no hardware address, the search ends and the fixed default
                    // below is returned.
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(":");
                    }
                    // Each byte prints as two uppercase hex digits, so bytes 0x0A and 0xFF become
                    // "0A:FF".
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no wlan0, it has no address, or listing fails, so callers always
        // get a non-null string.
        return "02:00:00:00:00:00";
    }

    public String getApplicationVersionName() {
        try {
            // Reads this app's versionName from the package manager; if the lookup fails the
            // result is "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or it is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The login screen sets pref "time" to 0. Each check starts or renews the session; after
     * SESSION_TIMEOUT without a check the user is sent back to the login screen.
     */
    public void isSessionAvailable(Activity activity) {
        SharedPreferences pp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // A stored 0 means no session has started yet, so the first call only records the current
        // time.
        long lastTime = pp.getLong("time", 0);
        long now = System.currentTimeMillis();
        // With the last check at t, a call at t+31 min exceeds 30 minutes and goes to login. A
        // call at t+29 min renews "time" to that moment.
        if (lastTime != 0 && now - lastTime > SESSION_TIMEOUT) {
            Toast.makeText(activity, activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
            openLoginScreen(activity);
        } else {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // the next check already sees it.
            pp.edit().putLong("time", now).apply();
        }
    }

    public void isSessionAvailable(Activity activity, int screen) {
        // screen is ignored; this behaves exactly like the one-argument form.
        isSessionAvailable(activity);
    }

    /**
     * Shown when there is no network. OK opens the given screen in place of the current one.
     */
    public void createDialogBox(final Activity activity) {
        // The dialog is built on the stored context; activity only supplies the class to relaunch.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // It cannot be cancelled, so OK is the only way out.
        alert.setCancelable(false);
        alert.setMessage(context.getResources().getString(R.string.networkError));
        alert.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starts a fresh instance of activity's class, then finishes the context if it is
                // an Activity, which replaces the current screen.
                context.startActivity(new Intent(context, activity.getClass()));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        alert.create().show();
    }

    /**
     * Logout confirmation: yes goes back to the login screen and clears the task.
     */
    public void showCustomDialog() {
        // The full-screen translucent theme lets the popup layout draw over the current screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_new_popup);
        TextView exitTextView = (TextView) dialog.findViewById(R.id.exitTextView);
        Button yesbtn = (Button) dialog.findViewById(R.id.exit_yesButton);
        Button nobtn = (Button) dialog.findViewById(R.id.exit_noButton);
        exitTextView.setText(context.getResources().getString(R.string.logoutMessage));
        yesbtn.setText(context.getResources().getString(R.string.toolbar_logout));
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Goes through the stored context, which is finished only if it is an Activity.
                openLoginScreen(context);
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void openLoginScreen(Context from) {
        Intent intent = new Intent(from, NregaLoginPageReg.class);
        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot reach the screens behind
        // login. NEW_TASK also allows the start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
        if (from instanceof Activity) {
            ((Activity) from).finish();
        }
    }

    public static void goToHomeScreen(Activity activity) {
        Intent intent = new Intent(activity, NregaHomePage.class);
        // CLEAR_TOP removes the screens above an existing home page in the back stack, and the
        // calling screen then finishes too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window; its token tells the input method which window to
        // hide the keyboard from.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns text with the first case-insensitive match of search coloured.
     */
    public static CharSequence highlight(String search, String text) {
        if (text == null || search == null || search.length() == 0) {
            return text;
        }
        // Both strings are lowercased, so searching "ram" in "Shri Ram" matches at index 5 and
        // colours "Ram".
        int start = text.toLowerCase().indexOf(search.toLowerCase());
        if (start < 0) {
            return text;
        }
        Spannable highlighted = new SpannableString(text);
        // The span covers search.length() characters from the match start.
        highlighted.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlighted;
    }

    public void sendNotification(String message) {
        // The app name serves as both the channel id and the channel name.
        String channelId = context.getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; creating one that already exists does not
            // duplicate it.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id comes from the message hash, so the same text replaces its earlier notification
        // while different texts stack.
        notificationManager.notify(message.hashCode(), builder.build());
    }

    public void startAlarmForMinuts() {
        // The alarm fires once; repeating it needs another call.
        setAlarm(AlarmReceiver.class, MINUTES_ALARM_INTERVAL);
    }

    public void startAlarmFor2Hour() {
        setAlarm(AlarmReceiverToDownload.class, TWO_HOUR_ALARM_INTERVAL);
    }

    private void setAlarm(Class<?> receiver, long interval) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a second call for the same receiver reuses
        // the PendingIntent, so AlarmManager replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at wall-clock time now + interval.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
    }

    /**
     * Nothing is left to sync, so the connectivity receiver is switched off.
     */
    public void stopReceiver() {
        // DONT_KILL_APP disables the receiver without stopping the running app; it stays off until
        // it is enabled again.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, ConnectivityReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Writes the database file encrypted with user name + password to
     * backupFolderName/encryptedDB.encrypt, which NregaLoginPageReg restores.
     */
    public boolean createDbBackup(String key) {
        // The folder sits at the external storage root, so writing there needs storage permission.
        File backupFolder = new File(Environment.getExternalStorageDirectory() + backupFolderName);
        if (!backupFolder.exists()) {
            // The result of mkdirs is not checked; a failure shows up only as false from
            // fileProcessor.
            backupFolder.mkdirs();
        }
        File dbFile = new DBController(context).getDBFile();
        File encryptedFile = new File(backupFolder, "encryptedDB.encrypt");
        // The key is forced to 24 characters; a 9-character key gets 15 '0's appended.
        return fileProcessor(Cipher.ENCRYPT_MODE, trimExpendKeyTo24(key), dbFile, encryptedFile);
    }

    public boolean fileProcessor(int cipherMode, String key, File inputFile, File outputFile) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // ECB with PKCS5 padding uses no IV, so decrypting needs only the same key and mode.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Cipher.init checks the key length. A 24-character ASCII key gives 24 bytes
            // (AES-192), but non-ASCII characters make more bytes, so init throws and the method
            // returns false.
            cipher.init(cipherMode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            inputStream = new FileInputStream(inputFile);
            outputStream = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int length;
            // Streams 1 KB at a time, so the whole file is never held in memory.
            while ((length = inputStream.read(buffer)) > 0) {
                byte[] output = cipher.update(buffer, 0, length);
                // update returns null while less than a full block is buffered.
                if (output != null) {
                    outputStream.write(output);
                }
            }
            // On encrypt, doFinal emits the last padded block. On decrypt it checks and strips the
            // padding, and a wrong key or corrupt data throws.
            outputStream.write(cipher.doFinal());
            // Closed here so the output is flushed before success is reported; the second close in
            // finally does no harm.
            outputStream.close();
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing input file or a bad key, is logged and reported as
            // false.
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Errors on close are swallowed, so cleanup in finally never overrides the result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Cuts or pads (with '0') the key to the 24 characters of an AES-192 key.
     */
    public String trimExpendKeyTo24(String key) {
        // A null key throws here.
        StringBuilder builder = new StringBuilder(key);
        while (builder.length() < 24) {
            builder.append('0');
        }
        // A 30-character key keeps its first 24 characters; a 10-character key gets 14 '0's
        // appended.
        return builder.substring(0, 24);
    }
}
