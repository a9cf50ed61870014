package tools777.igdownload.share;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers. FORMAT ("yyyy-MM-dd") is the day pattern used by the shared formatter.
 */
public class DateFormatUtil {

    public static String FORMAT = "yyyy-MM-dd";


    /**
     * SimpleDateFormat是不安全的，存在资源竞争
     **/
    public static SimpleDateFormat sSimpleDateFormat;

    /**
     * Builds one formatter with the FORMAT pattern on the first call and returns that same
     * instance afterwards. Changing FORMAT after the first call has no effect on it.
     */
    public static SimpleDateFormat getSimpleDateFormat() {
        if (sSimpleDateFormat == null) {
            synchronized (SimpleDateFormat.class) {
                if (sSimpleDateFormat == null) {
                    sSimpleDateFormat = new SimpleDateFormat(FORMAT);
                }
            }

        }
        return sSimpleDateFormat;
    }

    // 将传入的毫秒数转换成Date(年-月-日 时:分:秒)类型
    public static Date transForDate(long msec) {

        Date date = null;
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        // Formatting and then parsing drops the millisecond part, so the result is whole seconds
        // in the default time zone.
        String time = formatter.format(msec);
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            // If parsing fails, the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 返回两个日期的天数
     */
    public static int getGapDays(SimpleDateFormat simpleDateFormat, String firstDate, String secondDate) {
        int count = 0;
        Date firstDay = null;
        Date secondDay = null;
        try {
            firstDay = simpleDateFormat.parse(firstDate);
            secondDay = simpleDateFormat.parse(secondDate);
            count = differentDays(secondDay, firstDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the day count from date1 to date2. Only year and day-of-year are used, so the time
     * of day is ignored. The result is negative when date2 is earlier.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) // 不同一年
        {
            int timeDistance = 0;
            // Adds the full length of each year between the two years, negated when year2 is the
            // earlier one. The day-of-year difference then corrects for position: day 365 of a
            // common year to day 1 of the next gives 365 + (1 - 365) = 1.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                // Leap year rule: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)  // 闰年
                {
                    timeDistance += 366;
                } else    // 不是闰年
                {
                    timeDistance += 365;
                }
            }
            return (year1 < year2 ? timeDistance : -timeDistance) + (day2 - day1);
        } else    // 同年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }

    /**
     * 获取设备时区
     */
    public static String getTimeZone() {
        // The short name without daylight time loses "GMT" and colons, so "GMT+08:00" becomes
        // "+0800".
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT", "").replace(":","");
    }

    /**
     * 获取设备时区ID
     */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Shifts now by num periods of 24 hours (a negative num goes back) and formats the result as
     * yyyy-MM-dd in the default zone.
     */
    public static String getDate(int num) {
        // 当前时间
        Date date = new Date();
        // 获取时间的毫秒数
        long timeMillons = date.getTime();
        // 经过num天之后的时间，给日期对象，
        date = new Date(timeMillons + 24L*60*60*1000 * num);
        // 設置日期的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String getDate(Date date, int num) {
        // 获取时间的毫秒数
        long timeMillons = date.getTime();
        // 经过num天之后的时间，给日期对象，
        date = new Date(timeMillons + 24L*60*60*1000 * num);
        // 設置日期的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Throws ParseException if time does not match yyyy-MM-dd. Otherwise the parsed midnight is
     * shifted by num * 86,400,000 ms.
     */
    public static String getDate(String time, int num) throws ParseException {
        // 設置時間格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 獲取指定的日期對象
        Date date = format.parse(time);
        // 調用方法獲取num天之後的日期
        return getDate(date, num);
    }
}
