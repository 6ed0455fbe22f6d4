/*
 * Robolectric tests of the start path from LoadingActivity to the next screen. They cover the
 * first-run consent dialog and notification permission, copying the lunar table database, the wait
 * for an open ad and when it is skipped, and the hand-off to MainListActivity or PasswordActivity.
 * State is kept in the flag database reached through Fixtures.db() and in the static PR.ADOPTION,
 * which tearDown puts back. The tests step the main looper with Fixtures.idle for chosen lengths
 * of time, and the gap between a short and a long wait is what shows whether the start is still
 * waiting for an ad.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

/** The start from LoadingActivity to the main list or the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Pins the default locale so the dialog title and date text compare with the English and
        // US-formatted values below.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        PR.ADOPTION = 9696; // static: a purchased state must not leak into other tests
    }

    private static LoadingActivity launch() {
        // setup() takes the activity through create, start and resume, so the start logic has
        // already been kicked off when this returns.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /** A later run: consent answered, lunar table copied, first run recorded, notifications allowed. */
    private static DataMgr laterRun() {
        // With consent recorded, the table marked as copied, a first-run date stored and
        // notifications allowed, the start skips the dialog and the permission request. The later
        // tests check this with assertNull on the latest dialog.
        DataMgr db = Fixtures.db();
        db.setFlagData(DataMgr.FLAG_AGREE_FIRST, 1);
        db.setFlagData(DataMgr.FLAG_LUNAR_INIT, 2);
        db.updateAdvertise("2024.01.01", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return db;
    }

    /** Whether the next started activity (taken off the queue) is of class c. */
    private static boolean started(LoadingActivity a, Class<?> c) {
        // A null intent, meaning nothing has been started yet, gives false.
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(c.getName());
    }

    @Test
    public void firstRunAsksConsentAndPermissionThenOpensMainList() {
        LoadingActivity loading = launch();
        // Gives the start time to show the consent dialog.
        Fixtures.idle(100);

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        assertEquals("User Data policy", shadowOf(consent).getTitle().toString());
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Fixtures.idle(10);

        // The permission is requested only after consent is accepted, with request code 100.
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The user declines: the start goes on all the same (GDPR step, then the main list).
        loading.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // Lets the rest of the start finish: the GDPR step, copying the table and starting the
        // main list.
        Fixtures.idle(300);

        DataMgr db = Fixtures.db();
        // The values the first run writes: consent and first-consent set to 1, the table state set
        // to 2, the date input style set to 1, the cloud flag set to 1, the sort type set to 3,
        // and the default 9696.
        assertEquals(1, db.getFlagData(DataMgr.FLAG_AGREE, 0));
        assertEquals(1, db.getFlagData(DataMgr.FLAG_AGREE_FIRST, 0));
        assertEquals(2, db.getFlagData(DataMgr.FLAG_LUNAR_INIT, 0));
        assertEquals(1, db.getFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0));
        assertEquals(1, db.getFlagData(DataMgr.FLAG_CLOUD_NEW, 0));
        assertEquals(3, db.getFlagData(DataMgr.FLAG_SORT_TYPE, 0));
        assertEquals(9696, db.getFlagData(DataMgr.FLAG_LUNAR_SOLAR, 0));
        java.util.Calendar today = Fixtures.daysFromToday(0);
        // The first-run date is stored as year.month.day, with the month and day padded to two
        // digits; Calendar's month is 0-based, hence the + 1.
        assertEquals(String.format(Locale.US, "%d.%02d.%02d", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH)),
                db.getAdvertise().sDate);
        assertEquals(0, db.getAdvertise().excuteFlag);
        File lunar = loading.getDatabasePath("lunar2solar2045.db");
        // A non-empty file shows the table database was copied into the app's database folder.
        assertTrue(lunar.length() > 0);
        assertTrue(loading.isFinishing());

        // startNext builds the activity that LoadingActivity started, so its setup runs here.
        MainListActivity main = Fixtures.startNext(loading, MainListActivity.class).get();
        // Banner: no fill, so its space stays empty.
        ViewGroup ad = main.findViewById(R.id.ad);
        assertEquals(0, ad.getChildCount());
        // MyApplication is the application and is known to PR.
        assertSame(RuntimeEnvironment.getApplication(), PR.myApplication);
        assertFalse(com.google.firebase.FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
        // The review-margin flag is 1 once the main list has opened on a first run.
        assertEquals(1, db.getFlagData(DataMgr.FLAG_REVIEW_MAGIN, 0));
    }

    @Test
    public void lunarCopyThatFailsIsTriedAgainAtTheNextStart() {
        File lunar = RuntimeEnvironment.getApplication().getDatabasePath("lunar2solar2045.db");
        assertTrue(new File(lunar, "in-the-way").mkdirs()); // a folder where the file goes: the copy fails
        launch();
        Fixtures.idle(300);
        // The failed copy leaves the flag at 0, so the next start copies the table again.
        assertEquals(0, Fixtures.db().getFlagData(DataMgr.FLAG_LUNAR_INIT, 0));
    }

    @Test
    public void laterRunTriesOpenAdWhichFailsAsNoFillThenOpensMainList() {
        DataMgr db = laterRun();
        LoadingActivity loading = launch();
        // After 1 s the start is still waiting for the ad: there is no dialog and no main list
        // yet.
        Fixtures.idle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(started(loading, MainListActivity.class)); // still waiting for the open ad

        // By 4 s in total the failed ad load has been handled and the main list has started.
        Fixtures.idle(3000);
        assertTrue(started(loading, MainListActivity.class));
        assertTrue(loading.isFinishing());
        // FLAG_LAST_AD is written only when an ad is shown, so it stays at 0 here.
        assertEquals(0, db.getFlagData(DataMgr.FLAG_LAST_AD, 0)); // no ad was shown
        assertEquals(9696, db.getFlagData(DataMgr.FLAG_LUNAR_SOLAR, 0));
    }

    @Test
    public void openAdIsSkippedWithinFiveHoursOfTheLastOneOrWhenPurchased() {
        DataMgr db = laterRun();
        // FLAG_LAST_AD holds minutes since the epoch. 4 × 60 = 240 minutes ago is less than five
        // hours, so the main list starts within 400 ms.
        db.setFlagData(DataMgr.FLAG_LAST_AD, (int) (System.currentTimeMillis() / 60000L) - 4 * 60);
        LoadingActivity loading = launch();
        Fixtures.idle(400);
        assertTrue(started(loading, MainListActivity.class));

        // Five hours later the ad is tried again (and fails as no fill, after about 2 s).
        db.setFlagData(DataMgr.FLAG_LAST_AD, (int) (System.currentTimeMillis() / 60000L) - 5 * 60);
        // At 5 × 60 = 300 minutes the ad is tried again, so after 400 ms nothing has been started.
        loading = launch();
        Fixtures.idle(400);
        assertFalse(started(loading, MainListActivity.class));

        // A restored database that says "purchased" goes straight on and keeps that state.
        db.setFlagData(DataMgr.FLAG_LAST_AD, 0);
        // 7777 in FLAG_LUNAR_SOLAR, instead of the 9696 default, is the purchased state: the ad is
        // skipped and the value is not reset.
        db.setFlagData(DataMgr.FLAG_LUNAR_SOLAR, 7777);
        loading = launch();
        Fixtures.idle(400);
        assertTrue(started(loading, MainListActivity.class));
        assertEquals(7777, db.getFlagData(DataMgr.FLAG_LUNAR_SOLAR, 0));
    }

    @Test
    public void passwordLockRefusesWrongPinAndUnlocksWithRightOneIncludingZero() {
        DataMgr db = laterRun();
        db.setFlagData(DataMgr.FLAG_PASSWORD_ON, 1);
        db.setPassword("2580");
        LoadingActivity loading = launch();
        // The 4 s wait covers the failed open-ad attempt that comes before the PIN screen.
        Fixtures.idle(4000);
        PasswordActivity pw = Fixtures.startNext(loading, PasswordActivity.class).get();

        // A full back key press (down then up) must not close the lock screen.
        pw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(pw.isFinishing());

        // The PIN 2589 differs from the stored one in its last digit, so nothing starts.
        press(pw, R.id.button2, R.id.button5, R.id.button8, R.id.button9);
        assertNull(shadowOf(pw).peekNextStartedActivity());
        assertFalse(pw.isFinishing());

        press(pw, R.id.button2, R.id.button5, R.id.button8, R.id.button11); // button11 is the 0 key
        // startNext takes the intent for the main list, which is only there after the right PIN.
        Fixtures.startNext(pw, MainListActivity.class);
        assertTrue(pw.isFinishing());
    }

    private static void press(PasswordActivity pw, int... ids) {
        // Keys are clicked in the order given.
        for (int id : ids) pw.findViewById(id).performClick();
    }
}
