/*
 * Keeps uploaded preference bytes per username in a shared map and serves them back, or 404 when
 * none are saved, while every subexp.php call is refused with 455 and a Base64 MC-Msg header, any
 * throw report being added with its stcode to reports under that list's lock.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the settings part of the app's backend: save_pref.php keeps the preferences file
 * a user uploads (multipart field "preferences"), load_pref.php returns it, and subexp.php, the
 * subscription-expiry licence check, always refuses (455 with its message in the MC-Msg header);
 * the failure reports sent to it (fields stcode, throw) are kept in reports.
 */
public final class SettingsApi {

    static final Map<String, byte[]> savedPreferences = new HashMap<String, byte[]>();
    public static final List<String> reports = new ArrayList<String>();

    private SettingsApi() {
    }

    static void register() {
        Backend.route("/api/v7/save_pref.php", SettingsApi::savePreferences);
        Backend.route("/api/v7/load_pref.php", SettingsApi::loadPreferences);
        Backend.route("/api/v7/subexp.php", SettingsApi::subscriptionExpiry);
    }

    static void savePreferences(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = multipart(exchange);
        byte[] user = parts.get("username");
        byte[] preferences = parts.get("preferences");
        if (user == null || preferences == null) {
            Backend.send(exchange, 401, "no user or no preferences");
            return;
        }
        synchronized (savedPreferences) {
            savedPreferences.put(new String(user, StandardCharsets.UTF_8), preferences);
        }
        Backend.send(exchange, 200, "OK");
    }

    static void loadPreferences(HttpExchange exchange) throws IOException {
        String user = Backend.form(exchange).get("username");
        byte[] preferences;
        synchronized (savedPreferences) {
            preferences = user == null ? null : savedPreferences.get(user);
        }
        if (preferences == null) {
            Backend.send(exchange, 404, "nothing saved");
        } else {
            Backend.send(exchange, 200, preferences);
        }
    }

    static void subscriptionExpiry(HttpExchange exchange) throws IOException {
        Map<String, String> fields = Backend.form(exchange);
        if (fields.containsKey("throw")) {
            synchronized (reports) {
                reports.add(fields.get("stcode") + " " + fields.get("throw"));
            }
        }
        exchange.getResponseHeaders().add("MC-Msg",
                Base64.getEncoder().encodeToString("No active subscription".getBytes(StandardCharsets.UTF_8)));
        Backend.send(exchange, 455, "refused");
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Matcher type = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!type.find()) return parts;
        String body = new String(Backend.body(exchange), StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split("--" + Pattern.quote(type.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher field = name.matcher(part.substring(0, split));
            if (!field.find()) continue;
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(field.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
