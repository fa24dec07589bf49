/*
 * Static helpers with no shared state for assets, file names and email.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

public class CommonUtil {
    /** Return true if the app's assets hold the file. */
    public static boolean isAvailable(Context context, String assetPath) {
        // Opening the asset is the test itself; the stream is closed at once, and any IOException,
        // such as for a missing file, gives false.
        try {
            context.getAssets().open(assetPath).close();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /** Return the text after the last dot. */
    public static String getExtension(String path) {
        // With no dot, lastIndexOf gives -1 and the whole path is returned; "a/b.html" gives
        // "html".
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static void sendEmail(Context context, String[] to, String subject, String body) {
        // The mailto: data limits the chooser to email apps, and the recipients go in EXTRA_EMAIL
        // as an array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
