/*
 * Uploads the stored error-log records to a server and removes the sent rows once the server
 * replies. The constructor starts SendBulkToServerTask right away. Its onPreExecute records the
 * highest rowid and then calls createXml. createXml loads the session values from GlobalClass,
 * builds mps and dbController, and serializes each record returned by
 * dbController.getErrorLogMasterData. doInBackground posts the XML, passed through mps.encrypt,
 * along with the credentials and device id, then parses the XML reply and deletes rows. The fields
 * carry data between these steps, so doInBackground relies on createXml having run first.
 */
package global.buss.logics;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.NregaErrorLog;

import encrypt.Crypto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class ErrorLogXmlFormat {
    /**
     * Created inside createXml and reused by doInBackground for the delete, so it stays null if
     * createXml has not reached that point.
     */
    private DBController dbController;

    /**
     * Built in createXml from GlobalClass.getK_valuePair(), and applied to both the device id and
     * the XML payload.
     */
    Crypto mps;
    TelephonyManager tm;

    /**
     * IMEINumber1 is the raw value from tm; IMEINumber is its mps.encrypt result, sent as the
     * imeino form field.
     */
    String IMEINumber1, IMEINumber;

    /**
     * Upper bound on the length of a single line of the server reply, checked while reading it.
     */
    private final int MAX_STR_LEN = 50000;
    TextView showBulkData;
    String GlobalUname, GlobalPassword, GlobalK_value_Pair, GlobalBase_url;

    private Context con;
    /**
     * WorkDemandoutput ends up holding the value attribute of the last response element read from
     * the reply; encryXmlFile is sent as filexml.
     */
    String WorkDemandoutput, encryXmlFile;


    /**
     * tm must be assigned before execute, because onPreExecute calls createXml, which reads it.
     * Each new instance sends one upload.
     */
    public ErrorLogXmlFormat(Context c) {
        this.con = c;
        tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        new SendBulkToServerTask().execute("PARAMS");

    }

    public String createXml(Context context) throws IllegalArgumentException, IllegalStateException, IOException {
        this.con = context;
        // The session values live in the application object, so this cast needs GlobalClass to be
        // the app's Application class.
        GlobalClass appState = ((GlobalClass) con.getApplicationContext());
        GlobalUname = appState.getUname();
        GlobalPassword = appState.getPassword_db();
        GlobalK_value_Pair = appState.getK_valuePair();
        GlobalBase_url = appState.getBase_url();

        mps = new Crypto(GlobalK_value_Pair);
        IMEINumber1 = tm.getDeviceId();
        IMEINumber = mps.encrypt(IMEINumber1);

        dbController = new DBController(con);
        ArrayList<NregaErrorLog> nregaFedebrLogmasterLst = dbController.getErrorLogMasterData();

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        try {

            // A null encoding writes no encoding attribute; Boolean true marks the document
            // standalone.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // The root wraps every ErrorLog element; an empty list still yields this root, just
            // with no children.
            serializer.startTag(null, "panchayatCode");

            // Two stored records, for example, produce two ErrorLog elements, each holding
            // DateTime, ModuleName, MethodName and Message in that order.
            for (int i = 0; i < nregaFedebrLogmasterLst.size(); i++) {

                NregaErrorLog nregaErrorLog = nregaFedebrLogmasterLst.get(i);

                serializer.startTag(null, "ErrorLog");

                serializer.startTag(null, "DateTime");
                serializer.text(nregaErrorLog.getM_DateTime());
                serializer.endTag(null, "DateTime");

                serializer.startTag(null, "ModuleName");
                serializer.text(nregaErrorLog.getM_ModuleName());
                serializer.endTag(null, "ModuleName");

                serializer.startTag(null, "MethodName");
                serializer.text(nregaErrorLog.getM_MethodName());
                serializer.endTag(null, "MethodName");

                serializer.startTag(null, "Message");
                serializer.text(nregaErrorLog.getM_Message());
                serializer.endTag(null, "Message");

                serializer.endTag(null, "ErrorLog");
            }
            serializer.endTag(null, "panchayatCode");
            serializer.endDocument();

            serializer.flush();

        } catch (Exception e) {
            Log.e("Exception", "error occurred while creating xml file");
            // Any serializer failure is rethrown as an IOException that wraps the cause, so
            // callers catch one type.
            throw new IOException("error occurred while creating xml file", e);
        }

        // Returns the XML text itself, not a path.
        return writer.toString();
    }

    private class SendBulkToServerTask extends AsyncTask<String, Void, String> {
        // Errors logged after this row id are not in the sent XML, and stay for the next upload.
        private int lastSentRow;

        @Override
        protected void onPreExecute() {
            try {
                // Taken before createXml reads the rows, so the later delete covers only rows that
                // existed at this moment.
                lastSentRow = new DBController(con).getDataCountFromTable("SELECT max(rowid) FROM NregaErrorLogMaster");
                String xmlFilePath = createXml(con);
                // If createXml throws, encryXmlFile keeps its previous value (null on the first
                // run), and doInBackground still posts it.
                encryXmlFile = mps.encrypt(xmlFilePath);

            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // The upload endpoint is relative to the base URL stored in GlobalClass.
                String link = GlobalBase_url+"/offAuth.svc/updErrLog";
                HttpPost httppost = new HttpPost(link);

                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("Uname", GlobalUname));
                nameValuePairs.add(new BasicNameValuePair("pwd", GlobalPassword));
                nameValuePairs.add(new BasicNameValuePair("imeino", IMEINumber));
                nameValuePairs.add(new BasicNameValuePair("filexml", encryXmlFile));

                // The form body is URL-encoded as UTF-8, so the credentials and XML travel as
                // ordinary form fields.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));

                HttpResponse response = httpclient.execute(httppost);

                BufferedReader rd = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                StringBuilder responsePage = new StringBuilder();
                String line;
                // Lines are joined without separators. A line longer than MAX_STR_LEN throws,
                // which skips parsing and deletion.
                while ((line = rd.readLine()) != null) {
                    if (line.length() > MAX_STR_LEN) // reject overly long lines
                        throw new Exception("Input String too long");
                    responsePage.append(line);
                }

                String webPage = responsePage.toString();

                DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                        .newInstance();
                // No validation, and entity references are not expanded, while parsing the reply.
                dbFactory.setValidating(false);
                dbFactory.setExpandEntityReferences(false);
                DocumentBuilder dBuilder;

                dBuilder = dbFactory.newDocumentBuilder();

                Document doc = dBuilder.parse(new InputSource(new StringReader(webPage)));

                doc.getDocumentElement().normalize();

                // Only ERRORLOG elements in the reply lead to deletion; their absence leaves the
                // table untouched.
                NodeList authentication_xml = doc.getElementsByTagName("ERRORLOG");
                for (int i = 0; i < authentication_xml.getLength(); i++) {
                    Element authentication_xml_node = (Element) authentication_xml.item(i);

                    NodeList tag_response = authentication_xml_node.getElementsByTagName("response");
                    Element tag_response_node = (Element) tag_response.item(0);
                    // getAttribute runs before the delete, so an ERRORLOG element without a
                    // response child throws here and no rows are removed.
                    WorkDemandoutput = tag_response_node.getAttribute("value");

                    // With lastSentRow 42, rows 1 to 42 go and rows 43 and up stay for the next
                    // run. Several ERRORLOG elements repeat the same delete.
                    dbController.getWritableDatabase().delete("NregaErrorLogMaster", "rowid <= ?", new String[]{String.valueOf(lastSentRow)});

                }

                /*
                 * Get the nodes
                 */
                NodeList authentication_xmlNodes = doc
                        .getElementsByTagName("Authentication_xml");

                // Authentication_xml replies only overwrite WorkDemandoutput; they never delete
                // rows.
                for (int i = 0; i < authentication_xmlNodes.getLength(); i++) {
                    Element authentication_xmlNodes_node = (Element) authentication_xmlNodes
                            .item(i);

                    NodeList tag_responseNodes = authentication_xmlNodes_node
                            .getElementsByTagName("response");
                    Element tag_responseNodes_node = (Element) tag_responseNodes
                            .item(0);
                    WorkDemandoutput = tag_responseNodes_node.getAttribute("value");

                }

                /*
                 * Get the nodes
                 */
                NodeList ErrorsNodes = doc.getElementsByTagName("Errors");

                // Errors elements are read last, so their value replaces any earlier one.
                for (int i = 0; i < ErrorsNodes.getLength(); i++) {
                    Element ErrorsNodes_node = (Element) ErrorsNodes.item(i);

                    NodeList tag_responseNodes = ErrorsNodes_node
                            .getElementsByTagName("response");
                    Element tag_responseNodes_node = (Element) tag_responseNodes
                            .item(0);
                    WorkDemandoutput = tag_responseNodes_node.getAttribute("value");

                }

            } catch (Exception e) {
                // Failures are only printed to the log; the task reports nothing to its caller.
                e.printStackTrace();

                try {
                    throw e;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } finally {
                // Runs on success or failure, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            // Always returns null, and onPostExecute does nothing with the result.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {


        }

    }


}
