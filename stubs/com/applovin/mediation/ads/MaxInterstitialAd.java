// Stand-in for AppLovin MAX's MaxInterstitialAd: every load fails as with no fill, reported
// through onAdLoadFailed on the main looper; isReady() is always false and showAd() shows nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;

    /**
     * The activity is ignored and no request is made for the ad unit, unlike AppLovin's class,
     * which loads a real ad.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoadFailed(mAdUnitId, new MaxError() {
                    });
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
