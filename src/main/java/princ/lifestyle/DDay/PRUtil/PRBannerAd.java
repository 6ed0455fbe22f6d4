package princ.lifestyle.DDay.PRUtil;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * The bottom banner of the main list, placed in the given container (R.id.ad). No banner ad is
 * served here (no fill), so nothing is added and the container stays empty.
 */
public class PRBannerAd {
    Activity mAct;
    RelativeLayout mLayout;

    /**
     * The fields are only stored; nothing is added to the layout here.
     */
    public PRBannerAd(Activity act, RelativeLayout layout) {
        mAct = act;
        mLayout = layout;
    }
}
