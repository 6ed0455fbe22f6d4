/*
 * Builds MainListActivity in setUp with a US locale, then works the left drawer by clicking
 * leftBtn and tapping rows of the slider list. Frames are drawn by hand so the slide finishes
 * before the drawer state is asserted. The tests check what each drawer item starts, the tips
 * dialog, the one-time battery-exemption request, back handling and the review prompt. Item
 * positions are fixed: 3 shares the app, 4 reports a bug, 5 shows tips and 6, while not exempt,
 * asks for the battery exemption.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The main list's left drawer, and leaving the app with back from the main list. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Kept so a test can pause and resume the same screen.
     */
    private ActivityController<MainListActivity> controller;
    private MainListActivity main;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        controller = Robolectric.buildActivity(MainListActivity.class).setup();
        main = controller.get();
    }

    private DrawerLayout drawer() {
        return main.findViewById(R.id.drawer_layout);
    }

    /** Lets the drawer's slide run: the host draws no frames by itself, so draw the screen for a second. */
    private void frames() {
        View decor = main.getWindow().getDecorView();
        // A bitmap must be at least 1 by 1, so a decor view with no size still gets a canvas.
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // 60 rounds of 16 ms come to 960 ms, about one second of frames.
        for (int i = 0; i < 60; i++) {
            Fixtures.idle(16);
            decor.draw(new Canvas(b));
        }
        Fixtures.idle(100);
    }

    private void openDrawer() {
        main.findViewById(R.id.leftBtn).performClick();
        frames();
        assertTrue(drawer().isDrawerOpen(Gravity.LEFT));
    }

    /** Taps drawer item {@code position} as the user does, and returns what it started (if anything). */
    private Intent tapItem(int position) {
        // Cleared first, so a null result means the tapped item started nothing.
        shadowOf(main).clearNextStartedActivities();
        ListView list = main.findViewById(R.id.slider);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        frames();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shareAppOpensChooserWithBlurbAndStoreLink() {
        Intent chooser = tapItem(3);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("< DAY DAY >"));
        assertTrue(text, text.endsWith("[App download]\nhttps://play.google.com/store/apps/details?id=princ.lifestyle.DDay"));
    }

    @Test
    public void bugReportOpensMailComposerWithSubject() {
        Intent mail = tapItem(4);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject carries the app name and the version code.
        assertEquals("[Bug report]DAY DAY v.10016", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void tipsShowOnFirstStartAndFromTheDrawer() {
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Showing the tips at the first start stores the viewed flag as 1.
        assertEquals(1, Fixtures.db().getFlagData(DataMgr.FLAG_TIP_VIEWED, 0));
        ViewPager pager = first.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the bottom layer moves to the second of the two pages; imageView52 closes the
        // dialog.
        first.findViewById(R.id.bottom_layer).performClick();
        assertEquals(1, pager.getCurrentItem());
        first.findViewById(R.id.imageView52).performClick();
        assertFalse(first.isShowing());

        // Not again on a later start.
        Robolectric.buildActivity(MainListActivity.class).setup();
        // The latest dialog is still the first one, so the later start showed no tips.
        assertEquals(first, ShadowDialog.getLatestDialog());

        openDrawer();
        // The tips item starts no activity, closes the drawer and opens a new tips dialog.
        assertNull(tapItem(5));
        assertFalse(drawer().isDrawerOpen(Gravity.LEFT));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void batteryExemptionIsAskedOnceAtStartAndFromTheDrawerWhileNotExempt() {
        Intent first = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, first.getAction());
        assertEquals("package:princ.lifestyle.DDay", first.getDataString());
        // The request is recorded in the "dayday" preferences, so it is made only once.
        assertEquals(1, main.getSharedPreferences("dayday", Context.MODE_PRIVATE).getInt("batterycheck", 0));

        ListView list = main.findViewById(R.id.slider);
        assertEquals(7, list.getAdapter().getCount());
        // Intent has no value equality, so the two are compared through their URI form.
        assertEquals(first.toUri(0), tapItem(6).toUri(0));

        // Asked once only: a later start does not ask again.
        Robolectric.buildActivity(MainListActivity.class).setup();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once exempt, the drawer item goes away when the screen comes back.
        shadowOf((PowerManager) main.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(main.getPackageName(), true);
        // The drawer list is rebuilt when the screen comes back, and it drops the item once the
        // app is exempt.
        controller.pause().resume();
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void backClosesDrawerFirstThenLeavesTheAppWithoutEndingTheProcess() {
        openDrawer();
        main.onBackPressed();
        frames();
        // The first back press only closes the open drawer.
        assertFalse(drawer().isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // PRUtil.exitApp closes the task; this test still running shows the process was not ended.
        assertTrue(main.isFinishing());
        // The second back press finishes the screen and moves the task to the back.
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void backAsksForAReviewOnceDueAndLaterPutsItOff() {
        // The main list counts its starts; the next start reaches the margin.
        DataMgr db = Fixtures.db();
        // One below the margin; the start that follows raises it to REVIEW_MAGIN, so the next back
        // press asks for a review.
        db.setFlagData(DataMgr.FLAG_REVIEW_MAGIN, PR.REVIEW_MAGIN - 1);
        MainListActivity again = Robolectric.buildActivity(MainListActivity.class).setup().get();
        again.onBackPressed();
        android.app.AlertDialog review = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // While the review dialog is up, back does not finish the screen.
        assertFalse(again.isFinishing());

        review.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        Fixtures.idle(100);
        // The neutral button puts the request off by resetting the counter to 0, and the screen
        // then finishes.
        assertEquals(0, db.getFlagData(DataMgr.FLAG_REVIEW_MAGIN, -1));
        assertTrue(again.isFinishing());
    }
}
