/*
 * Builds an alert dialog with an icon, an OK button and an Email button that share one click
 * handler. The handler maps the neutral button to RESULT_EMAIL and any other button to RESULT_OK,
 * and passes that value with an empty text to the listener. init must run before show.
 */
package msgbox;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dialogs.DialogListener;

/** Message dialog with an OK and an Email button. */
public class EmailMessageDialog {
    public static final int RESULT_OK = 0;
    public static final int RESULT_EMAIL = 1;
    DialogListener listener;
    AlertDialog.Builder builder;

    public void init(Context context, Activity activity, String title, String message, String okText, String emailText, int iconId) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // the listener may be set after show()
                if (listener != null)
                    listener.onDialogOK("", (which == DialogInterface.BUTTON_NEUTRAL) ? RESULT_EMAIL : RESULT_OK);
            }
        };
        // The Email button has to stay the neutral one, because that is the only button kind the
        // handler reports as RESULT_EMAIL.
        builder = new AlertDialog.Builder(activity).setIcon(iconId).setTitle(title).setMessage(message)
                .setPositiveButton(okText, onClick).setNeutralButton(emailText, onClick);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
