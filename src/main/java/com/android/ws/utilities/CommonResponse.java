package com.android.ws.utilities;

/**
 * Reply of the version check, read by Gson from {"response":{"value":"..."}}. The value is "True"
 * when the installed version is the latest, else the address of the new APK.
 */
public class CommonResponse {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
