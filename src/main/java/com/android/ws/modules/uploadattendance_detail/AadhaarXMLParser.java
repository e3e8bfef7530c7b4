/*
 * Parses the text of an Aadhaar QR code with a pull parser. It skips to the first start tag and
 * copies that element's attributes into a new AadharCard. Any attribute that is absent leaves its
 * field null. Text with no element at all throws an XmlPullParserException instead of returning a
 * card.
 */
package com.android.ws.modules.uploadattendance_detail;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the text of an Aadhaar QR code: one element whose attributes are the card's fields, e.g.
 * uid="..." name="..." dob="..." pc="...".
 */
public class AadhaarXMLParser {

    public AadharCard parse(String qrText) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(qrText));

        int eventType = parser.getEventType();
        // Skips events before the first element, such as whitespace. Reaching END_DOCUMENT first,
        // as with empty text, throws rather than looping forever.
        while (eventType != XmlPullParser.START_TAG) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No element in the scanned text");
            }
            eventType = parser.next();
        }

        AadharCard card = new AadharCard();
        // A null namespace matches plain unprefixed attributes. Only the first element's
        // attributes are read, and nested elements are ignored.
        card.uid = parser.getAttributeValue(null, "uid");
        card.name = parser.getAttributeValue(null, "name");
        card.dob = parser.getAttributeValue(null, "dob");
        card.pincode = parser.getAttributeValue(null, "pc");
        card.house = parser.getAttributeValue(null, "house");
        card.street = parser.getAttributeValue(null, "street");
        card.lm = parser.getAttributeValue(null, "lm");
        card.loc = parser.getAttributeValue(null, "loc");
        card.vtc = parser.getAttributeValue(null, "vtc");
        card.po = parser.getAttributeValue(null, "po");
        card.subdist = parser.getAttributeValue(null, "subdist");
        card.dist = parser.getAttributeValue(null, "dist");
        card.state = parser.getAttributeValue(null, "state");
        return card;
    }
}
