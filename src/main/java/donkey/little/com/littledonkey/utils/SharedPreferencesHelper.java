/*
 * Static getters and setters over one private SharedPreferences store, each value kept under one
 * of the key constants below. Every call looks the store up again through sp, so no instance or
 * handle is kept here. Writes use apply, which updates the in-memory values at once and saves to
 * disk in the background, so a get right after a set already sees the new value. The search
 * history is kept as one Gson-made JSON string, which keeps the list's order.
 */
package donkey.little.com.littledonkey.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * The app's saved settings, in one preferences file named after the package. Unset strings read
 * as "", unset numbers as 0 and unset flags as false.
 */
public class SharedPreferencesHelper {

    /**
     * Key names as written to the file. Renaming one leaves values saved earlier under the old
     * name, where no getter reads them.
     */
    private static final String IS_LOGIN = "is_login";
    private static final String USER_ID = "user_id";
    private static final String CITY = "city";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String STAFF_ID = "staff_id";
    private static final String SHOP_ID = "shop_id";
    private static final String HISTORY_SEARCH = "history_search";
    private static final String GUIDE = "guide";
    private static final String LOTTERY = "lottery";
    private static final String MESSAGE_COUNT = "message_count";

    /**
     * Context.getSharedPreferences returns the same object for the same name within a process, so
     * the repeated lookups all see one set of values.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Drops every saved setting, which logs the member and any staff out.
     */
    public static void clearConfig(Context context) {
        // After this, getIsLogin reads false, getUserId 0, getHistorySearch "[]" and
        // getMessageCount 0, since every key falls back to its default.
        sp(context).edit().clear().apply();
    }

    public static boolean getIsLogin(Context context) {
        return sp(context).getBoolean(IS_LOGIN, false);
    }

    public static void setLogin(Context context, boolean isLogin) {
        sp(context).edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    public static int getUserId(Context context) {
        // 0 means no member id is saved, for example before login or after clearConfig.
        return sp(context).getInt(USER_ID, 0);
    }

    public static void setUserId(Context context, int userId) {
        sp(context).edit().putInt(USER_ID, userId).apply();
    }

    public static String getCity(Context context) {
        return sp(context).getString(CITY, "");
    }

    public static void setCity(Context context, String city) {
        putString(context, CITY, city);
    }

    public static String getLatitude(Context context) {
        return sp(context).getString(LATITUDE, "");
    }

    public static void setLatitude(Context context, String latitude) {
        putString(context, LATITUDE, latitude);
    }

    public static String getLongitude(Context context) {
        return sp(context).getString(LONGITUDE, "");
    }

    public static void setLongitude(Context context, String longitude) {
        putString(context, LONGITUDE, longitude);
    }

    /**
     * Staff and shop ids are kept as strings, unlike the member id, which is an int.
     */
    public static String getStaffId(Context context) {
        return sp(context).getString(STAFF_ID, "");
    }

    public static void setStaffId(Context context, String staffId) {
        putString(context, STAFF_ID, staffId);
    }

    public static String getShopId(Context context) {
        return sp(context).getString(SHOP_ID, "");
    }

    public static void setShopId(Context context, String shopId) {
        putString(context, SHOP_ID, shopId);
    }

    /**
     * The search words as a JSON array, newest first; "[]" when none are saved.
     */
    public static String getHistorySearch(Context context) {
        return sp(context).getString(HISTORY_SEARCH, "[]");
    }

    public static void setHistorySearch(Context context, List<String> history) {
        // Gson writes the list in the order given, so a list of a then b is saved as ["a","b"].
        // Any newest-first order comes from the caller. A null list is saved as the text null,
        // which getHistorySearch then returns instead of "[]".
        putString(context, HISTORY_SEARCH, new Gson().toJson(history));
    }

    public static void setGuide(Context context, boolean guide) {
        sp(context).edit().putBoolean(GUIDE, guide).apply();
    }

    /**
     * "Y" while the lucky-draw registration is open (apply_bool), as the home page last reported it.
     */
    public static String getLottery(Context context) {
        return sp(context).getString(LOTTERY, "");
    }

    public static void setLottery(Context context, String lottery) {
        putString(context, LOTTERY, lottery);
    }

    public static int getMessageCount(Context context) {
        // Zero when never set or after clearConfig.
        return sp(context).getInt(MESSAGE_COUNT, 0);
    }

    public static void setMessageCount(Context context, int count) {
        sp(context).edit().putInt(MESSAGE_COUNT, count).apply();
    }
}
