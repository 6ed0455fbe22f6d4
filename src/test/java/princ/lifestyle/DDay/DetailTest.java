/*
 * Opens DDayMainActivity the way a user does: it builds MainListActivity, taps the first row of
 * its list and starts the resulting activity through Fixtures.startNext. It then checks the first
 * pager page's count text, wave level, anniversary list and boom-menu actions against the
 * database. The controller is kept in a field so tearDown can shut the screen down after each
 * test. Boom buttons are gathered by walking the whole window's view tree, so a boom index means
 * the button's place in that walk.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.race604.drawable.wave.WaveDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The D-Day detail screen and its boom menu, opened from a main list row as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Set only by openDetail; tearDown skips it while it is null.
     */
    private ActivityController<DDayMainActivity> detail;

    @Before
    public void setUp() {
        Fixtures.pastFirstStart();
    }

    @After
    public void tearDown() {
        if (detail != null) detail.pause().stop().destroy(); // stops the clock's timer thread
    }

    @Test
    public void rowTapShowsCountWaveAndAnniversaries() {
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Final exam");
        DDayMainActivity act = openDetail();
        View page = page(act);

        // A target 15 days ahead reads D-15.
        assertEquals("D-15", text(page, R.id.textView13));
        // D-20 was 5 days ago, D-10 is in 5 days: half way, level (50 - 10) * 6500 / 80 + 1500
        WaveDrawable wave = (WaveDrawable) ((android.widget.ImageView) page.findViewById(R.id.imageView16)).getDrawable();
        // Worked: (50 - 10) * 6500 / 80 = 3250, plus 1500 gives 4750.
        assertEquals(4750, wave.getLevel());
        assertEquals("50%", text(page, R.id.textView4));
        assertEquals("D-10", text(page, R.id.TextView02));
        List<String> names = names(act); // D-1000 .. D-100, D-50, D-30, D-20, D-10
        assertEquals(14, names.size());
        // The last entry is the nearest upcoming anniversary, D-10.
        assertEquals("D-10", names.get(names.size() - 1));
    }

    @Test
    public void couplePageShowsBothNamesAndDaysTogether() {
        DDayData d = Fixtures.addDDay(DDayType.COUPLE, DDayType.DETAIL_COUPLE, 0, Fixtures.daysFromToday(-25), "Alex");
        // The partner's name sits in sOpts[1] and is written back before the detail screen opens,
        // so the page reads the stored value.
        d.sOpts[1] = "Sam";
        Fixtures.db().updateDDayDefaultData(d, false);
        DDayMainActivity act = openDetail();
        View page = page(act);

        assertEquals("Alex", text(page, R.id.textView3));
        assertEquals("Sam", text(page, R.id.TextView01));
        // In English the first day counts as day 0 (zeroDayOn), so the 30th day is 5 days away.
        assertEquals("25 days", text(page, R.id.textView2));
        assertEquals("30 days", text(page, R.id.TextView02));
        // 30 days together minus the 25 so far leaves 5.
        assertEquals(PR.getRemainText(5), text(page, R.id.textView5));
        assertTrue(names(act).contains("100 days"));
    }

    @Test
    public void boomMenuAddsAnAnniversary() {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Final exam");
        DDayMainActivity act = openDetail();
        // Button 3 of the boom menu opens the dialog for adding an anniversary.
        boom(act, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.button1).performClick();
        // Saving with no name only shows a toast; the 14 default anniversaries stay unchanged.
        assertEquals(act.getString(R.string.input_anniversary_name), ShadowToast.getTextOfLatestToast());
        assertEquals(14, Fixtures.db().getAniversary(true, d.id).size());

        ((EditText) dialog.findViewById(R.id.editText1)).setText("Mock test");
        // button3 opens a date picker; the positive button hands the chosen date back to the add
        // dialog.
        dialog.findViewById(R.id.button3).performClick();
        Calendar day = Fixtures.daysFromToday(7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's posted click run before saving.
        Fixtures.idle(10);
        dialog.findViewById(R.id.button1).performClick();

        // byName throws if the name is missing, so a save that did not happen fails here.
        aniversaryData saved = byName(Fixtures.db().getAniversary(true, d.id), "Mock test");
        assertEquals(PR.convertYYYYMMDD(day), PR.convertYYYYMMDD(saved.dDate));
        assertTrue(names(act).contains("Mock test"));
    }

    @Test
    public void anniversaryRowEditsAndDeletes() {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Final exam");
        DDayMainActivity act = openDetail();

        tapRow(act, "D-10");
        // The row tap shows a list dialog; item 0 edits the row and item 1 deletes it.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText1)).setText("Last week");
        edit.findViewById(R.id.button1).performClick();
        aniversaryData renamed = byName(Fixtures.db().getAniversary(true, d.id), "Last week");
        // Renaming keeps the date: D-10 of a target 15 days ahead is 5 days from today.
        assertEquals(PR.convertYYYYMMDD(Fixtures.daysFromToday(5)), PR.convertYYYYMMDD(renamed.dDate));
        assertTrue(names(act).contains("Last week"));

        tapRow(act, "Last week");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // 14 rows minus the deleted one.
        assertEquals(13, Fixtures.db().getAniversary(true, d.id).size());
        assertFalse(names(act).contains("Last week"));
    }

    @Test
    public void boomMenuDeletesTheDDay() {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Final exam");
        DDayMainActivity act = openDetail();
        // Button 1 of the menu for a non-repeating D-Day is delete, which asks for confirmation
        // first.
        boom(act, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle(10); // the dialog hands the click over through its handler

        assertTrue(act.isFinishing());
        assertEquals(0, Fixtures.db().getDDayList(0).size());
        assertEquals(0, Fixtures.db().getAniversary(true, d.id).size());
        // The main list's static data list is emptied as well.
        assertEquals(0, MainListActivity.dataList.size());
    }

    @Test
    public void boomMenuSharesTheDDayAndRepeatsSwapShareAndDelete() {
        Fixtures.addDDay(DDayType.CUSTOM, DDayType.DETAIL_REPEAT_DAY, 30, Fixtures.daysFromToday(-10), "Water plants");
        DDayMainActivity act = openDetail();
        boom(act, 1); // the 3-button menu of a repeating D-Day: edit, share, delete

        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Water plants"));
        // Sharing leaves the stored D-Day in place.
        assertEquals(1, Fixtures.db().getDDayList(0).size());
    }

    private DDayMainActivity openDetail() {
        ActivityController<MainListActivity> main = Robolectric.buildActivity(MainListActivity.class).setup();
        ListView list = main.get().findViewById(R.id.listView);
        // Builds row 0 through the adapter, because performItemClick needs its view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        detail = Fixtures.startNext(main.get(), DDayMainActivity.class);
        // Gives the new screen time to settle before its views are read.
        Fixtures.idle(200);
        return detail.get();
    }

    private static View page(DDayMainActivity act) {
        // The pager's first child is taken as the page on screen.
        return ((ViewGroup) act.findViewById(R.id.pager)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(DDayMainActivity act) {
        ListView list = page(act).findViewById(R.id.listView1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter, so the names come out in list order.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.textView3));
        }
        return names;
    }

    private static void tapRow(DDayMainActivity act, String name) {
        ListView list = page(act).findViewById(R.id.listView1);
        // The name must be in the list; an index of -1 would make getView fail.
        int row = names(act).indexOf(name);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static aniversaryData byName(List<aniversaryData> rows, String name) {
        for (aniversaryData a : rows) if (a.sName.equals(name)) return a;
        throw new AssertionError("no anniversary " + name);
    }

    /** Opens the boom menu and taps its button at the given index. */
    private static void boom(DDayMainActivity act, int index) {
        page(act).findViewById(R.id.bmb).performClick();
        List<BoomButton> buttons = new ArrayList<>();
        // The buttons are searched in the window's decor view rather than the page, and the search
        // starts after the click.
        collect(act.getWindow().getDecorView(), buttons);
        buttons.get(index).performClick();
    }

    private static void collect(View v, List<BoomButton> out) {
        // Depth-first, parent before children, so the list order follows the view tree.
        if (v instanceof BoomButton) out.add((BoomButton) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
