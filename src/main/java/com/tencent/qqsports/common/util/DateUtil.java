/*
 * Converts between date strings, epoch milliseconds and display text, mostly Chinese labels such
 * as minutes ago, yesterday, tomorrow or weekday names. Parsing goes through two lazily created
 * SimpleDateFormat objects held in static fields: one fixed at GMT+0800, used by timeStr2Date, and
 * one following the device default zone, used by localTimeStr2Date and by date2LocalTimeStr for
 * formatting. Because applyPattern changes those objects, each helper that applies a pattern and
 * then parses or formats is synchronized on the class, so another thread cannot swap the pattern
 * between the two steps. Parse failures are logged and become null, which the public methods turn
 * into null, empty text, false, zero or the current time, depending on the method.
 */
package com.tencent.qqsports.common.util;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    private static final String TAG = "DateUtil";

    public static final String FORMAT_HH_MM_SS = "HH:mm:ss";
    public static final String FORMAT_MM_SS = "mm:ss";
    public static final String FORMAT_HH_MM = "HH:mm";
    public static final String FORMAT_MONTH_DAY_2 = "MM/dd";
    public static final String FORMAT_YYYY_MM_DD_2 = "yyyy/MM/dd";
    /**
     * Chinese characters are not SimpleDateFormat pattern letters (only ASCII letters are), so
     * they are copied into the output literally without quoting.
     */
    public static final String FORMAT_MONTH_DAY_HH_MM = "MM月dd日 HH:mm";
    public static final String FORMAT_MONTH_DAY_HH_MM_NO_SPACE = "MM月dd日HH:mm";
    public static final String FORMAT_MONTH_DAY_2_HH_MM = "MM/dd HH:mm";

    public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String FORMAT_HH_MM_SS_SSS = "HH:mm:ss SSS";
    public static final String FORMAT_YYYY_MM_DD_2_HH_MM_SS_SSS = "yyyy/MM/dd HH:mm:ss SSS";
    public static final String FORMAT_YYYY_MM_DD_HH_MM_2 = "yyyyMMddHHmm";
    public static final String FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    public static final String TIME_1970_01_01 = "1970-01-01";

    public static final String FORMAT_YEAR_MONTH_DAY = "yyyy年MM月dd日";
    public static final String FORMAT_YEAR_MONTH_DAY_HH_MM = "yyyy年MM月dd日 HH:mm";
    public static final String FORMAT_YYYY_MM_DD_3 = "yyyy.MM.dd";
    public static final String FORMAT_MONTH_DAY= "MM月dd日";
    public static final String FORMAT_MONTH_DAY_3 = "M月d日";
    public static final String FORMAT_MONTH_DAY_3_HH_MM = "M月d日 HH:mm";
    public static final String WHITE_SPACE = " ";


    private static final String FORMAT_TODAY = "HH:mm";
    private static final String FORMAT_TODAY_2 = "今天 HH:mm";
    /**
     * Filled with String.format by getStringFromLong; the %d takes an int count of whole units.
     */
    private static final String FORMAT_MINUTE = "%d分钟前";
    private static final String FORMAT_HOUR = "%d小时前";
    private static final String FORMAT_YESTERDAY = "昨天 HH:mm";
    private static final String FORMAT_YEAR_DIFF = "yyyy/MM/dd";
    private static final String FORMAT_YEAR = "MM/dd HH:mm";
    /**
     * Evaluated in int arithmetic as 10,800,000 ms, which fits in an int before widening to long.
     */
    public static final long MS_IN_THREE_HOUR = 3 * 60 * 60 * 1000;

    private static final String FORMAT_MOMENT = "刚刚";

    /**
     * Shared formatter instances, created on first use; their pattern is whatever the last
     * applyPattern call set.
     */
    private static SimpleDateFormat sBjSimpleDateFormat = null;
    private static SimpleDateFormat sLocalSimpleDateFormat=  null;

    /**
     * Index 0 is Sunday because the lookups use Calendar.DAY_OF_WEEK minus one, and Calendar
     * numbers Sunday as 1 through Saturday as 7.
     */
    private static final String[] WEEK_DAYS_1 = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", };
    private static final String[] WEEK_DAYS_2 = {"周日", "周一", "周二", "周三", "周四", "周五", "周六", };

    /**
     * Every caller gets the same instance. The helpers in this class apply a pattern and use it
     * while holding the class lock.
     */
    public static synchronized SimpleDateFormat getBjDateFormatInstance() {
        if (sBjSimpleDateFormat == null) {
            sBjSimpleDateFormat = new SimpleDateFormat();
            // A custom GMT+0800 ID gives a fixed eight-hour offset with no daylight saving,
            // whatever the device zone is.
            sBjSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
        }
        return sBjSimpleDateFormat;
    }

    /**
     * Parses timeInfo as a UTC+8 wall-clock time. It returns null for null or empty input and for
     * any exception, including an invalid pattern thrown by applyPattern. For example, "08:00"
     * with HH:mm parses to 0 ms, because the missing date fields default to the epoch day and
     * 08:00 at +8 is midnight UTC.
     */
    private static synchronized Date timeStr2Date(String timeInfo, String dateFormat){
        Date date = null;
        if(!TextUtils.isEmpty(timeInfo)) {
            try {
                SimpleDateFormat sdf = getBjDateFormatInstance();
                sdf.applyPattern(dateFormat);
                date = sdf.parse(timeInfo);
            } catch (Exception e) {
                Loger.e(TAG, "Exception happens in DataUtil.timeStr2Date():" + e.toString());
            }
        }
        return date;
    }

    /**
     * Same as timeStr2Date, except that the text is read in the device's current default zone.
     */
    private static synchronized Date localTimeStr2Date(String timeInfo, String dateFormat) {
        Date date = null;
        if(!TextUtils.isEmpty(timeInfo)) {
            try {
                SimpleDateFormat sdf = getLocalDateFormatInstance();
                sdf.applyPattern(dateFormat);
                date = sdf.parse(timeInfo);
            } catch (Exception e) {
                Loger.e(TAG, "Exception happens in DataUtil.timeStr2Date():" + e.toString());
            }
        }
        return date;
    }
    
    /**
     * Builds a new, unshared formatter on each call, so no locking is needed. A null zone means
     * the device default.
     */
    private static SimpleDateFormat getDateFormatterWithTimeZone(TimeZone timeZone) {
    	SimpleDateFormat dateFormatter = new SimpleDateFormat();
    	if(timeZone == null) {
    		timeZone = TimeZone.getDefault();
    	}
    	dateFormatter.setTimeZone(timeZone);
    	return dateFormatter;
    }

    /**
     * Negative input is replaced by the current time; zero is kept as the epoch.
     */
    private static Date mills2Date(long timeInMills) {
        if (timeInMills >= 0) {
            return new Date(timeInMills);
        } else {
            return new Date(System.currentTimeMillis());
        }
    }

    /**
     * On empty or unparseable input this returns the current time rather than a sentinel, so
     * callers cannot tell a failure from "now".
     */
    public static long timeStr2Mills(String timeInfo, String dateFormat) {
        Date date = timeStr2Date(timeInfo, dateFormat);
        if (date != null) {
            return date.getTime();
        } else {
            return System.currentTimeMillis();
        }
    }

    /**
     * After creation, the zone is compared by ID with the current default on every call and reset
     * if the user has changed the device zone since. This keeps local parsing and formatting in
     * step with the system setting.
     */
    private static synchronized SimpleDateFormat getLocalDateFormatInstance() {
        if (sLocalSimpleDateFormat == null) {
            sLocalSimpleDateFormat = new SimpleDateFormat();
            sLocalSimpleDateFormat.setTimeZone(TimeZone.getDefault());
        }
        if (sLocalSimpleDateFormat != null && !sLocalSimpleDateFormat.getTimeZone().getID().equals(TimeZone.getDefault().getID())) {
            sLocalSimpleDateFormat.setTimeZone(TimeZone.getDefault());
        }
        return sLocalSimpleDateFormat;
    }

    /**
     * A null date, which is what the parse helpers return on failure, gives an empty string
     * instead of an exception.
     */
    private static synchronized String date2LocalTimeStr(Date date, String dateFormat) {
        String localTime = "";
        if (date != null) {
            SimpleDateFormat sdf = getLocalDateFormatInstance();
            sdf.applyPattern(dateFormat);
            localTime = sdf.format(date);
        }
        return localTime;
    }

    /**
     * Reads the text as UTC+8 and prints it in the device zone. On a UTC device, "20:00" with
     * HH:mm as both patterns becomes "12:00".
     */
    public static String convertTime(String timeInfo, String srcDateFormat, String destDateFormat) {
        Date date = timeStr2Date(timeInfo, srcDateFormat);
        return date2LocalTimeStr(date, destDateFormat);
    }

    /**
     * Both steps use the device zone, so only the layout changes, not the clock time.
     */
    public static String convertLocalTime(String timeInfo, String srcDateFormat, String destDateFormat) {
        Date date = localTimeStr2Date(timeInfo, srcDateFormat);
        return date2LocalTimeStr(date, destDateFormat);
    }
    
    /**
     * A negative timeMills formats the current time, through mills2Date.
     */
    public static String convertTime(long timeMills, String destDateFormat) {
        Date date = mills2Date(timeMills);
        return date2LocalTimeStr(date, destDateFormat);
    }

    /**
     * If parsing fails, the Calendar keeps its initial value of now, so the result is today's
     * weekday rather than null. Setting the zone after setTime makes the fields be computed in the
     * device zone for the parsed instant.
     */
    public static String getWeekday(String timeInfo, String dateFormat){
        Date date = timeStr2Date(timeInfo, dateFormat);
        Calendar c = Calendar.getInstance();
        if(date != null) {
            c.setTime(date);
        }
        c.setTimeZone(TimeZone.getDefault());
        // DAY_OF_WEEK runs from 1 to 7, so the index runs from 0 to 6; the guard only clamps a
        // value below zero.
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        if(index < 0) {
            index = 0;
        }
        return WEEK_DAYS_1[index];
    }

    /**
     * weekStrDefs must hold at least seven names ordered from Sunday, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getWeekdayFromLocal(final String[] weekStrDefs, String timeInfo, String dateFormat){
        Date date = localTimeStr2Date(timeInfo, dateFormat);
        Calendar c = Calendar.getInstance();
        if(date != null) {
            c.setTime(date);
        }
        c.setTimeZone(TimeZone.getDefault());
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        if(index < 0) {
            index = 0;
        }
        return weekStrDefs[index];
    }

    public static String getWeekdayFromLocal(String timeInfo, String dateFormat) {
        return getWeekdayFromLocal(WEEK_DAYS_1, timeInfo, dateFormat);
    }

    public static String getSecondFormatWeekdayFromLocal(String timeInfo, String dateFormat){
        return getWeekdayFromLocal(WEEK_DAYS_2, timeInfo, dateFormat);
    }

    /**
     * Parses in UTC+8 and measures the distance from local midnight today in fixed 24-hour spans.
     * For a positive diff (before today), up to and including 24 h gives 昨天. For diff ≤ 0, the
     * next 24 h give 今天 and the 24 h after that give 明天. Anything else, an empty input or a parse
     * failure returns null. Example: 23:00 last night gives diff = 1 h, so 昨天.
     */
    public static String getYTTDateStr(String timeInfo, String dateFormat){
        String dateStr = null;
        if(!TextUtils.isEmpty(timeInfo)) {
            Date targetDate = timeStr2Date(timeInfo, dateFormat);
            if(targetDate != null) {
                // getInstance starts at the current moment; the four set calls then move it to
                // 00:00:00.000 today in the device zone.
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date dateToday = c.getTime();
                long timeDiff = dateToday.getTime() - targetDate.getTime();
                if(timeDiff > 0) {
                    // 86,400,000 and 172,800,000 still fit in int, so these constants do not
                    // overflow before being compared with the long diff.
                    if(timeDiff <= 24 * 60 * 60 * 1000) {
                        dateStr = "昨天";
                    }
                } else {
                    if(timeDiff > -24 * 60 * 60 * 1000) {
                        dateStr = "今天";
                    } else if(timeDiff > -2 * 24 * 60 * 60 * 1000) {
                        dateStr = "明天";
                    }
                }
            }
        }
        return dateStr;
    }

    /**
     * Same bucketing as getYTTDateStr, but the text is parsed in the device zone instead of UTC+8.
     */
    public static String getYTTDateStrFromLocal(String timeInfo, String dateFormat){
        String dateStr = null;
        if(!TextUtils.isEmpty(timeInfo)) {
            Date targetDate = localTimeStr2Date(timeInfo, dateFormat);
            if(targetDate != null) {
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date dateToday = c.getTime();
                long timeDiff = dateToday.getTime() - targetDate.getTime();
                if(timeDiff > 0) {
                    if(timeDiff <= 24 * 60 * 60 * 1000) {
                        dateStr = "昨天";
                    }
                } else {
                    if(timeDiff > -24 * 60 * 60 * 1000) {
                        dateStr = "今天";
                    } else if(timeDiff > -2 * 24 * 60 * 60 * 1000) {
                        dateStr = "明天";
                    }
                }
            }
        }
        return dateStr;
    }

    /**
     * Empty input gives null. A parse failure passes a null date on, which the overload also turns
     * into null.
     */
    public static String getTTDDateStr(String timeInfo, String srcDateFormat, String destDateFormat){
        String dateStr = null;
        if(!TextUtils.isEmpty(timeInfo)) {
            Date targetDate = localTimeStr2Date(timeInfo, srcDateFormat);
            dateStr = getTTDDateStr(targetDate, destDateFormat);
        }
        return dateStr;
    }

    /**
     * Splits on local midnight today: any earlier instant and anything from two days ahead onward
     * use destDateFormat. The next 24 hours get 今天 plus HH:mm, and the 24 hours after that get 明天
     * plus HH:mm. Example: 10:30 tomorrow gives diff = −34.5 h, which falls in the second band, so
     * "明天 10:30". Null is returned for a null date or an empty pattern.
     */
    public static String getTTDDateStr(Date date, String destDateFormat){
        String dateStr = null;
        if(!TextUtils.isEmpty(destDateFormat) && date != null) {
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Date dateToday = c.getTime();
            long timeDiff = dateToday.getTime() - date.getTime();
            if(timeDiff > 0) {
                dateStr = date2LocalTimeStr(date, destDateFormat);
            } else if(timeDiff > -24 * 60 * 60 * 1000) {
                dateStr = "今天 " + date2LocalTimeStr(date, FORMAT_HH_MM);
            } else if(timeDiff > -2 * 24 * 60 * 60 * 1000) {
                dateStr = "明天 " + date2LocalTimeStr(date, FORMAT_HH_MM);
            }else {
                dateStr = date2LocalTimeStr(date, destDateFormat);
            }
        }
        return dateStr;
    }

    /**
     * Parsing is in UTC+8, but both years are read from device-zone Calendars. An instant near the
     * turn of the year can therefore count as a different year than its UTC+8 text shows. Empty or
     * unparseable input gives false.
     */
    public static boolean isThisYear(String timeInfo, String dateFormat) {
        if (!TextUtils.isEmpty(timeInfo)) {
            Date timeDate = timeStr2Date(timeInfo, dateFormat);
            if (timeDate != null) {
                Calendar currCal = Calendar.getInstance();
                int currYear = currCal.get(Calendar.YEAR);
                Calendar todayCal = Calendar.getInstance();
                todayCal.setTime(timeDate);
                int infoYear = todayCal.get(Calendar.YEAR);
                return currYear == infoYear;
            }
        }
        return false;
    }

    /**
     * True only when the locally parsed instant is in [today 00:00, today 00:00 + 24 h); midnight
     * itself counts as today.
     */
    public static boolean isToday(String timeInfo, String dateFormat) {
        if(!TextUtils.isEmpty(timeInfo)) {
            Date targetDate = localTimeStr2Date(timeInfo, dateFormat);
            if(targetDate != null) {
                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                Date dateToday = c.getTime();
                long timeDiff = dateToday.getTime() - targetDate.getTime();
                if(timeDiff <= 0 && timeDiff > -24 * 60 * 60 * 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts how many day boundaries lie between the two instants, not how many full 24-hour
     * periods. With atZoneEast8, boundaries are midnight UTC+8; otherwise they are midnight UTC.
     * The argument order does not matter, because the later instant is used as the base.
     */
    public static int getDeltaDays(long timeInMillis1, long timeInMillis2, boolean atZoneEast8) {
        long baseTimeInMills = Math.max(timeInMillis1, timeInMillis2);
        long deltaTimeInMills = Math.abs(timeInMillis1 - timeInMillis2);
        int dayDelta = (int)(deltaTimeInMills / (24 * 60 *60 * 1000));
        long remain = deltaTimeInMills % (24 * 60 * 60 * 1000);
        int hourIgnored = 0;
        if(atZoneEast8){
            hourIgnored = 8;
        }
        // trimmed is the base's time since its own midnight. If that is smaller than the leftover
        // remain, the earlier instant lies before one more midnight. Example: base at 01:00 (+8)
        // and the other 3 h earlier give dayDelta = 0, remain = 3 h, trimmed = 1 h < 3 h, so the
        // result is 1.
        long trimedBaseTimeInMills = (baseTimeInMills + hourIgnored * 60 * 60 * 1000) % (24 * 60 * 60 * 1000);
        if(trimedBaseTimeInMills < remain){
            dayDelta += 1;
        }
        return dayDelta;
    }
    /**
     * 将时间戳转化为日期字符串
     *
     * @param longStr
     * @param forceDate 是否显示年份
     * @return
     */
    public static String getStringFromLong(String longStr, boolean forceDate) {
        if(TextUtils.isEmpty(longStr)) {
            return "";
        }
        // A 10-digit value is taken as seconds and gets three zeros appended to become
        // milliseconds; other lengths are read as milliseconds as they are.
        if(longStr.length() == 10){
            longStr += "000";
        }
        Calendar timeCalendar = Calendar.getInstance();
        try {
            // Non-numeric text makes Long.valueOf throw, which yields an empty string.
            timeCalendar.setTimeInMillis(Long.valueOf(longStr));
        } catch (NumberFormatException e) {
            return "";
        }
        // The date fields are read in the device default zone before any threshold check, and only
        // the last two branches use them.
        int year = timeCalendar.get(Calendar.YEAR);
        int month = timeCalendar.get(Calendar.MONTH) + 1;
        int day = timeCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = timeCalendar.get(Calendar.MINUTE);

        long time = timeCalendar.getTimeInMillis();

        Calendar cal = Calendar.getInstance();
        long current = System.currentTimeMillis();
        cal.setTimeInMillis(current);
        long delta = current - time;
        // Any future timestamp, even one far ahead, shows the same text as a time under a minute
        // old.
        if (delta < 0) {
            //传进来的时间在未来，显示刚刚
            return FORMAT_MOMENT;
        }
        if (delta < 60 * 1000) {// 一分钟以内,显示刚刚
            return FORMAT_MOMENT;
        } else if (delta < 60 * 60 * 1000) {// 一小时以内，显示xxx分钟前
            // Integer division truncates: 119,999 ms is 1 minute, and 150 minutes under the next
            // branch is 2 hours.
            int minutes = (int) (delta / 1000 / 60);
            return String.format(FORMAT_MINUTE, minutes);
        } else {
            if (delta < 3 * 60 * 60 * 1000) {// 三小时以内，显示xx小时前
                int hours = (int) (delta / 1000 / 60 / 60);
                return String.format(FORMAT_HOUR, hours);
            }

            // 一天以内，显示日期和时分；超过一天，只显示日期
            if (delta < 24 * 60 * 60 * 1000) {
                // Hour and minute are zero-padded with %02d, while year, month and day are printed
                // unpadded.
                return forceDate
                        ? String.format("%d年%d月%d日 %02d:%02d", year, month, day, hour, minute)
                        : String.format("%d月%d日 %02d:%02d", month, day, hour, minute);
            } else {
                return forceDate
                        ? String.format("%d年%d月%d日", year, month, day)
                        : String.format("%d月%d日", month, day);
            }
        }
    }
    
    /**
     * Relative label with day boundaries taken at midnight UTC+8 (getDeltaDays with true), while
     * the hour, minute and year shown come from the device zone. Bands: under a minute shows
     * seconds, under an hour shows minutes, and under 24 h shows hours if no UTC+8 midnight was
     * crossed, otherwise yesterday with the time. The next two day-long bands show yesterday, the
     * day before or a date. Older times show a date, with the year only when forceDate is set and
     * the year differs.
     */
    public static String getRelativeTimeStrFromLong(long timeInMillis, boolean forceDate) {
        Calendar timeCalendar = Calendar.getInstance(TimeZone.getDefault());
        timeCalendar.setTimeInMillis(timeInMillis);
        int year = timeCalendar.get(Calendar.YEAR);
        int month = timeCalendar.get(Calendar.MONTH) + 1;
        int day = timeCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = timeCalendar.get(Calendar.MINUTE);
        String retTsStr = null;
        long currentTimeInMillis = System.currentTimeMillis();
        Calendar currCal = Calendar.getInstance(TimeZone.getDefault());
        currCal.setTimeInMillis(currentTimeInMillis);
        int currYear = currCal.get(Calendar.YEAR);// 今天
        long deltaInMillis = currentTimeInMillis - timeInMillis;
        // Computed once from now and the input; the branches below pick by both elapsed time and
        // the number of midnights crossed.
        int interDays = getDeltaDays(currentTimeInMillis, timeInMillis, true);

        // A future timestamp leaves retTsStr null here, and the null check at the end turns it
        // into 刚刚.
        if(deltaInMillis < 0) {
            //传进来的时间在未来，显示刚刚
        }else if(deltaInMillis < 60 * 1000) { //一分钟以内,显示xx秒前
            long seconds = deltaInMillis / 1000;
            retTsStr= String.format("%d秒前", seconds);
        } else if (deltaInMillis < 60 * 60 * 1000) {//一小时以内，显示xxx分钟前
            int minutes = (int)(deltaInMillis / 1000 / 60);
            retTsStr= String.format("%d分钟前", minutes);
        }else {
            if (deltaInMillis < 24 * 60 * 60 * 1000){ //24小时内，显示xx小时前, 非今天显示具体时分时间
                // Example: at 09:00 (+8), an input 10 h earlier gives interDays = 1, so 昨天 with
                // its hour and minute instead of 10小时前.
                if(interDays == 0) {
                    int hours = (int) (deltaInMillis / 1000 / 60 / 60);
                    retTsStr= String.format("%d小时前", hours);
                } else {
                    retTsStr= String.format("昨天%02d:%02d", hour, minute);
                }
            } else if(deltaInMillis <  2 * 24 * 60 * 60 * 1000) { //小于48小时, 昨天或前天显示具体时分时间
                if(interDays == 1) {
                    retTsStr = String.format("昨天%02d:%02d", hour, minute);
                } else if(interDays == 2) {
                    retTsStr = String.format("前天%02d:%02d", hour, minute);
                } else {
                    retTsStr = forceDate ?  String.format("%d年%02d月%02d日", year, month, day) : String.format("%02d月%02d日", month, day);
                }
            } else if(deltaInMillis <  3 * 24 * 60 * 60 * 1000) { //小于72小时, 前天显示具体时分时间
                if (interDays == 2){
                    retTsStr = String.format("前天%02d:%02d", hour, minute);
                }else if (interDays > 2) {
                    //跨越前天,同年显示具体月份日期
                    if(currYear != year) {
                        retTsStr = forceDate ?  String.format("%d年%02d月%02d日", year, month, day) : String.format("%02d月%02d日", month, day);
                    }else {
                        retTsStr = String.format("%02d月%02d日", month, day);
                    }
                }else {
                    retTsStr = forceDate ?  String.format("%d年%02d月%02d日", year, month, day) : String.format("%02d月%02d日", month, day);
                }
            } else {
                //大于三天, 区分是否是同年显示具体日期
                if (currYear != year) {
                    retTsStr = forceDate ?  String.format("%d年%02d月%02d日", year, month, day) : String.format("%02d月%02d日", month, day);
                } else {
                    retTsStr = String.format("%02d月%02d日", month, day);
                }
            }
        }
        // Only the future-time branch leaves the result unset, so this fallback applies just to
        // inputs later than now.
        if(retTsStr == null) {
            retTsStr = FORMAT_MOMENT;
        }
        return retTsStr;
    }

    /**
     * 将时间戳转化为日期字符串
     *
     * @param longStr
     * @return
     */
    public static String getStringFromLong(String longStr) {
        // Uses forceDate false, so the year never appears in the date forms.
        return getStringFromLong(longStr, false);
    }
    
    /**
     * Parses in UTC+8, then formats with HH:mm for same-day times and spaced set to true, so older
     * dates use the 月/日 and 年 forms. Returns null if parsing fails.
     */
    public static String formatTimeRelative(String dateStr, String dateFormat) {
    	String dateFormatted = null;
    	Date date = timeStr2Date(dateStr, dateFormat);
    	if(date != null) {
    		dateFormatted = formatTimeRelative(date.getTime(), FORMAT_HH_MM, true);
    	}
    	return dateFormatted;
    }

    /**
     * 将毫秒值转化为相对时间
     * 一分钟内 : "刚刚"
     * 一小时内 : "X分钟前"
     * 六小时内 : "X小时前"
     * 今天 : HH:mm
     * 昨天 : "昨天 HH:mm"
     * 同年 : MM/dd HH:mm
     * 跨年 : yyyy/MM/dd
     *
     * @param longStr
     * @return
     */
    public static String formatTimeRelative(String longStr) {
        if(TextUtils.isEmpty(longStr)) {
            return "";
        }
        // Same seconds rule as getStringFromLong: 10 digits are seconds and gain three zeros.
        if(longStr.length() == 10){
            longStr += "000";
        }
        long timeInMillis = 0;
        try {
            timeInMillis = Long.valueOf(longStr);
        } catch (NumberFormatException e) {
            return "";
        }
        // Non-numeric input has already returned an empty string above, so only valid numbers
        // reach the relative formatter.
        return formatTimeRelative(timeInMillis);
    }

    /**
     * 将毫秒值转化为相对时间
     * 一分钟内 : "刚刚"
     * 一小时内 : "X分钟前"
     * 六小时内 : "X小时前"
     * 今天 : HH:mm
     * 昨天 : "昨天 HH:mm"
     * 同年 : MM/dd HH:mm
     * 跨年 : yyyy/MM/dd
     *
     * @param timeInMillis
     * @return
     */
    public static String formatTimeRelative(long timeInMillis) {
        // Same-day times show plain HH:mm, and older dates use the slash layouts.
        return formatTimeRelative(timeInMillis, FORMAT_HH_MM);
    }
    
    /**
     * 将毫秒值转化为相对时间
     * 一分钟内 : "刚刚"
     * 一小时内 : "X分钟前"
     * 六小时内 : "X小时前"
     * 今天 : 今天 HH:mm
     * 昨天 : "昨天 HH:mm"
     * 同年 : MM/dd HH:mm
     * 跨年 : yyyy/MM/dd
     *
     * @param timeInMillis
     * @return
     */
    public static String formatTimeRelative2(long timeInMillis) {
        // Same-day times show 今天 before HH:mm.
        return formatTimeRelative(timeInMillis, FORMAT_TODAY_2);
    }

    /**
     * 将毫秒值转化为相对时间
     * 一分钟内 : "刚刚"
     * 一小时内 : "X分钟前"
     * 六小时内 : "X小时前"
     * 今天 : 传入dateFormat
     * 昨天 : "昨天 HH:mm"
     * 同年 : MM/dd HH:mm
     * 跨年 : yyyy/MM/dd
     *
     * @param timeInMillis
     * @param dateFormat HH:mm 今天
     * @return
     */
    public static String formatTimeRelative(long timeInMillis, String dateFormat) {
        // spaced is false, so older dates use the MM/dd HH:mm and yyyy/MM/dd slash layouts.
        return formatTimeRelative(timeInMillis, dateFormat, false);
    }

    /**
     * 将毫秒值转化为相对时间
     * 一分钟内 : "刚刚"
     * 一小时内 : "X分钟前"
     * 六小时内 : "X小时前"
     * 今天 : 传入dateFormat
     * 昨天 : "昨天 HH:mm"
     * 同年 : MM/dd HH:mm 或 MM月dd日 HH:mm
     * 跨年 : yyyy/MM/dd 或 yyyy年MM月dd日
     *
     * @param timeInMillis
     * @param dateFormat HH:mm 今天
     * @param spaced 是否有汉字
     * @return
     */
    public static String formatTimeRelative(long timeInMillis, String dateFormat, boolean spaced) {
        // A future instant returns the empty string. Hours are shown up to six hours; past that
        // the label depends on calendar day and year.
        String dateTimeStr = "";
        long now = System.currentTimeMillis();
        if(timeInMillis > now){
            return dateTimeStr;
        }
        long delta = now - timeInMillis;
        if (delta < 1 * 60 * 1000) {// 一分钟以内,显示刚刚
            dateTimeStr = "刚刚";
        } else if (delta < 60 * 60 * 1000) {// 一小时以内，显示xxx分钟前
            // delta is a long, which %d accepts; minutes are truncated, so 59 min 59 s shows 59.
            dateTimeStr = String.format(Locale.getDefault(), "%d分钟前", delta / 1000 / 60);
        } else if(delta < 6 * 60 * 60 * 1000) { // 六小时以内，显示xx小时前
            dateTimeStr = String.format(Locale.getDefault(), "%d小时前", delta / 1000 / 60 / 60);
        } else {
            Calendar timeCalendar = Calendar.getInstance(TimeZone.getDefault());
            timeCalendar.setTimeInMillis(timeInMillis);
            Calendar currentCalendar = Calendar.getInstance(TimeZone.getDefault());
            currentCalendar.setTimeInMillis(now);
            // The same calendar day is tested by matching both YEAR and DAY_OF_YEAR in the device
            // zone, so equal day numbers in different years do not match.
            if(timeCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && timeCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)){
                // A fresh SimpleDateFormat uses the device default zone and is not shared, so it
                // needs no lock.
                dateTimeStr = new SimpleDateFormat(dateFormat).format(timeCalendar.getTime());
            }else {
                // Moving the time forward one day and comparing it with today tests for
                // "yesterday" on the calendar, including across month and year ends.
                timeCalendar.add(Calendar.DAY_OF_MONTH, 1);
                if(timeCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) && timeCalendar.get(Calendar.DAY_OF_YEAR) == currentCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // Only the hour and minute are printed, so the day shift from the line above
                    // does not show in this output.
                    dateTimeStr = new SimpleDateFormat(FORMAT_YESTERDAY).format(timeCalendar.getTime());
                }else {
                    // Undoes the one-day shift so that the year test and the printed month and day
                    // refer to the real day; without it, the output would show the following day.
                    timeCalendar.add(Calendar.DAY_OF_MONTH, -1);
                    if(timeCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)){
                        dateTimeStr = new SimpleDateFormat(spaced ? FORMAT_MONTH_DAY_HH_MM : FORMAT_MONTH_DAY_2_HH_MM).format(timeCalendar.getTime());
                    }else {
                        dateTimeStr = new SimpleDateFormat(spaced ? FORMAT_YEAR_MONTH_DAY : FORMAT_YYYY_MM_DD_2).format(timeCalendar.getTime());
                    }
                }
            }
        }
        return dateTimeStr;
    }

    /**
     * 获取今天凌晨的时间
     *
     * @return
     */
    public static Date getTodayStartTime(){
        // Midnight today in the device zone, found by zeroing the clock fields of the current
        // moment.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     *  判断同一年
     * @param time
     * @return true  同一年
     */
    public static boolean isCurrentYear(String time)
    {
        // If parsing fails, specifiedYear stays 0 and the result is false; only an exception
        // thrown inside the try gives true.
        Calendar cd = Calendar.getInstance(TimeZone.getDefault());
        try {
            cd.setTimeInMillis(System.currentTimeMillis());
            int year = cd.get(Calendar.YEAR);
            Date specifiedDate = timeStr2Date(time, FORMAT_YYYY_MM_DD_HH_MM_SS);
            int specifiedYear = 0;
            if (specifiedDate != null) {
                cd.setTimeInMillis(specifiedDate.getTime());
                specifiedYear = cd.get(Calendar.YEAR);
            }
            return year == specifiedYear;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 判断两个时间戳 是否是同一天
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameDay(long time1, long time2){
        // Compares local calendar dates as yyyy-MM-dd text in the device zone. Negative values are
        // replaced with the current time by mills2Date before formatting.
        String time1Str = convertTime(time1, FORMAT_YYYY_MM_DD);
        String time2Str = convertTime(time2, FORMAT_YYYY_MM_DD);
        return TextUtils.equals(time1Str, time2Str);
    }

    /**
     * 获取 HH:mm:ss 或 mm:ss 时间字符串
     * @param time
     * @return
     */
    public static String getTimeWithHHmmss(long time) {
        // Formats a duration as a time of day in GMT, so no zone offset is added. Above one hour
        // it switches to HH:mm:ss; for example, 3,725,000 ms gives "01:02:05", while 65,000 ms
        // gives "01:05".
        String format = FORMAT_MM_SS;
        if (time > 60 * 60 * 1000) {
            format = FORMAT_HH_MM_SS;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(time);
    }


    /**
     * 获取时间字符串HH:mm:ss
     * @param time
     * @return
     */
    public static String getTimeWithHHmmssForce(long time) {
        // Always uses hours, minutes and seconds; for example, 65,000 ms gives "00:01:05".
        String format = FORMAT_HH_MM_SS;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        return simpleDateFormat.format(time);
    }

    /*时分秒转毫秒值*/
    public static long getHMSms(String time) {
        // Splits on colons, treats the last part as seconds and weights each part to the left by a
        // further factor of 60. Example: "1:02:05" gives 5 + 2·60 + 1·3600 = 3725 s, so 3,725,000
        // ms. A null input throws NullPointerException from split. Each part goes through
        // CommonUtil.optInt with a default of 0.
        String[] times = time.split(":");
        int sec = CollectionUtils.sizeOf(times) - 1;
        int i = sec;
        int timesec = 0;
        while (i >= 0) {
            timesec += (int) Math.pow(60, sec - i) * CommonUtil.optInt(times[i],0);
            i--;
        }
        // The 1000L operand makes the multiplication long, so the product of the int seconds count
        // cannot overflow int.
        return timesec * 1000l;
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转毫秒值
     * @param time
     * @return
     */
    public static long convertStringDateToMillis(String time) {
        // Parses yyyy-MM-dd HH:mm:ss as UTC+8. On failure it returns 0, unlike timeStr2Mills,
        // which falls back to the current time.
        long millis = 0;
        Date date = timeStr2Date(time, FORMAT_YYYY_MM_DD_HH_MM_SS);
        if (date != null) {
            millis = date.getTime();
        }
        return millis;
    }

    /**
     * 比较当前时间是否在24小时以内
     *
     * @param timeStamp
     * @return 当前时间的timestamp与传递的timestamp之间的差值小于一天，则返回true；
     *          否则返回false
     */
    public static boolean isIn24Hour(long timeStamp) {
        // The Calendars leave the millisecond values unchanged, so this is just now minus
        // timeStamp. A future timestamp gives a negative delta and therefore also returns true.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(timeStamp);

        long current = System.currentTimeMillis();
        Calendar currCal = Calendar.getInstance(TimeZone.getDefault());
        currCal.setTimeInMillis(current);

        long delta = currCal.getTimeInMillis() - cal.getTimeInMillis();

        if(delta < 24 * 60 * 60 * 1000l){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将秒数转化为 mm:ss
     * @param time
     * @return
     */
    public static String convertLeftTime(int time) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        int min = time / 60;
        int sec = time % 60;
        String cutDown = String.format("%02d:%02d", min, sec);
        return cutDown;
    }

}
