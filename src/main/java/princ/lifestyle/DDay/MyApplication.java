/*
 * Runs at process start: logs an entry line and calls a bridge hook before super.onCreate(), then
 * starts Mobile Ads initialization on a new thread so onCreate returns without waiting for it.
 */
package princ.lifestyle.DDay;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends android.app.Application {
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lprinc/lifestyle/DDay/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        new Thread(() -> {
            // Initialize the Google Mobile Ads SDK on a background thread.
            MobileAds.initialize(this, initializationStatus -> {});
        }).start();

        PR.myApplication = this;
    }
}
