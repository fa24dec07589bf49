/*
 * Builds a sectioned list of microcontroller demo projects from asset paths and sells some of them
 * as one-time in-app products through the Play Billing library. onCreate fills demoList through
 * the add*Projects methods. Each entry comes from a create* helper that prefixes and resolves its
 * asset paths. onCreate then binds the adapter, starts billing, and may scroll to an entry named
 * by the launching intent. Billing runs as a chain: connection setup, then queryProductPrices,
 * then queryExistingPurchases, each filling fields (skuDetails, purchases, the entries' purchased
 * flags) that later clicks read. A click opens the full demo once purchased, otherwise a
 * preview/buy dialog whose buy choice calls launchBillingFlow; onPurchasesUpdated and
 * handlePurchase acknowledge the result and refresh the list through ActivityHandler.
 */
package com.norritec.project.nodemcu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import utils.ActivitySetup;
import utils.AssetLocator;
import utils.CheckResult;
import utils.CommonUtil;
import utils.MessageDialog;
import utils.MessageText;
import utils.NetworkUtil;
import utils.PathCodec;
import utils.StatusChecker;

import dialogs.DialogListener;
import dialogs.PreviewBuyDialog;
import inapp.InappSkuList;
import inapp.PurchaseSync;
import listadapter.DemoListAdapter;
import msgbox.EmailMessageDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.norritec.act_lang.LangHelper;
import com.norritec.common.Activity_simple_webview;
import com.norritec.project.Activity_webview_demo;
import com.norritec.project.DemoData;
import com.norritec.project.IAPData;
import com.norritec.project.SectionData;
import com.norritec.workshop_for_nodemcu.MyLangCompat;
import com.norritec.workshop_for_nodemcu.Myapp;
import com.norritec.workshop_for_nodemcu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the billing client's PurchasesUpdatedListener, so finished purchase flows come back
 * into onPurchasesUpdated on this activity.
 */
public class Activity_nodemcu_demo extends MyLangCompat implements PurchasesUpdatedListener {
    /**
     * Shared tag for every Log call in this class.
     */
    public static String TAG = "ee";
    /**
     * Holds the activity itself so anonymous listeners and callbacks below can pass a Context
     * without qualifying this.
     */
    Context context = this;

    /**
     * Built by setupBillingClient and replaced whenever launchBillingFlow finds no product details
     * and sets billing up again.
     */
    private BillingClient billingClient;
    /**
     * Raw lists stored from the async billing callbacks; skuDetails stays null until a product
     * details query succeeds with a non-empty result, and launchBillingFlow treats null as the cue
     * to reconnect.
     */
    List purchases, skuDetails;
    ListView listView;
    DemoListAdapter adapter;
    Myapp app;
    /**
     * Receives the delayed list refresh messages that billing callbacks post; it is created in
     * onCreate before billing starts so those callbacks always find it set.
     */
    ActivityHandler handler;

    /**
     * Root folders for the two board families; the create* helpers put one of these in front of
     * each relative html and file path.
     */
    final String nodemcuPathPrefix = "projects/nodemcu/";
    final String esp32PathPrefix = "projects/esp32/";
    /**
     * Type constants are indexes into productTypes, which names the asset subfolder, so TYPE_PRO
     * selects "pro".
     */
    final int TYPE_FREE = 0;
    final int TYPE_PRO = 1;
    final int TYPE_INAPP = 2;
    final String productTypes[] = {"free", "pro", "inapp"};
    /**
     * Drives the one-in-three status check in onProjectClicked; onCreate replaces it with a fresh
     * instance.
     */
    Random random = new Random();
    /**
     * List position of the entry whose billing flow was launched last; stays -1 until a flow
     * starts, and handlePurchase only accepts a purchase whose product id matches this entry.
     */
    int selectedPosition = -1;

    /**
     * Order of the add calls fixes each entry's list position, which is what clicks,
     * selectedPosition and scrolling use; the id given to each create* call is a separate listview
     * id.
     */
    ArrayList<DemoData> demoList = new ArrayList<DemoData>();

    /**
     * Each SKU_IDX value indexes both skus and thankYouMessages, so the two arrays must keep the
     * same order and hold 18 entries each.
     */
    final int SKU_IDX_FLASHING_LED = 0;
    final int SKU_IDX_I2C_LCM = 1;
    final int SKU_IDX_LCM_5110 = 2;
    final int SKU_IDX_OLED_I2C = 3;
    final int SKU_IDX_OLED_SPI = 4;
    final int SKU_IDX_PIR = 5;
    final int SKU_IDX_18B20 = 6;
    final int SKU_IDX_DHT11 = 7;
    final int SKU_IDX_MPU6050 = 8;
    final int SKU_IDX_BMP180 = 9;
    final int SKU_IDX_PULSE = 10;
    final int SKU_IDX_AUTOMATION = 11;
    final int SKU_IDX_AUTOMATION_GOOGLE = 12;
    final int SKU_IDX_AUTOMATION_SIRI = 13;
    final int SKU_IDX_IOT = 14;
    final int SKU_IDX_ROTARY = 15;
    final int SKU_IDX_BLE_AUTOMATION = 16;
    final int SKU_IDX_WEATHER_HMI = 17;
    /**
     * Product ids sold as in-app items; an IAP entry gets one of these through its IAPData, and
     * billing matches product details and purchases to entries by this id.
     */
    final String skus[] = {"sku_nodemcu_flashing_led", "sku_nodemcu_i2c_lcm", "sku_nodemcu_lcm_5110", "sku_nodemcu_oled_i2c",
            "sku_nodemcu_oled_spi", "sku_nodemcu_pir", "sku_nodemcu_18b20", "sku_nodemcu_dht11", "sku_nodemcu_mpu6050", "sku_nodemcu_bmp180",
            "sku_nodemcu_pulse",
            "sku_nodemcu_wifi_automation", "sku_nodemcu_wifi_automation_google","sku_nodemcu_wifi_automation_siri", "sku_nodemcu_iot", "sku_nodemcu_rotary",
            "sku_nodemcu_wifi_automation_esp32","sku_nodemcu_wireless_weather_hmi"};
    /**
     * Texts paired by index with skus and handed to each IAPData together with its sku.
     */
    final String thankYouMessages[] = {
            "Thank you for buying the flashing led C source code", "Thank you for buying the i2c lcm C source code",
            "Thank you for buying the lcm 5110 C source code", "Thank you for buying the oled i2c C source code",
            "Thank you for buying the oled spi C source code", "Thank you for buying the PIR C source code",
            "Thank you for buying the 18B20 C source code", "Thank you for buying the DHT11 C source code",
            "Thank you for buying the MPU6050 C source code", "Thank you for buying the BMP180 C source code",
            "Thank you for buying the pulse sensor C source code",
            "Thank you for buying the automation C source code",
            "Thank you for buying the automation using Google Assistant C source code",
            "Thank you for buying the automation using Shortcuts C source code",
            "Thank you for buying the Iot C source code",
            "Thank you for buying the rotary C source code",
            "Thank you for buying the automation esp32 C source code",
            "Thank you for buying the wireless weather HMI source code"
    };

