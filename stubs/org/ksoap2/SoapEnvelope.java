// Stand-in for ksoap2-android's SoapEnvelope, written for this project from its callers: SOAP 1.1 only.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
