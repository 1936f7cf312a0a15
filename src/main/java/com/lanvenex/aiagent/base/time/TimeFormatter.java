/*
 * Provides date-time formatting through per-thread SimpleDateFormat instances, because
 * SimpleDateFormat keeps mutable state and cannot be shared across threads. Three patterns are
 * defined, but only the dateTime one is exposed, through getDateTimeFormat and formatNow.
 */
package com.lanvenex.aiagent.base.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    /**
     * Each thread builds its own instance lazily on first get. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private static final ThreadLocal<SimpleDateFormat> shortFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // Two-digit year, then month, day, an underscore and a 24-hour time with no
            // separators.
            return new SimpleDateFormat("yyMMdd_HHmmss", Locale.US);
        }
    };

    private static final ThreadLocal<SimpleDateFormat> fileStampFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            // Four-digit year and a hyphen before the time, with no characters that need escaping
            // in file names.
            return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        }
    };

    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
    };

    /**
     * Returns the calling thread's own instance. A caller must not pass it to another thread.
     * Changing its pattern or time zone would affect every later call on that thread.
     */
    public static SimpleDateFormat getDateTimeFormat() {
        return dateTimeFormat.get();
    }

    public static String formatNow() {
        // Formats the current moment in the default time zone as "yyyy-MM-dd HH:mm:ss".
        return getDateTimeFormat().format(new Date());
    }
}
