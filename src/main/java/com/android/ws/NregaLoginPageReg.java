/*
 * Runs the login screen: it reads a user id and password, checks them against the first stored
 * LocationMaster row when one exists, and otherwise posts them to a server login URL through
 * LocationMasterAccessTask. The server's XML reply is sorted into an outcome code in
 * checkServervalidation, which onPostExecute reads to decide whether to save the returned location
 * rows, offer to restore an encrypted database backup from external storage, or open the next
 * screen. Fields such as username1, encryPass, userPassword, str_random and the Crypto instance
 * mps carry state between these steps, so initiateLoginProcess has to run before the task or the
 * backup check. Repeated local mismatches lock the inputs for thirty seconds through
 * validate_user.
 */
package com.android.ws;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.LocationMaster;
import com.android.ws.domain.NregaErrorLog;
import com.android.ws.utilities.Utils;

import encrypt.Crypto;

import global.buss.logics.FadeImageView;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("SimpleDateFormat")
public class NregaLoginPageReg extends AppCompatActivity {
    /**
     * The two input fields, bound in initilize; every listener and the login path read them
     * directly.
     */
    EditText username, userpassword;
    private Button loginbtn, pwrdbtn;
    private ImageView logoutclick;
    private Crypto mps;
    /**
     * username1 and encryPass hold the trimmed id and password from the latest attempt.
     * encrymatchpass is set by the task to the typed password, so onPostExecute can compare the
     * two.
     */
    private String username1, encrymatchpass, encryPass;
    /**
     * loginThreshold and failedAttempts are static, so the failure count belongs to the process
     * rather than to one activity instance. The count resets only when the lockout timer finishes.
     */
    static int loginThreshold = 3;
    private static int failedAttempts;
    private DBController dbController;
    private String imei, encryptedimei_1, apk_version;
    public static String testingServerUrl = Utils.server("https://nregarep2.nic.in/netnrega/rolebase");
    private GlobalClass globalVariable;
    private String usernameDb, passDbAll;
    /**
     * userPassword holds the password text exactly as typed, without trimming, for the server
     * request. str_random is the six-digit number drawn anew for each login attempt and hashed
     * together with that password.
     */
    public static String userPassword = "", str_random = "";
    private FadeImageView bottom_bg;
    private Dialog dialog;
    private GlobalMethods globalMethodAccessObject;
    private LinearLayout dottedProgress;
    /**
     * Today's date in MM/dd/yyyy form, taken when the task starts; onPostExecute compares it with
     * the server's currentDate.
     */
    private String CurrentdateNew;

    /**
     * EncryptAuthValue ends up holding either the raw response attribute or an error text to show.
     * DecryptAuthValue holds the NREGA value after mps.decrypt, which is then parsed as a second
     * XML document.
     */
    private String EncryptAuthValue;
    private String DecryptAuthValue;
    private Crypto user_encrypt;
    private String date_change_DB;

    private ProgressDialog progressDialog;
    private String currentDateDB = "";
    private LinearLayout pLayout;
    private HashMap<String, String> dbLabelData = new HashMap<String, String>();
    /**
     * Outcome code of the server call: 0 means no known tag was found, 1 an NREGA reply, 2
     * Authentication_xml, 3 Errors, and 4 an exception. The tag scans run in that order, so when a
     * reply contains several of these tags, the last one matched decides the code.
     */
    private int checkServervalidation = 0;
    private ArrayList<NregaErrorLog> NregaErrorList = new ArrayList<NregaErrorLog>();
    private String imeiSIM1 = "", imeiSIM2 = "";
    public static byte[] salt;
    private TextView tv_forget_password;
    /**
     * Currentdate is today's date in dd/MM/yyyy form. restoredCurrentDate is the date this
     * activity saved in its last onDestroy, so the two are equal when the screen was already
     * destroyed once today.
     */
    private String Currentdate, restoredCurrentDate;
    private Button getCodeBtn;
    private String saltKey = "SALT_KEY_PLACEHOLDER";

    @Override
    protected void onDestroy() {
        // Saves today's date so that the next launch can tell, through restoredCurrentDate,
        // whether it is still the same day; onPostExecute uses this to skip the splash screen.
        getPreferences(MODE_PRIVATE).edit().putString("saveCurrentDate", Currentdate).apply();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.login_new_screen);
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        globalVariable = (GlobalClass) getApplicationContext();
        dbController = new DBController(NregaLoginPageReg.this);
        progressDialog = new ProgressDialog(this);

