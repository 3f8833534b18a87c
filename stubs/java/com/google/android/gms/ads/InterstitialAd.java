/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which is not served here: an ad that never
 * loads, so isLoaded() is false, show() is never reached and the listener is never called; every
 * screen takes its "no ad loaded" path.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
