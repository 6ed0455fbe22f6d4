/*
 * Robolectric tests of the home-screen widgets. ShadowAppWidgetManager allocates each widget,
 * BabyMCConfigure is run the way a launcher would run it to bind the first D-Day, and the texts in
 * the widget's drawn view are checked. The calendar widget is driven by update and restore
 * broadcasts and by its next-month button. Each test adds its D-Day relative to today through
 * Fixtures, so counts such as "D-5" hold on any day the test runs.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.Locale;

/** The D-Day widgets configured through BabyMCConfigure, and the month calendar widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    /**
     * Shadow of the app's AppWidgetManager, used to create or bind widget ids and to read back the
     * views drawn for them.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Places a widget as the host does, picks the first D-Day in BabyMCConfigure, returns the widget's view. */
    private View place(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        // createWidget allocates an id and inflates the given layout for the provider.
        int id = widgets.createWidget(provider, initialLayout);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, BabyMCConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        BabyMCConfigure screen = Robolectric.buildActivity(BabyMCConfigure.class, configure).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // Position 0 is the single D-Day the calling test added.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Lets the update triggered by the configuration run before the view is read.
        Fixtures.idle(100);
        return widgets.getViewFor(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void widget1x1ShowsTheCount() {
        // A count-down D-Day 5 days ahead shows as "D-5".
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(5), "Exam");
        View v = place(BabyMCWidget.class, R.layout.widget_1x1);
        assertEquals("D-5", text(v, R.id.textView14));
    }

    @Test
    public void widget2x1ShowsCountAndSubject() {
        // A count-up D-Day from 20 days ago shows as "20 days" rather than with a D- prefix.
        Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, Fixtures.daysFromToday(-20), "Together");
        View v = place(BabyMCWidget21.class, R.layout.widget_2x1);
        assertEquals("20 days", text(v, R.id.textView14));
        assertEquals("Together", text(v, R.id.TextView26));
    }

    @Test
    public void widget3x1ShowsSubjectCountAndComingDate() {
        // Every 7 days from 4 days ago: the coming date is in 3 days.
        Fixtures.addDDay(DDayType.CUSTOM, DDayType.DETAIL_REPEAT_DAY, 7, Fixtures.daysFromToday(-4), "Gym");
        // The repeat began 4 days ago with a 7-day step: -4 + 7 = 3, so the next date is 3 days
        // ahead and shows as "D-3". The date is shown without a weekday.
        View v = place(BabyMCWidget31.class, R.layout.widget_3x1);
        assertEquals("Gym", text(v, R.id.textView13));
        assertEquals("D-3", text(v, R.id.textView14));
        assertEquals(PR.getDisplayYMDY(app, Fixtures.daysFromToday(3), false), text(v, R.id.textView9));
    }

    @Test
    public void widget4x1ShowsSubjectCountAndDate() {
        Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(12), "Exam");
        View v = place(BabyMCWidget41.class, R.layout.widget_4x1);
        assertEquals("Exam", text(v, R.id.textView13));
        assertEquals("D-12", text(v, R.id.textView14));
        assertEquals(PR.getDisplayYMDY(app, Fixtures.daysFromToday(12), false), text(v, R.id.textView9));
    }

    @Test
    public void widget5x1ShowsSubjectCountAndDateWithWeekday() {
        // A D-Day that falls on today shows "D-Day" instead of "D-0".
        Fixtures.addDDay(DDayType.TRAVEL, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(0), "Trip");
        // BabyMCWidget51 is placed with the 4x1 layout, but its date text includes the weekday
        // (the true argument).
        View v = place(BabyMCWidget51.class, R.layout.widget_4x1);
        assertEquals("Trip", text(v, R.id.textView13));
        assertEquals("D-Day", text(v, R.id.textView14));
        assertEquals(PR.getDisplayYMDY(app, Fixtures.daysFromToday(0), true), text(v, R.id.textView9));
    }

    @Test
    public void calendarWidgetShowsTheMonthAndNextMovesIt() {
        // next becomes the 1st of next month. firstColumn is that day's column, from 0 for Sunday
        // to 6 for Saturday; a month that starts on a Wednesday gives 4 - 1 = 3.
        Calendar next = Fixtures.daysFromToday(0);
        next.set(Calendar.DATE, 1);
        next.add(Calendar.MONTH, 1);
        int firstColumn = next.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // The D-Day goes on the 15th of next month, so it is not shown until the widget moves
        // forward one month.
        next.set(Calendar.DATE, 15);
        Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_MINUS, 0, next, "Party");

        int id = 1;
        widgets.bindAppWidgetId(id, new ComponentName(app, CalendarWidget.class));
        // Two widgets are bound and both ids go in the update, so the test can check that both are
        // redrawn.
        widgets.bindAppWidgetId(2, new ComponentName(app, CalendarWidget.class));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, CalendarWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id, 2}));
        Fixtures.idle(100);
        Calendar now = Calendar.getInstance();
        // The month is shown as a 1-based number and the year in a separate text.
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), text(widgets.getViewFor(id), R.id.textView13));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(widgets.getViewFor(id), R.id.TextView01));

        // The right button moves the shown month forward by one.
        widgets.getViewFor(id).findViewById(R.id.rightBtn).performClick();
        Fixtures.idle(100);
        View v = widgets.getViewFor(id);
        assertEquals(String.valueOf(next.get(Calendar.MONTH) + 1), text(v, R.id.textView13));
        assertEquals(String.valueOf(next.get(Calendar.YEAR)), text(v, R.id.TextView01));
        // Day 1 sits at cell firstColumn, so day 15 is at firstColumn + 14; for example, 3 + 14 =
        // 17. Entry [2] of that cell holds the text view that shows the D-Day's subject.
        assertEquals("Party", text(v, CalendarWidget.selTextViewId2[firstColumn + 14][2]));
        // Every calendar widget is redrawn, not only the first.
        assertEquals(String.valueOf(next.get(Calendar.MONTH) + 1), text(widgets.getViewFor(2), R.id.textView13));
    }

    @Test
    public void calendarWidgetRestoredInAFreshProcessIsDrawn() throws Exception {
        widgets.bindAppWidgetId(3, new ComponentName(app, CalendarWidget.class));
        // dataMgr is a private static field, so reflection is needed to clear it.
        java.lang.reflect.Field dataMgr = CalendarWidget.class.getDeclaredField("dataMgr");
        dataMgr.setAccessible(true);
        dataMgr.set(null, null); // a fresh process: no branch has made the data manager yet
        // The restore broadcast carries the same id as both old and new, which is how a widget
        // looks after a restore.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_RESTORED).setClass(app, CalendarWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, new int[] {3})
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {3}));
        Fixtures.idle(100);
        // Drawing the current month shows the widget was built from scratch even though no data
        // manager existed yet.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
                text(widgets.getViewFor(3), R.id.textView13));
    }
}
