/*
 * Static helpers that reformat date strings between slash and dash layouts, turn them into epoch
 * milliseconds and back, count days or months between two dates, compare two dd/MM/yyyy strings
 * and shift a date by a number of days. Formatters are created inside each call, so the class
 * keeps no state. Parsing is lenient and uses the default time zone, except in isValidDate.
 * parseDate calls isValidDate to pick the first pattern that strictly accepts its input, then
 * reformats the text to dd/MM/yyyy.
 */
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
 * Formatters here are built without a Locale, so they use the device default locale; the
 * annotation silences the lint check that flags this.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Only the order of the fields changes: month 03 and day 25 come back with 25 first and 03
     * second, and the year is kept.
     */
    public static String convertMMDDYYYYToDDMMYYYY(String dateString){
        return changeDateFormat("MM/dd/yyyy", "dd/MM/yyyy", dateString);
    }

    public static String convertYYYYMMDDToDDMMYYYY(String dateString){
        return changeDateFormat("yyyy-MM-dd", "dd/MM/yyyy", dateString);
    }

    public static String convertDDMMYYYYToMMDDYYYY(String dateString){
        return changeDateFormat("dd/MM/yyyy", "MM/dd/yyyy", dateString);
    }

    /**
     * The output pattern keeps only the last two digits of the four-digit year.
     */
    public static String convertYYYYMMDDToDDMMYY(String dateString){
        return changeDateFormat("yyyy-MM-dd", "dd/MM/yy", dateString);
    }

  /**
   * fromPattern must match dateString; an unparseable string is returned unchanged.
   */
  public static String changeDateFormat(String fromPattern,String toPattern,String dateString){
        DateFormat inputFormat = new SimpleDateFormat(fromPattern);
        Date date = null;
        try {
            // A lenient SimpleDateFormat rolls out-of-range fields over instead of failing, so
            // month 13 becomes month 1 of the following year.
            date = inputFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString; // unparseable text is returned unchanged, as parseDate does
        }
        DateFormat outputFormat = new SimpleDateFormat(toPattern);
        // The Calendar round trip returns the same instant that was parsed, and both formats use
        // the default time zone, so the day does not shift.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return outputFormat.format(calendar.getTime());
    }

    /**
     * Returns the epoch milliseconds of midnight, default time zone, on the given dd/MM/yyyy day;
     * a ParseException leaves the result at 0.
     */
    public static long convertDateToTimeStamp(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        long timeInMilliseconds = 0;
        try {
            Date date = dateFormat.parse(dateString);
            timeInMilliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    /**
     * Formatting uses the default time zone, so the same millisecond value can show a different
     * calendar day on devices in other zones.
     */
    public static String convertLongDateToString(long dateInLong) {
        Date date = new Date(dateInLong);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        return dateFormat.format(date);
    }

    public static String convertLongDateToStringDDMMYYYY(long dateInLong) {
        Date date = new Date(dateInLong);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(date);
    }

    public static String convertLongDateToStringYYYYMMDD(long dateInLong) {
        Date date = new Date(dateInLong);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Both strings are read as dd/MM/yy, with the two-digit year placed in the century window
     * SimpleDateFormat uses. A start on day 1 and an end on day 11 of the same month are 10 days
     * apart, giving 10; swapping them gives -10.
     */
    public static int dateDifferenceInDays(String startDate,String endDate) {
        Date startDay = null;
        Date endDay = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
        //Setting dates
        try {
            startDay = dateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endDay = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Comparing dates
        long difference = endDay.getTime() - startDay.getTime();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms in a day; long division truncates toward zero and
        // drops any partial day.
        long differenceDays = difference / (24 * 60 * 60 * 1000);

        //Convert long to int
        return (int) differenceDays;
    }

    /**
     * Months are approximated as whole 30-day blocks of the day difference between two yyyy-MM-dd
     * strings.
     */
    public static int dateDifferenceInMonths(String startDate,String endDate) {
        Date startDay = null;
        Date endDay = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //Setting dates
        try {
            startDay = dateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            endDay = dateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Comparing dates
        long difference = endDay.getTime() - startDay.getTime();
        // A difference of 45 days gives 45 / 30 = 1, 59 gives 1 and 60 gives 2.
        long differenceMonths = difference / (24 * 60 * 60 * 1000)/30;
        // Any difference from -29 to 29 days, zero included, divides to 0 and is raised to 1, so
        // this step never returns 0.
        if(differenceMonths==0){
            differenceMonths=1;
        }

        //Convert long to int
        return (int) differenceMonths;
    }

    /**
     * Steps start forward one calendar day at a time while it is still before end. Day 1 to day 4
     * of one month steps three times, giving 3. If date2 is not after date1 the loop never runs,
     * and any exception, including a parse failure, also leaves 0.
     */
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
            while (start.before(end)) {
                start.add(Calendar.DATE, 1);
                daysBetween++;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Writes the count to the log at error level under an empty tag.
        Log.e("", ""+daysBetween);
        return daysBetween;
    }

    public static Integer differenceInMonths( String date1, String date2 ) {

        // The deprecated Date(String) constructor accepts slash forms such as MM/dd/yyyy and
        // throws IllegalArgumentException on text it cannot read.
        Date startDate = new Date(date1);
        Date endDate = new Date(date2);
        Calendar start = new GregorianCalendar();
        start.setTime( startDate );
        Calendar end = new GregorianCalendar();
        end.setTime( endDate );
        return differenceInMonths( start, end );
    }

    /**
     * Compares calendar months only and ignores the day. Jan 31 to Feb 1 gives 1, and Jan 1 to Jan
     * 31 gives 0. A result is negative when end is earlier.
     */
    private static Integer differenceInMonths(Calendar start, Calendar end ) {
        if ( start != null && end != null ) {
            // Folding year and month into one month count lets the result cross year boundaries:
            // December (11) to the next January (0) gives 12 + 0 - 11 = 1.
            return end.get( Calendar.YEAR ) * 12 + end.get( Calendar.MONTH )
                    - start.get( Calendar.YEAR ) * 12 - start.get( Calendar.MONTH );
        } else {
            return 0;
        }
    }

    /**
     * True only when secondText is strictly later than firstText. Either string failing to parse
     * gives false.
     */
    public static boolean isAfter(String firstText, String secondText) {
        boolean result = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            // A failure here is only logged and leaves firstDate null; the null check below then
            // yields false.
            firstDate = dateFormat.parse(firstText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondText);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.after(firstDate))
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * True when secondText is the same instant as or later than firstText. Both are midnight of
     * their day, so the same day counts as equal.
     */
    public static boolean isAfterEqual(String firstText, String secondText) {
        boolean result = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondText);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            // Date.equals compares millisecond values, and both strings parse to midnight, so the
            // same dd/MM/yyyy text on both sides counts as equal.
            if (secondDate.after(firstDate) || secondDate.equals(firstDate))
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * True only when secondText is strictly earlier than firstText. A parse failure gives false.
     */
    public static boolean isBefore(String firstText, String secondText) {
        boolean result = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondText);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.before(firstDate))
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * True when secondText is the same day as or earlier than firstText; a failed parse of either
     * string gives false.
     */
    public static boolean isBeforeEqual(String firstText, String secondText) {
        boolean result = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondText);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (secondDate.before(firstDate) || secondDate.equals(firstDate))
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * Parses dd/MM/yyyy and checks DAY_OF_WEEK against Calendar.SATURDAY and Calendar.SUNDAY, the
     * only two days that return true.
     */
    public static boolean isDaySaturdayOrSunday( String dateString) {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            return true;
        } else if (dayOfWeek == Calendar.SATURDAY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same-day input parses to equal milliseconds and gives false, as does a failed parse of
     * either string.
     */
    public static boolean isNotEqual(String firstText, String secondText) {
        boolean result = false;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date firstDate = null;
        try {
            firstDate = dateFormat.parse(firstText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date secondDate = null;
        try {
            secondDate = dateFormat.parse(secondText);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (firstDate != null && secondDate != null) {
            if (!secondDate.equals(firstDate))
                result = true;
            else
                result = false;
        }
        return result;
    }

    private static boolean isValidDate(String dateString, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        // Strict mode rejects out-of-range fields, so month 13 or day 31 in month 02 fails instead
        // of rolling over; the input is trimmed first.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(dateString.trim());
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    public static String parseDate(String dateString){
        // Patterns are tried in order and the first strict match wins. Dashed text with a first
        // number of 12 or less is read day first as dd-MM-yyyy, so MM-dd-yyyy applies only when
        // that number is over 12. Text that matches no pattern is returned unchanged.
        String[] patterns =new String[]{"dd-MM-yyyy","MM/dd/yyyy","MM-dd-yyyy","yyyy-MM-dd"};
        String newDate = dateString;
        for(String pattern:patterns){
            if(isValidDate(dateString,pattern)){
                DateFormat inputFormat = new SimpleDateFormat(pattern);
                Date date = null;
                try {
                    date = inputFormat.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                newDate = outputFormat.format(calendar.getTime());
                break;
            }
        }
        return newDate;
    }

    /**
     * The count is passed straight to Calendar.add, which adds it, so moving earlier needs a
     * negative days value. Adding 2 to day 30 of a 30-day month gives day 2 of the next month.
     */
    public static String removeDaysToDate(String mmddyyyy,int days){
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(mmddyyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);  // number of days to add
        return outputFormat.format(calendar.getTime());
    }

    /**
     * Works like removeDaysToDate but reads and writes dd/MM/yyyy; negative days move the date
     * earlier.
     */
    public static String addDaysToDate(String ddmmyyyy,int days){
        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = inputFormat.parse(ddmmyyyy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);  // number of days to add
        return outputFormat.format(calendar.getTime());
    }
}
