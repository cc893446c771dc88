/*
 * Date helpers that parse strings in the yyyy-MM-dd HH:mm:ss pattern in the device's default time
 * zone and compute whole-year differences or an age text in years and months; input that cannot be
 * parsed throws ParseException.
 */
package com.norrora.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    public static int yearsBetween(String strDateFrom, String strDateTo) throws ParseException {
        if (StringUtils.isBlank(strDateFrom) ||
                StringUtils.isBlank(strDateTo)) {
            // The same -2 marks blank input here and results outside -2..100 below.
            return -2;
        }
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date fromDate = simpleFormat.parse(strDateFrom);
        Date toDate = simpleFormat.parse(strDateTo);

        // Get the represented date in milliseconds
        Calendar c1 = Calendar.getInstance();
        c1.setTime(fromDate);
        long millis1 = c1.getTimeInMillis();

        Calendar c2 = Calendar.getInstance();
        c2.setTime(toDate);
        long millis2 = c2.getTimeInMillis();

        // Calculate difference in milliseconds
        long diff = millis2 - millis1;

        // Calculate difference in days
        long diffDays = diff / (24 * 60 * 60 * 1000);
        final double year = 365.25;
        // Days are truncated first, then divided by the average year length and truncated toward
        // zero: 730 days gives 1.998, so 1.
        int years = (int) (diffDays / year);

        // cut questionable day
        if (years < -2 || years > 100) {
            return -2;
        }
        return years;
    }

    public static Date parseDateTime(String s) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.parse(s);
    }

    public static String formatAge(String birthday) throws ParseException {
        if (StringUtils.isBlank(birthday)) {
            return "未知";
        }
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date birthdaydate = dfs.parse(birthday);

        // The same Calendar first supplies today's fields and is then reset to the birthday, so
        // the current values must be read before setTime.
        Calendar startday = Calendar.getInstance();
        long timestampNow = startday.getTimeInMillis();
        int monthnow = startday.get(Calendar.MONTH);
        int daynow = startday.get(Calendar.DATE);
        //get birthday as start calendar
        startday.setTime(birthdaydate);
        long timestampBirthday = startday.getTimeInMillis();
        int monthBirthday = startday.get(Calendar.MONTH);
        int dayBirthday = startday.get(Calendar.DATE);

        //count old
        long diff = timestampNow - timestampBirthday;
        long daySince = diff / (24 * 60 * 60 * 1000) ; //day seconds hours milliseconds
        // Integer division truncates toward zero, so a birthday less than one day in the future
        // still gives 0 and counts as born.
        if (daySince < 0) {
            return "未出生";
        } else {
            //计算除整年外的月份数
            int month;
            // Months come from the 0-based MONTH fields and wrap by 12 when the current month is
            // earlier: today on day 20 of month 1, with a birthday on day 5 of month 4, gives 1 +
            // 12 - 4 = 9.
            if (daynow - dayBirthday>0) {
                month = monthnow - monthBirthday >= 0 ? (monthnow - monthBirthday) : (monthnow + 12 - monthBirthday) ;
            } else if(daynow - dayBirthday == 0)
            {   //今天正好是生日那一天，是整月数;
                month = monthnow - monthBirthday >= 0 ? (monthnow - monthBirthday) : (monthnow + 12 - monthBirthday) ;
                String age = (int)(daySince / 365) + "年" + month + "个月";
                return age;
            }
            else {
                //还没到生日那一天，不足一个月不算
                month = monthnow - monthBirthday > 0 ? (monthnow - monthBirthday - 1) : (monthnow + 12 - monthBirthday - 1) ;
            }
            // When the birthday's day of month is not yet reached, one month is taken off, so a
            // birthday later in the current month gives 11 months; years are whole 365.25-day
            // periods since birth.
            String age =  (int)(daySince / 365.25) + "年" + month + "个月";
            return age;
        }
    }
}
