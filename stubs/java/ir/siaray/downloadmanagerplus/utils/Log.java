// Stand-in for DownloadManagerPlus's Log (not served): hands on to android.util.Log.
package ir.siaray.downloadmanagerplus.utils;

public class Log {
    private static final String TAG = "DownloadManagerPlus";

    public static void print(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void printItems(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void i(String message) {
        android.util.Log.i(TAG, message);
    }
}
