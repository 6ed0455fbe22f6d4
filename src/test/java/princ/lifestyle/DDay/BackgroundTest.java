/*
 * Tests the app's background work under Robolectric. Each test adds a D-Day through Fixtures, then
 * calls a PR scheduling method or sends a system broadcast. It then checks notifications and
 * alarms through the shadow managers that setUp takes. Alarms are found by the receiver class
 * their PendingIntent names and fired by hand, and settle lets receivers that went asynchronous
 * finish before anything is checked.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Status-bar D-Days, D-Day alarms, the daily refresh, re-arming after boot and update. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private Application app;
    private ShadowNotificationManager notes;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // A fixed default locale keeps the formatted texts that the tests compare the same on
        // every machine.
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        notes = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
    }

    /** The scheduled alarm whose broadcast goes to the given receiver, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        // The first matching alarm is returned, so a receiver with several alarms yields only the
        // first one listed.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }

    /** Delivers pending broadcasts, waits until the receivers' goAsync work has finished, delivers what it sent. */
    private void settle() throws Exception {
        Fixtures.idle(100);
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            // Only a receiver that went async has a pending result to wait for. Its future
            // completes when that result finishes; after ten seconds a TimeoutException fails the
            // test.
            if (shadowOf(r).wentAsync()) {
                shadowOf(shadowOf(r).getOriginalPendingResult()).getFuture().get(10, TimeUnit.SECONDS);
            }
        }
        Fixtures.idle(100);
    }

    /**
     * The time at which the daily refresh alarm is expected to fire.
     */
    private static long nextMidnight() {
        return Fixtures.daysFromToday(1).getTimeInMillis();
    }

    /**
     * String.valueOf turns a missing extra into the text null, so a missing title fails the
     * comparison instead of throwing.
     */
    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void barAlarmPinsTheDDayAndCancelsItWhenUnpinned() {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(3), "Exam");
        DataMgr db = Fixtures.db();

        PR.barAlarm(app, db, null);
        // The status-bar notification's id is the D-Day id plus 10000. A date three days ahead
        // reads D-3, and the ongoing flag keeps it from being swiped away.
        Notification n = notes.getNotification(d.id + 10000);
        assertNotNull(n);
        assertEquals("Exam", title(n));
        assertEquals("D-3", text(n));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Turning the bar flag off and running barAlarm again must cancel that notification.
        d.nTapBarOn = 0;
        db.updateDDayDefaultData(d, false);
        PR.barAlarm(app, db, null);
        assertNull(notes.getNotification(d.id + 10000));
    }

    @Test
    public void ddayAlarmFiresTheWaitingNotification() throws Exception {
        DDayData d = Fixtures.addDDay(DDayType.TRAVEL, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(5), "Trip");
        d.sAlarmType = "0002"; // one day before
        d.sAlarmTime = "0930";
        Fixtures.db().updateDDayDefaultData(d, false);

        // Five days ahead with an alarm one day before at 09:30: 5 - 1 = 4, so the alarm must fall
        // on day four at 09:30.
        PR.makeDDayAlarm(app, Fixtures.db());
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(AlarmReceiver.class);
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(PR.convertYYYYMMDD(Fixtures.daysFromToday(4)), PR.convertYYYYMMDD(at));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // Firing delivers to AlarmReceiver, which must post notification 9899 with the D-1 text
        // and arm the next alarm.
        alarms.fireAlarm(alarm);
        settle();
        Notification n = notes.getNotification(9899);
        assertNotNull(n);
        assertEquals("Trip", title(n));
        assertEquals("D-1! Have a nice day:)", text(n));
        assertNotNull("re-armed", alarmFor(AlarmReceiver.class));
    }

    @Test
    public void dailyRefreshPostsTodaysAnniversaryRefreshesWidgetsAndReArms() throws Exception {
        // Count-up from 10 days ago: the automatic "10 days" anniversary is today.
        DDayData d = Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, Fixtures.daysFromToday(-10), "Wedding");
        // A 1x1 widget bound to the D-Day must show the refreshed count.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(BabyMCWidget.class, R.layout.widget_1x1);
        Fixtures.db().addWidgetId(widget, d.id);

        PR.startOneDayAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(AlwaysReceiver.class);
        // The daily alarm is due at the next midnight, and after it fires it must be armed for the
        // next midnight again.
        assertEquals(nextMidnight(), alarm.triggerAtTime);
        alarms.fireAlarm(alarm);
        settle();

        // Today's anniversary goes out as notification 1234; the refresh also posts the status-bar
        // D-Day.
        Notification n = notes.getNotification(1234);
        assertNotNull(n);
        assertEquals("Wedding", title(n));
        assertEquals("Anniversary: 10 days", text(n));
        assertNotNull(notes.getNotification(d.id + 10000));
        TextView count = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.textView14);
        assertEquals("10 days", count.getText().toString());
        assertEquals(nextMidnight(), alarmFor(AlwaysReceiver.class).triggerAtTime);
    }

    @Test
    public void bootReArmsBothAlarmsAndTheStatusBar() throws Exception {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(2), "Exam");

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();

        ShadowAlarmManager.ScheduledAlarm ddayAlarm = alarmFor(AlarmReceiver.class);
        assertNotNull(ddayAlarm);
        // Dividing both times by 60000 ms drops seconds and milliseconds, so the D-Day alarm only
        // has to fall in the same minute as the D-Day's date.
        assertEquals(Fixtures.daysFromToday(2).getTimeInMillis() / 60000, ddayAlarm.triggerAtTime / 60000);
        assertEquals(nextMidnight(), alarmFor(AlwaysReceiver.class).triggerAtTime);
        assertNotNull(notes.getNotification(d.id + 10000));
    }

    @Test
    public void packageReplacedReArmsTheDailyAlarmAndStatusBar() throws Exception {
        DDayData d = Fixtures.addDDay(DDayType.EXAM, DDayType.DETAIL_MINUS, 0, Fixtures.daysFromToday(2), "Exam");

        // A replacement of some other package must not arm the daily alarm.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")));
        settle();
        assertNull(alarmFor(AlwaysReceiver.class));

        // MY_PACKAGE_REPLACED carries no data.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        settle();
        assertEquals(nextMidnight(), alarmFor(AlwaysReceiver.class).triggerAtTime);
        assertNotNull(notes.getNotification(d.id + 10000));
    }
}
