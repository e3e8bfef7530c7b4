/*
 * Uploads the stored attendance group photos from a dialog that opens as soon as it is shown. On
 * creation it counts today's attendance rows that are submitted but not yet uploaded; if there are
 * any, it only asks the user to upload those first, otherwise it starts the photo upload. The
 * upload reads every photo record from the local database, serializes them to XML, wraps that XML
 * in a JSON body with the user name and state code, and posts it asynchronously to a server picked
 * by state code. attendancePhotoList is shared state: the XML builder fills it and the success
 * callback flags each of its records, so the XML must be built before the request is sent.
 */
package com.android.ws.NregaDialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.core.database.db.DBController;
import com.android.ws.core.database.table.AttendancePhoto;
import com.android.ws.domain.WebServiceCall;

import global.buss.logics.GlobalClass;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

/**
 * Dialog whose single button only dismisses it; the button is disabled while an upload is in
 * flight, so it cannot be closed that way until a callback re-enables it.
 */
public class UploadAttendancePhotoDlg extends DialogFragment implements
        View.OnClickListener {

    private TextView textTitle;
    private TextView textDescription;
    private Button buttonOK;
    private ProgressBar progressBar;
    /**
     * Null until createAttendanceImageXml runs; afterwards it holds exactly the records that were
     * serialized, and those are the ones flagged on success.
     */
    private List<AttendancePhoto> attendancePhotoList;
    private DBController controller;
    GlobalClass globalVariable;
    /**
     * Copied from the application object in onCreateView and used only to choose the server; the
     * JSON body reads the state code again separately.
     */
    String state_code="";

    /**
     * Set by the state-code branches below and used both as the request address and as the
     * serviceurl field inside the body.
     */
    String second_Url_states="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.downloading_data,container);

        globalVariable = (GlobalClass) getActivity().getApplicationContext();
        state_code=globalVariable.getSt_code();
        initViews(view);

        controller=new DBController(getActivity());
        // The date is formatted from the device clock as yyyy-MM-dd text, so it only matches rows
        // whose Att_date column is stored in that same text form.
        String attendeceSubmit = "1",Att_date=new SimpleDateFormat("yyyy-MM-dd").format(new Date()),isUpload = "0";
        String queryAtt = "SELECT count(*) FROM nregaMusterRollAttendanceMaster where isAttendanceSubmited=?" +
                " and isRcrdUplded=? and Att_date = ?";
        // The three values bind to the three placeholders in order: submitted = "1", uploaded =
        // "0", and today's date.
        long countAtt = controller.getDataCountFromTable(queryAtt,new String[] {attendeceSubmit,isUpload,Att_date});

        // Today's submitted attendance must be uploaded before the photos
        if(countAtt>0) {
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setText(R.string.uploadfirst);
        }
        else {
            // This is the only path that starts an upload; when the count is positive the button
            // stays enabled and no request is made.
            uploadAttendanceImageData();
        }

        // Set on both paths, so the dialog can always be closed once the button is enabled.
        buttonOK.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    private void initViews(View rootView) {

        this.textTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        this.textDescription = (TextView) rootView.findViewById(R.id.dialog_description);
        this.buttonOK = (Button) rootView.findViewById(R.id.btn_action);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.dwnldProgress);

        textTitle.setText(getResources().getString(R.string.uploading));
    }
    private void uploadAttendanceImageData()
    {
        try{
            // The bar is indeterminate because no upload progress is reported; each of the three
            // callbacks hides it again.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            buttonOK.setEnabled(false);
            textDescription.setVisibility(View.VISIBLE);
            textDescription.setText(getResources().getString(R.string.uploadingAttendanceImage));

            final GlobalClass globalClass = (GlobalClass) getActivity().getApplicationContext();

            String user=globalClass.getUname();
            String StateCode = globalClass.getSt_code();

            // Must run before the request is built, because it also loads attendancePhotoList for
            // the success callback; if it throws, the outer catch restores the UI and nothing is
            // posted.
            String filexml = this.createAttendanceImageXml();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uname", user);
            jsonObject.put("StateCode", StateCode);
            jsonObject.put("filexml", filexml);

            // Each group of states is served by its own server
            if(state_code.equals("20") ||state_code.equals("21") ||state_code.equals("22"))
            {
                second_Url_states="https://nregamms1.nic.in/nregamms91/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("12") ||state_code.equals("13") ||state_code.equals("16") ||state_code.equals("30") )
            {
                second_Url_states="https://nregamms1.nic.in/nregamms92/nrega/SecondAttGroupPics";
            }

            else if(state_code.equals("03") ||state_code.equals("05")||state_code.equals("11"))
            {
                second_Url_states="https://nregamms1.nic.in/nregamms93/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("14") ||state_code.equals("37") ||state_code.equals("32") ||state_code.equals("01"))
            {
                second_Url_states="https://nregamms2.nic.in/nregamms101/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("02") ||state_code.equals("04") ||state_code.equals("07") ||state_code.equals("10") ||state_code.equals("15") ||state_code.equals("19") )
            {
                second_Url_states="https://nregamms2.nic.in/nregamms102/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("23") ||state_code.equals("25") ||state_code.equals("08") )
            {
                second_Url_states="https://nregamms2.nic.in/nregamms103/nrega/SecondAttGroupPics";
            }
           else if(state_code.equals("17") ||state_code.equals("33")  )
            {
                second_Url_states="https://nregamms3.nic.in/nregamms81/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("26") ||state_code.equals("35") )
            {
                second_Url_states="https://nregamms3.nic.in/nregamms82/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("31") ||state_code.equals("28"))
            {
                second_Url_states="https://nregamms4.nic.in/nregamms211/nrega/SecondAttGroupPics";
            }
           else if(state_code.equals("29"))
            {
                second_Url_states="https://nregamms5.nic.in/nregaMMS241/NREGA/SecondAttGroupPics";
            }
            else if(state_code.equals("34"))
            {
                second_Url_states="https://nregamms7.nic.in/nregaMMS371/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("36") ||state_code.equals("24"))
            {
                second_Url_states="https://nregamms6.nic.in/nregaMMS481/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("18"))
            {
                second_Url_states="https://nregamms6.nic.in/nregaMMS482/nrega/SecondAttGroupPics";
            }
            else if(state_code.equals("27"))
            {
                second_Url_states="https://nregamms7.nic.in/nregaMMS372/nrega/SecondAttGroupPics";
            }
            else {
                second_Url_states ="https://nregarep1.nic.in/nregamms/nrega/SecondAttGroupPics";
            }
            jsonObject.put("serviceurl", second_Url_states);
            // The chosen URL is passed through Utils.server to get the call instance, and the post
            // runs asynchronously, so this method returns before any callback fires.
            WebServiceCall.getWebServiceCallInstance(com.android.ws.utilities.Utils.server(second_Url_states))
                    .post(jsonObject,getContext())
                    .executeAsync(new WebServiceCall.WebServiceCallBackHandler() {
                        @Override
                        public void onServiceCallSucceed(String key, String response) {
                            // Every serialized record is flagged, so a record saved to the
                            // database after the XML was built is not marked and stays for the
                            // next upload.
                            for(AttendancePhoto att : attendancePhotoList)
                            {
                                controller.Update_SecondPhoto_Flag(att);
                            }

                            buttonOK.setEnabled(true);
                            // The button becomes a plain OK that dismisses the dialog.
                            buttonOK.setText(getResources().getString(R.string.ok));
                            progressBar.setVisibility(View.GONE);
                            textDescription.setVisibility(View.VISIBLE);

                            textTitle.setText("Uploaded");
                            textDescription.setText(R.string.workers_photo_uploaded_successfully);
                        }

                        @Override
                        public void onServiceStatusFailed(String key, String response) {
                            JSONObject jsonObject = null;

                            try {
                                // The failure body is expected to be JSON with message and result
                                // fields; if parsing or either lookup fails, the catch only logs
                                // it, so the progress bar keeps spinning and the button stays
                                // disabled.
                                jsonObject = new JSONObject(response);
                                progressBar.setVisibility(View.GONE);
                                String msgstring = jsonObject.getString("message");
                                String result = jsonObject.getString("result");

                                // Only a message of "Fail" is checked for result codes. For
                                // example, {"message":"Fail","result":"223"} shows the database
                                // server issue text, while an unknown code or any other message
                                // clears the description. Records are not flagged on this path, so
                                // a later attempt sends them again.
                                if (msgstring.equals("Fail")) {
                                    if (result.equals("221")) {
                                        textDescription.setText(getString(R.string.attendance_already_uploaded));
                                    } else if (result.equals("222")) {
                                        textDescription.setText(getString(R.string.attendance_not_uploaded));
                                    } else if (result.equals("223")) {
                                        textDescription.setText(getString(R.string.database_server_issue));
                                    } else if (result.equals("224")) {
                                        textDescription.setText(getString(R.string.webserver_issue));
                                    } else if (result.equals("225")) {
                                        textDescription.setText(getString(R.string.please_update_your_application));
                                    } else {
                                        textDescription.setText("");
                                    }
                                } else {
                                    textDescription.setText("");
                                }

                                buttonOK.setEnabled(true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onServiceCallFailed(String key, Exception e) {
                            // A transport-level failure shows the exception's text and leaves the
                            // records unflagged.
                            progressBar.setVisibility(View.GONE);
                            textDescription.setText(e.toString());
                            buttonOK.setEnabled(true);
                        }
                    }, "SecondAttGroupPics");
        }
        catch (Exception e)
        {
            // The message string is discarded; this catch covers JSON building, XML creation and
            // the start of the call, and it restores the button so the user can close the dialog.
            e.getMessage();
            progressBar.setVisibility(View.GONE);
            textDescription.setText(e.toString());
            buttonOK.setEnabled(true);
        }
    }

    /**
     * Reads all photo rows through controller, which must already be set in onCreateView, and
     * writes a root element with one item per record. Each item has seven child elements in a
     * fixed order. An empty list still yields a root with no items, and that request is still
     * posted.
     */
    private String createAttendanceImageXml() throws IOException {

        String xml = "";

        attendancePhotoList = controller.getAttendancePhotoData();

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            // start DOCUMENT
            xmlSerializer.startDocument(null, Boolean.valueOf(true));

            // open tag: <root>
            xmlSerializer.startTag(null, "root");


            for(int i=0;i<attendancePhotoList.size();i++)
            {
                AttendancePhoto att = attendancePhotoList.get(i);
                xmlSerializer.startTag(null,"item");
                xmlSerializer.startTag(null,"MusterRollNo");
                xmlSerializer.text(att.getMsrNumber());
                xmlSerializer.endTag(null, "MusterRollNo");

                xmlSerializer.startTag(null,"WorkCode");
                xmlSerializer.text(att.getWorkCode());
                xmlSerializer.endTag(null, "WorkCode");

                xmlSerializer.startTag(null,"AttendanceDate");
                // AttendanceDate carries the attendance upload date, while the next element
                // carries the photo's own upload date.
                xmlSerializer.text(att.getAttendanceUploadDate());
                xmlSerializer.endTag(null, "AttendanceDate");

                xmlSerializer.startTag(null,"AttendanceDate2");
                xmlSerializer.text(att.getPhotoUploadDate());
                xmlSerializer.endTag(null, "AttendanceDate2");

                xmlSerializer.startTag(null,"GPSLatitude2");
                xmlSerializer.text(att.getLatitude());
                xmlSerializer.endTag(null, "GPSLatitude2");

                xmlSerializer.startTag(null,"GPSLongitude2");
                xmlSerializer.text(att.getLongitude());
                xmlSerializer.endTag(null, "GPSLongitude2");

                xmlSerializer.startTag(null,"GroupPic2");
                // The stored image value is written as element text unchanged, so its encoding is
                // whatever the database record holds.
                xmlSerializer.text(att.getAttendanceImage());
                xmlSerializer.endTag(null, "GroupPic2");

                xmlSerializer.endTag(null,"item");
            }

            // close tag: </root>
            xmlSerializer.endTag(null, "root");
            xmlSerializer.endDocument();

            // The writer is read only after endDocument, which closes any open tags and flushes
            // the serializer's output.
            xml = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is sent, so no photo is flagged as uploaded.
            throw new IOException(e.toString());
        }

        return xml;
    }
}
