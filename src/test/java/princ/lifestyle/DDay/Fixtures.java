package princ.lifestyle.DDay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

/** Shared setup for the tests: D-Days saved through DataMgr, and screens started as the app starts them. */
final class Fixtures {
    /**
     * Static helpers only; never instantiated.
     */
    private Fixtures() {}

    static DataMgr db() {
        return new DataMgr(RuntimeEnvironment.getApplication());
    }

    /** A date relative to today, at midnight. */
    static Calendar daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The days are added after the clock fields are cleared, so every call for the same day
        // gives an equal instant whatever the time now.
        c.add(Calendar.DATE, days);
        return c;
    }

    /** Saves a D-Day as the add screen does (DataMgr.addDDayDefaultData) and returns it with its id. */
    static DDayData addDDay(int type, int detailType, int detailValue, Calendar date, String subject) {
        DDayData d = new DDayData();
        d.ddayType = type;
        d.ddayDetailType = detailType;
        d.detailTypeValue = detailValue;
        // Cloned so that later changes to d.calDate leave the caller's calendar as it was.
        d.calDate = (Calendar) date.clone();
        d.sDate = PR.convertYYYYMMDD(d.calDate);
        d.sSubject = subject;
        db().addDDayDefaultData(d);
        return d;
    }

    /** English texts, and the main list's first-start tips and battery question already seen. */
    static void pastFirstStart() {
        java.util.Locale.setDefault(java.util.Locale.US);
        db().setFlagData(DataMgr.FLAG_TIP_VIEWED, 1);
        // commit() writes before returning, so the flag is in place before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("dayday", Context.MODE_PRIVATE).edit().putInt("batterycheck", 1).commit();
    }

    /** Runs the main looper for the given virtual time. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity of the next intent that the given activity (or the app) started. */
    static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Some screens are started from the application context, not from the activity.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null is checked first, since a missing intent would otherwise fail on getComponent()
        // with no useful message.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // setup() takes the activity through create, start and resume, as a real start does.
        return Robolectric.buildActivity(expected, next).setup();
    }
}
