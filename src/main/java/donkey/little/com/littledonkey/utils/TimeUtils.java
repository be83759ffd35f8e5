/*
 * Converts between date strings, Date and Calendar values, epoch milliseconds and epoch seconds,
 * using SimpleDateFormat in the device's default time zone and locale. Each call builds its own
 * formatter, so no formatter is shared between threads. Methods whose Long argument is in seconds
 * multiply it by 1000 first, while getTimeYYMM2 and longToString take milliseconds. Each method
 * reports failure in its own way: null, the current time, 0, today's date or an empty string.
 */
package donkey.little.com.littledonkey.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 将 “yyyy-MM-dd ” 字符串转成 “yyyy-MM-dd”，失败返回 null
     *
     * @param date
     * @return
     */
    public static String getTimeYYMMDD(String date) {
        try {
            // parse reads only as much text as the pattern needs and ignores the rest, so
            // "2017-07-14 10:30" yields "2017-07-14".
            Date mDate = new SimpleDateFormat("yyyy-MM-dd ").parse(date);
            return new SimpleDateFormat("yyyy-MM-dd").format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 日期转指定格式字符串
     *
     * @param date
     * @param formatPattern
     * @return
     */
    public static String dateToString(Date date, String formatPattern) {
        /* 格式化日期 */
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
        // Formats in the default time zone, so the same Date can give different text on devices
        // set to different zones.
        String str = sdf.format(date);
        return str;
    }

    /**
     * 字符串转指定格式日期
     *
     * @param date
     * @param formatPattern 失败返回当前时间
     * @return
     */
    public static long getStringToDate(String date, String formatPattern) {
        // Returns epoch milliseconds; text that does not match formatPattern returns the current
        // time instead of failing.
        SimpleDateFormat myFmt = new SimpleDateFormat(formatPattern);
        try {
            Date mDate = new Date();
            mDate = myFmt.parse(date);
            return mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date().getTime();
        }
    }

    /**
     * 处理 “2017-07-14”
     *
     * @param date
     * @return
     */
    public static long timeslashData(String date) {
        // An empty string gives 0, as does text that does not parse.
        if (!date.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String sdate = null;
            try {
                // The result is local midnight of that day, e.g. "2017-07-14" gives the
                // millisecond at the start of 14 July 2017 in the default zone.
                sdate = String.valueOf(formatter.parse(date).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            return Long.valueOf(sdate);
        } else {
            return 0;
        }
    }


    public static String clanderTodatetime(Calendar cal, String formatPattern) {
        // Formats the Calendar's instant; its own time zone setting is not used, only the default
        // one.
        return dateToString(cal.getTime(), formatPattern);
    }

    /**
     * 毫秒时间转指定格式字符串
     *
     * @return
     */
    public static String longToString(long currentTime, String formatType) {
        // Takes milliseconds, unlike the ByLong methods below, which take seconds.
        Date date = new Date(currentTime);
        return dateToString(date, formatType);
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xxxx年x月x日）：  yyyyMMdd
     *
     * @param datetime
     * @return
     */
    public static String getStringByString(String datetime) {
        // For example "20170714" gives "2017年07月14日".
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            // On a parse failure date keeps the current time set above, so the result is today's
            // date.
            date = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Dates at or before the epoch give an empty string.
        if (date != null && date.getTime() > 0 && date.getTime() != 0) {
            datetime = formatNew.format(new Date(date.getTime()));
        } else {
            datetime = "";
        }


        return datetime;
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xxxx年x月）：  yyyyMM
     *
     * @param datetime
     * @return
     */
    public static String getTimeYYMM(Long datetime) {
        // Seconds become milliseconds, e.g. 1500000000 becomes 1500000000000 before it is
        // formatted as year and month; zero gives an empty string.
        datetime = datetime * 1000;
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy年MM月");
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xxxx年x月）：  yyyyMM
     *
     * @param datetime
     * @return
     */
    public static String getTimeYYMM2(Long datetime) {
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy年MM月");
        // The value is already in milliseconds, so it is not scaled; null or 0 gives an empty
        // string.
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }

    /**
     * 将秒数 转换为 00h 00m 00s
     *
     * @param elapsedSeconds
     * @return
     */
    public static String convertSecToTimeString(long elapsedSeconds) {
        if (elapsedSeconds > 0) {
            // Hours are not wrapped at 24: 3725 gives "01h 02m 05s" and 90000 gives "25h 00m 00s";
            // zero or negative input gives an empty string.
            long hours = elapsedSeconds / 3600;
            long seconds = (elapsedSeconds % 60);
            long minutes = (elapsedSeconds % 3600 / 60);
            return String.format("%02dh %02dm %02ds", hours, minutes, seconds);
        } else {
            return "";
        }
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xxxx-xx-xx）：
     *
     * @param datetime
     * @return
     */
    public static String getTimeYYYYmmddByLong(Long datetime) {
        datetime = datetime * 1000;
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd");
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xx:xx:xx）：
     *
     * @param datetime
     * @return
     */
    public static String getTimeHHmmssByLong(Long datetime) {
        // Shows only the local time of day for the given seconds; the date part is dropped.
        datetime = datetime * 1000;
        SimpleDateFormat formatNew = new SimpleDateFormat("HH:mm:ss");
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xx:xx）：
     *
     * @param datetime
     * @return
     */
    public static String getTimeHHmmByLong(Long datetime) {
        datetime = datetime * 1000;
        SimpleDateFormat formatNew = new SimpleDateFormat("HH:mm");
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xxxx-xx-xx xx:xx:xx）：
     *
     * @param datetime
     * @return
     */
    public static String getTimeYYYYmmddhhmmssByLong(Long datetime) {
        datetime = datetime * 1000;
        // The pattern puts two spaces between the date and the time.
        SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }

    /**
     * 将时间（xxxxxxxxxx）转化成 （xx月xx日）：
     *
     * @param datetime
     * @return
     */
    public static String getTimeMMDDByLong(Long datetime) {
        datetime = datetime * 1000;
        // The pattern keeps spaces around the characters and a trailing space, e.g. "07 月 14 日 ".
        SimpleDateFormat formatNew = new SimpleDateFormat("MM 月 dd 日 ");
        if (datetime != null && datetime != 0) {
            return formatNew.format(new Date(datetime));
        } else {
            return "";
        }
    }
}
