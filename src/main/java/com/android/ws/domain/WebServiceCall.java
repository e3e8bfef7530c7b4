/*
 * Sends a JSON body as an HTTP POST and reports the result through a three-way callback.
 * getWebServiceCallInstance creates a call for one address, post stores the body, and executeAsync
 * starts an AsyncTask. The task writes the body as UTF-8, reads the reply and sorts it into
 * success, status failure or exception. onPostExecute then calls exactly one of the handler's
 * three methods on the main thread. post must come before executeAsync. Otherwise the body is
 * null, toString throws in the background, and the handler gets onServiceCallFailed.
 */
package com.android.ws.domain;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to one address in the background and reports the outcome on the main thread.
 * A reply is a status failure when the HTTP status is not 200 or its JSON "message" is "Fail".
 */
public class WebServiceCall {

    private String url;
    private JSONObject body;

    private WebServiceCall(String url) {
        this.url = url;
    }

    public static WebServiceCall getWebServiceCallInstance(String url) {
        return new WebServiceCall(url);
    }

    public WebServiceCall post(JSONObject body, Context context) {
        this.body = body;
        return this;
    }

    public void executeAsync(WebServiceCallBackHandler handler, String tag) {
        // Each call builds a fresh task, because an AsyncTask instance may be executed only once.
        new PostTask(handler, tag).execute();
    }

    private class PostTask extends AsyncTask<Void, Void, String> {
        private WebServiceCallBackHandler handler;
        private String tag;
        /**
         * Both flags are written in doInBackground and read in onPostExecute. AsyncTask runs the
         * second only after the first returns.
         */
        private boolean statusFailed;
        private Exception exception;

        PostTask(WebServiceCallBackHandler handler, String tag) {
            this.handler = handler;
            this.tag = tag;
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }

                int code = connection.getResponseCode();
                // Any status other than 200 is read from the error stream. That stream can be
                // null, so the reader below is skipped and the response becomes "".
                InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
                StringBuilder sb = new StringBuilder();
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine drops the line breaks, so a multi-line reply arrives as one
                            // joined string.
                            sb.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                }
                connection.disconnect();
                String response = sb.toString();

                // For example, status 200 with {"message":"Fail"} sets the flag here, and status
                // 500 sets it whatever the body says.
                statusFailed = code != HttpURLConnection.HTTP_OK;
                try {
                    if ("Fail".equals(new JSONObject(response).optString("message"))) {
                        statusFailed = true;
                    }
                } catch (JSONException e) {
                    // not a JSON reply: judged by the HTTP status alone
                }
                return response;
            } catch (Exception e) {
                // Any exception, such as a bad address, a network error or a null body, leaves
                // statusFailed unread and returns null as the response.
                exception = e;
                return null;
            } finally {
                if (connection != null) {
                    // Covers the paths that throw before the disconnect in the try block.
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // The order of the checks sets precedence: an exception wins over a status failure,
            // which wins over success.
            if (exception != null) {
                handler.onServiceCallFailed(tag, exception);
            } else if (statusFailed) {
                handler.onServiceStatusFailed(tag, response);
            } else {
                handler.onServiceCallSucceed(tag, response);
            }
        }
    }

    public interface WebServiceCallBackHandler {
        void onServiceCallSucceed(String tag, String response);

        void onServiceStatusFailed(String tag, String response);

        void onServiceCallFailed(String tag, Exception e);
    }
}
