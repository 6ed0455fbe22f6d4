package princ.lifestyle.DDay.PRUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent step before ads. There is no consent service here, so the step ends at once:
 * onResult() is reported once, posted on the main thread, and the start goes on.
 */
public class PRGDPR {

    public interface OnResultListener {
        void onResult();
    }

    Activity mAct;
    private OnResultListener mCallback = null;

    public PRGDPR(Activity act, OnResultListener callback) {
        mAct = act;
        mCallback = callback;

        // Posted, not called, so onResult() runs after the constructor has returned, and always on
        // the main thread, whichever thread built this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onResult();
                }
            }
        });
    }
}
