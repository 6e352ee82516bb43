/*
 * Writes a debug log under the class's simple name. A null message is logged as "null".
 */
package me.welrenex.lp.util;

import android.util.Log;

public class LogUtil {

    public static void log(Class clazz, String message) {
        Log.d(clazz.getSimpleName(), String.valueOf(message));
    }
}
