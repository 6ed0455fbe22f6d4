package princ.lifestyle.DDay.PRUtil;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion for the app widgets, which have no Activity: init(context) takes the
 * density of the widget provider's context; before init the system density is used.
 */
public class WidgetDPIUtil {
    /**
     * Separate from DPIUtil: an init() here never changes the density DPIUtil uses, and the
     * reverse holds too.
     */
    private static WidgetDPIUtil mInstance = null;

    private float mDensity = 0.0f;

    public static WidgetDPIUtil getInstance() {
        if (mInstance == null) {
            mInstance = new WidgetDPIUtil();
        }
        return mInstance;
    }

    public void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Unlike DPIUtil.dp2px, the result is not rounded. For example, 10 dp at density 2.625 gives
     * 26.25.
     */
    public float dp2px(float dp) {
        float density = mDensity;
        // A density of 0 means init() has not run yet.
        if (density <= 0.0f) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return dp * density;
    }
}
