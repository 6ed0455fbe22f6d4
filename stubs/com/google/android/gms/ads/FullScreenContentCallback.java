// Stand-in for Google Mobile Ads' FullScreenContentCallback: the full-screen ad events. The
// stand-in never shows an ad, so nothing calls these.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
