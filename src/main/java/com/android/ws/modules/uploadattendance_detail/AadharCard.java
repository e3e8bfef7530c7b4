package com.android.ws.modules.uploadattendance_detail;

/**
 * Fields read from the XML of an Aadhaar QR code. A field missing from the code stays null.
 */
public class AadharCard {
    public String uid;
    public String name;
    public String dob;
    public String pincode;

    String house, street, lm, loc, vtc, po, subdist, dist, state;

    /**
     * The address parts that are present, in the order they are printed on the card, joined by
     * ", ". The pin code is kept apart in pincode.
     */
    public String getAddress() {
        String[] parts = {house, street, lm, loc, vtc, po, subdist, dist, state};
        StringBuilder address = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.trim().length() > 0) {
                if (address.length() > 0) {
                    address.append(", ");
                }
                address.append(part.trim());
            }
        }
        return address.toString();
    }
}