    /**
     * Return true if the assets hold htmlFile and every file of fileList.
     *
     * @param htmlFile html file
     * @param fileList file list
     * @return true : all available, false : not all available.
     */
    public boolean areAllFilesAvailable(String htmlFile, String[] fileList) {
        int i;
        // Starts from the html file's result and folds in each listed file; with an empty fileList
        // the html result alone is returned.
        boolean bRet = CommonUtil.isAvailable(context, htmlFile);

        // No early exit, so every file is checked even after one is missing.
        for (i = 0; i < fileList.length; i++) {
            boolean b = CommonUtil.isAvailable(context, fileList[i]);
            // Works as bRet && b: once any file is missing the result stays false for the rest of
            // the loop.
            if (bRet == true && b == true)
                bRet = true;
            else
                bRet = false;
        }

        return bRet;
    }

    /**
     * Called by the billing library when a launched flow ends; response code 0 is the library's OK
     * code.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int response_code = billingResult.getResponseCode();

        // Any other response code, or a null list, changes nothing and skips the refresh.
        if ((response_code == 0) && (purchases != null)) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = (Purchase) purchases.get(i);
                handlePurchase(purchase);
            }
            // Refreshes at once, though the purchased flag is only set later in the
            // acknowledgement callback; that callback posts a second refresh through the handler.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns one reported purchase into an acknowledgement and, once the acknowledgement succeeds,
     * marks the selected entry as purchased.
     */
    public void handlePurchase(Purchase purchase) {

        List<String> proSkuList = purchase.getProducts();
        // A purchase with no product ids is ignored; otherwise only the first id is compared.
        if (proSkuList.size() == 0)
            return;

        // The purchase counts only if selectedPosition is a valid index, that entry's sku equals
        // this id, and the state is PURCHASED, so pending purchases fall through untouched.
        String purchased_sku1 = proSkuList.get(0);
        if ((selectedPosition >= 0) && (selectedPosition < demoList.size()) && (demoList.get(selectedPosition).iapData.sku.equals(purchased_sku1)) &&
                (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
            // Already acknowledged purchases skip the whole block, so neither the flag nor a
            // refresh comes from here for them.
            if (purchase.isAcknowledged() == false) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement is asynchronous; the callback reads selectedPosition when it
                // runs, not when it was queued.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        // On any non-OK result the flag stays false, but the refresh below is
                        // still posted.
                        if (billingResult.getResponseCode() == 0) {
                            demoList.get(selectedPosition).iapData.purchased = true;
                        }
                        // Send a message to update listview
                        Message msg = new Message();
                        // arg2 1000 is the only value ActivityHandler acts on; the 500 ms delay
                        // defers the adapter refresh to the handler's thread.
                        msg.arg2 = 1000;
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
            }
        }
    }

