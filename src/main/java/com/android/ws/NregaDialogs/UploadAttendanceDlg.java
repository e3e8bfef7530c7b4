/*
 * Uploads the muster-roll attendance rows handed to this dialog and shows the progress and result
 * in the dialog. onCreateView reads the login details and key material from the application object
 * and helpers. If the network is available it calls senddata at once. senddata loads each muster
 * roll's group picture into workerImageMap, builds an XML document of the rows with
 * createSingleXml, wraps it in a JSON request, picks an endpoint from the state code and posts it
 * asynchronously. Its callbacks update the dialog, and on success they mark the rows uploaded and
 * raise notifications. Pressing the button notifies the host through OnCompletedListener and
 * closes the dialog.
 */
package com.android.ws.NregaDialogs;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.NregaUploadData;
import com.android.ws.R;
import com.android.ws.core.broadcast_receiver.NotificationUtils;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.CryptLib;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.MusterRollPicturesBean;
import com.android.ws.domain.WebServiceCall;
import com.ey.aadhaar.domain.ZeroAttCloser;

import encrypt.Crypto;

import global.buss.logics.ErrorLogXmlFormat;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class UploadAttendanceDlg extends DialogFragment {
    Button btnAction;
    TextView title, description;
    ProgressBar progressBar;
    /**
     * Static, so one instance is shared by every dialog and replaced on each senddata call; if its
     * constructor throws, the previous value stays.
     */
    private static CryptLib cryptLib;
    String state_code;
    String  att_Url_states;
    private String IMEINumber,role_code;
    ArrayList<MusterRollAttendanceMaster> Attendance_Listdata;
    private DBController dbController;
    private String GlobalUname, GlobalPassword, GlobalK_value_Pair, GlobalBase_url;
    private Crypto mps;
    GlobalClass globalVariable;
    private GlobalMethods globalMethodAccessObject;

    String fromDateStr,toDateStr;
    String formattedFromDate, formattedToDate;
    Date fromDate, toDate;
    String H_str, H_formattedDate, H_str1, H_formattedDate1;
    String HH_str = "", HH_formattedDate1 = "";
    /**
     * Set by createSingleXml to the same list object as Attendance_Listdata, not a copy.
     */
    private ArrayList<MusterRollAttendanceMaster> musterRollAttendanceLocallyMasterArrayList;
    Date H_date, H_date1, HH_date;
    /**
     * latitude and longitude are written twice: first by the picture loop in senddata, then by
     * createSingleXml for each row with non-null coordinates. The values left after the last row
     * are the ones sent in the JSON request.
     */
    String ImeiNum_json = "", workerimg = "", worksiteimg = "",latitude="",longitude="";

    private List<MusterRollAttendanceMaster> deleteMsrList;
    private LogEventClass logObject;
    private String className = "UploadAttendanceDlg";
    /**
     * Muster roll number to base64 group picture, filled in senddata before the XML is built; a
     * later record with the same number overwrites an earlier one.
     */
    private Map<String, String> workerImageMap = new HashMap<>();
    ArrayList<ZeroAttCloser>uploadDetails=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.downloading_data, container);
        // The caller must put the rows under the "key" argument as a serializable ArrayList; the
        // cast is unchecked, so a list of another element type fails only when its items are read.
        Attendance_Listdata = (ArrayList<MusterRollAttendanceMaster>) getArguments().getSerializable("key");
        initializeViews(rootView);
        logObject = new LogEventClass(getActivity().getApplicationContext());
        logObject.fun_GeneralLogEvents(className, "onCreateView()", "call onCreate() of UploadAttendanceDlg", "success");
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
        Date now = new Date();
        final String strDate = sdfDate.format(now);
        dbController = new DBController(getActivity());
        NregaUploadData uploadData = new NregaUploadData();
        globalMethodAccessObject = new GlobalMethods(getActivity());
        // Any failure in this block is only printed, so fields such as IMEINumber and role_code
        // stay null and are sent that way.
        try {
            globalVariable = (GlobalClass) getActivity().getApplicationContext();
            GlobalUname = globalVariable.getUname();
            GlobalPassword = globalVariable.getPassword_db();
            GlobalK_value_Pair = globalVariable.getK_valuePair();
             ImeiNum_json = globalMethodAccessObject.getIMEINumber(GlobalUname);
            state_code = globalVariable.getSt_code();
            GlobalBase_url = getActivity().getSharedPreferences("data", 0).getString("url",
                    null);

            mps = new Crypto(GlobalK_value_Pair);
            // The first entry is the IMEI encrypted with the key pair, so it is decrypted with the
            // Crypto built just above; the second entry, the role code, is used as it is.
            ArrayList<String> listDetails = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, GlobalUname);

            if (listDetails != null && listDetails.size() > 0) {
                IMEINumber = mps.decrypt(listDetails.get(0));
                role_code = listDetails.get(1);
             }


        } catch (Exception e) {
           e.printStackTrace();
        }

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initiateAction();
            }
        });

        // With no network nothing is sent: the dialog goes straight to its failure state with the
        // OK button enabled, so the user can close it.
        if (!globalMethodAccessObject.isNetworkAvailable()) {
            showResult(false, getResources().getString(R.string.networkError));
        } else {
            // The error-log formatter is built only when the error log table holds at least one
            // row.
            if (dbController.getDataCountFromTable("SELECT count(*) FROM NregaErrorLogMaster") != 0) {
                ErrorLogXmlFormat errorLogsXmlFormat = new ErrorLogXmlFormat(getActivity());
             }
            dbController.getDataCountFromTable("SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=1");
            dbController.getDataCountFromTable("select count(*) from zerAttAndCloser");
                senddata();
        }
        return rootView;
    }
    @SuppressLint("SimpleDateFormat")
    private boolean checkCurrentTime() {
        boolean res = false;
        try {
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String time = sdf.format(now);
            int AmPmChecking = Integer.parseInt(time);
            if (AmPmChecking < 12) {
                res = true;
            } else {
                res = false;
            }
        } catch (Exception e) {

        }
        return res;
    }
    private void initiateAction() {
        // The hosting context must implement OnCompletedListener, otherwise this cast throws
        // ClassCastException; the host is notified before the dialog is dismissed.
        OnCompletedListener listener = (OnCompletedListener) getContext();
        listener.onCompleted();
        dismiss();
    }

    private void initializeViews(View rootView) {
        title = (TextView) rootView.findViewById(R.id.dialog_title);
        description = (TextView) rootView.findViewById(R.id.dialog_description);
        btnAction = (Button) rootView.findViewById(R.id.btn_action);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dwnldProgress);
        title.setText(getResources().getString(R.string.uploading));
    }
    /**
     * Moves the dialog to its final state: the title shows success or failure, the progress bar is
     * hidden, and the button is enabled as OK so initiateAction can close the dialog.
     */
    public void showResult(boolean status, String detailsMessage) {
        if (status) {
            title.setText(getResources().getString(R.string.success));
        } else {
            title.setText(getResources().getString(R.string.failed));
        }
        btnAction.setEnabled(true);
        btnAction.setText(getResources().getString(R.string.ok));
        progressBar.setVisibility(View.GONE);
        description.setVisibility(View.VISIBLE);
        description.setText(detailsMessage);
    }
    /**
     * Reports a failure with the no-records message through the same final-state path as
     * showResult.
     */
    private void showzeroOutput() {
        boolean status=false;
        final String detailsMessage =getResources().getString(R.string.thereisnorecordtoupload);
        showResult(status, detailsMessage);
    }
    /**
     * Implemented by the activity hosting the dialog and called from initiateAction when the user
     * presses the action button.
     */
    public interface OnCompletedListener {
        void onCompleted();
    }
    /**
     * Writes one root element with one item per attendance row, always with the same child
     * elements in the same order. If anything throws, the method returns "", which senddata treats
     * as a failed upload.
     */
    public String createSingleXml() {
        logObject.fun_GeneralLogEvents(className, "createSingleXml() of SendUploadMustRollBulkToServerTask",
                "call createSingleXml() for creating xml of mustroll data", "success");
        XmlSerializer serializer;
        FinYearMaster finYearMaster;
        StringWriter writer = null;
        musterRollAttendanceLocallyMasterArrayList = Attendance_Listdata;
        String result = "";
        try {
            serializer = Xml.newSerializer();
            ArrayList<FinYearMaster> finYearMasterArrayList = dbController.getfinYearMasterData();
            // If there is no financial year row, this throws. The outer catch then makes the
            // method return "", and senddata reports the upload as failed.
            finYearMaster = finYearMasterArrayList.get(0);
            writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.startTag(null, "root");
            // An empty list still produces a root element with no items, so the result is not
            // empty and senddata still posts it.
            if (!musterRollAttendanceLocallyMasterArrayList.isEmpty()) {
                for (int i = 0; i < musterRollAttendanceLocallyMasterArrayList.size(); i++) {
                    MusterRollAttendanceMaster attendanceMaster = musterRollAttendanceLocallyMasterArrayList.get(i);
                    serializer.startTag(null, "item");
                    serializer.startTag(null, "BlockCode");
                    serializer.text(attendanceMaster.getMustRollBlock_code());
                    serializer.endTag(null, "BlockCode");
                    serializer.startTag(null, "JobCardNumber");
                    serializer.text(attendanceMaster.getMustRollreg_no());
                    serializer.endTag(null, "JobCardNumber");
                    serializer.startTag(null, "ApplicantName");
                    serializer.text(attendanceMaster.getMustRollApplicant_name());
                    serializer.endTag(null, "ApplicantName");
                    serializer.startTag(null, "ApplicantNumber");
                    serializer.text(attendanceMaster.getMustRollApplicant_no());
                    serializer.endTag(null, "ApplicantNumber");
                    serializer.startTag(null, "MusterRollNo");
                    serializer.text(attendanceMaster.getMustRollMsr_No());
                    serializer.endTag(null, "MusterRollNo");
                    serializer.startTag(null, "MusterFromDate");
                    // Stored dates use month/day/year and are rewritten as year-month-day; if
                    // parsing fails, the element is left empty and the loop goes on to the next
                    // field.
                    fromDateStr = attendanceMaster.getMustRolldt_from();
                    try {
                        fromDate = new SimpleDateFormat("MM/dd/yyyy").parse(fromDateStr);
                        formattedFromDate = new SimpleDateFormat("yyyy-MM-dd").format(fromDate);
                        serializer.text(formattedFromDate);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    serializer.endTag(null, "MusterFromDate");
                    serializer.startTag(null, "MusterToDate");
                    try {
                        toDateStr = attendanceMaster.getMustRolldt_to();
                        toDate = new SimpleDateFormat("MM/dd/yyyy").parse(toDateStr);
                        formattedToDate = new SimpleDateFormat("yyyy-MM-dd").format(toDate);
                        serializer.text(formattedToDate);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    serializer.endTag(null, "MusterToDate");
                    serializer.startTag(null, "WorkCode");
                    serializer.text(attendanceMaster.getMustRollWork_Code());
                    serializer.endTag(null, "WorkCode");
                    serializer.startTag(null, "AttendanceDate");
                    // An empty attendance date is written as an empty element rather than being
                    // left out, so every item keeps the same shape.
                    if (attendanceMaster.getMustRollAtt_date().equalsIgnoreCase("")) {
                        serializer.text("");
                    } else {
                        serializer.text(attendanceMaster.getMustRollAtt_date());
                    }
                    serializer.endTag(null, "AttendanceDate");
                    // Every item carries the financial year from the first row of the
                    // financial-year table, whatever its own dates are.
                    serializer.startTag(null, "FINYEAR");
                    serializer.text(finYearMaster.getFinYear());
                    serializer.endTag(null, "FINYEAR");
                    serializer.startTag(null, "GPSLatitude");
                    // A missing coordinate is sent as "0.00". A present one is also copied into
                    // the latitude field, so the last row that has coordinates decides the value
                    // in the JSON request.
                    if (attendanceMaster.getMustRollLatitude() == null){
                        serializer.text("0.00");
                    }
                    else{ serializer.text(attendanceMaster.getMustRollLatitude());
                        latitude=attendanceMaster.getMustRollLatitude();
                    }

                    serializer.endTag(null, "GPSLatitude");
                    serializer.startTag(null, "GPSLongitude");
                    if (attendanceMaster.getMustRollLongitude() == null){
                        serializer.text("0.00");
                    }else{
                        serializer.text(attendanceMaster.getMustRollLongitude());
                        longitude=attendanceMaster.getMustRollLongitude();
                    }

                    serializer.endTag(null, "GPSLongitude");
                    serializer.startTag(null, "DayNo");
                    serializer.text(attendanceMaster.getMustRolldayno());
                    serializer.endTag(null, "DayNo");
                    serializer.startTag(null, "DayAtt");
                    serializer.text(attendanceMaster.getMustRolldayatt());
                    serializer.endTag(null, "DayAtt");
                    serializer.startTag(null, "MsrCloser");
                    serializer.text(String.valueOf(attendanceMaster.isMsrCloserChecked()));
                    serializer.endTag(null, "MsrCloser");
                    serializer.startTag(null, "GroupPic");
                    // the group picture is sent only with the first row of each muster roll
                    if (i > 0) {
                        // Only the previous row is compared, so rows must be grouped by muster
                        // roll number. For numbers A, A, B, A, the picture is sent on rows 0, 2
                        // and 3.
                        MusterRollAttendanceMaster previousmodel = musterRollAttendanceLocallyMasterArrayList.get(i - 1);
                        if (!attendanceMaster.getMustRollMsr_No().equals(previousmodel.getMustRollMsr_No())) {
                            serializer.text(workerImageMap.get(attendanceMaster.getMustRollMsr_No()));
                        } else {
                            serializer.text("");
                        }
                    } else {
                        serializer.text(workerImageMap.get(attendanceMaster.getMustRollMsr_No()));
                    }
                    serializer.endTag(null, "GroupPic");
                    serializer.startTag(null, "AttendanceTime");
                    serializer.text(attendanceMaster.getDatewithtime());
                    serializer.endTag(null, "AttendanceTime");

                    serializer.endTag(null, "item");
                }
            }
            serializer.endTag(null, "root");
            serializer.endDocument();
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
         return result;

    }
    /**
     * The request is posted asynchronously, so this method returns before any callback runs; the
     * callbacks touch the views and the database when the response arrives.
     */
    public void senddata() {
        try {
            // The dialog cannot be cancelled and the button stays disabled until one of the three
            // callbacks re-enables it. If anything in this block throws before the call is made,
            // the outer catch shows the failure and re-enables the button.
            setCancelable(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            btnAction.setEnabled(false);
            description.setVisibility(View.VISIBLE);
            description.setText(getResources().getString(R.string.uploadingAttendance));
            try {
                // If CryptLib cannot be built, the error is only printed and the upload continues.
                cryptLib = new CryptLib();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
             // This loop must run before createSingleXml, which reads workerImageMap for the
             // GroupPic elements. The scalar image and coordinate fields end up holding the last
             // record's values.
             for (MusterRollPicturesBean model : dbController.getMusterRollCompleteImages()) {
                workerimg = model.getWorkersImg();
                worksiteimg = model.getWorkSiteImg();
                latitude=model.getLatitude();
                longitude=model.getLongitude();
                workerImageMap.put(model.getMsr_No(), model.getWorkersImg());
            }
            String convertDetails = createSingleXml();
            // An empty string means the XML could not be built, for example when there is no
            // financial-year row; the failure is shown and no request is made.
            if (convertDetails.isEmpty()) {
                showResult(false, getString(R.string.attendance_not_uploaded));
                return;
            }
            logObject.fun_GeneralLogEvents(className, "", "Created XML=", "success");

            JSONObject input = new JSONObject();
            input.put("uname", GlobalUname);
            // The password field is the login page's password with the random salt appended, and
            // the same salt is sent on its own as saltvalue.
            input.put("pwd", NregaLoginPageReg.userPassword+NregaLoginPageReg.str_random);
            input.put("imeino", IMEINumber);
            input.put("role", role_code);
            input.put("version", "2.24");
            input.put("filexml", convertDetails);
            input.put("GPSLatitude", latitude);
            input.put("GPSLongitude", longitude);
            input.put("saltvalue", NregaLoginPageReg.str_random);


           // The endpoint is chosen by matching the state code string against fixed groups, and
           // any code not listed gets the last, default endpoint. A null state code throws here,
           // and the outer catch shows the failure.
           if(state_code.equals("20") || state_code.equals("21")|| state_code.equals("22")){
                att_Url_states = "https://svc1.example/app91/api/MusterrollAttendance";
            } else if(state_code.equals("12") || state_code.equals("13")|| state_code.equals("16")|| state_code.equals("30")){
                att_Url_states = "https://svc1.example/app92/api/MusterrollAttendance";
            } else if(state_code.equals("03") || state_code.equals("05")|| state_code.equals("11")) {
                att_Url_states = "https://svc1.example/app93/api/MusterrollAttendance";
            } else if(state_code.equals("14") || state_code.equals("37")|| state_code.equals("32")|| state_code.equals("01")) {
                att_Url_states = "https://svc2.example/app101/api/MusterrollAttendance";
            } else if(state_code.equals("02") || state_code.equals("04")|| state_code.equals("07")|| state_code.equals("10")  || state_code.equals("15") || state_code.equals("19")) {
                att_Url_states = "https://svc2.example/app102/api/MusterrollAttendance";
            } else if(state_code.equals("23") || state_code.equals("25") || state_code.equals("08")) {
                att_Url_states = "https://svc2.example/app103/api/MusterrollAttendance";
            } else if(state_code.equals("17") || state_code.equals("33")) {
                att_Url_states = "https://svc3.example/app81/api/MusterrollAttendance";
            } else if(state_code.equals("26") || state_code.equals("35")) {
                att_Url_states = "https://svc3.example/app82/api/MusterrollAttendance";
            } else if(state_code.equals("29")) {
                att_Url_states = "https://svc5.example/app241/API/MusterrollAttendance";
            } else if(state_code.equals("31") || state_code.equals("28")) {
                att_Url_states = "https://svc4.example/app211/api/MusterrollAttendance";
            } else if(state_code.equals("34")) {
                att_Url_states = "https://svc7.example/app371/api/MusterrollAttendance";
            } else if(state_code.equals("36") || state_code.equals("24")) {
                att_Url_states = "https://svc6.example/app481/api/MusterrollAttendance";
            } else if(state_code.equals("27")) {
                att_Url_states = "https://svc7.example/app372/api/MusterrollAttendance";
            } else if(state_code.equals("18")) {
                att_Url_states = "https://svc6.example/app482/api/MusterrollAttendance";
            }else{att_Url_states = "https://svc0.example/app/api/MusterrollAttendance";}

            // The chosen endpoint URL is also sent inside the request body.
            input.put("serviceurl", att_Url_states);

            WebServiceCall webService = WebServiceCall.getWebServiceCallInstance(com.android.ws.utilities.Utils.server(att_Url_states));
            // The last argument, "MusterrollAttendance", is passed as the service name for this
            // call. Only one of the three callbacks below finishes the dialog for a given request.
            webService.post(input,getContext()).executeAsync(new WebServiceCall.WebServiceCallBackHandler() {
                @Override
                public void onServiceCallSucceed(String result, String resultResponse) {
                    btnAction.setEnabled(true);
                    btnAction.setText(getResources().getString(R.string.ok));
                    progressBar.setVisibility(View.GONE);
                    description.setVisibility(View.VISIBLE);
                    description.setText(R.string.attendance_uploaded_successfully);
                    // Rows are marked uploaded only here, so after any failure they stay in the
                    // local table and can be sent again.
                    dbController.updateMusterRoll_Uploaded(Attendance_Listdata);
                    NotificationUtils notificationUtils = new NotificationUtils(getActivity());
                    // Two notifications are raised: one through NotificationUtils and one built
                    // locally by displayNotification.
                    notificationUtils.setUploadPhotoNotification();
                    displayNotification();
                }
                @Override
                public void onServiceStatusFailed(String result, String resultResponse) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject uploadAttendanceResult_input = new JSONObject(resultResponse);
                        String uploadAttendanceResult_message = uploadAttendanceResult_input.getString("message");
                        String uploadAttendanceResult_result = uploadAttendanceResult_input.getString("result");
                        if (uploadAttendanceResult_message.equals("Fail")) {
                            if (uploadAttendanceResult_result.equals("221")) {
                                description.setText(getString(R.string.attendance_already_uploaded));

                            } else if (uploadAttendanceResult_result.equals("222")) {
                                description.setText(getString(R.string.attendance_not_uploaded));
                            } else if (uploadAttendanceResult_result.equals("223")) {
                                description.setText(getString(R.string.database_server_issue));
                            } else if (uploadAttendanceResult_result.equals("224")) {
                                description.setText(getString(R.string.webserver_issue));
                            } else if (uploadAttendanceResult_result.equals("225")) {
                                description.setText(getString(R.string.please_update_your_application));
                            } else {
                                description.setText("");
                            }
                        } else {
                            description.setText("");
                        }
                        btnAction.setEnabled(true);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        description.setText(e.toString());
                        btnAction.setEnabled(true);
                    }
                }

                @Override
                public void onServiceCallFailed(String result, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    description.setText(e.toString());
                    btnAction.setEnabled(true);
                }
            }, "MusterrollAttendance");





        } catch (Exception e) {
            // Catches anything thrown while preparing the request, including building the JSON,
            // and moves the dialog to its failure state.
            e.getMessage();
            showResult(false, e.toString());
        }

    }
    private void displayNotification() {
        // The app name is used as the channel id, and the builder and the channel must use the
        // same id for the notification to appear on Android 8 and later.
        String id = getString(R.string.app_name);
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.upload_successfully))
                .setContentText(getString(R.string.attendance_has_been_uploaded_successfully))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.attendance_has_been_uploaded_successfully)))
                .setAutoCancel(true)
                .setSound(notificationUri);

        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating a channel whose id already exists does not
        // add a second one, so this can run on every upload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Notification id 0 is reused, so each successful upload replaces the previous
        // notification instead of adding another.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Reads the picture records matching keyList, keeps the last record's two base64 images, and
     * writes each non-empty one as a JPEG at quality 80. Names are built from keyList entries 1
     * and 0: entry 1 "12/34" and entry 0 "5" give Workers12-34_5.jpg. It returns both base64
     * strings, which are empty when no record matched.
     */
    private ArrayList<String> createImageFile(ArrayList<String> keyList) {
        String workersImg = "", workSiteImg = "";
        try {
            ArrayList<MusterRollPicturesBean> modelList = dbController.getMusterRollAttendanceImages(keyList);
            for (MusterRollPicturesBean model : modelList) {
                workersImg = model.getWorkersImg();
                workSiteImg = model.getWorkSiteImg();
            }
            if (workersImg != null && workersImg.length() > 0) {
                byte[] decodeString = Base64.decode(workersImg, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodeString, 0,
                        decodeString.length);
                // Slashes are replaced because they would otherwise be read as folder separators
                // in the file path.
                String path = getFilename("Workers" + keyList.get(1).replace("/", "-") + "_" + keyList.get(0));
                FileOutputStream out = new FileOutputStream(path);
                decodedByte.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            } else {
                Log.d("Workers: ", " Image Not Available!");
            }
            if (workSiteImg != null && workSiteImg.length() > 0) {
                byte[] decodeString = Base64.decode(workSiteImg, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodeString, 0,
                        decodeString.length);
                String path = getFilename("WorkSite" + keyList.get(1).replace("/", "-") + "_" + keyList.get(0));
                FileOutputStream out = new FileOutputStream(path);
                decodedByte.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            } else {
                Log.d("WorkSite: ", " Image Not Available!");

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<String> uploadDetails = new ArrayList<>();
        uploadDetails.add(workersImg);
        uploadDetails.add(workSiteImg);
        return uploadDetails;
    }

    /**
     * Returns the full path for a JPEG named after the argument in MyFolder/Images on external
     * storage, creating the folders first if needed. It does not create the file itself.
     */
    public static String getFilename(String Pic_Name_Imei) {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriSting = (file.getAbsolutePath() + "/" + Pic_Name_Imei + ".jpg");
        return uriSting;
    }

    /**
     * Builds one item per complete picture record, where GroupPic is always empty and WorkSitePic
     * carries the base64 site picture. It returns "" if serialization throws.
     */
    String createSingleXmlForAllAvailableImages() {
        logObject.fun_GeneralLogEvents(className, "createSingleXmlForAllAvailableImages() of UploadMSRDataToServer",
                "call createSingleXmlForAllAvailableImages() for creating xml of mustroll Images data", "success");
        XmlSerializer serializer;
        StringWriter writer = null;
        String result = "";
        ArrayList<MusterRollPicturesBean> musterRollPicturesBeans=dbController.getMusterRollCompleteImages();
        try {
            serializer = Xml.newSerializer();
            writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.startTag(null, "root");
            for (MusterRollPicturesBean model : musterRollPicturesBeans) {
                serializer.startTag(null, "item");
                serializer.startTag(null, "GroupPic");
                serializer.endTag(null, "GroupPic");
                serializer.startTag(null, "WorkSitePic");
                serializer.text(model.getWorkSiteImg());
                serializer.endTag(null, "WorkSitePic");
                serializer.endTag(null, "item");

            }
            serializer.endTag(null, "root");
            serializer.endDocument();
            result = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the SHA-384 digest of the text as 96 lowercase hex digits. input.getBytes uses the
     * platform default charset, so equal strings give equal hashes only under the same charset. If
     * the algorithm is unavailable, it shows a toast and rethrows unchecked.
     */
    public String generateSHA384Hash(String input) {
        try {
            // Create SHA-384 MessageDigest instance
            MessageDigest md = MessageDigest.getInstance("SHA-384");

            // Compute the hash of the input string
            byte[] hashBytes = md.digest(input.getBytes());

            // Convert hash to a hexadecimal string
            BigInteger bi = new BigInteger(1, hashBytes);
            // With signum 1 the bytes are read as a positive number, and leading zero bytes are
            // lost in the conversion. A digest starting with 0x00 yields at most 94 digits, which
            // the loop below pads back to 96.
            String hex = bi.toString(16);

            // Ensure the hash length is 96 (384 bits = 96 hex characters)
            while (hex.length() < 96) {
                hex = "0" + hex; // Pad with leading zeros if necessary
            }

            return hex;

        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(getContext(), R.string.codeGenFail, Toast.LENGTH_LONG).show();
            throw new RuntimeException(e);
        }
    }
}
