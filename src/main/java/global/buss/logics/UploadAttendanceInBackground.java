/*
 * Uploads the attendance rows marked for automatic upload as one request, in the AsyncTask order.
 * onPreExecute opens the database and helpers on the main thread. doInBackground reads the rows,
 * the location master and the marked group pictures, builds the XML and wraps it in a JSON
 * request. onPostExecute posts that request. On success it marks the rows uploaded, clears the
 * pending flag and raises notifications; on failure it notifies with a readable message. The
 * fields attendanceList, workerImageMap, latitude, longitude and attendanceUrl are filled in the
 * background and read later by the callbacks, so they rely on that order.
 */
package global.buss.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Xml;

import com.android.ws.NregaLoginPageReg;
import com.android.ws.R;
import com.android.ws.core.broadcast_receiver.NotificationUtils;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.FinYearMaster;
import com.android.ws.domain.LocationMaster;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.MusterRollPicturesBean;
import com.android.ws.domain.WebServiceCall;

import encrypt.Crypto;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * Uploads the attendance rows marked for automatic upload, the way UploadAttendanceDlg uploads
 * the rows the user picks, and removes "UpMSRAtt" from the pending set once the server accepts them.
 */
public class UploadAttendanceInBackground extends AsyncTask<String, Void, JSONObject> {

    private Context context;
    private DBController dbController;
    private GlobalMethods globalMethodAccessObject;
    private ArrayList<MusterRollAttendanceMaster> attendanceList;
    /**
     * Maps an MSR number to its group picture; when two marked images share an MSR, the later one
     * in the query result wins.
     */
    private Map<String, String> workerImageMap = new HashMap<String, String>();
    /**
     * All three start empty. The image loop sets latitude and longitude first, and createSingleXml
     * then overwrites them with the last attendance row that has coordinates. attendanceUrl is set
     * in doInBackground and read again in onPostExecute.
     */
    private String latitude = "", longitude = "", attendanceUrl;

