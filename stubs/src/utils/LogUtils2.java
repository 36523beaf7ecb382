// Stands in for the log helper of a renamed copy of the OkGo HTTP wrapper.
package utils;

import android.util.Log;

public class LogUtils2 {
    public static void logError(Exception e) {
        Log.e("OkGo", String.valueOf(e.getMessage()), e);
    }
}
