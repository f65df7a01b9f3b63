// Stands in for the app's booking web service: serves its methods under /service/ from stubs/booking-data.json.
package bookingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingServer implements HttpHandler {
    private static final long HOLD_MS = 15 * 60 * 1000L;
    private final JSONObject data;
    private final HttpServer server;
    /** One record per hold: hold, code, seats (the posted array), time, status (Held/Booked/Cancel), pnr, booked_on. */
    private final List<JSONObject> holds = new ArrayList<JSONObject>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final List<JSONObject> registrations = new ArrayList<JSONObject>();
    private int pnrSeq = 100000;

    private BookingServer(JSONObject data, HttpServer server) {
        this.data = data;
        this.server = server;
    }

    public static BookingServer start(int port) {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/booking-data.json")), "UTF-8"));
            BookingServer s = new BookingServer(data, HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            s.server.createContext("/service/", s);
            s.server.start();
            return s;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("booking server not started", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> getRegistrations() {
        return new ArrayList<JSONObject>(registrations);
    }

    public synchronized List<JSONObject> getFeedback() {
        return new ArrayList<JSONObject>(feedback);
    }

    public synchronized List<JSONObject> getHolds() {
        return new ArrayList<JSONObject>(holds);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            String[] p = ex.getRequestURI().getRawPath().substring("/service/".length()).split("/", -1);
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8");
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            reply = answer(p, body.toString("UTF-8"));
        } catch (Exception e) {
            reply = "fail";
        }
        byte[] b = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", reply.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private String answer(String[] p, String body) throws Exception {
        String m = p[0];
        int n = p.length;
        if (m.equals("getBanners") && n == 1) return data.getJSONArray("banners").toString();
        if (m.equals("getSource") && n == 1) return source().toString();
        if (m.equals("getRoutes") && n == 4) return routes(p[1], p[2], p[3]).toString();
        if (m.equals("getSeats") && n == 2) return seats(trip(p[1])).toString();
        if (m.equals("getPickup") && n == 2) return points(trip(p[1]), "pickup", "Pickup").toString();
        if (m.equals("getDropup") && n == 2) return points(trip(p[1]), "drop", "Dropoff").toString();
        if (m.equals("setHoldBookingNow") && n == 1) return hold(new JSONArray(body));
        if (m.equals("setConfirmBookingNew") && n == 2 && new JSONArray(body).length() > 0) return confirm(p[1]);
        if (m.equals("getMyBooking") && n == 4) return myBookings(p[1], p[3]);
        if (m.equals("setCancleBooking") && n == 2) return cancel(p[1]);
        if (m.equals("getBusLocation") && n == 3) return busLocation(p[1], Long.parseLong(p[2]));
        if (m.equals("setFeedback") && n == 1) return store(feedback, new JSONArray(body));
        if (m.equals("setGcmRegistration") && n == 1) return store(registrations, new JSONArray(body));
        return "fail";
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    /** Checks that text is a real date in the given pattern and answers it as yyyy-MM-dd. */
    private static String date(String text, String pattern) throws Exception {
        SimpleDateFormat f = utc(pattern);
        Date d = f.parse(text);
        if (!f.format(d).equals(text)) throw new IllegalArgumentException(text);
        return utc("yyyy-MM-dd").format(d);
    }

    /** The trip's date at time hh (HH:mm...), on the next day when hh is before the departure. */
    private static Date at(JSONObject t, String hh) throws Exception {
        Date d = utc("yyyy-MM-dd HH:mm").parse(t.getString("date") + " " + hh.substring(0, 5));
        return hh.compareTo(t.getString("dep")) < 0 ? new Date(d.getTime() + 86400000L) : d;
    }

    private static String time(JSONObject t, String hh) throws Exception {
        return utc("yyyy-MM-dd hh:mm a").format(at(t, hh));
    }

    private String cityName(int id) throws JSONException {
        JSONArray c = data.getJSONArray("cities");
        for (int i = 0; i < c.length(); i++) {
            if (c.getJSONObject(i).getInt("id") == id) return c.getJSONObject(i).getString("name");
        }
        throw new JSONException("no city " + id);
    }

    /** A copy of the route of code "route_yyyyMMdd", with its "date" (yyyy-MM-dd) and "RouteCode". */
    private JSONObject trip(String code) throws Exception {
        String[] c = code.split("_");
        String date = date(c[1], "yyyyMMdd");
        JSONArray r = data.getJSONArray("routes");
        for (int i = 0; c.length == 2 && i < r.length(); i++) {
            if (r.getJSONObject(i).getString("code").equals(c[0])) {
                return new JSONObject(r.getJSONObject(i).toString()).put("date", date).put("RouteCode", code);
            }
        }
        throw new IllegalArgumentException(code);
    }

    private JSONArray source() throws JSONException {
        JSONArray out = new JSONArray(), c = data.getJSONArray("cities");
        for (int i = 0; i < c.length(); i++) {
            JSONObject city = c.getJSONObject(i);
            for (int j = 0; j < city.getJSONArray("to").length(); j++) {
                out.put(new JSONObject().put("FromCityID", String.valueOf(city.getInt("id"))).put("FromCityName", city.getString("name"))
                        .put("ToCityName", cityName(city.getJSONArray("to").getInt(j))));
            }
        }
        return out;
    }

    private JSONArray routes(String from, String to, String day) throws Exception {
        String code = date(day, "yyyy-MM-dd").replace("-", "");
        JSONArray out = new JSONArray(), r = data.getJSONArray("routes");
        for (int i = 0; i < r.length(); i++) {
            JSONObject route = r.getJSONObject(i);
            if (!route.getString("from").equals(from) || !route.getString("to").equals(to)) continue;
            JSONObject t = trip(route.getString("code") + "_" + code);
            boolean sleeper = layout(t).getBoolean("sleeper");
            JSONArray seats = seats(t);
            int free = 0;
            for (int j = 0; j < seats.length(); j++) {
                if (seats.getJSONObject(j).getString("IsAisle").equals("false") && seats.getJSONObject(j).getString("IsAvailable").equals("1")) free++;
            }
            String fare = String.valueOf(t.getInt("fare"));
            out.put(new JSONObject().put("RouteCode", t.getString("RouteCode")).put("CompanyName", t.getString("company"))
                    .put("Suffix", t.getString("suffix")).put("RouteName", routeName(t)).put("HasSleepers", String.valueOf(sleeper))
                    .put("HasAC", String.valueOf(t.getBoolean("ac"))).put("LowestSleeperFare", sleeper ? fare : "0")
                    .put("LowestSeaterFare", sleeper ? "0" : fare).put("Availability", String.valueOf(free))
                    .put("DepartureTime", time(t, t.getString("dep"))).put("ArrivalTime", time(t, t.getString("arr"))));
        }
        return out;
    }

    private String routeName(JSONObject t) throws JSONException {
        return cityName(t.getInt("from")) + " - " + cityName(t.getInt("to"));
    }

    private JSONObject layout(JSONObject t) throws JSONException {
        return data.getJSONObject("layouts").getJSONObject(t.getString("layout"));
    }

    private static boolean live(JSONObject h) throws JSONException {
        String st = h.getString("status");
        return st.equals("Booked") || st.equals("Held") && System.currentTimeMillis() - h.getLong("time") < HOLD_MS;
    }

    /** Seat label to gender of every seat of the trip that is booked in the data, held or booked. */
    private Map<String, String> taken(JSONObject t) throws JSONException {
        Map<String, String> m = new HashMap<String, String>();
        JSONObject b = t.getJSONObject("booked");
        for (Iterator<String> k = b.keys(); k.hasNext(); ) {
            String s = k.next();
            m.put(s, b.getString(s));
        }
        for (JSONObject h : holds) {
            if (!h.getString("code").equals(t.getString("RouteCode")) || !live(h)) continue;
            JSONArray s = h.getJSONArray("seats");
            for (int i = 0; i < s.length(); i++) m.put(s.getJSONObject(i).getString("SeatLabel"), s.getJSONObject(i).optString("Gender"));
        }
        return m;
    }

    private JSONArray seats(JSONObject t) throws JSONException {
        JSONObject lay = layout(t);
        Map<String, String> taken = taken(t);
        JSONArray out = new JSONArray(), rows = lay.getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            String[] cells = rows.getString(i).split(" ");
            for (int j = 0; j < cells.length; j++) {
                boolean aisle = cells[j].equals("_");
                String gender = aisle ? null : taken.get(cells[j]);
                out.put(new JSONObject().put("SeatLabel", aisle ? "" : cells[j]).put("Deck", String.valueOf(lay.getString("decks").charAt(j)))
                        .put("RowNo", String.valueOf(2 * i)).put("IsAisle", String.valueOf(aisle))
                        .put("IsAvailable", aisle || gender != null ? "0" : "1").put("Gender", gender == null ? "" : gender)
                        .put("Fare", String.valueOf(t.getInt("fare"))).put("ServiceTax", String.valueOf(t.getInt("tax")))
                        .put("ServiceCharge", String.valueOf(t.getInt("charge"))));
            }
        }
        return out;
    }

    private static JSONArray points(JSONObject t, String key, String prefix) throws Exception {
        JSONArray out = new JSONArray(), p = t.getJSONArray(key);
        for (int i = 0; i < p.length(); i++) {
            JSONArray a = p.getJSONArray(i);
            out.put(new JSONObject().put(prefix + "ID", a.getString(0)).put(prefix + "Name", a.getString(1)).put(prefix + "Time", time(t, a.getString(2))));
        }
        return out;
    }

    private static JSONArray one(String key, String value) throws JSONException {
        return new JSONArray().put(new JSONObject().put(key, value));
    }

    private String hold(JSONArray seats) throws Exception {
        String code = seats.getJSONObject(0).getString("RouteCode");
        JSONObject t = trip(code);
        Map<String, String> free = new HashMap<String, String>();
        JSONArray all = seats(t);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("IsAisle").equals("false")) free.put(all.getJSONObject(i).getString("SeatLabel"), all.getJSONObject(i).getString("IsAvailable"));
        }
        for (int i = 0; i < seats.length(); i++) {
            String label = seats.getJSONObject(i).getString("SeatLabel");
            if (!seats.getJSONObject(i).getString("RouteCode").equals(code) || !free.containsKey(label)) return "fail";
            if (free.put(label, "0").equals("0")) {
                return new JSONArray().put(new JSONObject().put("HoldID", "0").put("BId", "0").put("TempId", "0")
                        .put("ErrorMessage", "Seat " + label + " is already booked. Please select another seat.")).toString();
            }
        }
        String id = String.valueOf(5001 + holds.size());
        holds.add(new JSONObject().put("hold", id).put("code", code).put("seats", seats).put("time", System.currentTimeMillis()).put("status", "Held"));
        return new JSONArray().put(new JSONObject().put("HoldID", id).put("BId", String.valueOf(holds.size()))
                .put("TempId", seats.getJSONObject(0).optString("OrderID", id)).put("ErrorMessage", "")).toString();
    }

    private String confirm(String holdId) throws JSONException {
        for (JSONObject h : holds) {
            if (h.getString("hold").equals(holdId) && h.getString("status").equals("Held") && live(h)) {
                h.put("status", "Booked").put("pnr", String.valueOf(++pnrSeq)).put("booked_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                return one("PNRNo", h.getString("pnr")).toString();
            }
        }
        return one("PNRNo", "0").toString();
    }

    private JSONObject booking(String pnr) throws JSONException {
        for (JSONObject h : holds) {
            if (h.optString("pnr").equals(pnr)) return h;
        }
        return null;
    }

    private String myBookings(String email, String type) throws Exception {
        if (!type.equals("1") && !type.equals("2")) return "fail";
        JSONArray out = new JSONArray();
        for (int i = holds.size() - 1; i >= 0; i--) {
            JSONObject h = holds.get(i);
            JSONArray s = h.getJSONArray("seats");
            JSONObject first = s.getJSONObject(0);
            String st = h.getString("status");
            if (st.equals("Held") || type.equals("2") && !st.equals("Booked") || !first.optString("EmailID").equalsIgnoreCase(email)) continue;
            JSONObject t = trip(h.getString("code"));
            StringBuilder labels = new StringBuilder();
            for (int j = 0; j < s.length(); j++) labels.append(j > 0 ? ", " : "").append(s.getJSONObject(j).getString("SeatLabel"));
            out.put(new JSONObject().put("route", routeName(t)).put("booking_status", st)
                    .put("name", first.optString("BookedName", first.optString("PassengerName"))).put("no_of_seat", String.valueOf(s.length()))
                    .put("bus_type", layout(t).getBoolean("sleeper") ? "Sleeper" : "Seater").put("seat_no", labels.toString())
                    .put("journey_date", t.getString("date")).put("booking_date", h.getString("booked_on")).put("prn_no", h.getString("pnr"))
                    .put("fare_amount", String.valueOf(s.length() * (t.getInt("fare") - t.getInt("charge")))));
        }
        return out.toString();
    }

    private String cancel(String pnr) throws JSONException {
        JSONObject h = booking(pnr);
        if (h == null) return one("Message", "No booking found with PNR " + pnr + ".").toString();
        if (h.getString("status").equals("Cancel")) return one("Message", "Booking with PNR " + pnr + " is already cancelled.").toString();
        h.put("status", "Cancel");
        return one("Message", "Booking with PNR " + pnr + " is cancelled.").toString();
    }

    private String busLocation(String pnr, long lastId) throws Exception {
        JSONObject h = booking(pnr);
        JSONArray out = new JSONArray();
        if (h == null || !h.getString("status").equals("Booked")) return out.toString();
        JSONObject t = trip(h.getString("code"));
        JSONArray gps = t.getJSONArray("gps");
        for (int i = 0; i < gps.length(); i++) {
            JSONObject g = gps.getJSONObject(i);
            long id = Long.parseLong(pnr) * 100 + g.getInt("id");
            if (id <= lastId) continue;
            out.put(new JSONObject(g.toString()).put("id", String.valueOf(id)).put("vehicleno", t.getString("vehicle"))
                    .put("date", utc("yyyy-MM-dd").format(at(t, g.getString("time"))))
                    .put("application_id", h.getJSONArray("seats").getJSONObject(0).optString("ApplicationID")).put("prn_no", pnr));
        }
        return out.toString();
    }

    private static String store(List<JSONObject> list, JSONArray posted) throws JSONException {
        List<JSONObject> add = new ArrayList<JSONObject>();
        for (int i = 0; i < posted.length(); i++) add.add(posted.getJSONObject(i));
        list.addAll(add);
        return add.isEmpty() ? "fail" : "success";
    }
}
