/*
 * Robolectric tests that drive SettingActivity's list rows with simulated taps. They check three
 * kinds of result: the flags stored through Fixtures.db(), the row's check icon or colour swatch,
 * and what happens once the screen is left with back (the status-bar notification is redrawn or
 * removed, and a widget update is broadcast). Each test starts from a newly set-up activity, a US
 * default locale and a cleared MainListActivity.dataList. The helpers tap a row the way the list
 * would, read a row's drawable resource or swatch colour, and confirm the colour picker.
 * Status-bar notifications are looked up by D-Day id plus 10000.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The settings screen's rows, as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Opaque red, the colour the tests expect to be stored after the picker's square is touched at
     * its top right corner and confirmed.
     */
    private static final int RED = 0xffff0000;
    private ActivityController<SettingActivity> ctl;

    @Before
    public void setUp() {
        // Pins the default locale so locale-dependent text matches the English strings asserted
        // below.
        Locale.setDefault(Locale.US);
        // The list is a static field, so without this reset the data of one test would carry over
        // into the next activity.
        MainListActivity.dataList = null;
        ctl = Robolectric.buildActivity(SettingActivity.class).setup();
    }

    /** Taps the row at pos as the list does and returns its view. */
    private View tap(int pos) {
        ListView list = ctl.get().findViewById(R.id.ListView02);
        // getChildAt counts only the children on screen, so the adapter position is shifted by the
        // first visible position; for example, row 7 with row 3 at the top is child 4.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // Rows scrolled off screen (such as 13 or 16) have no child view, so the adapter builds
        // one and the click still has a view to pass.
        if (row == null) row = list.getAdapter().getView(pos, null, list);
        // The position is also passed as the row id.
        list.performItemClick(row, pos, pos);
        return row;
    }

    private static int checkRes(View row) {
        // Returns the resource id the check image was created from, which the tests compare with
        // check_enable or check_disable.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView15)).getDrawable()).getCreatedFromResId();
    }

    /** In the open colour picker, touches the top right of the saturation/value square (full colour), then OK. */
    private static void pickFullColour(boolean touch) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (touch) {
            // Lets the dialog lay out first; before that the square's measured width is 0 and the
            // touch below would land nowhere.
            Fixtures.idle(10);
            View sv = d.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
            assertTrue("picker laid out", sv.getMeasuredWidth() > 0);
            // A touch at x equal to the full width and y equal to 0 is the square's top right
            // corner, which is full saturation and full brightness.
            sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sv.getMeasuredWidth(), 0, 0));
        }
        // With touch false nothing is changed, so OK stores the colour the picker opened with.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle(10);
    }

    private static int swatch(View row) {
        // The swatch is the ColorDrawable background of the row's textView2.
        return ((ColorDrawable) row.findViewById(R.id.textView2).getBackground()).getColor();
    }

    private static Notification bar(int ddayId) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(ddayId + 10000);
    }

    /** A count-down D-Day shown in the status bar. */
    private static DDayData barDDay(int days) {
        // Adds a count-down D-Day that falls the given number of days from today.
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(days), "Exam");
        // Setting nTapBarOn to 1 and writing it back puts this D-Day in the status bar.
        // PR.barAlarm then finds it when it reads the database.
        d.nTapBarOn = 1;
        Fixtures.db().updateDDayDefaultData(d, false);
        return d;
    }

    @Test
    public void alarmOffClearsTheStatusBarOnBack() {
        DDayData d = barDDay(5);
        // Posts the bar first, so the test can see the settings screen remove it.
        PR.barAlarm(RuntimeEnvironment.getApplication(), Fixtures.db(), null);
        assertNotNull(bar(d.id));

        // Row 0 is the alarm switch, whose flag defaults to 1; one tap stores 0.
        View row = tap(0);
        assertEquals(0, Fixtures.db().getFlagData(DataMgr.FLAG_ALARM_ON, 1));
        assertEquals(R.drawable.check_disable, checkRes(row));
        // The notification is still present until here; it is the back press that clears it.
        ctl.get().onBackPressed();
        assertNull(bar(d.id));
        assertTrue(ctl.get().isFinishing());

        // and on again
        ctl = Robolectric.buildActivity(SettingActivity.class).setup();
        // A new screen reads the stored 0, so this tap turns the alarm back on, and back posts the
        // notification again.
        assertEquals(R.drawable.check_enable, checkRes(tap(0)));
        ctl.get().onBackPressed();
        assertNotNull(bar(d.id));
    }

    @Test
    public void passwordIsSetAfterTwoMatchingEntries() {
        // Row 1 opens PasswordActivity with TYPE 0 rather than switching a flag directly.
        tap(1);
        Intent next = shadowOf(ctl.get()).peekNextStartedActivity();
        assertEquals(0, next.getIntExtra("TYPE", -1));
        PasswordActivity pw = Fixtures.startNext(ctl.get(), PasswordActivity.class).get();
        // keys[k - 1] is the key for entry k. Entry 10 maps to button11, the 0 key, so the
        // sequence 2, 5, 8, 10 enters "2580".
        int[] keys = {R.id.button1, R.id.button2, R.id.button3, R.id.button44, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button11};
        // a second entry that differs starts over
        for (int k : new int[] {1, 2, 3, 4, 5, 6, 7, 8}) pw.findViewById(keys[k - 1]).performClick();
        // The entry 1234 followed by 5678 does not match, so the screen stays open, shows the
        // message and leaves the flag at 0.
        assertFalse(pw.isFinishing());
        assertEquals("Password is wrong.", ((TextView) pw.findViewById(R.id.textView1)).getText().toString());
        assertEquals(0, Fixtures.db().getFlagData(DataMgr.FLAG_PASSWORD_ON, 0));
        // The same four digits entered twice store the PIN and close the screen.
        for (int k : new int[] {2, 5, 8, 10, 2, 5, 8, 10}) pw.findViewById(keys[k - 1]).performClick();
        assertTrue(pw.isFinishing());
        assertEquals("2580", Fixtures.db().getPassword());
        assertEquals(1, Fixtures.db().getFlagData(DataMgr.FLAG_PASSWORD_ON, 0));

        // A view built from the adapter after the pause and resume shows the stored flag, not the
        // one the row had before.
        ctl.pause().resume();
        ListView list = ctl.get().findViewById(R.id.ListView02);
        assertEquals(R.drawable.check_enable, checkRes(list.getAdapter().getView(1, null, list)));
        // tapping it again turns the lock off at once
        tap(1);
        assertEquals(0, Fixtures.db().getFlagData(DataMgr.FLAG_PASSWORD_ON, 0));
    }

    @Test
    public void remainingDaysLabelShowsInTheStatusBar() {
        DDayData d = barDDay(5);
        // Row 4 opens a dialog for the text placed before and after the day count; the front text
        // starts as "D-".
        tap(4);
        Dialog dlg = ShadowDialog.getLatestDialog();
        EditText front = dlg.findViewById(R.id.editText4);
        assertEquals("D-", front.getText().toString());
        front.setText("Left ");
        ((EditText) dlg.findViewById(R.id.editText5)).setText(" days");
        // imageView53 confirms: it stores both texts and closes the dialog.
        dlg.findViewById(R.id.imageView53).performClick();
        assertFalse(dlg.isShowing());
        assertEquals("Left ", Fixtures.db().getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_FRONT, null));
        assertEquals(" days", Fixtures.db().getStrFlagData(DataMgr.STR_FLAG_REMAIN_DAY_REAR, null));

        ctl.get().onBackPressed();
        // The D-Day is 5 days away, so front + 5 + rear gives "Left 5 days". The bar shows it only
        // after back redraws it.
        assertEquals("Left 5 days", bar(d.id).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void photoThemeToggles() {
        // Row 2 stores the photo-theme flag (0 becomes 1) and also copies it into the static
        // MainListActivity.mPhotoThemeFlag; a second tap brings both back to 0.
        View row = tap(2);
        assertEquals(1, Fixtures.db().getFlagData(DataMgr.FLAG_PHOTO_THEME, 0));
        assertEquals(1, MainListActivity.mPhotoThemeFlag);
        assertEquals(R.drawable.check_enable, checkRes(row));
        tap(2);
        assertEquals(0, MainListActivity.mPhotoThemeFlag);
    }

    @Test
    public void stickerOptionToggles() {
        // Row 3's sticker flag defaults to 1, so one tap stores 0.
        View row = tap(3);
        assertEquals(0, Fixtures.db().getFlagData(DataMgr.FLAG_OPTION_STICKER, 1));
        assertEquals(R.drawable.check_disable, checkRes(row));
    }

    @Test
    public void dateInputStyleSwitchesToHoloLight() {
        // Row 5 shows the current style in textView2 and opens a list of choices; item 1 is stored
        // as 1 and the row's text changes to match.
        View row = tap(5);
        assertEquals("Default", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, Fixtures.db().getFlagData(DataMgr.FLAG_DATE_INPUT_TYPE, 0));
        assertEquals("Holo Light", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void topBarColours() {
        // Row 7 is the top-bar subject colour; the picked colour is stored and the row's swatch is
        // repainted.
        View row = tap(7);
        pickFullColour(true);
        assertEquals(RED, Fixtures.db().getFlagData(DataMgr.FLAG_TOPBAR_COLOR_SUBJECT, 0));
        assertEquals(RED, swatch(row));
        // the background row keeps its transparency; the others are opaque
        tap(10);
        // Row 10 is accepted untouched; the stored value has zero alpha, so the transparency the
        // row opens with is kept.
        pickFullColour(false);
        assertEquals(0x00ffffff, Fixtures.db().getFlagData(DataMgr.FLAG_TOPBAR_COLOR_BACKGROUND, -1));
        tap(11);
        pickFullColour(false);
        // Row 11 is also accepted untouched and is stored with full alpha.
        assertEquals(0xffec5564, Fixtures.db().getFlagData(DataMgr.FLAG_TOPBAR_COLOR_HEART, -1));
    }

    @Test
    public void widgetColoursAndUpdateOnBack() {
        // Rows 13 and 16 are the widget subject and background colours. They lie further down the
        // list than the top-bar rows.
        View row = tap(13);
        pickFullColour(true);
        assertEquals(RED, Fixtures.db().getFlagData(DataMgr.FLAG_WIDGET_COLOR_SUBJECT, 0));
        assertEquals(RED, swatch(row));
        tap(16);
        pickFullColour(false);
        // The widget background is stored as 0, which is fully transparent.
        assertEquals(0, Fixtures.db().getFlagData(DataMgr.FLAG_WIDGET_COLOR_BACKGROUND, -1));

        ctl.get().onBackPressed();
        // Only the first broadcast is checked, so the update must be the first one sent after
        // back.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.getAction());
        assertEquals(BabyMCWidget.class.getName(), sent.getComponent().getClassName());
    }
}
