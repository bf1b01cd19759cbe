/*
 * Formats a Date as text with a SimpleDateFormat built for the default locale. The $default bridge
 * supplies a year-to-second pattern when bit 2 of the mask marks the pattern argument as omitted.
 */
package app.files;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatter {
    public static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static String formatDate$default(DateFormatter dateFormatter, Date date, String dateFormat, int mask, Object marker) {
        // Bit 2 stands for the second parameter, dateFormat. The date itself has no default and
        // must be passed.
        if ((mask & 2) != 0) {
            dateFormat = "yyyy-MM-dd-HH-mm-ss";
        }
        return dateFormatter.formatDate(date, dateFormat);
    }

    public final String formatDate(Date date, String dateFormat) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // calls or threads.
        String formatted = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }
}