    /**
     * Posts the scroll to the looper of the calling thread (the main thread when called from
     * onCreate), so it runs after the current work finishes; any exception from the scroll is
     * swallowed.
     */
    public void scrollToPositionDelayed(long msec, final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    listView.smoothScrollToPosition(position);
                } catch (Exception ex) {

                }

            }
        }, msec);
    }


    /*-----------------------------------------------------
     * Handler
     * --------------------------------------------------*/
    private static class ActivityHandler extends Handler {
        /**
         * The weak reference lets a destroyed activity be collected while delayed messages are
         * still queued; get() then returns null and the message is dropped.
         */
        private final WeakReference<Activity_nodemcu_demo> mActivity;

        public ActivityHandler(Activity_nodemcu_demo activity) {
            mActivity = new WeakReference<Activity_nodemcu_demo>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any arg2 other than 1000, or arriving after the activity is gone, are
            // ignored.
            if (msg == null)
                return;

            Activity_nodemcu_demo activity = mActivity.get();
            if (msg.arg2 == 1000 && activity != null) {  // update listview item
                activity.updateListView(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setup order matters: the list is filled before the adapter wraps it, and the handler and
        // adapter exist before billing starts, because billing callbacks post to the handler and
        // refresh the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nodemcu_demo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(getString(R.string.PROJECT));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.PROJECT);

        ActivitySetup.apply(this);

        app = (Myapp) getApplication();
        // Only looks up the ListView; no project entries exist until loadAllProjects runs next.
        findListView();
        loadAllProjects();

        handler = new ActivityHandler(this);
        // The adapter keeps using demoList, so later changes to entries show after
        // notifyDataSetChanged.
        adapter = new DemoListAdapter(context, demoList);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter position i is the index into demoList.
                onProjectClicked(i);
            }
        });

        // Starts the async chain that loads prices and then existing purchases; until it finishes,
        // skuDetails is null and entries keep their initial purchased state.
        setupBillingClient();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when the key is absent, so scrollToProjectById then targets
            // listview id 0, which is also where it falls back for an unknown id.
            int listview_id_from_widget = extras.getInt("listview_id");
            scrollToProjectById(listview_id_from_widget);
        }

        random = new Random();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void updateListView(Message msg) {

        Log.d(TAG, "onAsync_update_listview: ");
        // The message only triggers the refresh; its fields are not read.
        adapter.notifyDataSetChanged();
    }

    /**
     * Show preview/buy dialog.
     *
     * @param position
     */
    public void showPreviewBuyDialog(final int position) {
        Log.d(TAG, "preview_buy_alterdialog: pos=" + position);
        // Negative positions return without a dialog; the upper bound is not checked here.
        if (position < 0)
            return;

        // Caption of the entry's IAP data is the dialog's title; the entry must carry iapData.
        IAPData iap = demoList.get(position).iapData;

        // Show PREVIEW/BUY dialog
        final PreviewBuyDialog dialog = new PreviewBuyDialog();
        String full_demo_code = getString(R.string.buy_c_src_code);
        dialog.init(context, Activity_nodemcu_demo.this, iap.caption, full_demo_code);
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogOK(String strInput, int value) {
                Log.v(TAG, "onDialogOK:" + strInput + ", code=" + value);
                Log.v(TAG, "Preview / buy : " + (dialog.buySelected ? "buy" : "preview"));

                // buySelected tells the dialog's two choices apart: preview opens the simple web
                // view, buy starts the billing flow for the same position.
                if (dialog.buySelected == false){
                    openSimpleWebview(position);
                    return;
                }

                launchBillingFlow(position);
            }
        });
        dialog.show();
    }

    public void onProjectClicked(int position) {
        // nextInt(3) yields 0, 1 or 2, so the status check runs on about one click in three.
        int n = random.nextInt(3);
        Log.d(TAG, "" + n);
        if (n == 1) {
            StatusChecker checker = new StatusChecker();
            final CheckResult ret = checker.check(context, false);
            // When the check reports something to show, the dialog replaces the normal click
            // handling and the method returns without opening any project.
            if (ret.shouldNotify()) {
                EmailMessageDialog dialog = new EmailMessageDialog();
                dialog.init(context, Activity_nodemcu_demo.this,
                        getString(R.string.MESSAGE), MessageText.get("RRE") + ":" + ret.getText(), getString(R.string.OK),
                        getString(R.string.EMAIL), R.drawable.ic_email);
                dialog.show();
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onDialogOK(String strInput, int value) {

                        // Only the email button sends the report; either button then closes the
                        // activity through finish().
                        if (value == EmailMessageDialog.RESULT_EMAIL) {
                            CommonUtil.sendEmail(context,
                                    new String[]{"developer@mail.example"},
                                    getString(R.string.app_name),
                                    MessageText.get("RRE") + " " + ret.getText());
                        }

                        finish();
                    }
                });

                return;
            }
        }

        Log.d(TAG, "ListItem_handler: pos=" + position);
        // The purchased flag alone decides between the full demo and the preview/buy dialog.
        if (demoList.get(position).iapData.purchased == true) {
            // purchased, show contents
            DemoData data = demoList.get(position);
            Bundle bundle = new Bundle();
            // The whole DemoData travels as a parcelable under the key "DemoData" for the demo web
            // view.
            bundle.putParcelable("DemoData", data);
            startActivity(new Intent(context, Activity_webview_demo.class).putExtras(bundle));
            return;
        }

        showPreviewBuyDialog(position);
    }

    public void openSimpleWebview(int pos) {
        // Passes the preview html, its title and the offline html as three separate string extras.
        DemoData data = demoList.get(pos);

        Bundle bundle = new Bundle();
        bundle.putString("strAssetHtml", data.strAssetHtml);
        bundle.putString("strTitle", data.strTitle);
        bundle.putString("strAssetHtml_nointernet", data.strAssetHtmlNoInternet);

        startActivity(new Intent(context, Activity_simple_webview.class).putExtras(bundle));

    }

    public void scrollToProjectById(int id) {
        // Scans every entry, so the last entry with a matching listview id wins; with no match pos
        // stays 0 and the list scrolls to the top.
        int pos = 0;
        for (int i = 0; i < demoList.size(); i++) {
            if (id == demoList.get(i).listviewId) {
                pos = i;
            }
        }
        // The 25 ms delay puts the scroll on the message queue, after onCreate has returned and
        // the adapter is attached.
        scrollToPositionDelayed(25, pos);
    }

    /*----------------------------------------------------------
     *Billing
     * -------------------------------------------------------*/

    public void setupBillingClient() {
        // Registers this activity as the purchase listener; the library requires
        // enablePendingPurchases for pending purchases to be supported.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup continues the chain; a failed setup leaves skuDetails
                // null.
                if (billingResult.getResponseCode() == 0) {

                    queryProductPrices();
                }
            }

            // Nothing reconnects on disconnect; a later buy attempt with skuDetails still null
            // rebuilds the client instead.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Launch purchase dialog
     *
     * @param pos location of demolist
     */
    public void launchBillingFlow(int pos) {
        // Out-of-range positions and a missing network connection stop before any billing call;
        // the latter shows a message dialog.
        if ((pos < 0) || (pos >= demoList.size()))
            return;

        if (NetworkUtil.isConnected(context)==false){
            MessageDialog.show(context,getString(R.string.MESSAGE),getString(R.string.No_internet));
            return;
        }

        // Without product details there is nothing to launch, so billing is set up again and
        // purchases are queried; the user has to tap buy again once details arrive.
        if (skuDetails == null) {
            setupBillingClient();
            queryExistingPurchases();
            return;
        }
        // Set before launching so handlePurchase can match the returned purchase to this entry.
        selectedPosition = pos;

        String sku = demoList.get(pos).iapData.sku;
        // Looks up this entry's product in the stored details list by its sku.
        ProductDetails productDetails = DemoData.findProductDetails(sku, skuDetails);
        String title = productDetails.getProductId();

        // One product per flow, wrapped in the list form the library's builder takes.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productList = ImmutableList
                .of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build());

        BillingFlowParams flowParam = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();
        billingClient.launchBillingFlow(this, flowParam);
    }

    public void queryExistingPurchases() {
        // Only in-app (one-time) products are queried, which matches how every sku here is sold.
        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType(BillingClient.ProductType.INAPP);

        billingClient.queryPurchasesAsync(builder.build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
                // Stores the list, marks owned entries through applyPurchases, and hands the
                // purchases to PurchaseSync with the app object and the in-app sku list.
                purchases = list;
                DemoData.applyPurchases(demoList, purchases);
                ArrayList InappSkuData = InappSkuList.create();
                PurchaseSync.update(app, InappSkuData, purchases);
                for (int i = 0; i < demoList.size(); i++) {
                    DemoData data = demoList.get(i);
                    // Entries without IAP data or with an empty sku are skipped in the log loop.
                    if ((data.iapData == null) || (data.iapData.sku.length() == 0))
                        continue;

                    String s2 = ((data.iapData.purchased) ? "buy" : "NOT buy");
                    Log.d(TAG, "load_existing_purchase sku=" + data.iapData.sku + ", " + s2);
                }

                // Send a message to update listview

                Message msg = new Message();
                // Same delayed refresh message as after an acknowledgement, so the list shows the
                // purchased state from the query.
                msg.arg2 = 1000;
                handler.sendMessageDelayed(msg, 500);


                Log.d(TAG, "onQueryPurchasesResponse: send_msg");
            }
        });


    }

    public void queryProductPrices() {
        // When the client is not ready no query is sent; a short toast is shown instead.
        if (billingClient.isReady()){
            Log.d(TAG, "query_product_price: ready");

            // The product list is derived from demoList, so only skus carried by entries are
            // queried.
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(DemoData.getProductList(demoList)).build();
            billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List productDetailsList) {
                    // skuDetails is set only for an OK response with at least one product, which
                    // is what later lets launchBillingFlow proceed.
                    if ((billingResult.getResponseCode() == 0) && (!productDetailsList.isEmpty())) {
                        skuDetails = productDetailsList;
                        for (int i = 0; i < productDetailsList.size(); i++) {
                            ProductDetails details = (ProductDetails) productDetailsList.get(i);
                            // One-time offer details are read for every product because all
                            // queried products are in-app items.
                            ProductDetails.OneTimePurchaseOfferDetails offerDetail = details.getOneTimePurchaseOfferDetails();
                            Log.d(TAG, "sku=" + details.getProductId() + ", price=" + offerDetail.getFormattedPrice());
                        }
                        // Prices are applied to the entries before purchases are queried, so the
                        // purchase query always runs after the details are stored.
                        DemoData.applyProductDetails(skuDetails, demoList);
                        queryExistingPurchases();
                    }
                }
            });
        }else{
            Toast.makeText(context,"BillingClient not ready!",Toast.LENGTH_SHORT).show();
        }
    }

    /*----------------------------------------------------------
     *Sections
     * -------------------------------------------------------*/
    public void loadAllProjects() {
        // Call order fixes positions and section starts. Basic holds position 0, display starts at
        // 1 (six entries), sensor at 7 (six), automation at 13 (four), IoT at 17 (one) and misc at
        // 18 (five), giving 23 entries.
        addBasicProjects();
        addDisplayProjects();
        addSensorProjects();
        addAutomationProjects();
        addIotProjects();
        addMiscProjects();
    }

    public void findListView() {
        listView = findViewById(R.id.lv);
    }

    public void addBasicProjects() {
        // Each section records demoList.size() before its entries are added, which is the position
        // of its first entry: 0 here.
        SectionData section = new SectionData(getString(R.string.section_basic), demoList.size());
        demoList.add(createNodemcuProject(0,
                R.drawable.icon_dev_led, TYPE_PRO,
                getString(R.string.PRJ_Flashing_LED),
                "",
                "flash_led/html/nodemcu_led.html",
                new String[]{"flash_led/nodemcu_led_prj.zip", "flash_led/nodemcu_led.pdf"},
                section,
                false, false, false));
    }


    public void addDisplayProjects() {
        // Display starts at position 1; its ESP32 entry has id 16 but sits at position 2, showing
        // that ids and positions differ.
        SectionData section = new SectionData(getString(R.string.Display), demoList.size());

        demoList.add(createNodemcuProject(1,
                R.drawable.icon_lcm_i2c,
                TYPE_PRO, getString(R.string.C8051_LCM1602_I2C),
                "",
                "i2c_lcm/html/nodemcu_i2c_lcm.html",
                new String[]{"i2c_lcm/nodemcu_i2c_lcm_prj.zip", "i2c_lcm/nodemcu_i2c_lcm.pdf"},
                section, false, false, false));

        // ESP32 version
        demoList.add(createEsp32Project(16,
                R.drawable.icon_lcm_i2c,
                TYPE_PRO,
                getString(R.string.C8051_LCM1602_I2C),
                "",
                "i2c_lcm/html/esp_i2c_lcm.html",
                new String[]{"i2c_lcm/esp32_i2c_lcm1602.zip", "i2c_lcm/esp32_i2c_lcm.pdf"},
                section,
                false,false,false).asEsp32());


        demoList.add(createNodemcuProject(2,
                R.drawable.icon_lcm_5110,
                TYPE_PRO,
                getString(R.string.prj_lcm5110),
                getString(R.string.prj_lcm5110_ctrl),
                "lcm_5110/html/nodemcu_5110.html",
                new String[]{"lcm_5110/nodemcu_5110_prj.zip", "lcm_5110/nodemcu_5110.pdf"},
                section,
                false, false, false));

        // IAP entries carry IAPData built from a caption, the sku at the chosen index and the
        // matching thank-you text.
        demoList.add(createNodemcuIapProject(3,
                R.drawable.icon_oled,
                TYPE_PRO, "0.96\" I2C OLED 128x64", "SSD1306",
                "oled_i2c/html/nodemcu_oled_i2c.html",
                new String[]{PathCodec.decode("5tqji_n7h/stijrhz_tqji_n7h_uwo.ueu"), PathCodec.decode("8wtml_q7k/vwlmukc_wtml_q7k.xln")},
                section, false, false, false,
                new IAPData("0.96\" I2C OLED 128x64", skus[SKU_IDX_OLED_I2C], thankYouMessages[SKU_IDX_OLED_I2C], false)));

        demoList.add(createNodemcuIapProject(4,
                R.drawable.icon_oled,
                TYPE_PRO, "0.96\" SPI OLED 128x64", "SSD1306",
                "oled_spi/html/nodemcu_oled_spi.html",
                new String[]{PathCodec.decode("8wtml_axq/vwlmukc_wtml_axq_xzr.xhx"), PathCodec.decode("8wtml_axq/vwlmukc_wtml_axq.xln")},
                section, false, false, false,
                new IAPData("0.96\" SPI OLED 128x64", skus[SKU_IDX_OLED_SPI], thankYouMessages[SKU_IDX_OLED_SPI], false)));
    }

    public void addSensorProjects() {
        // Sensor section begins at position 7, after six display entries.
        SectionData section = new SectionData(getString(R.string.sensor), demoList.size());
        demoList.add(createNodemcuProject(5,
                R.drawable.icon_dev_human_sensor,
                TYPE_PRO,
                getString(R.string.human_sensor),
                "",
                "pir/html/nodemcu_pir.html",
                new String[]{"pir/nodemcu_pir_prj.zip", "pir/nodemcu_pir.pdf"}, section,
                false, false, false));
        // The same SKU_IDX constant picks both the sku and its message, keeping them paired.
        demoList.add(createNodemcuIapProject(6,
                R.drawable.icon_18b20_new,
                TYPE_PRO,
                getString(R.string.prj_18b20),
                "",
                "18b20/html/nodemcu_18b20.html",
                new String[]{PathCodec.decode("881j79/vwlmukc_81j79_xzr.x7x"), PathCodec.decode("881j79/vwlmukc_81j79.xln")},
                section, false, false, false,
                new IAPData(getString(R.string.prj_18b20), skus[SKU_IDX_18B20], thankYouMessages[SKU_IDX_18B20], false)));

        // Built like the other IAP entries: relative paths, a section object, and the sku and
        // message at SKU_IDX_DHT11.
        demoList.add(createNodemcuIapProject(7, R.drawable.icon_dht11,
                TYPE_PRO, getString(R.string.dht11_sensor), "", "dht11/html/nodemcu_dht11.html",
                new String[]{PathCodec.decode("7koa88/uvkltjb_koa88_wyq.w6w"), PathCodec.decode("7koa88/uvkltjb_koa88.wkm")}, section,
                false, false, false,
                new IAPData(getString(R.string.dht11_sensor), skus[SKU_IDX_DHT11], thankYouMessages[SKU_IDX_DHT11], false)));

        // Carries a subtitle string in place of the empty subject most entries use.
        demoList.add(createNodemcuIapProject(8,
                R.drawable.icon_sensor, TYPE_PRO,
                getString(R.string.MPU6050_sensor),
                getString(R.string.prj_6050_desc),
                "mpu6050/html/nodemcu_mpu6050.html",
                new String[]{PathCodec.decode("7twb3949/uvkltjb_twb3949_wyq.g"), PathCodec.decode("7twb3949/uvkltjb_twb3949.wkm")}, section,
                false, false, false,
                new IAPData(getString(R.string.MPU6050_sensor), skus[SKU_IDX_MPU6050], thankYouMessages[SKU_IDX_MPU6050], false)));

        // Position 11 in the list, with listview id 9.
        demoList.add(createNodemcuIapProject(9,
                R.drawable.icon_bmp180_128,
                TYPE_PRO,
                getString(R.string.BMP180_sensor),
                "",
                "bmp180/html/nodemcu_bmp180.html",
                new String[]{PathCodec.decode("7itw819/uvkltjb_itw819_wyq.wgw"), PathCodec.decode("7itw819/uvkltjb_itw819.wkm")}, section,
                false, false, false,
                new IAPData(getString(R.string.BMP180_sensor), skus[SKU_IDX_BMP180], thankYouMessages[SKU_IDX_BMP180], false)));

        // Last sensor entry, at position 12; the automation section starts right after it.
        demoList.add(createNodemcuIapProject(10,
                R.drawable.icon_pulse_sensor128,
                TYPE_PRO,
                getString(R.string.prj_pulse_sensor), getString(R.string.prj_pulse_sensor_desc),
                "pulse_sensor/html/nodemcu_pulse.html",
                new String[]{PathCodec.decode("7wbszl_zluzvy/uvkltjb_wbszl_wyq.w7w"), PathCodec.decode("7wbszl_zluzvy/uvkltjb_wbszl.wkm")}, section,
                false, false, false, new IAPData(getString(R.string.prj_pulse_sensor), skus[SKU_IDX_PULSE], thankYouMessages[SKU_IDX_PULSE], false)));

    }

    public void addAutomationProjects() {
        // Automation section begins at position 13 and mixes NodeMCU and ESP32 entries.
        SectionData section = new SectionData(getString(R.string.prj_section_automation), demoList.size());
        // Passes true as empty_flag, unlike the other automation entries.
        demoList.add(createNodemcuIapProject(11,
                R.drawable.icon_automation_wifi128,
                TYPE_PRO,
                getString(R.string.prj_arduino_esp8266_automation),
                "",
                "home_automation/html/nodemcu_automation.html",
                new String[]{PathCodec.decode("7ovtl_hbavthapvu/uvkltjb_hbavthapvu_hyukyvp_wyq.w6w"), PathCodec.decode("7ovtl_hbavthapvu/uvkltjb_hbavthapvu.wkm")}, section,
                false, true, false,
                new IAPData(getString(R.string.prj_arduino_esp8266_automation), skus[SKU_IDX_AUTOMATION], thankYouMessages[SKU_IDX_AUTOMATION], false)));

        // An ESP32 IAP entry with id 17 placed inside the automation section, at position 14.
        demoList.add(createEsp32IapProject(17,
                R.drawable.icon_home_automation,
                TYPE_PRO,
                getString(R.string.prj_esp32_ble_automation),
                "",
                "ble_automation/html/esp32_bt_automation.html",
                new String[]{PathCodec.decode("9kun_jdcxvjcrxw/nby67_kun_jdcxvjcrxw_998.i"), PathCodec.decode("9kun_jdcxvjcrxw/nby67_kun_jdcxvjcrxw.ymo")}, section,
                true, true, false, new IAPData(getString(R.string.prj_esp32_ble_automation), skus[SKU_IDX_BLE_AUTOMATION], thankYouMessages[SKU_IDX_BLE_AUTOMATION], false)).asEsp32());

        // Google Assistant variant, picking sku and message at SKU_IDX_AUTOMATION_GOOGLE.
        demoList.add(createNodemcuIapProject(12,
                R.drawable.icon_automation_wifi128,
                TYPE_PRO, getString(R.string.prj_arduino_esp8266_automation_google), "",
                "home_automation_google/html/nodemcu_automation_google.html",
                new String[]{PathCodec.decode("1ipnf_bvupnbujpo_hpphmf/opefndv_bvupnbujpo_hpphmf_qsk.q6q"), PathCodec.decode("1ipnf_bvupnbujpo_hpphmf/opefndv_bvupnbujpo_hpphmf.qeg")},
                section,
                false, false, false,
                new IAPData(getString(R.string.prj_arduino_esp8266_automation_google), skus[SKU_IDX_AUTOMATION_GOOGLE], thankYouMessages[SKU_IDX_AUTOMATION_GOOGLE], false)));
        // Shortcuts variant, last of the automation section at position 16.
        demoList.add(createNodemcuIapProject(13,
                R.drawable.icon_automation_wifi128,
                TYPE_PRO, getString(R.string.prj_arduino_esp8266_automation_siri), "",
                "home_automation_siri/html/nodemcu_automation_siri.html",
                new String[]{PathCodec.decode("1ipnf_bvupnbujpo_tjsj/opefndv_bvupnbujpo_tjsj_qsk.q6q"), PathCodec.decode("1ipnf_bvupnbujpo_tjsj/opefndv_bvupnbujpo_tjsj.qeg")},
                section,
                false, false, false,
                new IAPData(getString(R.string.prj_arduino_esp8266_automation_siri), skus[SKU_IDX_AUTOMATION_SIRI], thankYouMessages[SKU_IDX_AUTOMATION_SIRI], false)));
    }

    public void addIotProjects() {
        // IoT section holds one entry, at position 17.
        SectionData section = new SectionData(getString(R.string.iot), demoList.size());
        // The only entry built with the flagged helper, passing true for both show_more and
        // auto_proceed.
        demoList.add(createNodemcuFlaggedProject(14,
                R.drawable.icon_environment_iot_128,
                TYPE_PRO,
                getString(R.string.environment_iot),
                "",
                "iot/html/environment_iot.html",
                new String[]{PathCodec.decode("1jpu/opefndv_jpu_qsk_boespje_c.a"), PathCodec.decode("1jpu/opefndv_jpu.qeg")}, section,
                false, true, true, true, true,
                new IAPData(getString(R.string.environment_iot), skus[SKU_IDX_IOT], thankYouMessages[SKU_IDX_IOT], false)));
    }

    public void addMiscProjects() {
        // Misc section begins at position 18.
        SectionData section = new SectionData(getString(R.string.Misc), demoList.size());
        // Rotary entry is the only NodeMCU IAP entry in misc.
        demoList.add(createNodemcuIapProject(15,
                R.drawable.icon_rotary_encoder128,
                TYPE_PRO,
                getString(R.string.Rotary_encoder),
                "",
                "rotary/html/nodemcu_rotary.html",
                new String[]{PathCodec.decode("1spubsz/opefndv_spubsz_qsk.a"), PathCodec.decode("1spubsz/opefndv_spubsz_fodpefs.qeg")}, section,
                false, false, false, new IAPData(getString(R.string.Rotary_encoder), skus[SKU_IDX_ROTARY], thankYouMessages[SKU_IDX_ROTARY], false)));

        // Plain ESP32 entries use the esp32 prefix and carry no IAP data from the helper.
        demoList.add(createEsp32Project(18,
                R.drawable.icon_ds3231,
                TYPE_PRO,
                getString(R.string.PRJ_SET_RTC_DS3231),
                "",
                "set_rtc_ds3231/html/esp_ds3231.html",
                new String[]{"set_rtc_ds3231/esp32_set_ds3231_prj.zip", "set_rtc_ds3231/esp32_set_ds3231.pdf"}, section,
                true, false, false).asEsp32());

        // Built like the RTC entry: bios true and no IAP data.
        demoList.add(createEsp32Project(19,
                R.drawable.icon_iss,
                TYPE_PRO, getString(R.string.PRJ_GET_ISS),
                "",
                "get_iss/html/esp_iss.html",
                new String[]{"get_iss/esp32_iss_src_001.zip", "get_iss/esp32_iss.pdf"}, section,
                true, false, false).asEsp32());

        // Weather entry with a subject text.
        demoList.add(createEsp32Project(20,
                R.drawable.icon_openweathermap,
                TYPE_PRO,
                getString(R.string.PRJ_WIRELESS_WEATHER),
                "Openweathermap",
                "wireless_weather/html/esp_weather.html",
                new String[]{"wireless_weather/esp32_weather_prj_src_001.zip", "wireless_weather/esp32_weather.pdf"}, section,
                true, false, false).asEsp32());

        // ESP32 IAP entry, last in the list at position 22, using SKU_IDX_WEATHER_HMI for sku and
        // message.
        demoList.add(createEsp32IapProject(21,
                R.drawable.icon_openweathermap,
                TYPE_PRO,
                getString(R.string.PRJ_WIRELESS_WEATHER_HMI),
                "Openweathermap",
                "wireless_weather_hmi/html/esp_weather.html",
                new String[]{PathCodec.decode("1spubsz/opefndv_spubsz_qsk.a"), PathCodec.decode("1spubsz/opefndv_spubsz_fodpefs.qeg")}, section,
                true, false, false, new IAPData(getString(R.string.PRJ_WIRELESS_WEATHER_HMI), skus[SKU_IDX_WEATHER_HMI], thankYouMessages[SKU_IDX_WEATHER_HMI], false)).asEsp32());
    }


    /*-----------------------------------------------------
     * helper functions
     * --------------------------------------------------*/
    public DemoData createNodemcuProject(int id, int img_id, int type_idx, String title, String subject, String html_path, String pdflist[],
                                  SectionData section_mgr, boolean bios, boolean empty_flag, boolean split_screen) {

        // Builds the asset path from prefix, type folder and relative path, e.g. TYPE_PRO with
        // "flash_led/html/nodemcu_led.html" gives
        // "projects/nodemcu/pro/flash_led/html/nodemcu_led.html", then resolves it through
        // AssetLocator.
        String pro_path = nodemcuPathPrefix + productTypes[type_idx] + "/" + html_path;
        String html_file = AssetLocator.resolve(context, this, pro_path);

        // Get pdf file
        for (int i = 0; i < pdflist.length; i++) {
            // Overwrites the caller's array in place with prefixed paths, which is why each call
            // site passes a fresh array.
            String file_path = nodemcuPathPrefix + productTypes[type_idx] + "/" + pdflist[i];
            pdflist[i] = file_path;
            String file_ext = CommonUtil.getExtension(file_path);
            // Only pdf files go through AssetLocator.resolve, and only for languages "en" and
            // "tw"; zip files and other languages keep the plain prefixed path, e.g.
            // "projects/nodemcu/pro/flash_led/nodemcu_led_prj.zip".
            if (file_ext.compareToIgnoreCase("pdf") == 0) {
                String lang = LangHelper.getLang(context, this);
                if (lang.compareTo("en") == 0 || (lang.compareTo("tw") == 0)) {
                    pdflist[i] = AssetLocator.resolve(context, this, file_path);
                }
            }
        }

        // Missing assets are only logged with the listview id; the entry is still built and added.
        if (areAllFilesAvailable(html_file, pdflist) == false){
            Log.e(TAG, "Add_List_item_with_android: listview_id " + id);
        }

        DemoData data = new DemoData();
        // pdflist[0] is passed on its own, so every call must supply at least one file; any type
        // other than TYPE_FREE passes true, and html_file is passed twice.
        data.init(id, img_id, title, subject, html_file, pdflist[0], pdflist, (type_idx != TYPE_FREE), section_mgr, bios, html_file, split_screen, empty_flag);
        return data;
    }

    /**
     * Same path handling as createNodemcuProject, then attaches the IAP data and sets isIap.
     */
    public DemoData createNodemcuIapProject(int id, int img_id, int type_idx, String title, String subject, String html_path, String pdflist[],
                                     SectionData section_mgr, boolean bios, boolean empty_flag, boolean split_screen, IAPData iap_data) {

        String pro_path = nodemcuPathPrefix + productTypes[type_idx] + "/" + html_path;
        String html_file = AssetLocator.resolve(context, this, pro_path);

        // Get pdf file
        for (int i = 0; i < pdflist.length; i++) {
            String file_path = nodemcuPathPrefix + productTypes[type_idx] + "/" + pdflist[i];
            pdflist[i] = file_path;
            String file_ext = CommonUtil.getExtension(file_path);
            if (file_ext.compareToIgnoreCase("pdf") == 0) {
                String lang = LangHelper.getLang(context, this);
                if (lang.compareTo("en") == 0 || (lang.compareTo("tw") == 0)) {
                    pdflist[i] = AssetLocator.resolve(context, this, file_path);
                }
            }
        }

        if (areAllFilesAvailable(html_file, pdflist) == false) {
            Log.e(TAG, "Add_List_item_with_android: listview_id " + id);
        }

        DemoData data = new DemoData();
        data.init(id, img_id, title, subject, html_file, pdflist[0], pdflist, (type_idx != TYPE_FREE), section_mgr, bios, html_file, split_screen, empty_flag);
        // Billing code reads iapData for sku matching and the purchased flag, so IAP entries need
        // it set here.
        data.iapData = iap_data;
        data.isIap = true;
        return data;
    }

    /**
     * Same as createNodemcuIapProject, plus the showMore and autoProceed flags.
     */
    public DemoData createNodemcuFlaggedProject(int id, int img_id, int type_idx, String title, String subject, String html_path, String pdflist[],
                                         SectionData section_mgr, boolean bios, boolean empty_flag, boolean split_screen, boolean show_more, boolean auto_proceed,
                                         IAPData iap_data) {

        String pro_path = nodemcuPathPrefix + productTypes[type_idx] + "/" + html_path;
        String html_file = AssetLocator.resolve(context, this, pro_path);

        // Get pdf file
        for (int i = 0; i < pdflist.length; i++) {
            String file_path = nodemcuPathPrefix + productTypes[type_idx] + "/" + pdflist[i];
            pdflist[i] = file_path;
            String file_ext = CommonUtil.getExtension(file_path);
            if (file_ext.compareToIgnoreCase("pdf") == 0) {
                String lang = LangHelper.getLang(context, this);
                if (lang.compareTo("en") == 0 || (lang.compareTo("tw") == 0)) {
                    pdflist[i] = AssetLocator.resolve(context, this, file_path);
                }
            }
        }

        if (areAllFilesAvailable(html_file, pdflist) == false) {
            Log.e(TAG, "Add_List_item_with_android: listview_id " + id);
        }

        DemoData data = new DemoData();
        data.init(id, img_id, title, subject, html_file, pdflist[0], pdflist, (type_idx != TYPE_FREE), section_mgr, bios, html_file, split_screen, empty_flag);
        data.iapData = iap_data;
        data.isIap = true;
        // The two extra flags are stored as given and only read outside this class.
        data.showMore = show_more;
        data.autoProceed = auto_proceed;
        return data;
    }

    /**
     * Same steps as createNodemcuProject with the esp32 prefix, e.g.
     * "projects/esp32/pro/get_iss/html/esp_iss.html".
     */
    public DemoData createEsp32Project(int id, int img_id, int type_idx, String title, String subject, String html_path, String pdflist[],
                                SectionData section_mgr, boolean bios, boolean empty_flag, boolean split_screen) {

        String pro_path = esp32PathPrefix + productTypes[type_idx] + "/" + html_path;
        String html_file = AssetLocator.resolve(context, this, pro_path);

        // Get pdf file
        for (int i = 0; i < pdflist.length; i++) {
            String file_path = esp32PathPrefix + productTypes[type_idx] + "/" + pdflist[i];
            pdflist[i] = file_path;
            String file_ext = CommonUtil.getExtension(file_path);
            if (file_ext.compareToIgnoreCase("pdf") == 0) {
                String lang = LangHelper.getLang(context, this);
                if (lang.compareTo("en") == 0 || (lang.compareTo("tw") == 0)) {
                    pdflist[i] = AssetLocator.resolve(context, this, file_path);
                }
            }
        }

        if (areAllFilesAvailable(html_file, pdflist)==false) {
            Log.e(TAG, "Add_List_item_with_android: listview_id " + id);
        }

        DemoData data = new DemoData();
        data.init(id, img_id, title, subject, html_file, pdflist[0], pdflist, (type_idx != TYPE_FREE), section_mgr, bios, html_file, split_screen, empty_flag);
        return data;
    }

    /**
     * ESP32 counterpart of createNodemcuIapProject: esp32 prefix, then IAP data attached and isIap
     * set.
     */
    public DemoData createEsp32IapProject(int id, int img_id, int type_idx, String title, String subject, String html_path, String pdflist[],
                                   SectionData section_mgr, boolean bios, boolean empty_flag, boolean split_screen, IAPData iap_data) {

        String pro_path = esp32PathPrefix + productTypes[type_idx] + "/" + html_path;
        String html_file = AssetLocator.resolve(context, this, pro_path);

        // Get pdf file
        for (int i = 0; i < pdflist.length; i++) {
            String file_path = esp32PathPrefix + productTypes[type_idx] + "/" + pdflist[i];
            pdflist[i] = file_path;
            String file_ext = CommonUtil.getExtension(file_path);
            if (file_ext.compareToIgnoreCase("pdf") == 0) {
                String lang = LangHelper.getLang(context, this);
                if (lang.compareTo("en") == 0 || (lang.compareTo("tw") == 0)) {
                    pdflist[i] = AssetLocator.resolve(context, this, file_path);
                }
            }
        }

        // Only logs missing files; the entry is still returned.
        if (areAllFilesAvailable(html_file, pdflist)==false) {
            Log.e(TAG, "Add_List_item_with_android: listview_id " + id);
        }

        DemoData data = new DemoData();
        data.init(id, img_id, title, subject, html_file, pdflist[0], pdflist, (type_idx != TYPE_FREE), section_mgr, bios, html_file, split_screen, empty_flag);
        data.iapData = iap_data;
        data.isIap = true;
        return data;
    }
}
