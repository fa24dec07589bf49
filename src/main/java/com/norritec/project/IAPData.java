package com.norritec.project;

import java.io.Serializable;

/** In-app product of a project: an empty sku for a project that is not sold in-app. */
public class IAPData implements Serializable {
    public String caption;
    public String sku;
    public String thankYouMessage;
    public boolean purchased;
    public String price = "";

    public IAPData(String caption, String sku, String thankYouMessage, boolean purchased) {
        this.caption = caption;
        this.sku = sku;
        this.thankYouMessage = thankYouMessage;
        this.purchased = purchased;
    }
}
