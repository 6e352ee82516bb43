/*
 * Handles the reply to the update check. When action is true, it reads html and file from the data
 * value and shows a persistent snackbar with the hint text, whose button opens
 * UpdateDialogListener. A false or missing action shows nothing.
 */
package me.welrenex.lp;

import me.welrenex.lp.ui.ResultCallback;
import me.welrenex.lp.util.JsonUtils;

class UpdateResponseListener implements ResultCallback {

    final MainActivity2 activity;

    UpdateResponseListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        if (JsonUtils.getBoolean(response, "action", false)) {
            final String data = JsonUtils.getString(response,
                    "data", "");

            // The data value is read as a string and then looked up again by key, and missing keys
            // give empty strings.
            final String html = JsonUtils.getString(data,
                    "html", "");
            final String file = JsonUtils.getString(data,
                    "file", "");

            final String message = JsonUtils.getString(response,
                    "hint", "");

            WelreNex.showLockSnackbar(activity,
                    message,
                    new UpdateDialogListener(this, file, html));
        }
    }

}