        // With the "finish" extra set, this instance starts a fresh copy of itself and ends. The
        // return keeps the rest of the setup from running on the instance that is closing.
        boolean isResotring = getIntent().getBooleanExtra("finish", false);
        if (isResotring) {
            startActivity(new Intent(NregaLoginPageReg.this, NregaLoginPageReg.class));
            finish();
            return;
        }
        //initialise your application here
        try {
            // Binds the views first, since every listener set below and fun_AsignLabelsXmlComp use
            // the fields it fills.
            initilize();
            fun_AsignLabelsXmlComp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fades the bottom image along its top edge, with an edge length of 100.
        int margin = 100;
        bottom_bg.setEdgeLength(margin);
        bottom_bg.setFadeDirection(FadeImageView.FadeSide.TOP_SIDE);
        globalMethodAccessObject.getImeiNumberOfDevice();
        // The size is divided by 1024 twice, which gives megabytes if it counts bytes. For
        // example, 419430400 / 1024 = 409600, and / 1024.0 = 400.0, which is not over 400, so no
        // alert appears; any size above that shows the warning.
        long size = dbController.getDataBaseSize();

        if ((size / 1024) / 1024.0 > 400) {
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(NregaLoginPageReg.this).create();
            alertDialog.setTitle(R.string.dbAlert);
            alertDialog.setCancelable(true);
            alertDialog.setMessage(getResources().getString(R.string.dbLimitExceed));
            alertDialog.setIcon(R.drawable.sqliteerror);
            // The OK listener is empty because an AlertDialog button already dismisses the dialog.
            alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, final int which) {
                }
            });
            alertDialog.show();
        }

        // Formats today's date with day first; this value is compared only with
        // restoredCurrentDate, never with the server date.
        Currentdate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        restoredCurrentDate = getPreferences(MODE_PRIVATE).getString("saveCurrentDate", "");

        // The exit icon asks for confirmation. "Yes" sends the user to the launcher and finishes
        // this screen; "No" only closes the popup.
        logoutclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Dialog d = new Dialog(NregaLoginPageReg.this, android.R.style.Theme_Translucent);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setCancelable(true);
                d.setContentView(R.layout.exit_new_popup);
                Button yesbtn = (Button) d.findViewById(R.id.exit_yesButton);
                Button nobtn = (Button) d.findViewById(R.id.exit_noButton);
                d.show();
                yesbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // ACTION_MAIN with CATEGORY_HOME opens the home screen. NEW_TASK is set so
                        // that the launcher starts in its own task.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        d.dismiss();
                        finish();
                    }
                });
                nobtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        d.dismiss();
                    }
                });
            }
        });
        // hide and show password for login
        pwrdbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        userpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        userpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }

                return true;
            }
        });

        loginbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The task's onPreExecute reads the field again, so the Enter-key path, which
                // skips this copy, still sends the same value.
                userPassword = userpassword.getText().toString();
                GlobalMethods.hideKeyboard(v, NregaLoginPageReg.this);
                initiateLoginProcess();
            }
        });
        // Only the key-down of Enter starts a login. Returning true stops the field from taking
        // the key, and every other key returns false and is handled normally.
        userpassword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    GlobalMethods.hideKeyboard(v, NregaLoginPageReg.this);
                    initiateLoginProcess();
                    return true;
                }
                return false;
            }
        });

        tv_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot password only shows a notice; there is no recovery flow here.
                showBottomMessage(getResources().getString(R.string.willBeAvailable), Color.YELLOW);
            }
        });

        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden only when focus has left both fields, so moving from the
                // id field to the password field keeps it open; the password field's listener
                // below does the same.
                if (!hasFocus && !userpassword.hasFocus()) {
                    GlobalMethods.hideKeyboard(v, NregaLoginPageReg.this);
                }
            }
        });
        userpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !username.hasFocus()) {
                    GlobalMethods.hideKeyboard(v, NregaLoginPageReg.this);
                }
            }
        });

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a bottom sheet that shows the device code from getMacAddress.
                openGetCodeDialog();
            }
        });
    }

    /**
     * Builds and shows a bottom sheet with the value from getMacAddress and a close icon; nothing
     * is sent or stored.
     */
    private void openGetCodeDialog() {
        final View view = View.inflate(NregaLoginPageReg.this, R.layout.layout_get_code, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(NregaLoginPageReg.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView codeTxtId = (TextView) dialog.findViewById(R.id.codeTxtId);
        ImageView closeImgId = (ImageView) dialog.findViewById(R.id.closeImgId);
        codeTxtId.setText(globalMethodAccessObject.getMacAddress());
        closeImgId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shown after checkDbBckup has written the decrypted database_copy.db. Each way out either
     * uses that copy or deletes it: Restore copies it into the app database and deletes it,
     * falling back to deleting it and downloading if the copy fails; Skip deletes it, downloads
     * and finishes; canceling with back or an outside touch deletes it only.
     */
    private void showAvailableBackupPopup() {
        final Dialog d = new Dialog(NregaLoginPageReg.this, android.R.style.Theme_Translucent);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        // The cancel listener runs only when the dialog is canceled, not when dismiss is called,
        // so the two buttons delete the copy themselves.
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                deleteDecryptedBackupCopy();
            }
        });
        d.setContentView(R.layout.exit_new_popup);
        Button yesbtn = (Button) d.findViewById(R.id.exit_yesButton);
        Button nobtn = (Button) d.findViewById(R.id.exit_noButton);
        TextView exitTextView = (TextView) d.findViewById(R.id.exitTextView);
        exitTextView.setText(getResources().getString(R.string.oldBackupFound));

        yesbtn.setText(getResources().getString(R.string.resotre));
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
                if (restoreDBBackup()) {
                    moveNextScreen();
                } else {
                    deleteDecryptedBackupCopy();
                    downloadRequiredData();
                }
            }
        });

        nobtn.setText(getResources().getString(R.string.skip));
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
                deleteDecryptedBackupCopy();
                downloadRequiredData();
                finish();
            }
        });

        d.show();
    }

    /**
     * Ends a successful login on the home page. Clearing isFirstTimeLogin means later server
     * logins no longer look for a backup to restore.
     */
    private void moveNextScreen() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.validuser), Toast.LENGTH_SHORT).show();
        showBottomMessage(getResources().getString(R.string.loginSuccess), Color.GREEN);
        // isFirstTimeLogin is set to false here and nowhere else in this class, so the backup
        // offer in onPostExecute stays available until a login reaches the home page.
        getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean(GlobalMethods.isFirstTimeLogin, false).apply();
        startActivity(new Intent(NregaLoginPageReg.this, NregaHomePage.class));
        finish();
    }

    /**
     * Like moveNextScreen, but it opens NregaLoginPageRegSplash and leaves isFirstTimeLogin
     * unchanged.
     */
    private void downloadRequiredData() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.validuser), Toast.LENGTH_SHORT).show();
        showBottomMessage(getResources().getString(R.string.loginSuccess), Color.GREEN);
        startActivity(new Intent(NregaLoginPageReg.this, NregaLoginPageRegSplash.class));
        finish();
    }

    /**
     * Returns false at once when encryptedDB.encrypt is missing. Otherwise it passes that file and
     * the target database_copy.db to fileProcessor in DECRYPT_MODE, with a key made by
     * trimExpendKeyTo24 from the id followed by the trimmed password, and returns fileProcessor's
     * result. The key therefore depends on the credentials of the current attempt.
     */
    private boolean checkDbBckup() {
        String backupFolderPath = Environment.getExternalStorageDirectory() + GlobalMethods.backupFolderName;
        String encryTedFilePath = backupFolderPath + "/encryptedDB.encrypt";
        String copiedFilePath = backupFolderPath + "/database_copy.db";
        File fileChck = new File(encryTedFilePath);
        if (!fileChck.exists()) {
            Log.d("checkDbBckup: ", "File not exist.");
            return false;
        }
        File encryptedFile = new File(encryTedFilePath);
        File copiedFile = new File(copiedFilePath);
        // The id and password are joined with nothing between them, so "ab" and "pw" give "abpw".
        String pass = username1 + encryPass;
        String trimToKey = globalMethodAccessObject.trimExpendKeyTo24(pass);
        boolean flag = globalMethodAccessObject.fileProcessor(Cipher.DECRYPT_MODE, trimToKey, encryptedFile, copiedFile);
        Log.d("checkDbBckup: ", "Decryption status" + flag);
        return flag;
    }

    /**
     * Overwrites androidsqlite.db byte for byte with the decrypted copy, then marks the required
     * data as downloaded and deletes the copy. It returns false on any IOException, including a
     * missing copy, since FileNotFoundException is one.
     */
    private boolean restoreDBBackup() {
        try {
            String backupFolderPath = Environment.getExternalStorageDirectory() + GlobalMethods.backupFolderName;
            String file = backupFolderPath + "/database_copy.db";
            File copiedFile=new File(file);
            InputStream in = new FileInputStream(copiedFile);
            OutputStream out = null;
            try {
                String outFileName = getDatabasePath("androidsqlite.db").getPath();
                out = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // number of bytes actually read into the 1024-byte buffer.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            } finally {
                // The nested finally closes the output first and still closes the input if closing
                // the output throws.
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
            // Marking the data as downloaded sends later matching local logins straight to the
            // home page instead of the splash screen.
            getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean(GlobalMethods.isRequiredDataDownloaded, true).apply();
            Toast.makeText(NregaLoginPageReg.this, getResources().getString(R.string.dbRestored), Toast.LENGTH_SHORT).show();

            boolean isDeleted=copiedFile.delete();
            Log.d("restoreDBBackup: ", "is copy file deleted?" + isDeleted);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void deleteDecryptedBackupCopy() {
        File copiedFile = new File(Environment.getExternalStorageDirectory() + GlobalMethods.backupFolderName + "/database_copy.db");
        // delete returns false when the file is absent, which only shows up in the log.
        boolean isDeleted = copiedFile.delete();
        Log.d("deleteBackupCopy: ", "is copy file deleted?" + isDeleted);
    }

    /**
     * Reads the inputs, prepares the per-attempt values the server task needs, then decides. With
     * both fields filled and a stored row, it goes straight ahead on a local match, asks the
     * server when the row's date-change flag is "Y", and otherwise counts a failed attempt. With
     * no stored row, it always asks the server. An empty field only shows a warning.
     */
    private void initiateLoginProcess() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);

        username1 = username.getText().toString().trim();
        // The trimmed id is saved under "id" in the "userid" preferences before any check, so even
        // a failed attempt stores it.
        getSharedPreferences("userid", MODE_PRIVATE).edit().putString("id", username1).apply();
        String password = userpassword.getText().toString().trim();
        String encrypkey = (username1 + password).trim();
        // mps is built from the id followed by the password; the task later uses this same
        // instance to decrypt the NREGA reply, so the reply must match these credentials.
        mps = new Crypto(encrypkey);
        Random random = new SecureRandom();
        // 100000 + nextInt(900000) gives a value from 100000 to 999999, always six digits; a draw
        // of 0 gives "100000" and a draw of 899999 gives "999999".
        int random_string = 100000 + random.nextInt(900000);
        str_random = String.valueOf(random_string);
        encryPass = password;
        imei = globalMethodAccessObject.getIMEINumber(username1);
        // The device id and the app version are passed through mps.encrypt before they are sent as
        // the imeino and version fields.
        encryptedimei_1 = mps.encrypt(imei);
        apk_version = mps.encrypt(globalMethodAccessObject.getApplicationVersionName());
        ArrayList<LocationMaster> location_master = dbController.getLocationMasterData();
        if (!username1.equals("") && !password.equals("")) {
            if (location_master != null && !location_master.isEmpty()) {
                // This loop runs exactly once and reads only the first row. It copies the stored
                // values into GlobalClass so that later screens can read them.
                for (int i = 0; i < 1; i++) {
                    LocationMaster locationObj = location_master.get(0);
                    if (locationObj != null) {
                        String passsword_db = locationObj.getMpwd().trim();
                        String db_st_code = locationObj.getMState_code().trim();
                        passDbAll = locationObj.getMlogin_pwd();
                        usernameDb = locationObj.getUserName().trim();
                        String db_k_value_pair = locationObj.getMk_value().trim();
                        String db_base_url = locationObj.getMBaseUrl().trim();
                        date_change_DB = locationObj.getMdate_change();
                        String role_code = locationObj.getRole_code();
                        GlobalClass globalClass = (GlobalClass) getApplicationContext();
                        globalClass.setUname(usernameDb);
                        globalClass.setPassword_db(passsword_db);
                        globalClass.setBase_url(db_base_url);
                        globalClass.setK_valuePair(db_k_value_pair);
                        globalClass.setM_imiNo(encryptedimei_1);
                        globalClass.setSt_code(db_st_code);
                        globalClass.setRole_code(role_code);
                        LogEventClass logEventClass = new LogEventClass(getApplicationContext());
                    }
                }

                // A local match needs the id to equal the stored user name, the trimmed password
                // to equal the stored login password, and the date-change flag to be anything
                // other than "Y".
                if (username1.equals(usernameDb) && encryPass.equals(passDbAll) && !date_change_DB.equals("Y")) {
                    // The downloaded-data flag chooses between the home page and the splash
                    // screen.
                    if (getSharedPreferences("data", MODE_PRIVATE).getBoolean(GlobalMethods.isRequiredDataDownloaded, false)) {
                        moveNextScreen();
                    } else {
                        downloadRequiredData();
                    }
                    finish();
                } else if (date_change_DB.equals("Y")) {
                    showBottomMessage(getResources().getString(R.string.dbDateChanged), Color.BLUE);
                    validateLoginCredentialFromServer();
                } else {
                    // validate_user compares the untrimmed field text with passDbAll and counts a
                    // failure toward the lockout; the field is cleared afterwards.
                    String userPassword2 = userpassword.getText().toString();
                    validate_user(userPassword2);
                    userpassword.getText().clear();
                }

            } else {
                // No stored row means no earlier server login on this device, so the server is the
                // only place to check.
                showBottomMessage(getResources().getString(R.string.firstLogin), Color.BLUE);
                validateLoginCredentialFromServer();
            }
        } else {
            Toast.makeText(NregaLoginPageReg.this, getResources().getString(R.string.mandatoryfields), Toast.LENGTH_SHORT).show();
            showBottomMessage(getResources().getString(R.string.mandatoryfields), Color.YELLOW);
        }
    }

    /**
     * Starts the task only when a network is available. The login button is disabled until
     * onPostExecute enables it again, which stops a second request from starting while one is
     * running.
     */
    private void validateLoginCredentialFromServer() {
        if (globalMethodAccessObject.isNetworkAvailable()) {
            new LocationMasterAccessTask().execute("PARAMS");
            loginbtn.setEnabled(false);
        } else {
            showBottomMessage(getResources().getString(R.string.networkError), Color.RED);
        }
    }

    /**
     * Sends the login request off the UI thread, sorts the reply into checkServervalidation and,
     * for an NREGA reply, parses the decrypted payload into LocationMaster rows and updates
     * GlobalClass and the "data" preferences. doInBackground returns null; all results travel
     * through fields that onPostExecute reads on the UI thread.
     */
    @SuppressLint("SimpleDateFormat")
    private class LocationMasterAccessTask extends AsyncTask<String, Void, String> {
        LinearLayout mainLayout;
        ArrayList<LocationMaster> LocationmasterList = new ArrayList<LocationMaster>();

        @Override
        protected void onPreExecute() {
            // Reads the raw typed text, not the trimmed encryPass, so a password with spaces
            // around it differs from encryPass in the comparison in onPostExecute.
            userPassword = userpassword.getText().toString();
            // Reset so that a code left over from an earlier attempt cannot decide this one.
            checkServervalidation = 0;
            if (!globalMethodAccessObject.isNetworkAvailable()) {
                globalMethodAccessObject.createDialogBox(NregaLoginPageReg.this); // method call for dialog box
            } else {
                // Month first, so this date equals the server's currentDate only if the server
                // uses the same form.
                CurrentdateNew = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                dottedProgress = (LinearLayout) findViewById(R.id.progressBar1);
                dottedProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                //check server validation and login valid
                String url = Utils.getURL(username1.substring(0, 2), "login");

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("uname", username1));

                // pwd is the SHA-384 hex of the typed password with the six-digit number appended,
                // so "secret" with 482913 hashes "secret482913". The number itself is sent in
                // plain form as saltvalue.
                String hashedPassword = getEncryptedPasword(userPassword + str_random);
                nameValuePairs.add((new BasicNameValuePair("pwd", hashedPassword)));
                nameValuePairs.add(new BasicNameValuePair("imeino", encryptedimei_1));
                nameValuePairs.add((new BasicNameValuePair("version", apk_version)));
                nameValuePairs.add(new BasicNameValuePair("saltvalue", str_random));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpclient.execute(httppost);
                // read response
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 2048);
                StringBuilder builder = new StringBuilder();
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    try {
                        reader.close();
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                }
                String XmlTest = builder.toString();
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded while the reply is parsed.
                documentBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                documentBuilderFactory.setValidating(true);
                InputSource inStream = new InputSource();
                inStream.setCharacterStream(new StringReader(XmlTest));
                org.w3c.dom.Document doc = documentBuilder.parse(inStream);
                doc.getDocumentElement().normalize();
                // parse data for first time validation checking
                NodeList nList_exception = doc.getElementsByTagName("NREGA");
                for (int temp1 = 0; temp1 < nList_exception.getLength(); temp1++) {
                    checkServervalidation = 1;
                    org.w3c.dom.Node nNode_exception = nList_exception.item(temp1);
                    org.w3c.dom.Element eElement1 = (org.w3c.dom.Element) nNode_exception;
                    org.w3c.dom.NodeList value_exception = eElement1.getElementsByTagName("response");
                    // item(0) is the first response element; if it is missing, the null causes an
                    // exception that the outer catch turns into code 4.
                    org.w3c.dom.Element line_exception1 = (org.w3c.dom.Element) value_exception.item(0);
                    EncryptAuthValue = line_exception1.getAttribute("value");
                    DecryptAuthValue = mps.decrypt(EncryptAuthValue);
                }
                NodeList nList_auth = doc.getElementsByTagName("Authentication_xml");
                for (int temp1 = 0; temp1 < nList_auth.getLength(); temp1++) {
                    checkServervalidation = 2;
                    org.w3c.dom.Node nNode_exception = nList_auth.item(temp1);
                    org.w3c.dom.Element eElement1 = (org.w3c.dom.Element) nNode_exception;
                    org.w3c.dom.NodeList value_exception = eElement1.getElementsByTagName("response");
                    org.w3c.dom.Element line_exception1 = (org.w3c.dom.Element) value_exception.item(0);
                    EncryptAuthValue = line_exception1.getAttribute("value");
                }
                NodeList nList_exceptionError = doc.getElementsByTagName("Errors");
                for (int temp1 = 0; temp1 < nList_exceptionError.getLength(); temp1++) {
                    checkServervalidation = 3;
                    org.w3c.dom.Node nNode_exception = nList_exceptionError.item(temp1);
                    org.w3c.dom.Element eElement1 = (org.w3c.dom.Element) nNode_exception;
                    org.w3c.dom.NodeList value_exception = eElement1.getElementsByTagName("response");
                    org.w3c.dom.Element line_exception1 = (org.w3c.dom.Element) value_exception.item(0);
                    EncryptAuthValue = line_exception1.getAttribute("value");
                }
                // Code 1 means the decrypted value is itself XML. It is parsed again, and each
                // Location element becomes one LocationMaster row.
                if (checkServervalidation == 1) {
                    documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    documentBuilderFactory.setExpandEntityReferences(false);
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    documentBuilderFactory.setValidating(true);
                    inStream = new InputSource();
                    inStream.setCharacterStream(new StringReader(DecryptAuthValue));
                    doc = documentBuilder.parse(inStream);
                    doc.getDocumentElement().normalize();
                    NodeList nList = doc.getElementsByTagName("Location");
                    for (int i = 0; i < nList.getLength(); i++) {
                        // Each Location has its own try. A missing child element or empty text
                        // throws, that Location is skipped, and the code becomes 4, so
                        // onPostExecute treats the whole reply as an error even though earlier
                        // rows were already built.
                        try {
                            LocationMaster locationMaster = new LocationMaster();
                            locationMaster.setUserName(username1);
                            org.w3c.dom.Node nNode = nList.item(i);
                            org.w3c.dom.Element eElement = (org.w3c.dom.Element) nNode;
                            org.w3c.dom.NodeList service_code = eElement.getElementsByTagName("DBT_District");
                            org.w3c.dom.Element line_1 = (org.w3c.dom.Element) service_code.item(0);
                            org.w3c.dom.NodeList role_code = eElement.getElementsByTagName("role_code");
                            org.w3c.dom.Element line_role_code = (org.w3c.dom.Element) role_code.item(0);
                            // item(0) of the child nodes is the element's first text node, which
                            // is trimmed before storing.
                            locationMaster.setDbt_district(line_1.getChildNodes().item(0).getNodeValue().trim());
                            String role_code1 = line_role_code.getChildNodes().item(0).getNodeValue().trim();
                            locationMaster.setRole_code(role_code1);
                            // GlobalClass is updated as each field is read, so with several
                            // Location elements the values from the last one remain.
                            globalVariable.setRole_code(role_code1);

                            service_code = eElement.getElementsByTagName("SC");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            String db_st_code = line_1.getChildNodes().item(0).getNodeValue().trim();
                            globalVariable.setSt_code(db_st_code);
                            locationMaster.setMState_code(db_st_code);

                            service_code = eElement.getElementsByTagName("SN");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            locationMaster.setMState_name(line_1.getChildNodes().item(0).getNodeValue().trim());

                            service_code = eElement.getElementsByTagName("DN");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            locationMaster.setMDistrict_name(line_1.getChildNodes().item(0).getNodeValue().trim());

                            service_code = eElement.getElementsByTagName("BN");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            locationMaster.setMBlock_name(line_1.getChildNodes().item(0).getNodeValue().trim());

                            service_code = eElement.getElementsByTagName("PN");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            locationMaster.setMPanchayat_name(line_1.getChildNodes().item(0).getNodeValue().trim());

                            service_code = eElement.getElementsByTagName("DC");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            String db_district_code = line_1.getChildNodes().item(0).getNodeValue().trim();
                            globalVariable.setDistrict_code(db_district_code);
                            locationMaster.setMDistrict_code(db_district_code);

                            service_code = eElement.getElementsByTagName("BC");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            String db_block_code = line_1.getChildNodes().item(0).getNodeValue().trim();
                            globalVariable.setBlock_code(db_block_code);
                            locationMaster.setMBlock_code(db_block_code);

                            service_code = eElement.getElementsByTagName("PC");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            String db_panchayat_code = line_1.getChildNodes().item(0).getNodeValue().trim();
                            globalVariable.setPanchayat_code(db_panchayat_code);
                            locationMaster.setMPanchayat_code(db_panchayat_code);

                            globalVariable.setUname(username1);

                            service_code = eElement.getElementsByTagName("pwd");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            // The server's pwd goes into the row's Mpwd, while GlobalClass's
                            // Password_db gets the typed password on the next step.
                            String passsword_db = line_1.getChildNodes().item(0).getNodeValue().trim();
                            locationMaster.setMpwd(passsword_db);

                            globalVariable.setPassword_db(userPassword);

                            service_code = eElement.getElementsByTagName("currentDate");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            NodeList ChildList_curr_date = line_1.getChildNodes();
                            currentDateDB = ChildList_curr_date.item(0).getNodeValue().trim();
                            locationMaster.setMcurrent_date(currentDateDB);

                            service_code = eElement.getElementsByTagName("kvalue");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            String db_k_value_pair = line_1.getChildNodes().item(0).getNodeValue().trim();
                            locationMaster.setMk_value(db_k_value_pair);

                            globalVariable.setK_valuePair(db_k_value_pair);

                            // Copying the typed password here lets onPostExecute compare it with
                            // the trimmed encryPass.
                            encrymatchpass = userPassword;
                            locationMaster.setMlogin_pwd(userPassword);
                            locationMaster.setMlogin_pwd_decrypt(userPassword);
                            locationMaster.setMimei_no(imeiSIM1);
                            locationMaster.setMversion(apk_version);

                            service_code = eElement.getElementsByTagName("burl");
                            line_1 = (org.w3c.dom.Element) service_code.item(0);
                            String db_base_url = line_1.getChildNodes().item(0).getNodeValue().trim();

                            // The same editor is reused, and each apply commits everything put on
                            // it so far.
                            SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                            editor.putString("url", db_base_url).apply();

                            locationMaster.setMBaseUrl(db_base_url);

                            globalVariable.setBase_url(db_base_url);
                            globalVariable.setM_imiNo(encryptedimei_1);

                            editor.putString("usernameDb", username1).apply();
                            editor.putString("passDb", userPassword).apply();
                            editor.putString("db_base_url", db_base_url).apply();
                            editor.putString("db_k_value_pair", db_k_value_pair).apply();
                            editor.putString("encryptedimei_1", encryptedimei_1).apply();
                            editor.putString("imei", imei).apply();
                            editor.putString("role_code", role_code1).apply();

                            // Stored as "N" so that the next local login passes the date-change
                            // check in initiateLoginProcess.
                            locationMaster.setMdate_change("N");
                            LogEventClass logEventClass = new LogEventClass(getApplicationContext());

                            LocationmasterList.add(locationMaster);
                        } catch (Exception e) {
                            e.printStackTrace();
                            EncryptAuthValue = getResources().getString(R.string.errorData);
                            checkServervalidation = 4;
                        }
                    }
                }
            } catch (Exception e) {
                // Covers network, URL, parse and decryption failures. The error list is cleared
                // before the new entry is added, so it holds only this failure, which
                // onPostExecute writes to the error log table.
                e.printStackTrace();
                EncryptAuthValue = getResources().getString(R.string.invalidResponce);
                checkServervalidation = 4;
                SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
                String m_DateTime = dateformat.format(new Date());
                NregaErrorList.clear();
                NregaErrorLog obj = new NregaErrorLog();
                obj.setM_DateTime(m_DateTime);
                obj.setM_ModuleName("NregaLoginPageReg");
                obj.setM_MethodName("doInBackground() of LocationMasterAccessTask");
                obj.setM_Message("doInBackground() of LocationMasterAccessTask Exception=" + e.toString());
                NregaErrorList.add(obj);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (checkServervalidation == 1) {
                if (CurrentdateNew.equals(currentDateDB)) {
                    if (LocationmasterList != null && LocationmasterList.size() > 0) {
                        dbController.insertLocationMasterData(LocationmasterList);
                    }
                    if (encryPass.equals(encrymatchpass)) {
                        dbController.insertUpdateLocationMasterDataByDateChangeAfterLogin();

                        boolean isFirstTimeLogin = getSharedPreferences("data", MODE_PRIVATE).getBoolean(GlobalMethods.isFirstTimeLogin, true);
                        progressDialog.setMessage(getResources().getString(R.string.checkOldDb));
                        progressDialog.show();
                        // Short-circuit evaluation means checkDbBckup, which writes the decrypted
                        // copy, runs only while isFirstTimeLogin is still true.
                        if (isFirstTimeLogin && checkDbBckup()) {
                            showAvailableBackupPopup();
                        } else if (restoredCurrentDate.equals(Currentdate)) {
                            moveNextScreen();
                        } else {
                            downloadRequiredData();
                        }
                    } else {
                        username.setText("");
                        userpassword.setText("");
                    }
                } else {
                    username.setText("");
                    userpassword.setText("");
                    createDateDialogBox();
                }
            } else if (checkServervalidation == 2) {
                userpassword.setText("");
                showBottomMessage(EncryptAuthValue, Color.RED);
            } else if (checkServervalidation == 3) {
                // With no stored row, passDbAll is null, so validate_user counts this as a failed
                // attempt.
                validate_user(userpassword.getText().toString());
                userpassword.setText("");
            } else {
                dbController.insertErrorLogMasterData(NregaErrorList);
                showBottomMessage(EncryptAuthValue, Color.RED);
            }
            // Hides the progress view and enables the login button again, which
            // validateLoginCredentialFromServer disabled.
            dottedProgress = (LinearLayout) findViewById(R.id.progressBar1);
            runOnUiThread(new Runnable() {
                public void run() {
                    dottedProgress.setVisibility(View.INVISIBLE);
                    loginbtn.setEnabled(true);
                }
            });
        }
    }

    /**
     * The password is hashed with SHA-384, giving a 96-character hex string.
     */
    private String getEncryptedPasword(final String  userpassword) {
        return generateSHA384Hash(userpassword);
    }

    /**
     * Copies the id field's typeface onto the password field and sets the keyboard action to Go.
     */
    private void fun_AsignLabelsXmlComp() {
        userpassword.setTypeface(username.getTypeface());
        userpassword.setImeOptions(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Binds every view field used by the rest of the activity; this must run before any listener
     * is set.
     */
    @SuppressLint("CutPasteId")
    private void initilize() {
        username = (EditText) findViewById(R.id.user_edit_id);
        userpassword = (EditText) findViewById(R.id.password_edit_id);
        loginbtn = (Button) findViewById(R.id.loginbtnid);
        logoutclick = (ImageView) findViewById(R.id.logoutid);
        tv_forget_password = (TextView) findViewById(R.id.frgtpass);
        pLayout = (LinearLayout) findViewById(R.id.parentLayout);
        bottom_bg = (FadeImageView) findViewById(R.id.bottom_bg_image);
        pwrdbtn = (Button) findViewById(R.id.imgbtn);
        getCodeBtn = (Button) findViewById(R.id.getCodeBtnId);
    }

    /**
     * BigInteger.toString drops leading zeros, so the hex is padded on the left to 32 characters.
     * A digest whose first byte is 0x0a gives 31 characters, and one "0" is added. getBytes uses
     * the platform default charset.
     */
    public String generateMD5Hash(String toHash) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(toHash.getBytes());
            BigInteger number = new BigInteger(1, hash);
            String hashtext = number.toString(16);
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            showBottomMessage(getResources().getString(R.string.codeGenFail), Color.RED);
            throw new RuntimeException(e);
        }
    }

    /**
     * A SHA-384 digest is 48 bytes, which is 96 hex characters; the loop restores any leading
     * zeros that BigInteger dropped.
     */
    public String generateSHA384Hash(String toHash) {
        try {
            MessageDigest md = null;
            String sha384Type = "SHA-384";
            md = MessageDigest.getInstance(sha384Type);
            byte[] messageDigest = md.digest(toHash.getBytes());
            BigInteger number = new BigInteger(1, messageDigest);
            String hashtext = number.toString(16);

            while (hashtext.length() < 96) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            showBottomMessage(getResources().getString(R.string.codeGenFail), Color.RED);
            throw new RuntimeException(e);
        }
    }

    /**
     * A SHA-512 digest is 64 bytes, so the hex is padded to 128 characters.
     */
    public String generateSHA512Hash(String toHash) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] hash = md.digest(toHash.getBytes());
            BigInteger number = new BigInteger(1, hash);
            String hashtext = number.toString(16);
            while (hashtext.length() < 128) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getApplicationContext(), R.string.codeGenFail, Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills the static salt field with 16 bytes from SHA1PRNG and returns that same array.
     */
    private static byte[] getSalt() throws NoSuchAlgorithmException, NoSuchProviderException {
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        salt = new byte[16];
        sr.nextBytes(salt);
        return salt;
    }

    /**
     * Another exit confirmation: "Yes" goes to the launcher and finishes this screen, "No"
     * dismisses the dialog; the dialog is kept in the dialog field.
     */
    protected void showCustomDialog1() {
        dialog = new Dialog(NregaLoginPageReg.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exitgame_popup);
        Button yesbtn = (Button) dialog.findViewById(R.id.exit_yesButton);
        Button nobtn = (Button) dialog.findViewById(R.id.exit_noButton);
        dialog.show();
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Recreates GlobalMethods and the Crypto helper and resets the "time" preference to 0. onStart
     * runs after this, so on a restart both methods run.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        globalMethodAccessObject = new GlobalMethods(this);
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        getSharedPreferences("data", MODE_PRIVATE).edit().putLong("time", 0).apply();
    }


    /**
     * Runs on every start, after onCreate or after onRestart, rebuilding user_encrypt from the
     * current encrypt key and resetting "time" to 0.
     */
    @Override
    protected void onStart() {
        super.onStart();
        user_encrypt = new Crypto(globalMethodAccessObject.getEncryptkey());
        getSharedPreferences("data", MODE_PRIVATE).edit().putLong("time", 0).apply();
    }

    /**
     * Tells the user that the device date does not match the server's date; OK only closes the
     * dialog.
     */
    protected void createDateDialogBox() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        alert.setTitle(getResources().getString(R.string.datetimeissue));
        alert.setMessage(getResources().getString(R.string.changedatetime));
        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = alert.create();
        alert11.show();
    }

    /**
     * Replaces three known server replies, matched without regard to case, with localized texts
     * and shows any other message as it is. The snackbar has a gray background with text in the
     * given color.
     */
    private void showBottomMessage(String message, int color) {
        if (message.equalsIgnoreCase("AUTH001")) {
            message = getString(R.string.username_password_incorrect);
        } else if (message.equalsIgnoreCase("Authentication Failure")) {
            message = getString(R.string.imei_mac_incorrect);
        } else if (message.equalsIgnoreCase("Invalid Request")) {
            message = getString(R.string.invalid_username_andpassword);
        }

        Snackbar snackbar = Snackbar.make(pLayout, message, Snackbar.LENGTH_LONG);
        snackbar.setAction("", null);
        //... To change text color
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(Color.GRAY);
        TextView textView = (TextView) snackBarView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(color);
        //... To show snackbar
        snackbar.show();
    }

    /**
     * A match with passDbAll only shows a message. A miss increments the static counter: the first
     * two misses show "invalid user", and the third disables the inputs and starts a 30-second
     * countdown whose onFinish enables them again and resets the counter to 0.
     */
    public void validate_user(String userPassword2) {
        //Authentication function
        if (passDbAll != null && passDbAll.equals(userPassword2)) {
            System.out.println("Login successful");
            showBottomMessage( getResources().getString(R.string.firstLogin),Color.BLUE);
        } else {
            failedAttempts++;
            if (failedAttempts < loginThreshold) {
                showBottomMessage(getResources().getString(R.string.invaliduser), Color.RED);
            }
            // The check is for equality, so the lockout starts once, when the count reaches
            // exactly loginThreshold.
            if (failedAttempts == loginThreshold) {
                loginbtn.setClickable(false);
                username.setEnabled(false);
                userpassword.setEnabled(false);
                System.out.println("Maximum Login Limit reached");
                showBottomMessage(getString(R.string.maximum_login_limit_reached), Color.RED);
                // Runs 30000 ms in steps of 1000 ms, so about one toast per second before
                // onFinish.
                CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // millisUntilFinished / 1000 shows whole seconds, counting down from about
                        // 30.
                        Toast toast = Toast.makeText(NregaLoginPageReg.this, "seconds remaining: " + millisUntilFinished / 1000, Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onFinish() {
                        loginbtn.setClickable(true);
                        username.setEnabled(true);
                        userpassword.setEnabled(true);
                        failedAttempts = 0;
                        Toast.makeText(getApplicationContext(), R.string.your_time_has_been_completed, Toast.LENGTH_LONG).show();
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * The empty body turns off the back key; the screen can be left only through the exit icon.
     */
    @Override
    public void onBackPressed() {
    }


}
