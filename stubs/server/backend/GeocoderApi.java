/*
 * Answers the geocode route from a fixed four-place table, returning each place whose name
 * contains every word of the address.
 */
package backend;

import java.util.Locale;

/**
 * Stand-in for Google's geocoder, http://maps.googleapis.com/maps/api/geocode/json?address=...:
 * finds the places of a small list whose name holds every word of the address and answers in the
 * geocoder's JSON shape ("results": formatted_address, geometry.location lat/lng; "status"),
 * with no results when none does.
 */
public final class GeocoderApi {

    static final String[][] places = {
        {"Zaporizhzhia, Zaporizhzhia Oblast, Ukraine", "47.838800", "35.139567"},
        {"Dnipro, Dnipropetrovsk Oblast, Ukraine", "48.464717", "35.046183"},
        {"Kyiv, Ukraine", "50.450100", "30.523400"},
        {"Odesa, Odesa Oblast, Ukraine", "46.482526", "30.723310"},
    };

    private GeocoderApi() {
    }

    public static void register() {
        Backend.route("/maps/api/geocode/json", exchange -> {
            String address = Backend.form(exchange).get("address");
            StringBuilder results = new StringBuilder();
            for (String[] place : places) {
                // A missing address gives ZERO_RESULTS here, unlike the real geocoder, which
                // answers INVALID_REQUEST.
                if (address == null || !matches(place[0], address)) continue;
                if (results.length() > 0) results.append(',');
                results.append("{\"formatted_address\":\"").append(place[0])
                        .append("\",\"geometry\":{\"location\":{\"lat\":").append(place[1])
                        .append(",\"lng\":").append(place[2]).append("}}}");
            }
            String status = results.length() > 0 ? "OK" : "ZERO_RESULTS";
            Backend.send(exchange, 200, "{\"results\":[" + results + "],\"status\":\"" + status + "\"}");
        });
    }

    static boolean matches(String place, String address) {
        String name = place.toLowerCase(Locale.ROOT);
        String[] words = address.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        boolean any = false;
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!name.contains(word)) return false;
            any = true;
        }
        return any;
    }
}
