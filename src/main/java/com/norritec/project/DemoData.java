/*
 * Holds one project row of the list together with its in-app product data, plus static helpers
 * that bring the billing library's answers into a list of rows. getProductList builds the query
 * for the sold projects, applyProductDetails copies formatted prices back, and applyPurchases
 * marks the bought ones. A row counts as sold only when isIap is set; init leaves isIap false and
 * gives an owned IAPData with an empty sku. Between screens a row travels as a parcel that holds
 * its Java serialization, so every field, including section and iapData, must stay serializable.
 */
package com.norritec.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A project of the list. */
public class DemoData implements Parcelable, Serializable {
    public int listviewId;
    public int imgId;
    public String strTitle;
    public String strSubject;
    public String strAssetHtml;
    public String strAssetHtmlNoInternet;
    public String firstFile;
    public String[] files;
    public boolean isPro;
    public SectionData section;
    public boolean bios;
    public boolean splitScreen;
    public boolean emptyFlag;
    public boolean showMore;
    public boolean autoProceed;
    public boolean isEsp32;
    public boolean isIap;
    public IAPData iapData;

    /**
     * Fills the list fields; isEsp32, isIap, showMore and autoProceed are left as they were (false
     * on a new object), and the argument order differs from the field order, with the no-internet
     * page after bios.
     */
    public void init(int id, int img_id, String title, String subject, String html_file, String first_file, String[] file_list,
                     boolean is_pro, SectionData section_mgr, boolean bios, String html_file_nointernet, boolean split_screen,
                     boolean empty_flag) {
        listviewId = id;
        imgId = img_id;
        strTitle = title;
        strSubject = subject;
        strAssetHtml = html_file;
        firstFile = first_file;
        files = file_list;
        isPro = is_pro;
        section = section_mgr;
        this.bios = bios;
        strAssetHtmlNoInternet = html_file_nointernet;
        splitScreen = split_screen;
        emptyFlag = empty_flag;
        // not sold in-app: owned
        iapData = new IAPData(title, "", "", true);
    }

    /**
     * Marks the row as an ESP32 project and returns the same object, so the call can be chained
     * after construction.
     */
    public DemoData asEsp32() {
        isEsp32 = true;
        return this;
    }

    /**
     * Linear search by product id that returns the first match, or null when no entry matches.
     */
    public static ProductDetails findProductDetails(String sku, List<ProductDetails> details) {
        for (ProductDetails d : details) {
            if (d.getProductId().equals(sku))
                return d;
        }
        return null;
    }

    /**
     * Only purchases in the PURCHASED state count. A purchase may hold several products, and every
     * sold row whose sku is among them is marked. Rows are never unmarked here.
     */
    public static void applyPurchases(ArrayList<DemoData> list, List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            for (DemoData data : list) {
                if (data.isIap && purchase.getProducts().contains(data.iapData.sku))
                    data.iapData.purchased = true;
            }
        }
    }

    /**
     * Adds each sold row as an INAPP product; the result is empty when no row is sold.
     */
    public static List<QueryProductDetailsParams.Product> getProductList(ArrayList<DemoData> list) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
        for (DemoData data : list) {
            if (data.isIap)
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(data.iapData.sku)
                        .setProductType(BillingClient.ProductType.INAPP).build());
        }
        return products;
    }

    /**
     * A row with no matching detail keeps its price, which IAPData starts as an empty string.
     */
    public static void applyProductDetails(List<ProductDetails> details, ArrayList<DemoData> list) {
        for (DemoData data : list) {
            ProductDetails d = data.isIap ? findProductDetails(data.iapData.sku, details) : null;
            if (d != null)
                data.iapData.price = d.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object graph is written as one Serializable, so createFromParcel hands back a
        // new copy, not the sender's object.
        dest.writeSerializable(this);
    }

    public static final Creator<DemoData> CREATOR = new Creator<DemoData>() {
        @Override
        public DemoData createFromParcel(Parcel in) {
            return (DemoData) in.readSerializable();
        }

        @Override
        public DemoData[] newArray(int size) {
            return new DemoData[size];
        }
    };
}
