/*
 * Checks that MoneyUtil reads numbers with a caller-given fallback and prints amounts with two
 * decimals, and that TimeUtils converts between date texts, millisecond or second values and
 * durations in both directions.
 */
package donkey.little.com.littledonkey.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The money and date rules that prices, orders and appointments are shown with. */
public class MoneyAndTimeTest {

    @Test
    public void moneyParsesWithFallbackAndFormatsTwoDecimals() {
        // A leading space is accepted, while empty text or text with a unit such as 12元 gives back
        // the fallback.
        assertEquals(3.5, MoneyUtil.convertToDouble(" 3.5", 0), 0);
        assertEquals(-1, MoneyUtil.convertToDouble("", -1), 0);
        assertEquals(-1, MoneyUtil.convertToDouble("12元", -1), 0);
        assertEquals("3.10", MoneyUtil.convertToMoney(3.1));
        assertEquals("2.35", MoneyUtil.convertToMoney(2.345));
        // Nothing free is ever shown as a price: zero and below give the smallest amount.
        assertEquals("0.01", MoneyUtil.convertToMoney(0));
    }

    @Test
    public void datesConvertBetweenTheServerAndScreenForms() {
        assertEquals("2017-07-14", TimeUtils.getTimeYYMMDD("2017-07-14 "));
        assertEquals("2017年07月14日", TimeUtils.getStringByString("20170714"));
        long ms = TimeUtils.getStringToDate("2017-07-14 08:30", "yyyy-MM-dd HH:mm");
        assertEquals("2017-07-14 08:30", TimeUtils.longToString(ms, "yyyy-MM-dd HH:mm"));
        // getTimeHHmmByLong takes seconds, so the millisecond value from the round trip is divided
        // by 1000 first.
        assertEquals("08:30", TimeUtils.getTimeHHmmByLong(ms / 1000));
        assertEquals(0, TimeUtils.timeslashData(""));
        // 3725 s is 1 h (3600) + 2 min (120) + 5 s, and zero seconds gives empty text rather than
        // 00h 00m 00s.
        assertEquals("01h 02m 05s", TimeUtils.convertSecToTimeString(3725));
        assertEquals("", TimeUtils.convertSecToTimeString(0));
    }
}
