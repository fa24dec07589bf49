/*
 * Robolectric tests of the project list screen, driven through its adapter, dialogs and started
 * intents, with the billing library's test hooks preparing products and purchases. Each test
 * starts the screen through start, which swaps in a Random that always returns the given pick and
 * then lets one second of main-looper time pass so delayed work runs; taps and button presses are
 * each followed by the same idle. Screens the list opens are rebuilt from their intent after a
 * round trip through a Parcel, so extras are checked in the form in which they arrive.
 */
package com.norritec.project.nodemcu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.norritec.common.Activity_simple_webview;
import com.norritec.project.Activity_webview_demo;
import com.norritec.workshop_for_nodemcu.Myapp;
import com.norritec.workshop_for_nodemcu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class Activity_nodemcu_demoTest {
    /**
     * List positions of the rows the tests touch; position 2 is expected to be the ESP32 row
     * titled LCM1602 I2C.
     */
    static final int FLASHING_LED = 0, ESP32_LCM = 2, OLED_I2C = 4, DHT11 = 8;

    /**
     * Clears the billing test store, so products and purchases added by one test do not leak into
     * the next.
     */
    @Before
    public void resetStore() {
        BillingClient.resetForTest();
    }

    /**
     * The Random is replaced only after setup(), so draws made during onCreate use the activity's
     * own one and only later draws see randomPick; the status-check tests pass 1 to change what a
     * tap does.
     */
    Activity_nodemcu_demo start(Intent intent, int randomPick) {
        Activity_nodemcu_demo activity = Robolectric.buildActivity(Activity_nodemcu_demo.class, intent).setup().get();
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return randomPick;
            }
        };
        idle();
        return activity;
    }

    Activity_nodemcu_demo start() {
        return start(null, 0);
    }

    /**
     * One second of main-looper time covers the half-second delay of the list update noted in
     * startLoadsPricesAndPurchases.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds a fresh row for the position through the adapter, with no view to reuse, rather than
     * reading an on-screen child.
     */
    static View row(Activity_nodemcu_demo activity, int position) {
        return activity.listView.getAdapter().getView(position, null, activity.listView);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A null view is enough, because the click is delivered through the list's item-click
     * listener.
     */
    static Activity_nodemcu_demo tap(Activity_nodemcu_demo activity, int position) {
        activity.listView.performItemClick(null, position, 0);
        idle();
        return activity;
    }

    /**
     * Presses a button of the most recent dialog; in PreviewBuyDialog the negative button is
     * Preview and the positive one is Buy.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /**
     * Asserts which activity was started next, then builds that screen from the parcelled intent;
     * a DemoData extra survives the trip because its parcel form is its serialization.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain(); // extras cross to the screen as a parcel
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /**
     * Reads the URL from the WebView that the web screens set as their only content view.
     */
    static String loadedUrl(Activity screen) {
        return shadowOf((WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * With no active network, NetworkUtil.isConnected returns false for every screen in the test.
     */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * Expects 22 rows and six section headers. Because a header is visible only at its section's
     * first position, the collected string lists exactly those positions.
     */
    @Test
    public void listShowsAllProjectsInTheirSections() {
        Activity_nodemcu_demo activity = start();
        assertEquals("Projects", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(22, activity.listView.getAdapter().getCount());
        String sections = "";
        for (int i = 0; i < 22; i++) {
            View row = row(activity, i);
            if (row.findViewById(R.id.section).getVisibility() == View.VISIBLE)
                sections += i + ":" + text(row, R.id.section) + " ";
        }
        assertEquals("0:Basic 1:Display 6:Sensor 12:Automation 16:IoT 17:Misc ", sections);
        View esp32 = row(activity, ESP32_LCM);
        assertEquals("LCM1602 I2C", text(esp32, R.id.title));
        assertEquals(View.VISIBLE, esp32.findViewById(R.id.mark).getVisibility());
        assertEquals(View.GONE, row(activity, FLASHING_LED).findViewById(R.id.mark).getVisibility());
        assertEquals("Nokia 5110 LCD control", text(row(activity, 3), R.id.subject));
        assertEquals("projects/nodemcu/pro/flash_led/html/nodemcu_led.html", activity.demoList.get(FLASHING_LED).strAssetHtml);

        Toolbar toolbar = activity.findViewById(R.id.toolbar); // its back arrow closes the screen
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Expects listview_id 14 to scroll smoothly to position 16, so the extra is a project id, not
     * a row position.
     */
    @Test
    public void widgetStartScrollsToTheProjectWithThatId() {
        Activity_nodemcu_demo activity = start(new Intent().putExtra("listview_id", 14), 0);
        assertEquals(16, shadowOf(activity.listView).getSmoothScrolledPosition());
    }

    /**
     * Under zh-TW, LangHelper.getLang gives "tw", so AssetLocator turns nodemcu_led.html into
     * nodemcu_led_tw.html where that asset exists; the test expects the page of row 6 to keep its
     * base name.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void pageIsTheVariantOfTheCurrentLanguage() {
        Activity_nodemcu_demo activity = start();
        assertEquals("projects/nodemcu/pro/flash_led/html/nodemcu_led_tw.html", activity.demoList.get(FLASHING_LED).strAssetHtml);
        assertEquals("projects/nodemcu/pro/pir/html/nodemcu_pir.html", activity.demoList.get(6).strAssetHtml);
    }

    /**
     * Flashing LED is owned, so the tap is expected to open the demo screen directly, with no
     * dialog.
     */
    @Test
    public void tapOnAnOwnedProjectOpensItsPage() {
        Activity_webview_demo screen = next(tap(start(), FLASHING_LED), Activity_webview_demo.class);
        assertEquals("Flashing LED", screen.getTitle());
        assertEquals("file:///android_asset/projects/nodemcu/pro/flash_led/html/nodemcu_led.html", loadedUrl(screen));
    }

    /**
     * An in-app row opens the preview or buy dialog titled with the project name; Preview must
     * lead, while online, to the simple web view on that project's page.
     */
    @Test
    public void previewOfAnInAppProjectShowsItsPage() {
        Activity_nodemcu_demo activity = tap(start(), OLED_I2C);
        assertEquals("0.96\" I2C OLED 128x64", dialogText(androidx.appcompat.R.id.alertTitle));
        press(DialogInterface.BUTTON_NEGATIVE);
        Activity_simple_webview screen = next(activity, Activity_simple_webview.class);
        assertEquals("file:///android_asset/projects/nodemcu/pro/oled_i2c/html/nodemcu_oled_i2c.html", loadedUrl(screen));
    }

    /**
     * Starts the simple screen directly, with both page extras and no network; b.html, the
     * no-internet page, must be the one loaded.
     */
    @Test
    public void previewOfflineShowsTheNoInternetPage() {
        offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_simple_webview.class)
                .putExtra("strTitle", "t").putExtra("strAssetHtml", "a.html").putExtra("strAssetHtml_nointernet", "b.html");
        assertEquals("file:///android_asset/b.html", loadedUrl(Robolectric.buildActivity(Activity_simple_webview.class, intent).setup().get()));
    }

    /**
     * Prices from product details and a completed purchase must both reach the rows, and the
     * purchase must also reach Myapp.purchasedSkus. The OLED row has a product but no purchase, so
     * it shows its price.
     */
    @Test
    public void startLoadsPricesAndPurchases() throws Exception {
        BillingClient.addProductForTest("sku_nodemcu_oled_i2c", "$1.99");
        BillingClient.addProductForTest("sku_nodemcu_dht11", "$0.99");
        BillingClient.addPurchaseForTest("sku_nodemcu_dht11", true);
        Activity_nodemcu_demo activity = start();
        assertEquals("$1.99", text(row(activity, OLED_I2C), R.id.price));
        assertEquals("Purchased", text(row(activity, DHT11), R.id.price));
        assertEquals("[sku_nodemcu_dht11]", ((Myapp) activity.getApplication()).purchasedSkus.toString());

        // Leaves a screen before its delayed list update runs and clears the handler's weak
        // reference, as garbage collection would; idling then runs the update, which must not
        // throw. The reflection depends on the handler's field being named mActivity.
        Activity_nodemcu_demo left = Robolectric.buildActivity(Activity_nodemcu_demo.class).setup().destroy().get();
        Object handler = left.handler;
        Field screen = handler.getClass().getDeclaredField("mActivity"); // the list update waits 500 ms
        screen.setAccessible(true);
        ((WeakReference<?>) screen.get(handler)).clear(); // the screen that was left is collected
        idle();
    }

    /**
     * Going offline after the dialog opens must make the Buy press show the no-internet message
     * and leave the row unpurchased.
     */
    @Test
    public void buyOfflineSaysSo() {
        Activity_nodemcu_demo activity = tap(start(), OLED_I2C);
        offline();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No internet connection", dialogText(android.R.id.message));
        assertFalse(activity.demoList.get(OLED_I2C).iapData.purchased);
    }

    /**
     * The store already holds a purchase but has no product details. After start the row is still
     * unpurchased, and pressing Buy must query purchases again and mark it.
     */
    @Test
    public void buyBeforeDetailsAreKnownQueriesPurchasesAgain() {
        BillingClient.addPurchaseForTest("sku_nodemcu_oled_i2c", true);
        Activity_nodemcu_demo activity = start();
        assertFalse(activity.demoList.get(OLED_I2C).iapData.purchased);
        tap(activity, OLED_I2C);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.demoList.get(OLED_I2C).iapData.purchased);
    }

    /**
     * completeNextFlowForTest makes the next purchase flow succeed; the row must then show
     * Purchased, and the store must hold that purchase acknowledged.
     */
    @Test
    public void completedPurchaseIsAcknowledgedAndShown() {
        BillingClient.addProductForTest("sku_nodemcu_oled_i2c", "$1.99");
        BillingClient.completeNextFlowForTest();
        Activity_nodemcu_demo activity = tap(start(), OLED_I2C);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Purchased", text(row(activity, OLED_I2C), R.id.price));
        BillingClient.newBuilder(activity).build().queryPurchasesAsync(null, (result, purchases) -> {
            assertEquals("[sku_nodemcu_oled_i2c]", purchases.get(0).getProducts().toString());
            assertTrue(purchases.get(0).isAcknowledged());
        });
    }

    /**
     * With pick 1 and no installer set, a tap shows the failed installer check. Its Email button
     * must open an email chooser whose body carries the check text, "installer null", and must
     * close the screen.
     */
    @Test
    public void statusCheckOffersAnEmailToTheDeveloper() {
        Activity_nodemcu_demo activity = start(null, 1);
        tap(activity, FLASHING_LED);
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"developer@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Workshop for NodeMCU", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("RRE installer null", email.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    /**
     * With the store's package as installer the check passes and the tap opens the project page as
     * usual; next() fails the test if any other screen starts.
     */
    @Test
    public void statusCheckPassesForTheStoreInstaller() {
        RuntimeEnvironment.getApplication().getPackageManager()
                .setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        Activity_nodemcu_demo activity = start(null, 1);
        tap(activity, FLASHING_LED);
        next(activity, Activity_webview_demo.class);
    }
}
