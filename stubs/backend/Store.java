// Replacement of the TinyMed app's backend: its in-memory store. Tables of rows (every value a string),
// seeded from seed.json beside this class; tests read it through Backend.store(). Tables: users (userid, telenum,
// mailadd, pass, nickname, photo, qqnum, weibo, wxapp, coins, lastsign, token), codes (to, code), institutions,
// departments, doctors, articles, artcats, activities, actcats, banners, hotwords, illnesses, coupons (templates),
// usercoupons (couponid, userid, state 1 usable/2 used), contacts, orders (orderno, ordertype 1 doctor/2 activity/
// 3 institution, regid, userid, state 1 unpaid/2 paid/3 under way/4 to review/5 done/6 refunding/7 refunded, canceled,
// deleted, couponid), comments (keyid, kind art/act, targetid, parentid, userid, message), likes (userid, target),
// favourites (userid, ctype, targetid), feedback, coinlog, evaluations, messages (the RongCloud log).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final String base;
    private final Random random = new Random();
    private int seq;

    Store(String base) {
        this.base = base;
        reset();
    }

    /** Drops everything and loads the seed again. Values "@+N rest" in the seed become today+N days. */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        seq = 10000;
        Pattern day = Pattern.compile("@([+-]?\\d+)(.*)");
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the classpath beside backend.Backend");
        String text = new String(Backend.bytes(in), StandardCharsets.UTF_8).replace("{base}", base);
        for (Map.Entry<String, JsonElement> t : JsonParser.parseString(text).getAsJsonObject().entrySet())
            for (JsonElement r : t.getValue().getAsJsonArray()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : r.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    String s = v.isJsonPrimitive() ? v.getAsString() : v.toString();
                    Matcher m = day.matcher(s);
                    if (m.matches()) s = LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + m.group(2);
                    row.put(e.getKey(), s);
                }
                rows(t.getKey()).add(row);
            }
    }

    /** The live rows of a table (created empty when absent). */
    public synchronized List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** First row of the table whose key equals value, or null. */
    public synchronized Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> r : rows(table)) if (value != null && value.equals(r.get(key))) return r;
        return null;
    }

    /** All rows of the table whose key equals value. */
    public synchronized List<Map<String, String>> where(String table, String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) if (value != null && value.equals(r.get(key))) out.add(r);
        return out;
    }

    /** The user whose phone number or e-mail address is given. */
    public synchronized Map<String, String> user(String phoneOrMail) {
        Map<String, String> u = find("users", "telenum", phoneOrMail);
        return u != null ? u : find("users", "mailadd", phoneOrMail);
    }

    /** The last verification code sent to a phone number or e-mail address, or null. */
    public synchronized String lastCode(String to) {
        List<Map<String, String>> c = where("codes", "to", to);
        return c.isEmpty() ? null : c.get(c.size() - 1).get("code");
    }

    synchronized String sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        add("codes", "to", to, "code", code);
        return code;
    }

    synchronized boolean useCode(String to, String code) {
        if (code == null || code.isEmpty() || !code.equals(lastCode(to))) return false;
        rows("codes").removeAll(where("codes", "to", to));
        return true;
    }

    synchronized String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    synchronized String id() {
        return String.valueOf(++seq);
    }

    synchronized Map<String, String> add(String table, String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        rows(table).add(row);
        return row;
    }
}
