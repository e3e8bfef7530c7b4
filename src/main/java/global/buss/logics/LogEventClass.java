package global.buss.logics;

import android.content.Context;
import android.util.Log;

/**
 * Writes general and error events of a screen to the Android log, tagged with the class name.
 */
public class LogEventClass {

    public LogEventClass(Context context) {
    }

    public void fun_GeneralLogEvents(String className, String methodName, String message, String status) {
        Log.d(className, methodName + ": " + message + " (" + status + ")");
    }

    public void fun_ErrorEvents(String className, String methodName, String message, String status) {
        Log.e(className, methodName + ": " + message + " (" + status + ")");
    }
}
