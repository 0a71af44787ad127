package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads library: an ad never finishes loading, so isLoaded() stays false and
 * nothing is shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
