/*
 * Shows a one-off alert with a title, a message and an OK button that only closes it; nothing is
 * reported back.
 */
package utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.norritec.workshop_for_nodemcu.R;

public class MessageDialog {
    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.OK, null).show();
    }
}
