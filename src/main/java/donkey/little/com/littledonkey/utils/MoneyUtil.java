/*
 * Parses and formats money amounts held as doubles and their string forms.
 */
package donkey.little.com.littledonkey.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtil {
    /**
     * Returns defValue for a null or empty string and for any text Double.parseDouble rejects,
     * e.g. "12.5" gives 12.5 while "abc" gives defValue.
     */
    public static double convertToDouble(String nStr, double defValue) {
        if (TextUtils.isEmpty(nStr)) {
            return defValue;
        }
        double result = defValue;

        try {
            result = Double.parseDouble(nStr);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }


    public static String convertToMoney(double money) {
        if (money > 0) {
            // Positive amounts always show exactly two decimals, e.g. 3.5 becomes "3.50".
            DecimalFormat decimaFormat = new DecimalFormat("0.00");
            return decimaFormat.format(money);
        }
        return "0.01";
    }

    /**
     * Rounds half up to two decimal places, so a sum such as 0.1 + 0.2 shows as "0.30" and 24 as
     * "24.00"; zero gives "0.00".
     */
    public static String toTwoDecimals(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
