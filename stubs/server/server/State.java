// Stand-in for the app's backend server, which can't be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Stands in for the app's backend: everything the stand-in server holds, in memory. The catalogue
 * it starts with (catalogue.json) fills the lists of the same name; the rest is made by requests.
 * Tests may read and seed every list; ids of new rows come from {@link #newId()}.
 */
public class State {
    /** http://127.0.0.1:PORT of the running server. */
    public String url = "";
    /** Config texts and switches (phones, is_show, versions, draw, time slots, pages ...). */
    public Rec config = new Rec();

    // Catalogue.
    public final List<Rec> banners = new ArrayList<>(), ads = new ArrayList<>(), business = new ArrayList<>(),
            prizes = new ArrayList<>(), singles = new ArrayList<>(), shops = new ArrayList<>(),
            goodsTypes = new ArrayList<>(), goods = new ArrayList<>(), news = new ArrayList<>(),
            help = new ArrayList<>(), gifts = new ArrayList<>(), cards = new ArrayList<>(),
            safeTypes = new ArrayList<>(), cancelReasons = new ArrayList<>(), refundReasons = new ArrayList<>(),
            feedbackReasons = new ArrayList<>(), staff = new ArrayList<>();

    // Members and what they hold (the catalogue seeds a few).
    public final List<Rec> members = new ArrayList<>(), addresses = new ArrayList<>(), cars = new ArrayList<>(),
            cart = new ArrayList<>(), orders = new ArrayList<>(), reviews = new ArrayList<>(),
            history = new ArrayList<>(), coupons = new ArrayList<>(), memberCards = new ArrayList<>(),
            cardRecords = new ArrayList<>(), tyres = new ArrayList<>(), messages = new ArrayList<>(),
            appointments = new ArrayList<>(), claims = new ArrayList<>(), feedback = new ArrayList<>(),
            draws = new ArrayList<>(), assignments = new ArrayList<>(), gift2 = new ArrayList<>(),
            commissions = new ArrayList<>(), records = new ArrayList<>();

    /** SMS codes last made by member/get_code, by phone. */
    public final Map<String, String> codes = new HashMap<>();
    /** Stored files by relative path ("uploads/3.jpg"), served back on GET /uploads/... */
    public final Map<String, byte[]> uploads = new HashMap<>();

    private int seq = 1000;

    /** A state filled from the catalogue (class path /catalogue.json, else stubs/server/catalogue.json). */
    public static State load() throws Exception {
        State st = new State();
        st.reset();
        return st;
    }

    /** Drops everything held and fills the state again from the catalogue. */
    public synchronized void reset() throws Exception {
        String text;
        try (InputStream in = State.class.getResourceAsStream("/catalogue.json")) {
            text = in != null ? new String(Req.readAll(in), StandardCharsets.UTF_8)
                    : new String(Files.readAllBytes(new File("stubs/server/catalogue.json").toPath()), StandardCharsets.UTF_8);
        }
        Rec cat = (Rec) plain(new JsonParser().parse(text));
        config = cat.rec("config");
        codes.clear();
        uploads.clear();
        seq = 1000;
        for (Field f : State.class.getFields()) {
            if (f.getType() != List.class) continue;
            @SuppressWarnings("unchecked") List<Rec> list = (List<Rec>) f.get(this);
            list.clear();
            if (cat.get(f.getName()) instanceof List) list.addAll(cat.list(f.getName()));
        }
    }

    /**
     * JSON as rows, lists, strings, Integers/Longs (whole numbers), Doubles and Booleans. In the
     * catalogue's texts "$today" and "$now" stand for the current date and time.
     */
    static Object plain(JsonElement e) {
        if (e.isJsonObject()) {
            Rec r = new Rec();
            for (Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) r.put(en.getKey(), plain(en.getValue()));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) l.add(plain(x));
            return l;
        }
        if (e.isJsonNull()) return "";
        JsonPrimitive p = (JsonPrimitive) e;
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString().replace("$today", Area.today()).replace("$now", Area.now());
        double d = p.getAsDouble();
        if (d != Math.rint(d)) return d;
        return d == (int) d ? (Object) (int) d : (Object) (long) d;
    }

    /** A new id, unique over all lists. */
    public synchronized int newId() {
        return ++seq;
    }

    /** The first row whose key has the value (compared as text), or null. */
    public Rec find(List<Rec> table, String key, Object value) {
        for (Rec r : table) if (r.is(key, value)) return r;
        return null;
    }

    /** All rows whose key has the value (compared as text). */
    public List<Rec> all(List<Rec> table, String key, Object value) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : table) if (r.is(key, value)) out.add(r);
        return out;
    }

    public Rec member(int id) {
        return id <= 0 ? null : find(members, "id", id);
    }

    public Rec memberByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : find(members, "username", phone);
    }

    /** Registers a member (as member/register does) and returns it. */
    public Rec addMember(String phone, String password) {
        Rec m = Rec.of("id", newId(), "username", phone, "phone", phone, "password", password,
                "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "level", 0, "sex", 0,
                "is_certification", 1, "head_pic", "", "avatar", "", "ywy_name", config.s("ywy_name"),
                "ywy_tel", config.s("ywy_tel"), "create_time", Area.now());
        members.add(m);
        return m;
    }

    /** Keeps the bytes and returns their relative path, e.g. "uploads/1003.jpg". */
    public String store(String fileName, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String path = "uploads/" + newId() + ext.toLowerCase();
        uploads.put(path, bytes);
        return path;
    }
}
