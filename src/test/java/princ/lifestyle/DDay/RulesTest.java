/*
 * Exercises the date rules of PR, BabyMCCalculator and DataMgr directly, with no screen apart from
 * the one LoadingActivity start that the lunar test needs. Fixed dates come from date() and are
 * printed with PR.convertYYYYMMDD, so failures read as yyyymmdd. Tests on fixed dates check exact
 * answers. Tests on dates relative to today check relations such as "after now" or "one step back
 * is not after now", which hold on any day. setUp fixes the US locale that English texts such as
 * "3 years old" and the anniversary names expect.
 */
package princ.lifestyle.DDay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.icu.util.ULocale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** The date rules that the list, widgets, alarms and calendar rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Application app;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * clear() drops the current time, so the result is midnight of that day; m is zero-based, as
     * Calendar.JANUARY is.
     */
    private static Calendar date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d);
        return c;
    }

    private static String ymd(Calendar c) {
        return PR.convertYYYYMMDD(c);
    }

    @Test
    public void repeatDatesOverAMonthEndAndFeb29() {
        Calendar jan31 = date(2000, Calendar.JANUARY, 31);
        // monthly is the next occurrence counted from today and before the one just prior to it,
        // so the two are one month apart.
        Calendar monthly = PR.getRepeatMonthDate(jan31, 1);
        Calendar before = PR.getRepeatMonthDatePrv(jan31, 1);
        assertTrue(PR.isFuture(monthly));
        assertFalse(PR.isFuture(before));
        // Each occurrence is the 31st, or the month's last day: no drift after a short month.
        assertEquals(Math.min(31, monthly.getActualMaximum(Calendar.DATE)), monthly.get(Calendar.DATE));
        assertEquals(Math.min(31, before.getActualMaximum(Calendar.DATE)), before.get(Calendar.DATE));
        // Adding 12 before % 12 covers the December to January wrap: 0 - 11 + 12 = 1.
        assertEquals(1, (monthly.get(Calendar.MONTH) - before.get(Calendar.MONTH) + 12) % 12);

        Calendar feb29 = date(2000, Calendar.FEBRUARY, 29);
        // A yearly repeat from February 29 lands on February's last day: the 29th in leap years,
        // the 28th otherwise.
        Calendar yearly = PR.getRepeatYearDate(feb29);
        assertTrue(PR.isFuture(yearly));
        assertFalse(PR.isFuture(PR.getRepeatYearDatePrv(feb29)));
        assertEquals(Calendar.FEBRUARY, yearly.get(Calendar.MONTH));
        assertEquals(yearly.getActualMaximum(Calendar.DATE), yearly.get(Calendar.DATE));
        assertEquals(yearly.get(Calendar.YEAR) + 1, PR.getRepeatYearDateNext(feb29).get(Calendar.YEAR));

        // Checked last, after every repeat call, to show that the calls left their inputs
        // unchanged.
        assertEquals("20000131", ymd(jan31));
        assertEquals("20000229", ymd(feb29));
    }

    @Test
    public void todayCountsAsUpcoming() {
        Calendar lateToday = Calendar.getInstance();
        lateToday.set(Calendar.HOUR_OF_DAY, 23);
        lateToday.set(Calendar.MINUTE, 59);
        // isFuture goes by the day: today at midnight and at 23:59 both count, yesterday does not.
        assertTrue(PR.isFuture(Fixtures.daysFromToday(0)));
        assertTrue(PR.isFuture(lateToday));
        assertFalse(PR.isFuture(Fixtures.daysFromToday(-1)));

        String today = ymd(Fixtures.daysFromToday(0));
        // 14 days back with a step of 7 lands exactly on today, which counts as the next
        // occurrence.
        assertEquals(today, ymd(PR.getRepeatDayDate(Fixtures.daysFromToday(-14), 7)));
        assertEquals(today, ymd(PR.getRepeatMonthDate(Fixtures.daysFromToday(0), 3)));
        // From 7 days ago with an argument of 2, the next date is 7 days ahead rather than today.
        assertEquals(ymd(Fixtures.daysFromToday(7)), ymd(PR.getRepeatJuDate(Fixtures.daysFromToday(-7), 2)));
        // Calendar months are zero-based while this call takes 1 to 12, hence the + 1; today gives
        // 0.
        assertEquals(0, BabyMCCalculator.getPassDay_minus(lateToday.get(Calendar.YEAR),
                lateToday.get(Calendar.MONTH) + 1, lateToday.get(Calendar.DATE)));
    }

    @Test
    public void alarmDatesLieStrictlyAfterNowAndKeepTheirTime() {
        // Later today: kept as it is.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        // A time still ahead today comes back unchanged to the millisecond.
        assertEquals(later.getTimeInMillis(), PR.getRepeatDayDateForAlarm(later, 1).getTimeInMillis());

        // This very minute is no longer ahead: the next step.
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 1);
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.DATE, 7);
        // The result is exactly one week on, so the time of day is kept and only the date moves.
        assertEquals(next.getTimeInMillis(), PR.getRepeatJuDateForAlarm(now, 1).getTimeInMillis());

        // From a past time: the first occurrence after now, at the same HH:mm.
        Calendar past = Fixtures.daysFromToday(-40);
        past.set(Calendar.HOUR_OF_DAY, 7);
        past.set(Calendar.MINUTE, 30);
        String pastBefore = ymd(past);
        // Each rule is fed the same 07:30 start, 40 days back.
        Calendar[] all = { PR.getRepeatDayDateForAlarm(past, 3), PR.getRepeatMonthDateForAlarm(past, 1),
                PR.getRepeatYearDateForAlarm(past) };
        // field and step line up with all: every 3 days, every month, every year.
        int[] field = { Calendar.DATE, Calendar.MONTH, Calendar.YEAR };
        int[] step = { 3, 1, 1 };
        for (int i = 0; i < all.length; i++) {
            // Each result is after now, while one step back is not, with a minute of slack for the
            // clock moving during the test.
            assertTrue(all[i].getTimeInMillis() > System.currentTimeMillis());
            Calendar previous = (Calendar) all[i].clone();
            previous.add(field[i], -step[i]);
            assertTrue(previous.getTimeInMillis() <= System.currentTimeMillis() + 60000);
            assertEquals(7, all[i].get(Calendar.HOUR_OF_DAY));
            assertEquals(30, all[i].get(Calendar.MINUTE));
        }
        // The input Calendar is left unchanged by all three calls.
        assertEquals(pastBefore, ymd(past));
    }

    @Test
    public void lunarBirthdayResolvesToItsNextSolarDate() {
        // The first start copies the shipped lunar table, as on a device.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // 300 ms of virtual time lets the start's posted work run before the table is used.
        Fixtures.idle(300);

        // The lunar month/day of the solar date 10 days ahead (Korean calendar, as the table is made).
        Calendar target = Fixtures.daysFromToday(10);
        // Noon UTC keeps the instant inside the same day whatever the zone offset, so the dangi
        // calendar reads the intended day.
        Calendar noonUtc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        noonUtc.clear();
        noonUtc.set(target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DATE), 12, 0, 0);
        android.icu.util.Calendar lunar = android.icu.util.Calendar.getInstance(
                android.icu.util.TimeZone.GMT_ZONE, new ULocale("ko_KR@calendar=dangi"));
        lunar.setTimeInMillis(noonUtc.getTimeInMillis());
        DataMgr db = Fixtures.db();
        DDayData d = Fixtures.addDDay(DDayType.BIRTHDAY, DDayType.DETAIL_REPEAT_YEAR, 1, date(1990, Calendar.JANUARY, 1), "Grandma");
        // A lunar birthday keeps its lunar date in sDate (a lunar 2/30 is no solar date).
        d.sDate = String.format(Locale.US, "1990%02d%02d",
                lunar.get(android.icu.util.Calendar.MONTH) + 1, lunar.get(android.icu.util.Calendar.DATE));
        db.updateDDayDefaultData(d, false);
        DDayData shown = db.getDDayList(0).get(0);
        // The loaded D-Day's registDate is the solar date it resolves to, which must be the target
        // 10 days ahead.
        assertEquals(ymd(target), ymd(shown.registDate));
    }

    @Test
    public void repeatOf250DaysGetsTheHundredsThenFiftyToTen() {
        // Every 250 days, started 10 days ago, so the next occurrence is 240 days ahead: D-200
        // fits before it and D-300 does not.
        Fixtures.addDDay(DDayType.CUSTOM, DDayType.DETAIL_REPEAT_DAY, 250, Fixtures.daysFromToday(-10), "Visa");
        DataMgr db = Fixtures.db();
        ArrayList<String> names = new ArrayList<>();
        for (aniversaryData a : db.getRepeatAniversary(db.getDDayList(0).get(0), true)) names.add(a.sName);
        // Between the previous and the next occurrence.
        assertEquals(java.util.Arrays.asList("D-200", "D-100", "D-50", "D-30", "D-20", "D-10"), names.subList(1, 7));
    }

    @Test
    public void babyDaysMonthsAndAge() {
        // getBornDay gives signed days from today: 30 for a date 30 days ahead, -1 for yesterday.
        assertEquals(30, BabyMCCalculator.getBornDay(Fixtures.daysFromToday(30)));
        assertEquals(-1, BabyMCCalculator.getBornDay(Fixtures.daysFromToday(-1)));
        Calendar born = Fixtures.daysFromToday(-100);
        // 100 days after the birth counts as day 101, because the birth day itself is day 1.
        assertEquals(101, BabyMCCalculator.getPassDay(born.get(Calendar.YEAR), born.get(Calendar.MONTH) + 1, born.get(Calendar.DATE), 0));

        Calendar later = date(2024, Calendar.MARCH, 15);
        Calendar earlier = date(2024, Calendar.JANUARY, 10);
        // From January 10 to March 15 is 2 whole months, to March 10, and 5 days beyond them.
        assertEquals(2, PR.getMonths(later, earlier));
        assertEquals(5, PR.getMonthDays(later, earlier, 2));
        assertEquals("20240315", ymd(later));
        assertEquals("20240110", ymd(earlier));
        Calendar jan31 = date(2024, Calendar.JANUARY, 31);
        // January 31 plus one month is February 29 in 2024, which leaves 1 day to March 1.
        assertEquals(1, PR.getMonths(date(2024, Calendar.MARCH, 1), jan31));
        assertEquals(1, PR.getMonthDays(date(2024, Calendar.MARCH, 1), jan31, 1));

        Calendar threeYesterday = Fixtures.daysFromToday(-1);
        threeYesterday.add(Calendar.YEAR, -3);
        Calendar threeSoon = Fixtures.daysFromToday(2);
        threeSoon.add(Calendar.YEAR, -3);
        // The third birthday was yesterday, so 3; when it is still two days away, 2.
        assertEquals("3 years old", BabyMCCalculator.getAgeString(app, threeYesterday));
        assertEquals("2 years old", BabyMCCalculator.getAgeString(app, threeSoon));
    }

    @Test
    public void countUpDDayGetsItsAutomaticAnniversaries() {
        // The count-up starts on February 29, 2024, and its anniversaries are stored in
        // aniversaryDefault with connectId set to the D-Day's id.
        DDayData d = Fixtures.addDDay(DDayType.DEFAULT, DDayType.DETAIL_PLUS, 0, date(2024, Calendar.FEBRUARY, 29), "Love");
        Map<String, String> rows = new HashMap<>();
        Cursor c = Fixtures.db().getReadableDatabase().rawQuery(
                "SELECT name, date FROM aniversaryDefault WHERE connectId = ?", new String[] { String.valueOf(d.id) });
        while (c.moveToNext()) rows.put(c.getString(0), c.getString(1));
        c.close();

        // Only the total of 77 rows is checked, not how the sum splits.
        assertEquals(4 + 40 + 6 + 27, rows.size());
        // N days falls N days after the start: February 29 + 10 is March 10, + 100 is June 8 and +
        // 1000 is November 25, 2026.
        assertEquals("2024.03.10", rows.get("10 days"));
        assertEquals("2024.06.08", rows.get("100 days"));
        assertEquals("2026.11.25", rows.get("1000 days"));
        // Yearly anniversaries from February 29 fall on February 28 in common years and February
        // 29 in leap years.
        assertEquals("2025.02.28", rows.get("1 year"));
        assertEquals("2028.02.29", rows.get("4 years"));
    }

    @Test
    public void deletingADDayDeletesItsPictures() throws Exception {
        String[] pictures = { "main.jpg", "icon.png", "iconw.png", "two.png", "twow.png", "other.png" };
        for (String name : pictures) {
            // Each file gets one byte so that it exists on disk.
            try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
                out.write(1);
            }
        }
        DDayData d = Fixtures.addDDay(DDayType.COUPLE, DDayType.DETAIL_COUPLE, 0, Fixtures.daysFromToday(-30), "Us");
        d.sMainPicPath = "main.jpg";
        d.sIconPath = "icon.png";
        // Only main.jpg, icon.png and two.png are linked, yet iconw.png and twow.png are expected
        // gone too, so deleting also removes each picture's w-suffixed file.
        d.sOpts[0] = "two.png";
        DataMgr db = Fixtures.db();
        db.updateDDayDefaultData(d, false);

        DDayData shown = db.getDDayList(0).get(0);
        // Deleting works on the copy loaded from the database, which carries the stored picture
        // paths.
        db.deleteDDayDefault(shown, shown.id);

        for (int i = 0; i < 5; i++) assertFalse(pictures[i], new File(app.getFilesDir(), pictures[i]).exists());
        // other.png is linked to no D-Day and must survive.
        assertTrue(new File(app.getFilesDir(), "other.png").exists());
        assertEquals(new ArrayList<DDayData>(), db.getDDayList(0));
    }
}
