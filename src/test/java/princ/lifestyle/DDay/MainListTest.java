/*
 * Drives the main list screen under Robolectric. Each test saves D-Days through Fixtures, starts
 * the screen with open(), then taps rows, swipe-menu items, drawer entries, tabs or back. It then
 * checks the rows, the started intents, dialogs, notifications, alarms, broadcasts and stored
 * data. subjects() and rowOf() find rows by subject by walking MainListActivity.dataList, so
 * checks hold whether or not a row is on screen. The drawer tests go through frames(), because
 * here the drawer only moves while something draws the window.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.race604.drawable.wave.WaveDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** The main list, its swipe menu, sort, tabs, drawer button and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    /**
     * Set by open(), together with list; the helpers below read both, so each test calls open()
     * before using them.
     */
    private MainListActivity main;
    private SwipeMenuListView list;

    @Before
    public void setUp() {
        // Runs before every test so the list opens with no tip or battery question over it; the US
        // locale is what English texts such as "D-15" and "3 days" expect.
        Fixtures.pastFirstStart();
    }

    private void open() {
        // setup() takes the activity through create, start and resume; every test saves its D-Days
        // before calling open(), so they are already in the database when the screen starts.
        main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        list = main.findViewById(R.id.listView);
        // 100 ms of virtual time lets work posted to the main looper run before the first row is
        // read.
        Fixtures.idle(100);
    }

    /** The shown row at a position (the list is laid out again first), or one built for it when off screen. */
    private View row(int position) {
        // Idling first lets a pending relayout finish, so the child index (position minus first
        // visible position) matches the current data.
        Fixtures.idle(100);
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<String> subjects() {
        List<String> out = new ArrayList<>();
        // Walks dataList rather than the list's children, so rows below the screen are read too;
        // the spacer row after the last D-Day is not in dataList and never shows up here.
        for (int i = 0; i < MainListActivity.dataList.size(); i++) out.add(text(row(i), R.id.textView13));
        return out;
    }

    private View rowOf(String subject) {
        // The position comes from subjects(), so it follows whatever order the list has right now,
        // including after a pin or a sort.
        return row(subjects().indexOf(subject));
    }

    /** Opens a row's swipe menu as a long press does and taps its item. */
    private void swipeItem(int position, int index) {
        list.smoothOpenMenu(position);
        ArrayList<View> found = new ArrayList<>();
        // Menu items are found by the content description swipe_menu_item_N; the tests use index 1
        // to bookmark, 2 to share and 3 to delete.
        row(position).findViewsWithText(found, "swipe_menu_item_" + index, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match that is also shown, so a menu that failed to open fails here instead
        // of clicking a hidden item.
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
        // Lets the reorder, dialog or intent that the click posts happen before the caller checks.
        Fixtures.idle(100);
    }

    /** Lets the drawer slide: the host draws no frames by itself. */
    private void frames() {
        frames(() -> { });
    }

    private void frames(Runnable afterEach) {
        View decor = main.getWindow().getDecorView();
        // Math.max(1, ...) keeps a zero size, which createBitmap rejects, away when the decor has
        // not been laid out yet.
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // 60 steps of 16 ms is about 960 ms of virtual time; the draw in each step advances the
        // drawer, and afterEach sees the state after every frame.
        for (int i = 0; i < 60; i++) {
            Fixtures.idle(16);
            decor.draw(new Canvas(b));
            afterEach.run();
        }
        Fixtures.idle(100);
    }

    @Test
    public void listShowsEachKindOfRowWithItsCount() {
        // One D-Day per kind of row: a count-down ahead, one falling today, a passed count-down, a
        // count-up, a couple and a baby month.
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Exam");
        Fixtures.addDDay(DDayType.TRAVEL, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(0), "Trip");
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(-3), "Quiz");
        Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, Fixtures.daysFromToday(-20), "Together");
        // addDDay sets no sOpts, so the partner's name is put in sOpts[1] afterwards and saved
        // again.
        DDayData couple = Fixtures.addDDay(DDayType.COUPLE, DDayType.DETAIL_COUPLE, 0, Fixtures.daysFromToday(-89), "Alex");
        couple.sOpts[1] = "Sam";
        Fixtures.db().updateDDayDefaultData(couple, false);
        Fixtures.addDDay(DDayType.BABYMONTH, DDayType.DETAIL_BABY, 0, Fixtures.daysFromToday(-40), "Mia");
        open();

        assertEquals("D-15", text(rowOf("Exam"), R.id.textView14));
        // A count-down falling today reads "D-Day" rather than "D-0".
        assertEquals("D-Day", text(rowOf("Trip"), R.id.textView14));
        View passed = rowOf("Quiz"); // a passed count-down: greyed, counted in days
        assertEquals("3 days", text(passed, R.id.textView14));
        assertEquals(Color.parseColor("#aaaaaa"), ((TextView) passed.findViewById(R.id.textView14)).getCurrentTextColor());
        assertEquals("20 days", text(rowOf("Together"), R.id.textView14));

        View c = rowOf("Alex");
        // A couple row shows the partner name from sOpts[1] in TextView10.
        assertEquals("Sam", text(c, R.id.TextView10));
        assertEquals("89 days", text(c, R.id.textView14));
        // Drawable levels run from 0 to 10000, so the level read here is the heart's fill out of
        // 10000.
        Drawable heart = ((ImageView) c.findViewById(R.id.imageView)).getDrawable();
        assertTrue(heart instanceof WaveDrawable);
        assertEquals(7175, heart.getLevel()); // 78% of the way from 50 to 100 days

        View baby = rowOf("Mia");
        String age = text(baby, R.id.textView14); // age and blood type
        // Only the start and the end are fixed; the text between the age and the blood type is not
        // checked.
        assertTrue(age, age.startsWith("0 year old") && age.endsWith("type A"));
        assertTrue(text(baby, R.id.textView9), text(baby, R.id.textView9).startsWith("40 days"));
    }

    @Test
    public void rowTapOpensDetailOfThatRowAndSpacerDoesNothing() {
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Exam");
        Fixtures.addDDay(DDayType.TRAVEL, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(5), "Trip");
        open();

        // performItemClick takes the view, position and id; comparing with subjects().get(1) below
        // keeps the test free of any particular order.
        list.performItemClick(row(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DDayMainActivity.class.getName(), next.getComponent().getClassName());
        // The tap records the chosen D-Day in two static fields, MainListActivity.mSelectDayData
        // and PR.mSelectDayData, and both must agree.
        assertEquals(subjects().get(1), MainListActivity.mSelectDayData.sSubject);
        assertEquals(MainListActivity.mSelectDayData, PR.mSelectDayData);

        list.performItemClick(row(2), 2, 2); // the spacer row after the last D-Day
        // Null means the spacer row's tap started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void swipeBookmarkPinsTheRowFirstAndUnpinsIt() {
        DDayData older = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Older");
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(5), "Newer");
        open();
        // Without a bookmark the D-Day 5 days ahead comes before the one 15 days ahead.
        assertEquals(List.of("Newer", "Older"), subjects());

        // Bookmarking the second row moves it to the top, shows its bookmark image and stores it
        // as the only bookmark.
        swipeItem(1, 1);
        assertEquals(List.of("Older", "Newer"), subjects());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageViewBook).getVisibility());
        assertEquals(older.id, Fixtures.db().getBookMark().get(0).nDdayId);

        // The pinned row is now at position 0, and the same item there unpins it, bringing back
        // the date order.
        swipeItem(0, 1);
        assertEquals(List.of("Newer", "Older"), subjects());
        // INVISIBLE rather than GONE, so the row's layout keeps the bookmark's space.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.imageViewBook).getVisibility());
        assertEquals(0, Fixtures.db().getBookMark().size());
    }

    @Test
    public void swipeShareOpensChooserWithTheDDay() {
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Exam");
        open();
        swipeItem(0, 2);

        // Share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The subject, the date as PR.getDisplayYMDY shows it and the count are on consecutive
        // lines; contains() allows other text before and after.
        assertTrue(text, text.contains("Exam\n" + PR.getDisplayYMDY(main, Fixtures.daysFromToday(15), true) + "\nD-15"));
    }

    @Test
    public void swipeDeleteAsksThenRemovesRowRowsAndPinnedNotification() {
        DDayData gone = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Gone");
        DDayData kept = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(5), "Kept");
        open();
        ShadowNotificationManager notes = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        // After open, the D-Day has a status-bar notification under its id plus 10000.
        assertNotNull(notes.getNotification(gone.id + 10000));

        // Position 1 is "Gone", 15 days ahead, behind "Kept" at 5 days.
        swipeItem(1, 3);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.do_you_want_delete), shadowOf(ask).getMessage().toString());
        // Nothing is removed until the positive button of the confirmation is pressed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fixtures.idle(100);

        assertEquals(List.of("Kept"), subjects());
        assertEquals(1, Fixtures.db().getDDayList(0).size());
        // getAniversary for the deleted id returns nothing, so its anniversary rows are removed
        // with it.
        assertEquals(0, Fixtures.db().getAniversary(true, gone.id).size());
        // Only the deleted D-Day's notification is cancelled; the other one stays.
        assertNull(notes.getNotification(gone.id + 10000));
        assertNotNull(notes.getNotification(kept.id + 10000));
    }

    @Test
    public void sortFromTheDrawerReordersTheList() {
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(5), "Bravo");
        Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, Fixtures.daysFromToday(-10), "Alpha");
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(2), "Charlie");
        open();
        // The starting order here is Charlie (in 2 days), Alpha (10 days ago), Bravo (in 5 days).
        assertEquals(List.of("Charlie", "Alpha", "Bravo"), subjects());

        // The drawer button opens the drawer, and item 0 of the slider list is the sort entry.
        main.findViewById(R.id.leftBtn).performClick();
        frames();
        ListView drawerList = main.findViewById(R.id.slider);
        // getView builds a detached row only to pass to performItemClick.
        drawerList.performItemClick(drawerList.getAdapter().getView(0, null, drawerList), 0, 0);
        frames(); // the sort dialog opens once the drawer has closed

        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2); // by name
        assertEquals(List.of("Alpha", "Bravo", "Charlie"), subjects());
        // The chosen index is stored under FLAG_SORT_TYPE.
        assertEquals(2, Fixtures.db().getFlagData(DataMgr.FLAG_SORT_TYPE, 0));

        main.findViewById(R.id.leftBtn).performClick();
        frames();
        // drawerList is the same view as before, so it is reused after the drawer reopens.
        drawerList.performItemClick(drawerList.getAdapter().getView(0, null, drawerList), 0, 0);
        frames();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3); // coming first
        // The two upcoming D-Days come first, nearest first, and the passed one goes last.
        assertEquals(List.of("Charlie", "Bravo", "Alpha"), subjects());
    }

    @Test
    public void tabsAndSwipeSwitchBetweenListAndCalendar() {
        open();
        ViewPager pager = main.findViewById(R.id.dayday_main_pager);

        // calendarBtn moves the pager to page 1 and swaps which of tap1_tap and tap2_tap is
        // visible; by then the calendar pager static is set.
        main.findViewById(R.id.calendarBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tap2_tap).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tap1_tap).getVisibility());
        assertNotNull(MainListActivity.mCalPager);

        pager.setCurrentItem(0); // as a swipe back lands
        // Setting the page directly shows that the markers follow the pager itself, not only the
        // buttons.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tap1_tap).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tap2_tap).getVisibility());
        main.findViewById(R.id.calendarBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.homeBtn).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** How far the drawer button's picture has turned from bars (0) to arrow (1), read off its top bar. */
    private float arrow() {
        Drawable d = ((ImageView) main.findViewById(R.id.leftBtn)).getDrawable();
        // With bounds of 0 to 100 the middle is y 50, so the top bar starts at y 30 as bars and y
        // 26 as the arrow; (30 - startY) / 4 maps these to 0 and 1, and y 28 gives 0.5.
        d.setBounds(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        d.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(3, drawn.getLinePaintHistoryCount());
        // the top bar starts 20 above the middle as bars and 24 above it as the arrow's head
        return (30 - drawn.getDrawnLine(1).startY) / 4f;
    }

    @Test
    public void drawerButtonOpensTheDrawerAndTurnsIntoAnArrowWithTheSlide() {
        open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Single-element arrays let the listener and the lambda store values that the test reads
        // back.
        float[] offset = {0f};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                offset[0] = slideOffset;
            }
        });
        assertEquals(0f, arrow(), 0.001f);

        boolean[] midway = {false};
        Runnable follows = () -> {
            // After every frame the picture must match the drawer's current slide offset to within
            // 0.001.
            assertEquals(offset[0], arrow(), 0.001f);
            // midway records that at least one frame fell between 0.1 and 0.9, so a jump straight
            // from closed to open fails.
            midway[0] |= offset[0] > 0.1f && offset[0] < 0.9f;
        };
        main.findViewById(R.id.leftBtn).performClick();
        frames(follows);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(1f, arrow(), 0.001f);
        assertTrue(midway[0]);

        // A second click on the same button closes the drawer and turns the arrow back into bars.
        main.findViewById(R.id.leftBtn).performClick();
        frames(follows);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(0f, arrow(), 0.001f);
    }

    @Test
    public void leavingWithBackRefreshesStatusBarAlarmsAndWidgets() {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(15), "Exam");
        open();
        // A 1x1 BabyMCWidget registered through the shadow AppWidgetManager gives the update
        // broadcast a widget id to carry.
        int widget = shadowOf(AppWidgetManager.getInstance(main)).createWidget(BabyMCWidget.class, R.layout.widget_1x1);
        // forget what the start did, to see what leaving does
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        am.cancelAll();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();

        // Everything checked below was produced by this call alone, since the earlier
        // notifications, alarms and broadcasts were cleared.
        main.onBackPressed();

        assertNotNull(shadowOf(nm).getNotification(d.id + 10000));
        List<String> receivers = new ArrayList<>();
        // Each scheduled alarm's PendingIntent is opened to find the receiver class it targets.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            receivers.add(shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(receivers.toString(), receivers.contains(AlwaysReceiver.class.getName()));
        assertTrue(receivers.toString(), receivers.contains(AlarmReceiver.class.getName()));
        // If several APPWIDGET_UPDATE broadcasts were sent, the last one is the one checked.
        Intent update = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())) update = i;
        }
        assertEquals(BabyMCWidget.class.getName(), update.getComponent().getClassName());
        // The broadcast's first widget id must be the widget created above.
        assertEquals(widget, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
        assertTrue(main.isFinishing());
    }
}
