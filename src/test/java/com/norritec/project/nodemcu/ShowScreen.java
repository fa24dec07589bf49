/*
 * Prints the launcher screen's toolbar title and one line of text per project row. It finds the
 * launcher activity through the package manager's launcher query instead of naming the class,
 * starts it with that intent, and lets pending main-looper work run before it reads the rows. Each
 * line gives title, subject, the ESP32 mark text when shown, and the price, with a section heading
 * line before the first row of each section.
 */
package com.norritec.project.nodemcu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norritec.workshop_for_nodemcu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: launches the manifest's launcher activity as Android would and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {
    @Test
    public void show() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher query.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        // idle() runs only tasks that are already due, not delayed ones, so the rows show what is
        // ready at this point.
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("[" + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "]");
        ListView list = activity.findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh from the adapter, so every row prints, not only the rows laid
            // out on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.section).getVisibility() == View.VISIBLE)
                System.out.println("== " + text(row, R.id.section));
            System.out.println("  " + text(row, R.id.title) + " | " + text(row, R.id.subject)
                    + (row.findViewById(R.id.mark).getVisibility() == View.VISIBLE ? " | " + text(row, R.id.mark) : "")
                    + " | " + text(row, R.id.price));
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
