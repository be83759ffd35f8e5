/*
 * Validates a mainland ID number in three gated steps, returning false at the first failure:
 * format and province, then the birth date, then the check character. Each call builds its own
 * date format, so calls from different threads never share a SimpleDateFormat.
 */
package donkey.little.com.littledonkey.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks an 18-digit resident ID number (GB 11643): the province code, the birth date and the
 * ISO 7064 MOD 11-2 check character.
 */
public class IDCard {

    /**
     * Province-level codes: the mainland provinces, then 71 Taiwan, 81 Hong Kong, 82 Macao and 83
     * for residence permits of Taiwan residents.
     */
    private static final List<String> AREA_CODES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "83");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True only for a well-formed number: 17 digits and a digit or X (either case), a known
     * province, a real birth date from 1900 up to today, and the right check character. An
     * impossible date gives false here, so the declared ParseException is never thrown.
     */
    public static boolean IDCardValidate(String idNumber) throws ParseException {
        // The pattern also guarantees that the first 17 characters are digits, which the checksum
        // loop relies on.
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) return false;
        // The first two digits must be a listed province code; a number starting with 10, for
        // example, fails here.
        if (!AREA_CODES.contains(idNumber.substring(0, 2))) return false;

        // Characters 7 to 14 hold the birth date as yyyyMMdd, for example 19900101.
        String birth = idNumber.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects a date such as 19900230 instead of rolling it into March.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(birth, position);
        // The ParsePosition form returns null instead of throwing, and the index check rejects a
        // parse that stopped early.
        if (date == null || position.getIndex() != birth.length()) return false;
        if (Integer.parseInt(birth.substring(0, 4)) < 1900 || date.after(new Date())) return false;

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X,
            // in either case.
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }
}
