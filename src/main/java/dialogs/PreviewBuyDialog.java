/*
 * Builds an alert dialog with a Preview button and a Buy button. Either button stores the choice
 * in buySelected and reports it through the listener, with the caption as text and 1 for Buy or 0
 * for Preview. init must run before show, because show uses the builder that init creates.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.norritec.workshop_for_nodemcu.R;

/** Dialog that offers to preview or to buy a project. */
public class PreviewBuyDialog {
    public boolean buySelected = false;
    DialogListener listener;
    AlertDialog.Builder builder;
    String caption;

    public void init(Context context, Activity activity, String caption, String text) {
        this.caption = caption;
        builder = new AlertDialog.Builder(activity).setTitle(caption).setMessage(text)
                .setNegativeButton(R.string.Preview, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        select(false);
                    }
                })
                .setPositiveButton(R.string.Buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        select(true);
                    }
                });
    }

    /**
     * When no listener was set, buySelected is the only record of the choice.
     */
    void select(boolean buy) {
        buySelected = buy;
        if (listener != null)
            listener.onDialogOK(caption, buy ? 1 : 0);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        builder.show();
    }
}
