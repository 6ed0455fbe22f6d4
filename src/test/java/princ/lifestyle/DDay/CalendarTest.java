/*
 * Drives the main screen's calendar tab in Robolectric. Each test seeds D-Days or memos first,
 * then calls open() to build MainListActivity and switch to the calendar, and then taps views and
 * reads back cell text, dialogs, started intents and stored rows. Grid cells are found through the
 * static id tables of MainListCalendarPager, with the row picked by index(), so a date's slot
 * depends on the weekday of its month's first day. v() and every cell helper read cal, so they
 * work only after open().
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The in-app calendar on the main screen's second tab, with its sticker picker. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Set by open() and null before it; its window is used as the source of started intents.
     */
    private MainListActivity main;
    /**
     * The calendar pager published by MainListActivity after the calendar button is clicked; v()
     * searches its root view.
     */
    private MainListCalendarPager cal;

    @Before
    public void setUp() {
        Fixtures.pastFirstStart();
    }

    @Test
    public void monthGridShowsDDaysAndMemosOnTheirDays() {
        Calendar today = Fixtures.daysFromToday(0);
        Calendar first = firstOfMonth(today, 0);
        Fixtures.addDDay(DDayType.TRAVEL, DDayType.DETAIL_MINUS, 0, today, "Trip");
        addMemo(first, "Dentist");
        open();

        // Slot 2 of a cell's text-view row holds the D-Day title.
        assertEquals("Trip", text(cell(today), 2));
        assertEquals("Dentist", memo(first));
        // The 2nd of the month has no memo, so its memo view must be empty; this shows a memo is
        // drawn only on its own day.
        Calendar second = firstOfMonth(today, 0);
        second.set(Calendar.DATE, 2);
        assertEquals("", memo(second));
    }

    @Test
    public void monthChangesWithArrowsAndTheMonthPicker() {
        Calendar today = Fixtures.daysFromToday(0);
        // A fixed date far from today, so it can only be reached through the month picker and not
        // by the arrow checks before it.
        Calendar dec = Calendar.getInstance();
        dec.set(2030, Calendar.DECEMBER, 24);
        addMemo(dec, "Party");
        open();

        // One step right and then two steps left leaves the view one month before the current
        // month.
        v(R.id.rightBtn).performClick();
        assertShown(firstOfMonth(today, 1));
        v(R.id.leftBtn).performClick();
        v(R.id.leftBtn).performClick();
        assertShown(firstOfMonth(today, -1));

        // jump() returns the picker, which must be closed once OK has been pressed.
        assertTrue(!jump(2030, 12).isShowing());
        assertShown(dec);
        assertEquals("Party", memo(dec));

        // One step right from December 2030 rolls over the year, so the title must read 1 and
        // 2031.
        v(R.id.rightBtn).performClick();
        Calendar jan = Calendar.getInstance();
        jan.set(2031, Calendar.JANUARY, 1);
        assertShown(jan);
    }

    @Test
    public void monthlyRepeatFromThe31stShowsOnMonthEndsForTwoMoreYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Calendar start = Calendar.getInstance();
        // The 31st of January of last year, so later months with 30 days or fewer test how the
        // repeat is clamped.
        start.set(year - 1, Calendar.JANUARY, 31);
        Fixtures.addDDay(DDayType.CUSTOM, DDayType.DETAIL_REPEAT_MONTH, 1, start, "Rent");
        open();

        // The February of next year has 28 or 29 days, so a monthly repeat from the 31st has to
        // land on its last day.
        jump(year + 1, 2);
        Calendar febEnd = Calendar.getInstance();
        febEnd.set(year + 1, Calendar.FEBRUARY, 1);
        // getActualMaximum gives 28 or 29 here, so this is the February month end whatever the
        // year.
        febEnd.set(Calendar.DATE, febEnd.getActualMaximum(Calendar.DATE));
        assertEquals("Rent", text(cell(febEnd), 2));

        // The current year + 2 is the last year with drawn repeats; March has 31 days, so the mark
        // falls on the 31st itself.
        jump(year + 2, 3);
        Calendar marEnd = Calendar.getInstance();
        marEnd.set(year + 2, Calendar.MARCH, 31);
        assertEquals("Rent", text(cell(marEnd), 2));

        jump(year + 3, 3); // repeats are drawn up to the current year + 2
        // Only the year changes; March 31 exists in every year, so the date stays valid.
        marEnd.set(Calendar.YEAR, year + 3);
        // Slot 1 of the cell's text-view row is the coloured line that marks a D-Day.
        View line = cell(marEnd).findViewById(MainListCalendarPager.selTextViewId2[index(marEnd)][1]);
        assertEquals(Color.WHITE, ((ColorDrawable) line.getBackground()).getColor()); // no D-Day mark
    }

    @Test
    public void memoListShowsTheMonthsMemosAndOpensOne() {
        Calendar first = firstOfMonth(Fixtures.daysFromToday(0), 0);
        addMemo(first, "Dentist");
        open();

        // The action button switches the tab to its memo list layout.
        v(R.id.action_button).performClick();
        assertEquals(View.VISIBLE, v(R.id.calListLayout).getVisibility());
        ListView list = (ListView) v(R.id.ListView01);
        assertEquals(2, list.getAdapter().getCount()); // the memo and the bottom spacer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dentist", ((TextView) row.findViewById(R.id.textView51)).getText().toString());
        // The row shows the day of the month: 1 for a memo on the first.
        assertEquals("1", ((TextView) row.findViewById(R.id.textView53)).getText().toString());
        // The weekday label is compared with PR.getYoilEn for the same date.
        assertEquals(PR.getYoilEn(first), ((TextView) row.findViewById(R.id.textView74)).getText().toString());

        // Tapping the row's text opens that memo's popup with its body already filled in.
        row.findViewById(R.id.textView51).performClick();
        assertEquals("Dentist", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText6)).getText().toString());
    }

    @Test
    public void memoIsAddedEditedAndDeletedFromADayCell() {
        Calendar day = firstOfMonth(Fixtures.daysFromToday(0), 0);
        day.set(Calendar.DATE, 10);
        open();

        Dialog popup = tap(day);
        popup.findViewById(R.id.RelativeLayout01).performClick(); // an empty new memo saves nothing
        assertEquals(0, memos(day).size());

        // Each tap opens a new popup, so views are read again from the dialog just returned.
        popup = tap(day);
        ((EditText) popup.findViewById(R.id.editText6)).setText("Gym");
        popup.findViewById(R.id.RelativeLayout01).performClick();
        assertEquals("Gym", memos(day).get(0).sBody);
        assertEquals("Gym", memo(day));

        popup = tap(day);
        EditText body = popup.findViewById(R.id.editText6);
        assertEquals("Gym", body.getText().toString());
        body.setText("Gym at 7");
        popup.findViewById(R.id.RelativeLayout01).performClick();
        // Saving a day that already has a memo rewrites it and does not add a second one.
        assertEquals(1, memos(day).size());
        assertEquals("Gym at 7", memos(day).get(0).sBody);
        assertEquals("Gym at 7", memo(day));

        popup = tap(day);
        // The delete button only asks first; the stored rows change after the positive button.
        popup.findViewById(R.id.button4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's posted click handling run before the database is read.
        Fixtures.idle(10);
        assertEquals(0, memos(day).size());
        assertEquals("", memo(day));
    }

    @Test
    public void stickerChosenInThePickerIsSavedAndDrawn() {
        Calendar day = firstOfMonth(Fixtures.daysFromToday(0), 0);
        day.set(Calendar.DATE, 12);
        open();

        Dialog popup = tap(day);
        pickSticker(popup, false, 3);
        popup.findViewById(R.id.RelativeLayout01).performClick(); // saved even with no memo text
        List<StickerItem> saved = Fixtures.db().getStickerData(day);
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).nIconId);
        assertEquals(0xfffdcc3b, saved.get(0).nColor); // the first colour slot
        ImageView icon = cell(day).findViewById(MainListCalendarPager.selStickerId[index(day)][2]);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // getCreatedFromResId tells which drawable resource the sticker view was built from.
        assertEquals(PR.getStikerResId(3), shadowOf(icon.getDrawable()).getCreatedFromResId());

        popup = tap(day); // a colour icon replaces the day's sticker, drawn on the sticker back
        pickSticker(popup, true, 5);
        popup.findViewById(R.id.RelativeLayout01).performClick();
        saved = Fixtures.db().getStickerData(day);
        assertEquals(1, saved.size());
        // A colour icon at position 5 of the icon tab is saved with the id 10005, apart from the
        // plain sticker ids such as 3.
        assertEquals(10005, saved.get(0).nIconId);
        ImageView back = cell(day).findViewById(MainListCalendarPager.selStickerId[index(day)][1]);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(R.drawable.stiker_back, shadowOf(back.getDrawable()).getCreatedFromResId());
        // The front sticker view stays in place and now shows the colour icon over the back image.
        assertEquals(PR.getIconResId(false, 5), shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memoIsShared() {
        Calendar day = firstOfMonth(Fixtures.daysFromToday(0), 0);
        addMemo(day, "Buy flowers");
        open();

        // The popup's share control starts a chooser that wraps an ACTION_SEND intent carrying the
        // memo text.
        tap(day).findViewById(R.id.RelativeLayout02).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Buy flowers"));
    }

    @Test
    public void addDDayOnTheChosenDate() {
        // The 15th of next month, reached by the single right-arrow click after open().
        Calendar day = firstOfMonth(Fixtures.daysFromToday(0), 1);
        day.set(Calendar.DATE, 15);
        open();
        v(R.id.rightBtn).performClick();

        // The popup's add button starts AddDDayActivity with the tapped date.
        tap(day).findViewById(R.id.button45).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDDayActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(DDayType.CUSTOM, add.getIntExtra("TYPE", -1));
        assertEquals(day.get(Calendar.YEAR), add.getIntExtra("YEAR", -1));
        // MONTH is sent zero-based, the same as Calendar.MONTH.
        assertEquals(day.get(Calendar.MONTH), add.getIntExtra("MONTH", -1));
        assertEquals(15, add.getIntExtra("DAY", -1));

        // The add screen is built from the captured intent to check that it shows the date it was
        // given.
        AddDDayActivity screen = Robolectric.buildActivity(AddDDayActivity.class, add).setup().get();
        assertEquals(PR.getDisplayYMDY(screen, day, true), ((TextView) screen.findViewById(R.id.add_date)).getText().toString());
    }

    private void open() {
        // A new activity each time; the test's seeding must already be stored when it starts.
        main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        main.findViewById(R.id.calendarBtn).performClick();
        cal = MainListActivity.mCalPager;
        // mCalPager is static and is read only after the calendar button click.
        assertNotNull(cal);
    }

    private View v(int id) {
        return cal.mView.findViewById(id);
    }

    private static Calendar firstOfMonth(Calendar c, int addMonths) {
        // Works on a clone so the caller's calendar is left unchanged; the date is set to 1 before
        // adding months, so the result is always the first day of the target month.
        Calendar f = (Calendar) c.clone();
        f.set(Calendar.DATE, 1);
        f.add(Calendar.MONTH, addMonths);
        return f;
    }

    /** Grid index of a day of the shown month: the first day sits at its weekday (Sunday = 0). */
    private static int index(Calendar day) {
        // For a month whose first day is a Wednesday (DAY_OF_WEEK 4): 4 - 1 + 10 - 1 gives 12 for
        // the 10th.
        return firstOfMonth(day, 0).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DATE) - 1;
    }

    private View cell(Calendar day) {
        return v(MainListCalendarPager.selLayoutId[index(day)]);
    }

    private String text(View cell, int slot) {
        // Maps the cell back to its grid index, because the text-view ids are kept per index.
        return ((TextView) cell.findViewById(MainListCalendarPager.selTextViewId2[indexOf(cell)][slot])).getText().toString();
    }

    private int indexOf(View cell) {
        // Linear search of the layout id table; a view that is not a grid cell gives -1, so the
        // following array lookup throws.
        for (int i = 0; i < MainListCalendarPager.selLayoutId.length; i++) if (MainListCalendarPager.selLayoutId[i] == cell.getId()) return i;
        return -1;
    }

    private String memo(Calendar day) {
        // selImageViewId holds, for each grid index, the view whose text is the day's memo.
        return ((TextView) cell(day).findViewById(MainListCalendarPager.selImageViewId[index(day)])).getText().toString();
    }

    private void assertShown(Calendar month) {
        // In English the first title view shows the month and the second the year.
        assertEquals(String.valueOf(month.get(Calendar.MONTH) + 1), ((TextView) v(R.id.textView13)).getText().toString());
        assertEquals(String.valueOf(month.get(Calendar.YEAR)), ((TextView) v(R.id.TextView01)).getText().toString());
    }

    private Dialog tap(Calendar day) {
        // Clicking a cell opens the day popup, which is picked up as the latest dialog.
        cell(day).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a year and month (1..12) in the month picker of the title button. */
    private Dialog jump(int year, int month) {
        // button6 is the title button that opens the month picker.
        v(R.id.button6).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.yearPicker)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.monthPicker)).setValue(month);
        picker.findViewById(R.id.selectMonthOk).performClick();
        return picker;
    }

    private static void pickSticker(Dialog popup, boolean iconTab, int position) {
        // imageView59 in the day popup opens the sticker picker, picked up as the latest dialog.
        popup.findViewById(R.id.imageView59).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Without this click the grid shows the sticker tab; with it the grid shows the colour
        // icon tab.
        if (iconTab) picker.findViewById(R.id.stikerIconTab).performClick();
        GridView grid = picker.findViewById(R.id.stikerGrid);
        // Builds the item view through the adapter, because performItemClick needs a view for the
        // position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void addMemo(Calendar day, String body) {
        Diary d = new Diary();
        // A clone, so later changes to the caller's calendar don't move the stored memo.
        d.dDate = (Calendar) day.clone();
        d.sBody = body;
        // The row is inserted empty first and the body is written by modifyDiary, the same two
        // steps DiaryTest uses.
        Fixtures.db().addDiaryEmpty(d);
        Fixtures.db().modifyDiary(d);
    }

    private static List<Diary> memos(Calendar day) {
        List<Diary> out = new ArrayList<>();
        for (Diary d : Fixtures.db().getDiaryData(1, day)) {
            // Matches on day of the month only, so rows the query returns for other days are
            // dropped.
            if (d.dDate.get(Calendar.DATE) == day.get(Calendar.DATE)) out.add(d);
        }
        return out;
    }
}
