/*
 * Builds the web service address for a state and a module: getBaseURL picks the server base by
 * state code, getEndPoints picks the service path by module name, and getURL joins them and passes
 * the result through server, which can send it to another host named by the system property
 * "ws.server". Every base ends in a slash and no endpoint starts with one, so plain concatenation
 * puts exactly one slash between them.
 */
package com.android.ws.utilities;

public class Utils {

    public static final String MODULE_CHECK_VERSION = "checkVersion";
    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_DOWNLOAD = "download";
    public static final String MODULE_FINYR = "fin";
    public static final String MODULE_ROLE = "role";
    public static final String MODULE_LNG = "lang";

    /**
     * This method is used to get proper URL for the call
     */
    public static String getURL(String stateCode, String module) {
        // An unknown state gives an empty base, leaving only the endpoint, which has no "://", so
        // server returns it unchanged; an unknown module leaves the bare base. A null state code
        // or module throws NullPointerException from the string switch.
        return server(String.format("%s%s", getBaseURL(stateCode), getEndPoints(module)));
    }

    /**
     * With the system property "ws.server" set (e.g. http://127.0.0.1:8089), gives the address with its scheme, host
     * and port replaced by the property's, path and query kept; unset, or for an address without a host, gives it as it is.
     */
    public static String server(String url) {
        String server = System.getProperty("ws.server");
        // Offset of the scheme separator; a null address gets -1 and is returned as it is.
        int host = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || host < 0) {
            return url;
        }
        // The path starts at the first slash after "://": a base ending in "/NMMSAPI/rolebase/"
        // joined with "offAuth.svc/Authnew" keeps "/NMMSAPI/rolebase/offAuth.svc/Authnew"; with no
        // slash after the host, only the property value is returned.
        int path = url.indexOf('/', host + 3);
        // Trailing slashes are stripped from the property so the kept path, which starts with a
        // slash, isn't joined with a doubled one: a value ending in "//" still gives a single
        // slash.
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    /**
     * This method is used to get the base URL for the state code
     */
    private static String getBaseURL(String stateCode) {
        String baseURL;
        // All 35 state codes in Constants fall into one of five groups; any other string gets an
        // empty base.
        switch (stateCode) {
            case Constants.GUJARAT:
            case Constants.MADHYA_PRADESH:
            case Constants.TAMIL_NADU:
                baseURL = "https://nregade1.nic.in/NMMSAPI/rolebase/";
                break;
            case Constants.JAMMU_AND_KASHMIR:
            case Constants.KARNATAKA:
            case Constants.LADAKH:
            case Constants.RAJASTHAN:
            case Constants.UTTAR_PRADESH:
                baseURL = "https://nregade2.nic.in/NMMSAPI/rolebase/";
                break;
            case Constants.ANDHRA_PRADESH:
            case Constants.CHHATTISGARH:
            case Constants.HARYANA:
            case Constants.ORISSA:
            case Constants.TELANGANA:
            case Constants.TRIPURA:
            case Constants.WEST_BENGAL:
                baseURL = "https://nregade3.nic.in/NMMSAPI/rolebase/";
                break;
            case Constants.ASSAM:
            case Constants.BIHAR:
            case Constants.GOA:
            case Constants.JHARKHAND:
            case Constants.KERALA:
            case Constants.MAHARASHTRA:
            case Constants.PUDUCHERRY:
            case Constants.SIKKIM:
                baseURL = "https://nregade4.nic.in/NMMSAPI/rolebase/";
                break;
            case Constants.ANDAMAN_AND_NICOBAR:
            case Constants.ARUNACHAL_PRADESH:
            case Constants.CHANDIGARH:
            case Constants.DN_HAVELI_AND_DD:
            case Constants.HIMACHAL_PRADESH:
            case Constants.LAKSHADWEEP:
            case Constants.MANIPUR:
            case Constants.MEGHALAYA:
            case Constants.MIZORAM:
            case Constants.NAGALAND:
            case Constants.PUNJAB:
            case Constants.UTTARAKHAND:
                baseURL="https://nregarep2.nic.in/netnrega/rolebase/";
                break;
            default:
                baseURL = "";
                break;
        }

        return baseURL;
    }

    /**
     * This method is used to get endpoints for the base URL
     */
    private static String getEndPoints(String module) {
        String endPoints;
        // Module names are matched exactly, case included, against the MODULE_ constants above;
        // any other name gets an empty endpoint.
        switch (module) {
            case MODULE_CHECK_VERSION:
                endPoints = "offAuth.svc/version";
                break;
            case MODULE_LOGIN:
                endPoints = "offAuth.svc/Authnew";
                break;
            case MODULE_DOWNLOAD:
                endPoints = "mustroll.svc/dwnmsrnew";
                break;
            case MODULE_FINYR:
                endPoints = "offAuth.svc/FYearnew";
                break;
            case MODULE_ROLE:
                endPoints = "offAuth.svc/rolenew";
                break;
            case MODULE_LNG:
                endPoints = "offAuth.svc/lansuppnew";
                break;
            default:
                endPoints = "";
        }
        return endPoints;
    }
}
