/*
 * An AsyncTask whose background step does nothing and returns null; its pre- and post-execute
 * hooks only call the base implementations.
 */
package global.buss.logics;

import android.os.AsyncTask;

public class CallWebServiceMasterData extends AsyncTask<String, Void, Void> {

    @Override
    public Void doInBackground(String... params) {
        return null;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
