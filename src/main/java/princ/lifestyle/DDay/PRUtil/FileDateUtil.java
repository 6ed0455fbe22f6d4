package princ.lifestyle.DDay.PRUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a file time for display.
 */
public class FileDateUtil {

    /**
     * Returns the date and time of millis in the style of the given locale.
     */
    public static String getModifiedDate(Locale locale, long millis) {
        // A null locale falls back to the device default.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // A new format is made on each call, since a DateFormat is not safe to share between
        // threads.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
        return format.format(new Date(millis));
    }
}
