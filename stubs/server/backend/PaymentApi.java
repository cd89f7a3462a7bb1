/*
 * Registers auth.php, which checks the username and token against an AccountsApi user and answers
 * it with sub 0, plus two static payment pages.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the payment part of the app's backend: auth.php answers the state of the account whose name and token
 * (the app's account password) it is given, or 401; no account here has ever paid. The QIWI and
 * Yandex pages are plain pages that take no payment.
 */
public final class PaymentApi {

    private PaymentApi() {
    }

    static void register() {
        Backend.route("/api/v7/auth.php", PaymentApi::auth);
        Backend.route("/api/v7/sub/qiwi.php", exchange -> page(exchange, "QIWI"));
        Backend.route("/api/v7/sub/yandex.php", exchange -> page(exchange, "Yandex.Money"));
    }

    static void auth(HttpExchange exchange) throws IOException {
        Map<String, String> form = Backend.form(exchange);
        AccountsApi.User user = AccountsApi.find(form.getOrDefault("username", ""));
        if (user == null || !user.token.equals(form.get("password"))) {
            Backend.send(exchange, 401, "unknown account");
            return;
        }
        Backend.send(exchange, 200, "{\"username\":" + AccountsApi.quote(form.get("username")) + ",\"mem_id\":" + user.memId + ",\"sub\":0}");
    }

    static void page(HttpExchange exchange, String method) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        Backend.send(exchange, 200, "<html><body><h1>" + method + "</h1><p>No payment is taken on this page.</p></body></html>");
    }
}
