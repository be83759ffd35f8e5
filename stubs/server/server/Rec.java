// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend: one stored row or reply object of the stand-in server (a JSON
 * object as an ordered map), with lenient typed getters.
 */
public class Rec extends LinkedHashMap<String, Object> {

    public Rec() {
    }

    public Rec(Map<String, ?> from) {
        super(from);
    }

    /** Puts the value and returns this row, for chaining. */
    public Rec with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** Puts key/value pairs. */
    public static Rec of(Object... kv) {
        Rec r = new Rec();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** The value as text; "" when missing. Whole numbers are written without a fraction. */
    public String s(String key) {
        return text(get(key));
    }

    static String text(Object v) {
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    /** The value as an int; 0 when missing or not a number. */
    public int i(String key) {
        return (int) d(key, 0);
    }

    /** The value as a double; 0 when missing or not a number. */
    public double d(String key) {
        return d(key, 0);
    }

    private double d(String key, double otherwise) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(s(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The value as a list of rows (a new empty list, stored, when missing). */
    @SuppressWarnings("unchecked")
    public List<Rec> list(String key) {
        Object v = get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<Rec>();
            put(key, v);
        }
        return (List<Rec>) v;
    }

    /** The value as a nested row (a new empty row, stored, when missing). */
    public Rec rec(String key) {
        Object v = get(key);
        if (!(v instanceof Rec)) {
            v = new Rec();
            put(key, v);
        }
        return (Rec) v;
    }

    /** True when the value's text equals the given value's text (so 3 matches "3"). */
    public boolean is(String key, Object value) {
        return s(key).equals(text(value));
    }
}
