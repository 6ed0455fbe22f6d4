/*
 * Robolectric tests drive MainListActivity and AddDDayActivity through their widgets, as a user
 * would. Each test reaches the add screen from the boom menu, a calendar Intent, the swipe menu or
 * the detail screen's Edit button. It then fills the fields and saves. Finally it checks the
 * single DDayData stored in the database and the text of the main list's first row. All dates are
 * built relative to today through Fixtures.daysFromToday, so expected texts such as D-10 hold on
 * any run day.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nightonke.boommenu.BoomButtons.BoomButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Adding D-Days from the main list's boom menu or a calendar date, and editing them. */
@RunWith(RobolectricTestRunner.class)
public class AddDDayTest {
    private MainListActivity main;
    private AddDDayActivity add;
    /**
     * Every DDayMainActivity a test starts is added here, so tearDown can shut each one down.
     */
    private final List<ActivityController<DDayMainActivity>> details = new ArrayList<>();

    @Before
    public void setUp() {
        Fixtures.pastFirstStart();
    }

    @After
    public void tearDown() {
        for (ActivityController<DDayMainActivity> c : details) c.pause().stop().destroy(); // stops the clock's timer thread
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainListActivity.class).setup().get();
    }

    /** Taps the boom button with the given label among the views under root. */
    private static void tapBoom(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Boom buttons are found by content description. The label must match exactly one
        // BoomButton; the assertion fails if it matches none or two.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.removeIf(v -> !(v instanceof BoomButton));
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /** Opens the add screen from the main list's add menu, as the user does. */
    private void addFromMenu(String label) {
        openMain();
        main.findViewById(R.id.bmb).performClick();
        tapBoom(main.getWindow().getDecorView(), label);
        // The add screen is taken through Fixtures.startNext from main, the activity whose menu
        // tap started it.
        add = Fixtures.startNext(main, AddDDayActivity.class).get();
    }

    private void type(int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    private void pickDate(Calendar day) {
        add.findViewById(R.id.add_date).performClick();
        // The date field opens a DatePickerDialog that is taken as the latest dialog, so no other
        // dialog may open between the click and here.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate takes.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle(10);
    }

    /** Saves, and returns the only stored D-Day. */
    private DDayData save() {
        add.findViewById(R.id.add_save).performClick();
        // A successful save finishes the add screen; emptySubjectIsRefused checks the opposite
        // case.
        assertTrue(add.isFinishing());
        List<DDayData> all = Fixtures.db().getDDayList(0);
        // Exactly one D-Day must exist, so the edit tests also prove that editing replaced the row
        // rather than adding a second one.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The main list's first row, as shown after the save. */
    private View firstRow() {
        ListView list = main.findViewById(R.id.listView);
        // Asking the adapter for row 0 with no convertView builds that row directly, without
        // waiting for a layout pass.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int daysAhead(Calendar day) {
        // This turns a millisecond difference into whole days. Rounding absorbs an hour of
        // daylight-saving shift: 10 days plus or minus 3600000 ms still gives 10.
        return (int) Math.round((day.getTimeInMillis() - Fixtures.daysFromToday(0).getTimeInMillis()) / 86400000.0);
    }

    @Test
    public void examCountsDownToThePickedDate() {
        addFromMenu("Exam");
        type(R.id.add_subject, "Finals");
        pickDate(Fixtures.daysFromToday(10));
        DDayData d = save();

        assertEquals(DDayType.EXAM, d.ddayType);
        assertEquals(DDayType.DETAIL_MINUS, d.ddayDetailType);
        assertEquals(PR.convertYYYYMMDD(Fixtures.daysFromToday(10)), d.sDate);
        // An exam gets anniversary rows for its D-Day; salaryRepeatsMonthly checks that a monthly
        // repeat gets none.
        assertTrue(Fixtures.db().getAniversary(true, d.id).size() > 0);
        assertEquals("Finals", text(firstRow(), R.id.textView13));
        // A date 10 days ahead shows as D-10 on the row.
        assertEquals("D-10", text(firstRow(), R.id.textView14));
    }

    @Test
    public void anniversaryCountsUpByDefault() {
        addFromMenu("Anniversary");
        type(R.id.add_subject, "First date");
        pickDate(Fixtures.daysFromToday(-30));
        DDayData d = save();

        assertEquals(DDayType.DEFAULT, d.ddayType);
        assertEquals(DDayType.DETAIL_PLUS, d.ddayDetailType);
        // A date 30 days back counts up from the picked day and shows as "30 days".
        assertEquals("30 days", text(firstRow(), R.id.textView14));
    }

    @Test
    public void coupleSavesBothNames() {
        addFromMenu("Couple");
        assertEquals(View.GONE, add.findViewById(R.id.add_type).getVisibility());
        type(R.id.add_subject, "Alex");
        type(R.id.add_subject2, "Sam");
        pickDate(Fixtures.daysFromToday(-89));
        DDayData d = save();

        assertEquals(DDayType.COUPLE, d.ddayType);
        assertEquals(DDayType.DETAIL_COUPLE, d.ddayDetailType);
        // The second name is stored in sOpts[1] and shown in TextView10 next to the first name.
        assertEquals("Sam", d.sOpts[1]);
        assertEquals("Alex", text(firstRow(), R.id.textView13));
        assertEquals("Sam", text(firstRow(), R.id.TextView10));
        assertEquals("89 days", text(firstRow(), R.id.textView14));
    }

    @Test
    public void babySavesGenderAndBloodType() {
        addFromMenu("Baby");
        type(R.id.add_subject, "Mia");
        pickDate(Fixtures.daysFromToday(-40));
        add.findViewById(R.id.add_gender_girl).performClick();
        add.findViewById(R.id.add_blood_b).performClick();
        DDayData d = save();

        assertEquals(DDayType.DETAIL_BABY, d.ddayDetailType);
        assertEquals(1, d.opts[0]); // girl
        assertEquals(1, d.opts[1]); // B
        assertTrue(text(firstRow(), R.id.textView14).endsWith("type B"));
    }

    @Test
    public void lunarBirthdayKeepsItsLunarDateAndLeapMonth() {
        // The first start copies the shipped lunar table, as on a device.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Idling lets the loading screen's first-start work finish before the add screen is
        // opened.
        Fixtures.idle(300);
        addFromMenu("Birthday");
        type(R.id.add_subject, "Grandma");
        pickDate(date(1990, Calendar.MAY, 15));
        // The leap toggle stays hidden until the lunar option is chosen.
        assertEquals(View.GONE, add.findViewById(R.id.add_leap).getVisibility());
        add.findViewById(R.id.add_lunar).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.add_leap).getVisibility());
        add.findViewById(R.id.add_leap).performClick(); // 1990 has a leap 5th month
        DDayData d = save();

        assertEquals(DDayType.DETAIL_REPEAT_YEAR, d.ddayDetailType);
        assertEquals(1, d.detailTypeValue);
        assertEquals(1, d.opts[0]);
        // The stored date is the picked lunar date as it was entered, and the row shows it with
        // its lunar suffix.
        assertEquals("19900515", d.sDate);
        assertEquals("1990.5.15(음)", text(firstRow(), R.id.textView9));
    }

    @Test
    public void salaryRepeatsMonthly() {
        Calendar payday = Fixtures.daysFromToday(-20);
        // Days after the 28th are moved back to the 28th, so adding a month below keeps the same
        // day. Calendar.add would otherwise clamp a day like the 31st to a shorter month's end.
        if (payday.get(Calendar.DATE) > 28) payday.set(Calendar.DATE, 28);
        addFromMenu("Payday");
        assertEquals(View.GONE, add.findViewById(R.id.add_type).getVisibility());
        type(R.id.add_subject, "Pay");
        pickDate(payday);
        DDayData d = save();

        assertEquals(DDayType.DETAIL_REPEAT_MONTH, d.ddayDetailType);
        assertEquals(1, d.detailTypeValue);
        // A monthly repeat gets no anniversary rows.
        assertEquals(0, Fixtures.db().getAniversary(true, d.id).size());
        payday.add(Calendar.MONTH, 1);
        // The row counts down to the next payday: 20 days ago plus one month is D-10 in a 30-day
        // month.
        assertEquals("D-" + daysAhead(payday), text(firstRow(), R.id.textView14));
    }

    @Test
    public void emptySubjectIsRefused() {
        addFromMenu("Exam");
        add.findViewById(R.id.add_save).performClick();

        // The refusal is a toast, and the screen stays open with nothing stored.
        assertEquals(add.getString(R.string.input_dday_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, Fixtures.db().getDDayList(0).size());
    }

    @Test
    public void addOnACalendarDateSavesThatDate() {
        Calendar day = Fixtures.daysFromToday(12);
        openMain();
        // what the calendar memo popup's "add D-Day on this date" sends
        Intent intent = new Intent(main, AddDDayActivity.class).putExtra("TYPE", DDayType.CUSTOM)
                .putExtra("YEAR", day.get(Calendar.YEAR)).putExtra("MONTH", day.get(Calendar.MONTH)).putExtra("DAY", day.get(Calendar.DATE));
        // MONTH is sent as Calendar's zero-based value, unchanged.
        add = Robolectric.buildActivity(AddDDayActivity.class, intent).setup().get();
        type(R.id.add_subject, "Gym");
        // Choosing repeat, then weekly, then a value of 2 is stored as DETAIL_REPEAT_JU with a
        // detailTypeValue of 2.
        add.findViewById(R.id.add_type_repeat).performClick();
        add.findViewById(R.id.add_repeat_week).performClick();
        type(R.id.add_repeat_value, "2");
        DDayData d = save();

        assertEquals(DDayType.CUSTOM, d.ddayType);
        assertEquals(PR.convertYYYYMMDD(day), d.sDate);
        assertEquals(DDayType.DETAIL_REPEAT_JU, d.ddayDetailType);
        assertEquals(2, d.detailTypeValue);
        assertEquals("D-12", text(firstRow(), R.id.textView14));
    }

    @Test
    public void editFromTheSwipeMenuUpdatesTheRow() {
        DDayData before = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Exam");
        openMain();
        SwipeMenuListView list = main.findViewById(R.id.listView);
        Fixtures.idle(100);
        // The swipe menu is opened in code. Its item found by the content description
        // swipe_menu_item_0 is the one tapped to edit.
        list.smoothOpenMenu(0);
        ArrayList<View> found = new ArrayList<>();
        list.getChildAt(0).findViewsWithText(found, "swipe_menu_item_0", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        add = Fixtures.startNext(main, AddDDayActivity.class).get();

        assertEquals("Exam", text(add, R.id.add_subject));
        // The add screen opens already filled with the stored subject and date.
        assertEquals(PR.getDisplayYMDY(add, Fixtures.daysFromToday(15), true), text(add, R.id.add_date));
        type(R.id.add_subject, "Finals");
        pickDate(Fixtures.daysFromToday(20));
        DDayData d = save();

        // The id is the same, and save() found only one row, so the edit replaced the D-Day in
        // place.
        assertEquals(before.id, d.id);
        assertEquals("Finals", d.sSubject);
        // the anniversaries follow the new date
        String tenBefore = null;
        for (aniversaryData a : Fixtures.db().getAniversary(true, d.id)) {
            if (a.sName.equals("D-10")) tenBefore = PR.convertYYYYMMDD(a.dDate);
        }
        // When the D-Day moves from 15 to 20 days ahead, its D-10 anniversary moves from today+5
        // to today+10.
        assertEquals(PR.convertYYYYMMDD(Fixtures.daysFromToday(10)), tenBefore);
        assertEquals("Finals", text(firstRow(), R.id.textView13));
        assertEquals("D-20", text(firstRow(), R.id.textView14));
    }

    @Test
    public void editFromTheDetailScreenReopensIt() {
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Exam");
        openMain();
        ListView list = main.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail screen is kept in details so tearDown can destroy it.
        details.add(Fixtures.startNext(main, DDayMainActivity.class));
        DDayMainActivity shown = details.get(0).get();
        Fixtures.idle(200);
        shown.findViewById(R.id.bmb).performClick();
        tapBoom(shown.getWindow().getDecorView(), "Edit");
        // Edit finishes the detail screen before the add screen takes over.
        assertTrue(shown.isFinishing());
        add = Fixtures.startNext(shown, AddDDayActivity.class).get();

        type(R.id.add_subject, "Finals");
        save();
        // Saving an edit that began on the detail screen starts a new DDayMainActivity, which must
        // stay open and show the new subject.
        details.add(Fixtures.startNext(add, DDayMainActivity.class));
        Fixtures.idle(200);
        DDayMainActivity again = details.get(1).get();
        assertFalse(again.isFinishing());
        // The subject is read from the first pager page, whose imageView2 view is a TextView.
        assertEquals("Finals", text(((ViewGroup) again.findViewById(R.id.pager)).getChildAt(0), R.id.imageView2));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Calendar date(int y, int m, int d) {
        Calendar c = Fixtures.daysFromToday(0);
        // Only the year, month and day are replaced; the time of day stays as
        // Fixtures.daysFromToday(0) set it.
        c.set(y, m, d);
        return c;
    }

    @Test
    public void pickedPhotosBecomeTheIconWithItsWidgetThumbnailAndTheMainPicture() throws Exception {
        addFromMenu("Travel");
        type(R.id.add_subject, "Rome");
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(600, 400, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri picked = android.net.Uri.parse("content://media/picked/1");
        org.robolectric.Shadows.shadowOf(add.getContentResolver())
                .registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));

        // Each button starts a picker Intent, and its result is fed back with the registered Uri.
        // The icon and the main picture therefore both read the same 600×400 PNG.
        for (int button : new int[] {R.id.add_icon_photo, R.id.add_main_pic}) {
            add.findViewById(button).performClick();
            Intent pick = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity();
            org.robolectric.Shadows.shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        DDayData d = save();

        java.io.File files = add.getFilesDir();
        assertTrue(new java.io.File(files, d.sIconPath).length() > 0);
        // The widget thumbnail name is the icon name minus its last four characters plus "w.png":
        // "abc.png" becomes "abcw.png".
        String thumb = d.sIconPath.substring(0, d.sIconPath.length() - 4) + "w.png";
        assertTrue(new java.io.File(files, thumb).length() > 0);
        assertTrue(new java.io.File(files, d.sMainPicPath).length() > 0);
        // The icon is kept small (256 px wide at most).
        assertEquals(256, android.graphics.BitmapFactory.decodeFile(new java.io.File(files, d.sIconPath).getPath()).getWidth());
    }
}
