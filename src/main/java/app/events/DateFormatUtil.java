package app.events;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day-granular date text. UserPrefs appends it to per-day keys, so two times on the same calendar
 * day give the same string, e.g. "2024-05-01".
 */
public class DateFormatUtil {

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
