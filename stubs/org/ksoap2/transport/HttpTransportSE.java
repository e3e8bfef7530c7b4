// Stand-in for ksoap2-android's HttpTransportSE, written for this project from its callers: POSTs a SOAP 1.1
// envelope over HttpURLConnection and parses the reply into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.util.Log;
import android.util.Xml;

public class HttpTransportSE {

	/** Logs each request and reply. */
	public boolean debug;

	private final String url;
	private final int timeout;
	private HttpURLConnection connection;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** The connection that the next call() uses, so request properties can be set on it first. */
	public HttpURLConnection getServiceConnection() throws IOException {
		if (connection == null) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
		}
		return connection;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer xw = Xml.newSerializer();
		xw.setOutput(request, "UTF-8");
		envelope.write(xw);
		xw.flush();

		HttpURLConnection conn = getServiceConnection();
		connection = null;
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Only SOAPAction and Content-Type are set here; ksoap2 also sends User-Agent,
			// Connection and Accept-Encoding headers.
			conn.setRequestProperty("SOAPAction", soapAction);
			if (conn.getRequestProperty("Content-Type") == null) {
				conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			}
			OutputStream os = conn.getOutputStream();
			request.writeTo(os);
			os.close();

			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream is = conn.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1; ) {
				reply.write(buf, 0, n);
			}
			is.close();
			// Here the texts only go to the log, and only after a reply was read; ksoap2 instead
			// keeps them in its requestDump and responseDump fields for the caller.
			if (debug) {
				Log.d("HttpTransportSE", request.toString("UTF-8"));
				Log.d("HttpTransportSE", reply.toString("UTF-8"));
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new ByteArrayInputStream(reply.toByteArray()), null);
			envelope.parse(parser);
		} finally {
			conn.disconnect();
		}
	}
}
