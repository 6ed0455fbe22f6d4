/*
 * Runs an opening full-screen ad on the loading screen and reports one result code to a listener.
 * The constructor calls admobFirst, which reports RESULT_SKIP at once when PR.isVailAdToday
 * rejects. Otherwise it starts a 4500 ms timer, begins setting up and loading a MAX interstitial,
 * and requests an AdMob app-open ad at the same time. mAdmobHandler acts as the flag that AdMob
 * may still show; whichever of the timer, the AdMob load or its failure clears it first picks the
 * path, and AdMob failures hand over to MAX polling. The paths shown set mResultCode before
 * calling gotoNextApp, which delivers it.
 */
package princ.lifestyle.DDay.PRUtil;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import princ.lifestyle.DDay.LoadingActivity;
import princ.lifestyle.DDay.PR;

public class PROpenAd {
    LoadingActivity mAct;
    /**
     * Stays null until the AppLovin SDK reports it is initialised, and is reset to null when the
     * MAX load or display fails, which showMaxAd reads as STOP.
     */
    MaxInterstitialAd maxAd = null;

    AppOpenAd.AppOpenAdLoadCallback loadCallback = null;
    FullScreenContentCallback fullCallback = null;

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_TIMEOUT = 2;
    public static final int RESULT_SKIP = 3;
    /**
     * Non-null only while AdMob is still allowed to show, so clearing it is how the timer and the
     * AdMob callbacks stop each other from acting twice.
     */
    private Handler mAdmobHandler = null;
    /**
     * Counts MAX readiness checks that found the ad not ready; only admobFirst's path reaches it,
     * and nothing shown resets it.
     */
    private int mTimeCnt;

    public static final int WAIT_HOUR = 5;
    /**
     * Stays RESULT_SUCCESS unless setResult changes it before gotoNextApp delivers it.
     */
    private int mResultCode = RESULT_SUCCESS;

    public PROpenAd(LoadingActivity act, OnResultListener callback) {
        mAct = act;
        mTimeCnt = 0;
        mCallback = callback;

        admobFirst();
    }

    public void _AdmobTimer() {
        mAdmobHandler = new Handler();
        mAdmobHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check drops a timeout that fires after an AdMob callback has already taken
                // over.
                if (mAdmobHandler != null) {
                    mAdmobHandler = null;
                    _MaxTimer2100();
                }
            }
        }, 4500);
    }

    public void _MaxTimer1000() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _maxTimerOper();
            }
        }, 1000);
    }

    /**
     * Polls MAX at 2100, 3100 and 4100 ms after _MaxTimer2100 starts: each not-ready answer raises
     * mTimeCnt, and the third one (count 3) reports RESULT_TIMEOUT. SUCCESS does nothing here,
     * because onAdHidden or onAdDisplayFailed end the flow later.
     */
    public void _maxTimerOper() {
        int stat = showMaxAd();

        if (stat == ADState.STOP) {
            setResult(RESULT_FAIL);
            gotoNextApp();
        } else if (stat == ADState.FAIL) {
            if (++mTimeCnt >= 3) {
                setResult(RESULT_TIMEOUT);
                gotoNextApp();
            } else {
                _MaxTimer1000();
            }
        }
    }

    /**
     * The delay is 2100 ms. This gives the MAX load extra time after AdMob has been given up.
     */
    public void _MaxTimer2100() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _maxTimerOper();
            }
        }, 2100);
    }

    /**
     * Returns STOP when no MAX ad object exists, FAIL when it exists but is not loaded yet, and
     * SUCCESS once showAd has been called.
     */
    public int showMaxAd() {
        if (maxAd != null) {
            if (maxAd.isReady()) {
                // Cleared while an ad covers the screen; gotoNextApp sets it back to mAct.
                PR.loadingActivity = null;

                // 오늘 광고기록!
                PR.setAdToday(PR.getDB(mAct));

                maxAd.showAd();
                return ADState.SUCCESS;
            } else {
                return ADState.FAIL;
            }
        } else {
            return ADState.STOP;
        }
    }

    public void admobFirst() {
        // WAIT_HOUR is passed as the second argument; when the check fails, no ad is loaded and
        // the listener gets RESULT_SKIP.
        if (!PR.isVailAdToday(PR.getDB(mAct), WAIT_HOUR)) {
            setResult(RESULT_SKIP);
            gotoNextApp();
            return;
        }

        // The timer is started before either load so that a slow AdMob response still falls back
        // to MAX after 4500 ms.
        _AdmobTimer();

        loadMax();

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                // Called when an app open ad has loaded.

                fullCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        mAdmobHandler = null;
                        setResult(RESULT_SUCCESS);
                        gotoNextApp();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when ad fails to show.
                        mAdmobHandler = null;
                        _MaxTimer2100();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                    }
                };

                // An ad that loads after the timer fired or after a failure is ignored, since the
                // MAX path already owns the result.
                if (mAdmobHandler != null) {
                    mAdmobHandler.removeCallbacksAndMessages(null);
                    mAdmobHandler = null;
                    PR.loadingActivity = null;

                    // 오늘 광고기록!
                    PR.setAdToday(PR.getDB(mAct));

                    ad.setFullScreenContentCallback(fullCallback);
                    ad.show(mAct);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Only the first failure within the 4500 ms window starts the MAX fallback; later
                // ones find the handler null.
                if (mAdmobHandler != null) {
                    mAdmobHandler.removeCallbacksAndMessages(null);
                    mAdmobHandler = null;

                    _MaxTimer2100();
                }
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(PR.myApplication,
                       PR.ADMOB_OPENING, request,
                                                      loadCallback);
    }

    public void loadMax() {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                                                                                .builder(
                                   "YOUR_APPLOVIN_SDK_KEY",
                                   mAct)
                                                                                .setMediationProvider(
                                                                                    "max")
                                                                                .build();
        AppLovinSdk.getInstance(mAct).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // The interstitial object is created only after initialisation, so a MAX check
                // that runs earlier sees null and reports STOP.
                maxAd = new MaxInterstitialAd(PR.MAX_OPENING, mAct);
                maxAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        // A failed load makes the next showMaxAd return STOP, so polling ends with
                        // RESULT_FAIL instead of waiting for the third check.
                        maxAd = null;
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    // Hiding a shown MAX ad is the MAX path's only success signal.
                    @Override
                    public void onAdHidden(MaxAd ad) {
                        setResult(RESULT_SUCCESS);
                        gotoNextApp();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        maxAd = null;
                        setResult(RESULT_FAIL);
                        gotoNextApp();
                    }
                });
                maxAd.loadAd();
            }
        });
    }

    public interface OnResultListener {
        void onResult(int result);
    }

    private OnResultListener mCallback = null;

    /**
     * Hides the next button and progress bar, restores the status bar colour and hands
     * PR.loadingActivity back to this activity before notifying.
     */
    private void gotoNextApp() {
        mAct.isNextBtnVisible = false;
        mAct.getNextBtn().setVisibility(View.INVISIBLE);

        // mAct => LoadingActivity (layout)

        PR.setReturnStatusBarColor(mAct);
        mAct.pb.setVisibility(View.INVISIBLE);
        PR.loadingActivity = mAct;
        // The listener runs 110 ms later with whatever mResultCode holds at that moment, so a
        // setResult call in between would change the reported result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCallback.onResult(mResultCode);
            }
        }, 110);
    }

    private void setResult(int resultCode) {
        mResultCode = resultCode;
    }
}