    public UploadAttendanceInBackground(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here rather than in the constructor, so the helpers exist before doInBackground
        // starts on the worker thread.
        dbController = new DBController(context);
        globalMethodAccessObject = new GlobalMethods(context);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // Kept in a field because onServiceCallSucceed must mark exactly these rows uploaded after
        // the server answers.
        attendanceList = dbController.getAutoUploadMarkedAttendanceData();
        ArrayList<LocationMaster> locationMasters = dbController.getLocationMasterData();
        // A null result makes onPostExecute return without any request or notification.
        if (attendanceList.isEmpty() || locationMasters.isEmpty()) {
            return null;
        }
        // Only the first location master row supplies the user name, state code and key.
        LocationMaster location = locationMasters.get(0);
        // Each marked image overwrites the coordinates, so after the loop they hold the last
        // image's values.
        for (MusterRollPicturesBean model : dbController.getMusterRollAutoUploadMarkedImages()) {
            workerImageMap.put(model.getMsr_No(), model.getWorkersImg());
            latitude = model.getLatitude();
            longitude = model.getLongitude();
        }
        try {
            String userName = location.getUserName();
            // Index 0 is later decrypted into imeino, and index 1 is sent as role.
            ArrayList<String> details = globalMethodAccessObject.getEncrypDetailForHttpRequest(false, userName);
            // An empty string means serialization failed, including when no financial year row
            // exists; in that case nothing is sent.
            String fileXml = createSingleXml();
            if (fileXml.isEmpty()) {
                return null;
            }
            attendanceUrl = getAttendanceUrl(location.getMState_code());

            JSONObject input = new JSONObject();
            input.put("uname", userName);
            // The password is the login page's static password followed by the salt, and the same
            // salt is also sent on its own as saltvalue.
            input.put("pwd", NregaLoginPageReg.userPassword + NregaLoginPageReg.str_random);
            input.put("imeino", new Crypto(location.getMk_value()).decrypt(details.get(0)));
            input.put("role", details.get(1));
            input.put("version", "2.24");
            input.put("filexml", fileXml);
            input.put("GPSLatitude", latitude);
            input.put("GPSLongitude", longitude);
            input.put("saltvalue", NregaLoginPageReg.str_random);
            // The same state-dependent URL is used both inside the request body and to pick the
            // server instance in onPostExecute.
            input.put("serviceurl", attendanceUrl);
            return input;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject input) {
        super.onPostExecute(input);
        if (input == null) {
            return;
        }
        // The request is posted asynchronously; exactly one of the three callbacks below handles
        // the outcome, and the call is tagged "MusterrollAttendance".
        WebServiceCall.getWebServiceCallInstance(com.android.ws.utilities.Utils.server(attendanceUrl)).post(input, context).executeAsync(new WebServiceCall.WebServiceCallBackHandler() {
            @Override
            public void onServiceCallSucceed(String tag, String response) {
                // updateMusterRoll_Uploaded marks one work code, MSR and date at a time
                Map<String, ArrayList<MusterRollAttendanceMaster>> groups = new LinkedHashMap<String, ArrayList<MusterRollAttendanceMaster>>();
                for (MusterRollAttendanceMaster row : attendanceList) {
                    // For example, work code W1, MSR 12 and date D give the key "W1|12|D". The
                    // LinkedHashMap keeps groups in the order they are first seen in
                    // attendanceList.
                    String key = row.getMustRollWork_Code() + "|" + row.getMustRollMsr_No() + "|" + row.getMustRollAtt_date();
                    if (!groups.containsKey(key)) {
                        groups.put(key, new ArrayList<MusterRollAttendanceMaster>());
                    }
                    groups.get(key).add(row);
                }
                for (ArrayList<MusterRollAttendanceMaster> group : groups.values()) {
                    dbController.updateMusterRoll_Uploaded(group);
                }
                SharedPreferences pp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                // The set returned by getStringSet must not be modified, so a copy is edited and
                // written back.
                Set<String> uploadables = new HashSet<String>(pp.getStringSet("Uploadable", new HashSet<String>()));
                // Preferences are written only when the flag was actually present.
                if (uploadables.remove("UpMSRAtt")) {
                    pp.edit().putStringSet("Uploadable", uploadables).apply();
                }
                new NotificationUtils(context).setUploadPhotoNotification();
                globalMethodAccessObject.sendNotification(context.getString(R.string.attendance_uploaded_successfully));
            }

            @Override
            public void onServiceStatusFailed(String tag, String response) {
                // Falls back to the raw response. If the body is not JSON, lacks a key, or carries
                // an unlisted code, the raw text is what gets notified.
                String message = response;
                try {
                    JSONObject result = new JSONObject(response);
                    // Only a message of "Fail" is translated. Codes 221 to 225 each map to one
                    // string resource, and any other code keeps the raw text.
                    if (result.getString("message").equals("Fail")) {
                        String code = result.getString("result");
                        if (code.equals("221")) {
                            message = context.getString(R.string.attendance_already_uploaded);
                        } else if (code.equals("222")) {
                            message = context.getString(R.string.attendance_not_uploaded);
                        } else if (code.equals("223")) {
                            message = context.getString(R.string.database_server_issue);
                        } else if (code.equals("224")) {
                            message = context.getString(R.string.webserver_issue);
                        } else if (code.equals("225")) {
                            message = context.getString(R.string.please_update_your_application);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                globalMethodAccessObject.sendNotification(message);
            }

            @Override
            public void onServiceCallFailed(String tag, Exception e) {
                // The exception's text is shown as is.
                globalMethodAccessObject.sendNotification(e.toString());
            }
        }, "MusterrollAttendance");
    }

    /**
     * Maps a state code to its attendance endpoint. Several codes share one endpoint, and any code
     * not listed falls to the default.
     */
    private static String getAttendanceUrl(String stateCode) {
        switch (stateCode) {
            case "20": case "21": case "22":
                return "https://svc1.example/app91/api/MusterrollAttendance";
            case "12": case "13": case "16": case "30":
                return "https://svc1.example/app92/api/MusterrollAttendance";
            case "03": case "05": case "11":
                return "https://svc1.example/app93/api/MusterrollAttendance";
            case "14": case "37": case "32": case "01":
                return "https://svc2.example/app101/api/MusterrollAttendance";
            case "02": case "04": case "07": case "10": case "15": case "19":
                return "https://svc2.example/app102/api/MusterrollAttendance";
            case "23": case "25": case "08":
                return "https://svc2.example/app103/api/MusterrollAttendance";
            case "17": case "33":
                return "https://svc3.example/app81/api/MusterrollAttendance";
            case "26": case "35":
                return "https://svc3.example/app82/api/MusterrollAttendance";
            case "29":
                return "https://svc5.example/app241/API/MusterrollAttendance";
            case "31": case "28":
                return "https://svc4.example/app211/api/MusterrollAttendance";
            case "34":
                return "https://svc7.example/app371/api/MusterrollAttendance";
            case "36": case "24":
                return "https://svc6.example/app481/api/MusterrollAttendance";
            case "27":
                return "https://svc7.example/app372/api/MusterrollAttendance";
            case "18":
                return "https://svc6.example/app482/api/MusterrollAttendance";
            default:
                return "https://svc0.example/app/api/MusterrollAttendance";
        }
    }

    /**
     * The same root/item XML that UploadAttendanceDlg.createSingleXml builds; the group picture
     * goes with the first row of each muster roll.
     */
    private String createSingleXml() {
        StringWriter writer = new StringWriter();
        try {
            // Only the first financial year row is used, and its year goes into every item; an
            // empty table throws and the catch returns "".
            FinYearMaster finYearMaster = dbController.getfinYearMasterData().get(0);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            // No encoding is declared and the document is marked standalone.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.startTag(null, "root");
            // Starts as null, so the first row always counts as the first of its MSR.
            String previousMsrNo = null;
            for (MusterRollAttendanceMaster row : attendanceList) {
                serializer.startTag(null, "item");
                addTag(serializer, "BlockCode", row.getMustRollBlock_code());
                addTag(serializer, "JobCardNumber", row.getMustRollreg_no());
                addTag(serializer, "ApplicantName", row.getMustRollApplicant_name());
                addTag(serializer, "ApplicantNumber", row.getMustRollApplicant_no());
                addTag(serializer, "MusterRollNo", row.getMustRollMsr_No());
                addTag(serializer, "MusterFromDate", formatDate(row.getMustRolldt_from()));
                addTag(serializer, "MusterToDate", formatDate(row.getMustRolldt_to()));
                addTag(serializer, "WorkCode", row.getMustRollWork_Code());
                addTag(serializer, "AttendanceDate", row.getMustRollAtt_date());
                addTag(serializer, "FINYEAR", finYearMaster.getFinYear());
                // A row without coordinates sends "0.00" and leaves the request-level coordinates
                // untouched. A row with coordinates both sends them and becomes the request's GPS
                // value.
                if (row.getMustRollLatitude() == null) {
                    addTag(serializer, "GPSLatitude", "0.00");
                } else {
                    addTag(serializer, "GPSLatitude", row.getMustRollLatitude());
                    latitude = row.getMustRollLatitude();
                }
                if (row.getMustRollLongitude() == null) {
                    addTag(serializer, "GPSLongitude", "0.00");
                } else {
                    addTag(serializer, "GPSLongitude", row.getMustRollLongitude());
                    longitude = row.getMustRollLongitude();
                }
                addTag(serializer, "DayNo", row.getMustRolldayno());
                addTag(serializer, "DayAtt", row.getMustRolldayatt());
                addTag(serializer, "MsrCloser", String.valueOf(row.isMsrCloserChecked()));
                // Only the previous row is compared. For rows with MSR 5, 5, 7, 5, the picture
                // goes on the 1st, 3rd and 4th items. An MSR with no marked image yields null,
                // which addTag writes as an empty element.
                boolean firstOfMsr = !row.getMustRollMsr_No().equals(previousMsrNo);
                addTag(serializer, "GroupPic", firstOfMsr ? workerImageMap.get(row.getMustRollMsr_No()) : "");
                addTag(serializer, "AttendanceTime", row.getDatewithtime());
                serializer.endTag(null, "item");
                previousMsrNo = row.getMustRollMsr_No();
            }
            serializer.endTag(null, "root");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing financial year, returns "", and doInBackground then
            // sends nothing.
            return "";
        }
        return writer.toString();
    }

    private static void addTag(XmlSerializer serializer, String name, String value) throws java.io.IOException {
        serializer.startTag(null, name);
        // A null value becomes an empty element rather than an exception.
        serializer.text(value == null ? "" : value);
        serializer.endTag(null, name);
    }

    // MM/dd/yyyy as stored, yyyy-MM-dd as sent; an unreadable date is sent empty
    private static String formatDate(String date) {
        try {
            // The stored month-first date is reordered to year-month-day. A null or unparseable
            // date lands in the catch and is sent as "".
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("MM/dd/yyyy").parse(date));
        } catch (Exception e) {
            return "";
        }
    }
}
