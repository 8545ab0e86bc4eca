package com.alroro.jdvnlvigilance.mUtils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Static helpers that convert date strings between fixed patterns. Each call builds its own
 * SimpleDateFormat, so callers can use them from any thread. Parsing and formatting use the
 * device's default time zone and locale. Parsing is lenient unless noted, so "32/01/2024" read as
 * dd/MM/yyyy becomes 01/02/2024.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static String convertMMDDYYYYToDDMMYYYY(String datestring1){
        DateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = null;
        try {
            date1 = sdf1.parse(datestring1);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                date1 = sdf1.parse(datestring1);
            } catch (ParseException ex) {
                ex.printStackTrace();
                return datestring1; // unparseable text is returned unchanged, as parseDate does
            }
        }
        DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        String newdate1 = sdf2.format(c1.getTime());
        return newdate1;
    }

    public static String convertYYYYMMDDToDDMMYYYY(String datestring1){
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = sdf1.parse(datestring1);
        } catch (ParseException e) {
            e.printStackTrace();
            return datestring1; // unparseable text is returned unchanged, as parseDate does
        }
        DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        String newdate1 = sdf2.format(c1.getTime());
        return newdate1;
    }

    public static String convertDDMMYYYYToMMDDYYYY(String datestring1){
        DateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = sdf1.parse(datestring1);
        } catch (ParseException e) {
            e.printStackTrace();
            return datestring1; // unparseable text is returned unchanged, as parseDate does
        }
        DateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        String newdate1 = sdf2.format(c1.getTime());
        return newdate1;
    }

    public static String convertYYYYMMDDToDDMMYY(String datestring1){
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = sdf1.parse(datestring1);
        } catch (ParseException e) {
            e.printStackTrace();
            return datestring1; // unparseable text is returned unchanged, as parseDate does
        }
        // Output has a two-digit year: 2024-01-15 becomes 15/01/24.
        DateFormat sdf2 = new SimpleDateFormat("dd/MM/yy");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        String newdate1 = sdf2.format(c1.getTime());
        return newdate1;
    }

  /**
   * pattern must match datestring1; an unparseable string is returned unchanged.
   */
  public static String changeDateFormat(String pattern,String f_pattern,String datestring1){
        DateFormat sdf1 = new SimpleDateFormat(pattern);
        Date date1 = null;
        try {
            date1  = sdf1.parse(datestring1);
        } catch (ParseException e) {
            e.printStackTrace();
            return datestring1; // unparseable text is returned unchanged, as parseDate does
        }
        DateFormat sdf2 = new SimpleDateFormat(f_pattern);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        String newdate1 = sdf2.format(c1.getTime());
        return newdate1;
    }

    public static long convertDateToTimeStamp(String datestring) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Stays 0 when parsing fails, which cannot be told apart from the epoch. A valid date
        // gives midnight local time.
        long timeInMilliseconds = 0;
        try {
            Date mDate = sdf.parse(datestring);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    public static String convertLongDateToString(long dateInLong) {
        Date date = new java.util.Date(dateInLong);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String convertLongDateToStringDDMMYYYY(long dateInLong) {
        Date date = new java.util.Date(dateInLong);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String convertLongDateToStringYYYYMMDD(long dateInLong) {
        Date date = new java.util.Date(dateInLong);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static int dateDifferenceInDays(String startDate,String endDate) {
        Date date1 = null;
        Date date2 = null;
        // The two-digit yy year is placed within 80 years before and 20 years after the current
        // date.
        SimpleDateFormat dates = new SimpleDateFormat("dd/MM/yy");
        //Setting dates
        try {
            date1 = dates.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = dates.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Comparing dates
        long difference = date2.getTime() - date1.getTime();
        // 24*60*60*1000 = 86,400,000 ms per day, which still fits in int. Division truncates, so a
        // 23-hour span across a daylight-saving change counts as 0 days. Example: 01/01/24 to
        // 11/01/24 gives 10.
        long differenceDates = difference / (24 * 60 * 60 * 1000);

        //Convert long to int
        int no_of_days = (int) differenceDates;
        return no_of_days;
    }

    public static int dateDifferenceInMonths(String startDate,String endDate) {
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        //Setting dates
        try {
            date1 = dates.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = dates.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Comparing dates
        long difference = date2.getTime() - date1.getTime();
        // Whole days divided by 30, truncated toward zero. Example: 2024-01-01 to 2024-03-01 is 60
        // days, giving 2.
        long differenceDates = difference / (24 * 60 * 60 * 1000)/30;
        // Any span from -29 to 29 days truncates to 0 and is reported as 1, so this never returns
        // 0.
        if(differenceDates==0){
            differenceDates=1;
        }

        //Convert long to int
        int no_of_days = (int) differenceDates;
        return no_of_days;
    }

    public static long daysBetween(String date1, String date2){
        long daysBetween = 0;
        try {
            SimpleDateFormat format=new SimpleDateFormat("MM/dd/yyyy");
            Date fromDate=format.parse(date1);
            Date toDate=format.parse(date2);
            Calendar start = Calendar.getInstance();
            start.setTime(fromDate);
            Calendar end = Calendar.getInstance();
            end.setTime(toDate);
            // Counts calendar steps one day at a time, so the cost grows with the span. If start
            // is not before end the result is 0.
            while (start.before(end)) {
                start.add(Calendar.DATE, 1);
                daysBetween++;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        Log.e("", ""+daysBetween);
        return daysBetween;
    }

    public static Integer differenceInMonths( String date1, String date2 ) {

        // Date(String) uses the legacy Date.parse rules, not a SimpleDateFormat pattern.
        Date d1 = new Date(date1);
        Date d2 = new Date(date2);
        Calendar c1 = new GregorianCalendar();
        c1.setTime( d1 );
        Calendar c2 = new GregorianCalendar();
        c2.setTime( d2 );
        return differenceInMonths( c1, c2 );
    }

    /**
     * Compares calendar months only and ignores the day. Jan 31 to Feb 1 gives 1, and Jan 1 to Jan
     * 31 gives 0. A result is negative when c2 is earlier.
     */
    private static Integer differenceInMonths(Calendar c1, Calendar c2 ) {
        if ( c1 != null && c2 != null ) {
            return c2.get( Calendar.YEAR ) * 12 + c2.get( Calendar.MONTH )
                    - c1.get( Calendar.YEAR ) * 12 - c1.get( Calendar.MONTH );
        } else {
            return 0;
        }
    }

    /**
     * True only when secondDate_ is strictly later than firstDate_. Either string failing to parse
     * gives false.
     */
    public static boolean isAfter(String firstDate_, String secondDate_) {
        boolean temp = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstDate_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondDate_);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.after(firstDate))
                temp = true;
            else
                temp = false;
        }
        return temp;
    }

    /**
     * True when secondDate_ is the same instant as or later than firstDate_. Both are midnight of
     * their day, so the same day counts as equal.
     */
    public static boolean isAfterEqual(String firstDate_, String secondDate_) {
        boolean temp = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstDate_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondDate_);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.after(firstDate) || secondDate.equals(firstDate))
                temp = true;
            else
                temp = false;
        }
        return temp;
    }

    /**
     * True only when secondDate_ is strictly earlier than firstDate_. A parse failure gives false.
     */
    public static boolean isBefore(String firstDate_, String secondDate_) {
        boolean temp = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstDate_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondDate_);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.before(firstDate))
                temp = true;
            else
                temp = false;
        }
        return temp;
    }

    public static boolean isBeforeEqual(String firstDate_, String secondDate_) {
        boolean temp = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstDate_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondDate_);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.before(firstDate) || secondDate.equals(firstDate))
                temp = true;
            else
                temp = false;
        }
        return temp;
    }

    public static boolean isDaySaturdayOrSunday( String DATE1) {
        Calendar cal = Calendar.getInstance();
        DateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy");
        Date d1 = null;
        try {
            d1 = sdformat.parse(DATE1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(d1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // The DAY_OF_WEEK constants do not depend on the locale's first day of week.
        if (dayOfWeek == Calendar.SUNDAY) {
            return true;
        } else if (dayOfWeek == Calendar.SATURDAY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A parse failure on either side gives false, the same as equal dates.
     */
    public static boolean isNotEqual(String firstDate_, String secondDate_) {
        boolean temp = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstDate_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondDate_);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (!secondDate.equals(firstDate))
                temp = true;
            else
                temp = false;
        }
        return temp;
    }

    private static boolean isValidDate(String str, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        // Strict mode rejects out-of-range fields such as 31/02. Parsing may still stop before the
        // end of the string, so trailing text is accepted.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(str.trim());
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    public static String parseDate(String datestring){
        // Order decides ambiguous input: "05-06-2024" matches dd-MM-yyyy first and becomes
        // 05/06/2024. Input matching no pattern is returned unchanged.
        String[] pattern =new String[]{"dd-MM-yyyy","MM/dd/yyyy","MM-dd-yyyy","yyyy-MM-dd"};
        String newdate = datestring;
        for(String p:pattern){
            if(isValidDate(datestring,p)){
                DateFormat sdf1 = new SimpleDateFormat(p);
                Date date1 = null;
                try {
                    date1 = sdf1.parse(datestring);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date1);
                newdate = sdf2.format(c1.getTime());
                break;
            }
        }
        return newdate;
    }

    public static String removeDaysToDate(String ddmmyyyy,int days){
        DateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = null;
        try {
            date1 = sdf1.parse(ddmmyyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        // days is added as given; pass a negative value to move earlier. Reads and writes
        // MM/dd/yyyy. Month and year roll over: 12/31/2024 plus 1 gives 01/01/2025.
        c1.add(Calendar.DATE, days);  // number of days to add
        ddmmyyyy  = sdf2.format(c1.getTime());
        return ddmmyyyy;
    }

    public static String addDaysToDate(String ddmmyyyy,int days){
        DateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = sdf1.parse(ddmmyyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        // Rolls across month and year ends: 31/12/2024 plus 1 gives 01/01/2025.
        c1.add(Calendar.DATE, days);  // number of days to add
        ddmmyyyy  = sdf2.format(c1.getTime());
        return ddmmyyyy;
    }
}
