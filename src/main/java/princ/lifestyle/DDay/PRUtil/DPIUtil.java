package princ.lifestyle.DDay.PRUtil;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion for the screens. init(context) takes the density of that context; before
 * init the system density is used.
 */
public class DPIUtil {
    /**
     * Created on the first getInstance() call, with no locking.
     */
    private static DPIUtil mInstance = null;

    private float mDensity = 0.0f;

    public static DPIUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DPIUtil();
        }
        return mInstance;
    }

    public void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public int dp2px(float dp) {
        float density = mDensity;
        // A density of 0 means init() has not run yet.
        if (density <= 0.0f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp. For example,
        // 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * density + 0.5f);
    }
}
