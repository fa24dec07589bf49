/*
 * Callback through which the dialogs hand back a text and an integer choice.
 */
package dialogs;

public interface DialogListener {
    void onDialogOK(String strInput, int value);
}
