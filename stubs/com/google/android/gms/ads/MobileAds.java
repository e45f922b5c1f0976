package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the mobile ads SDK: there is no ad network here, so initialising does nothing. */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
