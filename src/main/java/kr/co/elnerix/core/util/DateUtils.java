/*
 * Formats and parses epoch milliseconds with SimpleDateFormat patterns, using the default locale
 * and time zone and a new formatter per call.
 */
package kr.co.elnerix.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{

    public DateUtils()
    {

    }


    public static final String DATE_PATTERN_SHORT = "yyMMdd";
    /**
     * Two-digit year followed by month, day, hour, minute and second, giving twelve digits.
     */
    private static final String DATE_PATTERN_FULL = "yyMMddHHmmss";


    public static String formatDate(String dateFormat, long date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(date));
    }


    public static String formatDateTime(long date)
    {
        return formatDate(DATE_PATTERN_FULL, date);
    }


    public static long parseDate(String dateFormat, String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // Stays 0 when the text does not match the pattern, so a failed parse reads as the epoch.
        long ret = 0L;
        try
        {
            Date d = sdf.parse(date);
            ret = d.getTime();
        } catch(ParseException e)
        {
        }
        return ret;
    }

}
