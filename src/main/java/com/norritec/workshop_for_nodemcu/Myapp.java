package com.norritec.workshop_for_nodemcu;

import android.app.Application;

import java.util.HashSet;

public class Myapp extends Application {
    /** In-app SKUs known to be purchased, kept by inapp.PurchaseSync. */
    public HashSet<String> purchasedSkus = new HashSet<String>();
}
