// Stand-in for ksoap2-android's SoapSerializationEnvelope, written for this project from its callers:
// writes the request body and reads the reply body into SoapObjects (leaf elements become their text).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

	/** Properties in the method's namespace, as .NET services expect. */
	public boolean dotNet;

	private SoapObject bodyOut;
	private SoapObject bodyIn;

	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply's body element (e.g. xxxResult), or null. */
	public Object getResponse() {
		return bodyIn == null || bodyIn.getPropertyCount() == 0 ? null : bodyIn.getProperty(0);
	}

	public void write(XmlSerializer xw) throws IOException {
		xw.startDocument("UTF-8", null);
		xw.setPrefix("v", SoapEnvelope.ENV);
		xw.startTag(SoapEnvelope.ENV, "Envelope");
		xw.startTag(SoapEnvelope.ENV, "Body");
		xw.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
		xw.startTag(bodyOut.namespace, bodyOut.name);
		String ns = dotNet ? bodyOut.namespace : "";
		for (PropertyInfo info : bodyOut.properties) {
			xw.startTag(ns, info.name);
			if (info.value != null) {
				xw.text(info.value.toString());
			}
			xw.endTag(ns, info.name);
		}
		xw.endTag(bodyOut.namespace, bodyOut.name);
		xw.endTag(SoapEnvelope.ENV, "Body");
		xw.endTag(SoapEnvelope.ENV, "Envelope");
		xw.endDocument();
	}

	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		int type;
		while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				break;
			}
		}
		parser.nextTag();
		bodyIn = read(parser, new StringBuilder());
	}

	private static SoapObject read(XmlPullParser parser, StringBuilder text) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		int type;
		while ((type = parser.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				StringBuilder inner = new StringBuilder();
				SoapObject child = read(parser, inner);
				object.addProperty(name, child.getPropertyCount() > 0 ? child : inner.toString());
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return object;
	}
}
