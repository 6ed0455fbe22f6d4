package princ.lifestyle.DDay;

import android.app.Activity;

/**
 * Base class of the app's ad-carrying screens (MainListActivity, DDayMainActivity, SettingActivity,
 * BackUpActivity, DetailViewActivity, DiaryViewActivity). Each subclass places its own ads in its
 * AddAdam(), so nothing more is needed here than a plain Activity.
 */
public class PRAdActivity extends Activity {
}
