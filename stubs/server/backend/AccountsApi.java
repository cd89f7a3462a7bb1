package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the accounts part of the app's backend: reguser.php signs a user up, login.php
 * checks a name and password (or the token, which the app sends as its password). Both answer a JSON array of one object: errcode (0 ok, 1 failed,
 * 2 name taken with three free names in "freenames", 3 bad e-mail), username, token, mem_id.
 * The token is what the app keeps as the account's password.
 */
public final class AccountsApi {

    /** A user the backend knows. */
    static final class User {
        String password;
        String token;
        int memId;
    }

    static final Map<String, User> users = new HashMap<String, User>();

    private AccountsApi() {
    }

    static void register() {
        Backend.route("/api/v7/reguser.php", AccountsApi::reguser);
        Backend.route("/api/v7/login.php", AccountsApi::login);
    }

    /** Signs up name (a test can also make a known user this way): its token, or null when taken. */
    public static synchronized String addUser(String name, String password) {
        if (users.containsKey(name)) return null;
        User user = new User();
        user.password = password;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.memId = users.size() + 1;
        users.put(name, user);
        return user.token;
    }

    static synchronized User find(String name) {
        return users.get(name);
    }

    static void reguser(HttpExchange exchange) throws IOException {
        Map<String, String> form = Backend.form(exchange);
        String name = form.getOrDefault("username", "");
        String email = form.getOrDefault("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]+")) {
            answer(exchange, 3, name, "", 0, "");
            return;
        }
        if (addUser(name, form.getOrDefault("password", "")) == null) {
            List<String> free = new ArrayList<String>();
            for (int i = 1; free.size() < 3; i++) {
                if (find(name + i) == null) free.add(quote(name + i));
            }
            answer(exchange, 2, name, "", 0, ",\"freenames\":[" + String.join(",", free) + "]");
        } else {
            answer(exchange, 0, name, find(name).token, find(name).memId, "");
        }
    }

    static void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = Backend.form(exchange);
        String name = form.getOrDefault("username", "");
        User user = find(name);
        if (user != null && (user.password.equals(form.get("password")) || user.token.equals(form.get("password")))) {
            answer(exchange, 0, name, user.token, user.memId, "");
        } else {
            answer(exchange, 1, name, "", 0, "");
        }
    }

    static void answer(HttpExchange exchange, int errcode, String name, String token, int memId, String more) throws IOException {
        Backend.send(exchange, 200, "[{\"errcode\":" + errcode + ",\"username\":" + quote(name) + ",\"token\":" + quote(token)
                + ",\"mem_id\":" + memId + more + "}]");
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
