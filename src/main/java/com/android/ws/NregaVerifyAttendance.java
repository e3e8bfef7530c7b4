/*
 * Screen for checking and approving workers' attendance. The Get data button runs getdata, which
 * builds a JSON request from the work code, muster number and stored state code. It then decrypts
 * an embedded text and turns its result array into one row per applicant and one row per
 * attendance date, shown through AdapterCheckerVerify. Approve sets the static status to "A",
 * turns those rows into XML with create_xml and passes the XML to cryptLib. Reject replaces its
 * button with a spinner of revert reasons. Approve reads the list that getdata fills, so getdata
 * must succeed first.
 */
package com.android.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.ws.Adapters.AdapterCheckerVerify;
import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.CryptLib;

import global.buss.logics.CustomRecycler;
import global.buss.logics.GlobalClass;
import global.buss.logics.GlobalMethods;
import global.buss.logics.LogEventClass;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class NregaVerifyAttendance extends AppCompatActivity {

    ProgressDialog progressDialog;
    private String className = "VerifyScreen";
    private CustomRecycler verify_recycler;
    /**
     * Applicant rows from the last successful getdata call. The field is null until then, and
     * create_xml iterates it.
     */
    List<DataSet> data;
    DataSet VData;
    EditText edt_msrnumber, edt_workcode;
    Button btn_approved, btn_rejected, btn_calender, btn_getdata;
    Spinner spn_revert;
    Button date;

    private AdapterCheckerVerify mAdapter;
    private LinearLayout pLayout;
    private Context context;
    private DBController dbController;
    public GlobalMethods globalMethodAccessObject;
    private LogEventClass logObject;
    /**
     * Status letter that create_xml writes into every item. The field is static, so all instances
     * of this screen share it, and the approve button sets it to "A".
     */
    public static String str_sttaus;
    String str_name = "";
    LinearLayout lin_recycler, lin_agreereject, parentLayout, lin_getdata;
    /**
     * str_Scode is copied from GlobalClass in onCreate and sent as st_code by getdata. Both fields
     * are static and shared by every instance.
     */
    public static String str_date = "", str_Scode;
    boolean isValid;
    public GlobalClass globalVariable;
    /**
     * Static, so one CryptLib serves every instance. onCreate creates it and each getdata call
     * replaces it. If the constructor throws, only a stack trace is printed and the field keeps
     * its previous value, which may be null.
     */
    private static CryptLib cryptLib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nrega_verify_attendance);

        logObject = new LogEventClass(getApplicationContext());
        // The application object is cast to GlobalClass, so the app's Application class must be
        // GlobalClass or this line throws ClassCastException.
        globalVariable = (GlobalClass) getApplicationContext();
        spn_revert = (Spinner) findViewById(R.id.spn_revert);
        btn_approved = (Button) findViewById(R.id.btn_approved);
        btn_rejected = (Button) findViewById(R.id.btn_rejected);
        btn_calender = (Button) findViewById(R.id.Att_calendr);
        pLayout = (LinearLayout) findViewById(R.id.parentLayoutVerify);
        lin_recycler = (LinearLayout) findViewById(R.id.verify_data);
        edt_msrnumber = (EditText) findViewById(R.id.MSrNoEditText);
        edt_workcode = (EditText) findViewById(R.id.workCode_EditText);
        verify_recycler = (CustomRecycler) findViewById(R.id.mustroll_verify);
        btn_getdata = (Button) findViewById(R.id.getdata);
        parentLayout = (LinearLayout) findViewById(R.id.mainscroll);
        dbController = new DBController(this);
        globalMethodAccessObject = new GlobalMethods(this);
        lin_getdata = (LinearLayout) findViewById(R.id.lingetdata);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Read once at creation, so a later change in GlobalClass is not seen until the screen is
        // recreated.
        str_Scode = globalVariable.getSt_code();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("fetching data...");

        setTitle("Verify Attendance");

        lin_agreereject = (LinearLayout) findViewById(R.id.linapprjct);

        try {
            cryptLib = new CryptLib();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        edt_workcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btn_approved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid is set just before the test, so the approve branch runs on every tap.
                isValid = true;
                if (isValid) {
                    str_sttaus = "A";

                    // This is an empty string if getdata has not filled data yet, because
                    // create_xml catches the resulting exception and returns its initial value.
                    String xml = create_xml();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("data", xml);
                        String myEncryptedText = null;
                        String myIV = "8080808080808080";
                        String mySecretKey = "YOUR_SECRET_KEY";

                        // Uses the same key and IV literals as getdata. Each crypto exception
                        // below only prints a stack trace, so on failure the success toast is
                        // skipped and the user sees no message.
                        myEncryptedText = cryptLib.encrypt(xml, mySecretKey, myIV);
                        // The toast appears only when encrypt returns. The encrypted text itself
                        // only goes to standard output on the next line.
                        Toast.makeText(getApplicationContext(), "data uploaded successfully.", Toast.LENGTH_LONG).show();
                        System.out.println("" + myEncryptedText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btn_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isValid = true;
                // After the first tap the reject button is gone, so the reason list below is set
                // up only once.
                btn_rejected.setVisibility(View.GONE);
                spn_revert.setVisibility(View.VISIBLE);
                ArrayList<String> spinner_list = new ArrayList<String>();
                // Index 0 is a prompt line, so a real reason sits at index 1 or higher.
                spinner_list.add("Reason for revert");
                spinner_list.add("one");
                spinner_list.add("two");
                spinner_list.add("three");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(NregaVerifyAttendance.this, android.R.layout.simple_spinner_item, spinner_list);
                spn_revert.setAdapter(dataAdapter);


            }
        });
        btn_getdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getdata();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated items are handled in onOptionsItemSelected below.
        getMenuInflater().inflate(R.menu.toolbar_items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before super.onBackPressed so that it is not left open
                // when this screen closes.
                globalMethodAccessObject.hideKeyboard(pLayout, NregaVerifyAttendance.this);
                super.onBackPressed();
                return true;

            case R.id.user_logout:
                globalMethodAccessObject.showCustomDialog();
                return true;

            case R.id.home_icon:
                globalMethodAccessObject.goToHomeScreen(NregaVerifyAttendance.this);
                return true;
            default:
                // Any other item goes to the framework's default handling.
                return super.onOptionsItemSelected(item);
        }
    }


    // decrypt the stored attendance data and show it in the list
    public void getdata() {

        // The outer try turns any failure below into the "Unable to load data." toast, for example
        // a missing JSON key or a null cryptLib.
        try {

            try {
                // Each call creates a new CryptLib and replaces the static one. If construction
                // fails, the old instance, or null, stays in place.
                cryptLib = new CryptLib();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wrkcode", edt_workcode.getText().toString());
            jsonObject.put("msrnumber", edt_msrnumber.getText().toString());
            jsonObject.put("st_code", str_Scode);
            // This screen sends Checker and approval as the literal "0".
            jsonObject.put("Checker", "0");
            jsonObject.put("approval", "0");

            String myEncryptedText = null;
            String myIV = "8080808080808080";
            String mySecretKey = "YOUR_SECRET_KEY";

            // Uses the same key and IV literals as the approve handler.
            myEncryptedText = cryptLib.encrypt(jsonObject.toString(), mySecretKey, myIV);
            String encrypt_decrypt = "is2HWtTJ5PnLLPduYXFJaShoj+jzeBTJU6ZTsKog+eUHf42cQUCOJlrwO7gxIywNGCAc9iDQN+sn/xR2Eeiqg/MkLpjlsP8ARY9PKRbFtnQXc40V3gqFr3mc/eBaocO4alTc4NrU+WBiixM6wUNk4n9XhhydkCIXp66AxwewvHDUE97UbdsQsnZCVhFjajZLvmgGNWn0AshJKDde9Le0Z2YmHRKsXqa2XANfOmlvX45B5k7kVvk2HpdkZSsfSsK3k2narkbR9IDuYlOppk4Pt8kGOrUrbh8sdHJ7b6KQr3i7KNpZgzLDLR3BRbk5/QEzge3r3m4Lmhh2RESeZobSbZ5cP3MqjhrN6UXhzIm2e83VrZw87bpscLB72F1uovfC1ze+5QuzxOTgaCUMKY9KWsK9pJ2X183UyPAH6LV4p/mZ21QyIUL9hdRKuPiQ4g1pemp2sgmk2hfiDQbrRWWMMz2u8K5eEqC/dqkF3QuVnM6SA6E2pYlU2dkt3azHuXNGXQT4fewgRdbHHknlXM7is5PCyyDKhGo8fSQK1Y51SkCnUKiBlZA8jn8aUR8wBqCvix0ToOsHUcD5RPiQPa8E7hYvY4/OeSooUNKaPRT5SMQIPTpPQRFqK7Vkc0kUqifTn+xddByhECuZ4VK4yooMJivMvAd3o/fMbo79b20x+AnJRgnTYCaiSEV1ALs2l0n1+evnYhHSNgGivAy8Y4Ao4zs+l3/nOnr5XjWLxyypOO8Puu1IE+Ml5JLVHjngkVzQjgVdDLYXte5/T5txxG2DlSkDGGEGeaTSnLaEDbVWiZ0Bw5BtRKAFKlQk9c5f8ODpvKcKBaOvyGhrPtyMV7f5/3Z6b202St+xa1NW8VwGMxqoNM/azipmWP/3fRakelhglU5dn59o4E3BnmCqVGWUKoIO4QT3fW16+kHb0onSn8wwRZ7+863IkbThEYah9UqIdfWFH+MuzglTub/uJn/1hdhmagPaIHrTrUBrjjgpqSdevGGhJx5O/QmzYnITAHrDKoVKBVDeTaeLDFrNZptpDxj8nglqUZBRol4VHBXbUL+2wYqdNiKsTNb54WJ1miI5Wg+LwI+Lzhb5sRU29L3bRLP8r3VXpZEvQLxSPMn2lYhNpWlRRL/qz9e6jRTUTEkw3tmvh7B6hUeepHULkYNfXg9jrMCNvxZJKJmjuZyQfoh1C3LP4FyURnWmb5Y4h+hfg1q50vog/g19TMiDkHlXZW4ipcoSxtrayQd3hcgItk6gQkfkX2oHp1zQ3tnS10V79gUyjK+R04EjJhjQL8cyufwZo/Mb7k/QbVNPqHE3q8GfPuracYxXdu3wsqHg6ufs82q67Wt59xEYx1zglf62utZY3uVquyi3PPEy5zW58Tr50zOp9zC63VUvzUTubhq9/AkWIDaL/f/z76MDQkz0eGq2GlIK5X2OxfOAhi8W7wdN1RFzXXtYIIOkLBHAgOQ3OTBuT+pjYY96kmqrTHAeJuyoBihZC6WnXoUx/qIPaNnxzpLW85xShfixxzXTvPupW1qDm7FsigX5cW3WuQDpPwGqoD8Ouh3raHlBNClSqyoV/yCRdqhfdRhTwrtc/Wkh5+Qi+sVmTT9fV+nWyH5DByXY0JqNCAycq5GWhmtgFSLQwQk6iEzcIECNTaMibeuJjly+qXYf4untLAcNtoQFv/pM89ov2L/tITpFNBVZB/0TwAyu+Nf2RzxLGogDvW/UVHHSJpC3WZQLENrvrW/dwwTpg8QmTR87oKP0ADZq1NkTXgcVXFzhVF/6WAE7UKmbhCJx9S87pmpF7yv+7uBi8hoYyXd7e22m2PAXv418j5u0Jx4hmHuUThQAdxxbrsO7LlhoblZgCYYzCpeWsvpyWBcCxmCzJ7MIApJbbHvP30D/mp7v46D+eXYs6EvjSb4SY0E2kesyNIR3trcAcgBCvQHUZLnM8hTgBNwJMxjxjjeLlyhXOhxbIQGsMifAG/17s5dfyOsdPs4ZB/IfcFgG94BhB40Uuql05R2XLA1c2FHyVmXWoIwQcXKJ4rSF4gHj7IDoZ//2NeY+qY03dTl2l/zEChs86OiTa0TmJiEeZMlXatcC8eCEJyPdAsDRqhIc/bHctyd/00G2qhn09zUXd7QMbIyPlmdU4CyxLgYMl3bkdcmTE1uUqk7eD265fc5eqXl3UA0iEezNISmvhMm+43Aa/QzEbfbBNcwlUp9Lh5gqje9QVEItCOXRo4/0wJIgOS4gjqXCJPtMxS1R5+d9W5CKfj7nk3ROcKzzDMe5IaxYJ0PLFaAjSbaAqsSVJt7Z1BOJz+kVzJV5c9CA9XghWMSswJdBdXQmniCQUp+4Iph0r4vttGm32zuCiyx13gZDoASj+pazYPnysm/tEeVId9CnuSgfbxZKRTuA6ZDT+215dAnLYpCpSS78HZ8s5kKlYGt2cKzpbeaDsg2bgmxXF04RcLx0FF2SR8eSN3mEJ5J1q3OA5dg5L6w4/dNlwiJJI3rSt/gllhi+H6HOAV/xgRnsI8qpALrWqIAoimKR3Rr++d1f8TS9PqK55EPv/o/cOdL1CQyrHsdduD6dZPDDsZW4eVB9tmOTwtXuniErWBe1udbntpMHgRZaf6wDwb5mP46nyqmaDoAy+Xsc4CuQ7rfP5sjEAgYdvQF8xujUBfES5bvXdJWd21OU6yfWMfTyOHk0QqmbNhp0BTyK2O4XOUYBH3MWEGlTY+GlpOuzRsJBjia60XbzeHwfVebg4mQSngYNhVBPk1J5DuSaaKZTqfIBRopOpM3CisvGBsVpGIbVfawgQDa0X9dTuUo869lrJAP/fUvxNmWjfWoTstAqX25/QSPDFY+qkVSWgKhc428PpIW/DjGjBixbS9eHwMHpr8dVp67L5TsQ731K/JLm5Ps7OxihAp9pi8fUMqWS4F2pYDMGvmGOYA8zo+gJyeCnArn+I7uk+RJ/f1ZZtvHvN+/0JhC0ReeYUF0f2W4k1UpOvb0GlloZYt6bdkecCymKlMGDf1n9U1qAwt5V3v6jRs/KHnKuOc2RXHjCEViN9l/cMvJgYMrvTABGhHHnsc4wISmAHP0Up+XWsMVNDaEjeRJdjU0rMJY4Unv2+mlwTEFLDsZiEeuhchfj80gtsItw";
            // Decrypts the fixed literal above with the same key and IV. The plain text must be a
            // JSON object holding a result array, or the parsing below throws.
            String eecrypted_data = cryptLib.decrypt(encrypt_decrypt, mySecretKey, myIV);
            System.out.println(eecrypted_data);
            // If the decrypted text is empty, the list and the approve and reject buttons stay as
            // they were.
            if (!eecrypted_data.equalsIgnoreCase("")) {
                verify_recycler.setVisibility(View.VISIBLE);
                lin_agreereject.setVisibility(View.VISIBLE);
                // verifyData and the data field point to the same new list, so create_xml later
                // serialises exactly the rows built here. Rows from an earlier call are dropped.
                List<DataSet> verifyData = data = new ArrayList<>();
                ArrayList<DataSet_attdt> attdt_data = new ArrayList<>();

                JSONObject obj = new JSONObject(eecrypted_data);
                JSONArray m_jArry = obj.getJSONArray("result");
                // Reset so that the first row starts a new applicant entry, unless that row's name
                // is empty.
                str_name = "";

                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                    DataSet vdata = new DataSet();
                    DataSet_attdt attdt = new DataSet_attdt();
                    attdt.attendance_dt = jo_inside.getString("AttendanceDate");
                    attdt.att_Name = jo_inside.getString("ApplicantName");
                    // Every row goes into attdt_data as one date entry, including repeat rows for
                    // the same applicant.
                    attdt_data.add(attdt);
                    // one entry per applicant
                    if (!str_name.equalsIgnoreCase(jo_inside.getString("ApplicantName"))) {
                        vdata.applicant_Name = jo_inside.getString("ApplicantName");
                        vdata.Attendance_type = jo_inside.getString("Att_count");
                        str_name = jo_inside.getString("ApplicantName");
                        verifyData.add(vdata);
                    }
                }
                // The adapter receives both the per-applicant list and the per-date list.
                mAdapter = new AdapterCheckerVerify(this, verifyData, attdt_data);
                lin_recycler.setVisibility(View.VISIBLE);
                lin_agreereject.setVisibility(View.VISIBLE);
                verify_recycler.setAdapter(mAdapter);
                verify_recycler.setLayoutManager(new LinearLayoutManager(this));
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(getApplicationContext(), "Unable to load data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the XML body for the approve button: one item element per entry in data, each holding
     * Name, Attendance and the shared status. For example, two applicants after approve give a
     * root with two items whose approved text is A. Any exception, such as data being null, is
     * swallowed and the empty string is returned.
     */
    private String create_xml() {
        String result = "";
        String workcode = "", msrnumber = "", applicant = "", status = "";
        // The success event is logged before any XML is built, so it is written even when
        // serialising fails.
        logObject.fun_GeneralLogEvents(className, "doInBackground() of sendata", "call doInBackground() for upload data to server ", "success");
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // A null encoding leaves the encoding attribute out of the declaration, and true marks
            // the document standalone.
            serializer.startDocument(null, true);
            serializer.startTag(null, "root");
            for (int i = 0; i < data.size(); i++) {
                serializer.startTag(null, "item");

                serializer.startTag(null, "Name");
                // The local variables workcode and msrnumber are reused here to hold the applicant
                // name and the attendance count.
                workcode = data.get(i).applicant_Name;
                serializer.text(workcode);
                serializer.endTag(null, "Name");


                serializer.startTag(null, "Attendance");
                msrnumber = data.get(i).Attendance_type;
                serializer.text(msrnumber);
                serializer.endTag(null, "Attendance");

                serializer.startTag(null, "approved");
                // Every item carries the same status, taken from the static str_sttaus.
                status = str_sttaus;
                serializer.text(status);
                serializer.endTag(null, "approved");

                serializer.endTag(null, "item");
            }
            serializer.endTag(null, "root");
            serializer.endDocument();
            // The writer holds the whole document once endDocument has flushed it.
            result = writer.toString();
            return result;
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * One row per applicant, used for the list and the XML. In this class getdata sets only
     * applicant_Name and Attendance_type.
     */
    public class DataSet {
        public String Reg_num;
        public String applicant_Name;
        public String Attendance_type;
        public String str_workCode;
        public String str_msr_num;
        public String str_attendance_dt;
        public String approval;
        public String strchecker;
    }

    /**
     * One row per record in the result array, holding the date and the name of the applicant it
     * belongs to.
     */
    public class DataSet_attdt {
        public String attendance_dt;
        public String att_Name;
    }
}
