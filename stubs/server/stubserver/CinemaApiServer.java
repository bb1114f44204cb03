// Stand-in for the cinema guide's API server: the app-info document, the /api/* services under
// apiBaseUrl and the images under mediaBaseUrl. A small local HTTP server (JDK httpserver + Gson)
// that computes every answer from cinema-data.json (on the test classpath as /cinema-data.json).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Routes (apiBaseUrl = http://127.0.0.1:PORT, mediaBaseUrl = http://127.0.0.1:PORT/media/):
 * <pre>
 * GET  /apps-info/android_appinfo.json   app info (unsigned)
 * GET  /api/getServerTime                epoch seconds, digits only (unsigned)
 * GET  /api/home                         HomeObject: country, lat, lng, cinemaIds
 * GET  /api/movies                       movies: country, onCinema, is3d, genre, lang, pg, query,
 *                                        sorting (az|date|rate), direction, page, pagesize
 * GET  /api/movies/ID                    movie details, with the cinemas of country showing it
 * GET  /api/movies/filters               genres, langs, pgs and price ranges of the data
 * GET  /api/movies/rate?movieId=ID       the movie's rate, digits only
 * POST /api/movies/rate  {"movieId":ID}  records one rating; answers the new rate
 * GET  /api/cinemas                      cinemas: country, is3d, priceRange, query, lat, lng,
 *                                        sorting (az|nearby|rate|area), direction, page, pagesize
 * GET  /api/cinemas/ID                   cinema details with its movies, prices and times
 * GET  /api/countries                    countries
 * GET  /media/ANY                        one small plain PNG (8 x 8; the homestrip_* sponsor
 *                                        strips 64 x 8)
 * </pre>
 * Texts come in the "locale" parameter's language (ar unless it is "en"). Every /api/ request but
 * the server time must carry the Authorization value of the app's AuthenticationUtils, else 401.
 * In the app-info part of the data, "{mediaBaseUrl}" in a string stands for this server's media
 * base URL.
 */
public class CinemaApiServer {

    // Same key, fields and format as com.renvodex.filbalad.cinemas.engine.utils.AuthenticationUtils.
    private static final String SIGNING_KEY = "cg-android-5f8d2a91c4e7";
    private static final long MAX_CLOCK_SKEW_SECONDS = 5 * 60;

    private static final String APP_INFO_PATH = "/apps-info/android_appinfo.json";
    private static final String MEDIA_PATH = "/media/";

    private final HttpServer server;
    private final JsonObject data;
    private final byte[] png;
    private final byte[] strip;
    private final List<String> requests = new ArrayList<>();

    private CinemaApiServer(HttpServer server, JsonObject data, byte[] png, byte[] strip) {
        this.server = server;
        this.data = data;
        this.png = png;
        this.strip = strip;
    }

    /**
     * Starts on 127.0.0.1; port 0 picks a free port.
     */
    public static CinemaApiServer start(int port) {
        try {
            JsonObject data;
            try (InputStream in = CinemaApiServer.class.getResourceAsStream("/cinema-data.json")) {
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            CinemaApiServer apiServer = new CinemaApiServer(httpServer, data, plainPng(8, 8), plainPng(64, 8));
            httpServer.createContext("/", apiServer::handle);
            httpServer.start();
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] plainPng(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE4, 0x46, 0x48));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public String appInfoUrl() {
        return baseUrl() + APP_INFO_PATH;
    }

    /**
     * The live app-info part of the data (without apiBaseUrl and mediaBaseUrl); a change shows in
     * the next app-info answer.
     */
    public JsonObject appInfo() {
        return data.getAsJsonObject("appInfo");
    }

    /**
     * The live data of one movie or cinema (list "movies" or "cinemas"); a change shows in the
     * next answers.
     */
    public JsonObject item(String list, int id) {
        return findById(data.getAsJsonArray(list), id);
    }

    /**
     * The path and raw query ("/api/movies?country=sa&...") of every /api/ request so far, oldest
     * first.
     */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the server alone until it is killed; args[0] is the port (default 8080).
     */
    public static void main(String[] args) throws InterruptedException {
        CinemaApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Cinema API stand-in on " + apiServer.baseUrl() + ", app info: " + apiServer.appInfoUrl());
        Thread.currentThread().join();
    }

    //region #Requests
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String locale = "en".equals(query.get("locale")) ? "en" : "ar";
            if (path.startsWith("/api/")) {
                synchronized (requests) {
                    requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
                }
            }

            if (path.startsWith(MEDIA_PATH)) {
                // The sponsor strips (homestrip_*) are wide banners above the lists.
                send(exchange, 200, "image/png", path.contains("/homestrip_") ? strip : png);
            } else if (path.equals(APP_INFO_PATH)) {
                sendJson(exchange, servedAppInfo());
            } else if (path.equals("/api/getServerTime")) {
                sendText(exchange, 200, String.valueOf(nowSeconds()));
            } else if (!path.startsWith("/api/")) {
                sendText(exchange, 404, "Not found");
            } else if (!isSigned(exchange, method, body)) {
                sendText(exchange, 401, "Unauthorized");
            } else {
                synchronized (data) {
                    route(exchange, method, path, body, query, locale);
                }
            }
        } catch (RuntimeException e) {
            sendText(exchange, 400, "Bad request: " + e);
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String method, String path, String body,
                       Map<String, String> query, String locale) throws IOException {
        String[] segments = path.substring("/api/".length()).split("/");
        if (segments.length == 1 && segments[0].equals("home")) {
            sendJson(exchange, home(query, locale));
        } else if (segments.length == 1 && segments[0].equals("movies")) {
            sendJson(exchange, movies(query, locale));
        } else if (segments.length == 2 && segments[0].equals("movies") && segments[1].equals("filters")) {
            sendJson(exchange, filters(query, locale));
        } else if (segments.length == 2 && segments[0].equals("movies") && segments[1].equals("rate")) {
            JsonObject movie;
            if (method.equals("POST")) {
                movie = findById(data.getAsJsonArray("movies"), JsonParser.parseString(body).getAsJsonObject().get("movieId").getAsInt());
                if (movie != null) {
                    movie.addProperty("rate", movie.get("rate").getAsInt() + 1);
                }
            } else {
                movie = findById(data.getAsJsonArray("movies"), Integer.parseInt(query.get("movieId")));
            }
            if (movie == null) {
                sendText(exchange, 404, "No such movie");
            } else {
                sendText(exchange, 200, String.valueOf(movie.get("rate").getAsInt()));
            }
        } else if (segments.length == 2 && segments[0].equals("movies")) {
            JsonObject movie = findById(data.getAsJsonArray("movies"), Integer.parseInt(segments[1]));
            if (movie == null) {
                sendText(exchange, 404, "No such movie");
            } else {
                sendJson(exchange, movieDetails(movie, query.get("country"), locale));
            }
        } else if (segments.length == 1 && segments[0].equals("cinemas")) {
            sendJson(exchange, cinemas(query, locale));
        } else if (segments.length == 2 && segments[0].equals("cinemas")) {
            JsonObject cinema = findById(data.getAsJsonArray("cinemas"), Integer.parseInt(segments[1]));
            if (cinema == null) {
                sendText(exchange, 404, "No such cinema");
            } else {
                sendJson(exchange, cinemaJson(cinema, locale, query, true));
            }
        } else if (segments.length == 1 && segments[0].equals("countries")) {
            sendJson(exchange, countries(locale));
        } else {
            sendText(exchange, 404, "Not found");
        }
    }

    /**
     * The complete URL is rebuilt as the app built it: http, the Host header (host:port), and the
     * path and query exactly as received.
     */
    private boolean isSigned(HttpExchange exchange, String method, String body) {
        String value = exchange.getRequestHeaders().getFirst("Authorization");
        if (value == null || !value.startsWith("CG1 t=") || !value.contains(",s=")) {
            return false;
        }
        int comma = value.indexOf(",s=");
        long seconds;
        try {
            seconds = Long.parseLong(value.substring("CG1 t=".length(), comma));
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(nowSeconds() - seconds) > MAX_CLOCK_SKEW_SECONDS) {
            return false;
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String completeUrl = "http://" + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI().getRawPath() + (rawQuery != null ? "?" + rawQuery : "");
        String expected = sign(method + "\n" + completeUrl + "\n" + body + "\n" + seconds);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                value.substring(comma + ",s=".length()).getBytes(StandardCharsets.UTF_8));
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // Only %-escapes are decoded: the app sends "+" as it is (pg=+18).
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
    //endregion

    //region #Services
    private JsonObject servedAppInfo() {
        String mediaBaseUrl = baseUrl() + MEDIA_PATH;
        String text = new Gson().toJson(appInfo()).replace("{mediaBaseUrl}", mediaBaseUrl);
        JsonObject appInfo = JsonParser.parseString(text).getAsJsonObject();
        appInfo.addProperty("apiBaseUrl", baseUrl());
        appInfo.addProperty("mediaBaseUrl", mediaBaseUrl);
        return appInfo;
    }

    private JsonObject home(Map<String, String> query, String locale) {
        String country = query.get("country");
        List<JsonObject> nowPlaying = new ArrayList<>();
        List<JsonObject> comingSoon = new ArrayList<>();
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject movie : objects(data.getAsJsonArray("movies"))) {
            if (cinemasShowing(movie, country).isEmpty()) {
                comingSoon.add(movie);
            } else {
                nowPlaying.add(movie);
            }
            if (movie.get("featured").getAsBoolean()) {
                featured.add(movie);
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(m -> m.get("releasedDate").getAsString());
        nowPlaying.sort(byDate.reversed());
        comingSoon.sort(byDate);

        List<JsonObject> nearBy = new ArrayList<>();
        List<JsonObject> favorites = new ArrayList<>();
        Set<String> favoriteIds = new LinkedHashSet<>();
        if (query.containsKey("cinemaIds")) {
            favoriteIds.addAll(Arrays.asList(query.get("cinemaIds").split(",")));
        }
        for (JsonObject cinema : cinemasOf(country)) {
            if (query.containsKey("lat") && query.containsKey("lng")) {
                nearBy.add(cinema);
            }
            if (favoriteIds.contains(cinema.get("id").getAsString())) {
                favorites.add(cinema);
            }
        }
        nearBy.sort(Comparator.comparingDouble(c -> distance(c, query)));

        JsonObject home = new JsonObject();
        home.add("nowPlaying", movieList(nowPlaying, country, locale));
        home.add("comingSoon", movieList(comingSoon, country, locale));
        home.add("featured", movieList(featured, country, locale));
        home.add("nearByCinemas", cinemaList(nearBy, locale, query, false));
        home.add("favoriteCinemas", cinemaList(favorites, locale, query, true));
        return home;
    }

    private JsonArray movies(Map<String, String> query, String locale) {
        String country = query.get("country");
        boolean onCinema = !"false".equals(query.get("onCinema"));
        List<String> genres = query.containsKey("genre") ? Arrays.asList(query.get("genre").split(",")) : null;
        String search = query.getOrDefault("query", "").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject movie : objects(data.getAsJsonArray("movies"))) {
            if (cinemasShowing(movie, country).isEmpty() == onCinema) {
                continue;
            }
            if ("true".equals(query.get("is3d")) && !movie.get("is3D").getAsBoolean()) {
                continue;
            }
            if (genres != null && !hasAny(movie.getAsJsonArray("genres"), genres)) {
                continue;
            }
            if (query.containsKey("lang") && !movie.get("language").getAsString().equals(query.get("lang"))) {
                continue;
            }
            if (query.containsKey("pg") && !movie.get("pg").getAsString().equals(query.get("pg"))) {
                continue;
            }
            if (!search.isEmpty() && !matches(movie.getAsJsonObject("title"), search)) {
                continue;
            }
            found.add(movie);
        }
        Comparator<JsonObject> order;
        switch (query.getOrDefault("sorting", "az")) {
            case "date":
                order = Comparator.comparing(m -> m.get("releasedDate").getAsString());
                break;
            case "rate":
                order = Comparator.comparingDouble(m -> m.get("rate").getAsDouble());
                break;
            default:
                order = Comparator.comparing(m -> text(m.get("title"), locale).toLowerCase());
                break;
        }
        return movieList(page(sorted(found, order, query), query), country, locale);
    }

    private JsonObject movieDetails(JsonObject movie, String country, String locale) {
        JsonObject details = movieJson(movie, country, locale);
        JsonArray cinemas = new JsonArray();
        for (JsonObject cinema : cinemasShowing(movie, country)) {
            JsonObject item = cinemaJson(cinema, locale, new HashMap<>(), false);
            item.add("showTimes", showTimes(cinema, movie.get("id").getAsInt()));
            cinemas.add(item);
        }
        details.add("cinemas", cinemas);
        return details;
    }

    /**
     * Genres, languages and PGs of the movies; the price ranges are the lowest prices of the
     * country's cinemas, which the cinemas list filters on ("priceRange": lowest price at most).
     */
    private JsonObject filters(Map<String, String> query, String locale) {
        Set<Integer> genreIds = new TreeSet<>();
        Set<Integer> langIds = new TreeSet<>();
        Set<String> pgs = new TreeSet<>();
        for (JsonObject movie : objects(data.getAsJsonArray("movies"))) {
            movie.getAsJsonArray("genres").forEach(id -> genreIds.add(id.getAsInt()));
            langIds.add(movie.get("language").getAsInt());
            pgs.add(movie.get("pg").getAsString());
        }
        JsonArray genres = new JsonArray();
        genreIds.forEach(id -> genres.add(idName(id, text(findById(data.getAsJsonArray("genres"), id).get("name"), locale))));
        JsonArray langs = new JsonArray();
        langIds.forEach(id -> langs.add(idName(id, text(findById(data.getAsJsonArray("languages"), id).get("name"), locale))));
        JsonArray pgList = new JsonArray();
        int pgId = 1;
        for (String pg : pgs) {
            pgList.add(idName(pgId++, pg));
        }
        Set<Float> prices = new TreeSet<>();
        for (JsonObject cinema : cinemasOf(query.get("country"))) {
            // A cinema without shows has no price.
            if (cinema.getAsJsonArray("shows").size() > 0) {
                prices.add(lowestPrice(cinema));
            }
        }
        JsonArray priceRanges = new JsonArray();
        prices.forEach(priceRanges::add);

        JsonObject filters = new JsonObject();
        filters.add("genres", genres);
        filters.add("langs", langs);
        filters.add("pgs", pgList);
        filters.add("priceRanges", priceRanges);
        return filters;
    }

    private JsonArray cinemas(Map<String, String> query, String locale) {
        String search = query.getOrDefault("query", "").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cinema : cinemasOf(query.get("country"))) {
            if ("true".equals(query.get("is3d")) && !cinema.get("is3D").getAsBoolean()) {
                continue;
            }
            if (query.containsKey("priceRange") && lowestPrice(cinema) > Float.parseFloat(query.get("priceRange"))) {
                continue;
            }
            if (!search.isEmpty() && !matches(cinema.getAsJsonObject("name"), search)
                    && !matches(cinema.getAsJsonObject("address"), search)
                    && !matches(cinema.getAsJsonObject("area"), search)) {
                continue;
            }
            found.add(cinema);
        }
        Comparator<JsonObject> byName = Comparator.comparing(c -> text(c.get("name"), locale).toLowerCase());
        Comparator<JsonObject> order;
        switch (query.getOrDefault("sorting", "az")) {
            case "nearby":
                // Without a location there is no distance to sort on, so the names decide.
                order = query.containsKey("lat") && query.containsKey("lng")
                        ? Comparator.comparingDouble(c -> distance(c, query)) : byName;
                break;
            case "rate":
                order = Comparator.comparingDouble(c -> c.get("rate").getAsDouble());
                break;
            case "area":
                order = Comparator.<JsonObject, String>comparing(c -> text(c.get("area"), locale).toLowerCase()).thenComparing(byName);
                break;
            default:
                order = byName;
                break;
        }
        return cinemaList(page(sorted(found, order, query), query), locale, query, false);
    }

    private JsonArray countries(String locale) {
        JsonArray countries = new JsonArray();
        for (JsonObject country : objects(data.getAsJsonArray("countries"))) {
            JsonObject item = new JsonObject();
            item.add("id", country.get("id"));
            item.add("code", country.get("code"));
            item.addProperty("name", text(country.get("name"), locale));
            item.add("flag", country.get("flag"));
            countries.add(item);
        }
        return countries;
    }
    //endregion

    //region #Models
    private JsonArray movieList(List<JsonObject> movies, String country, String locale) {
        JsonArray list = new JsonArray();
        movies.forEach(movie -> list.add(movieJson(movie, country, locale)));
        return list;
    }

    /**
     * A movie in the app's Movie form, without its cinemas.
     */
    private JsonObject movieJson(JsonObject movie, String country, String locale) {
        JsonObject item = new JsonObject();
        item.add("id", movie.get("id"));
        item.addProperty("title", text(movie.get("title"), locale));
        item.add("poster", image(movie.get("poster").getAsString(), null));
        item.add("isReviewed", movie.get("isReviewed"));
        item.add("isRated", movie.get("isRated"));
        JsonArray genres = new JsonArray();
        for (JsonElement id : movie.getAsJsonArray("genres")) {
            genres.add(idName(id.getAsInt(), text(findById(data.getAsJsonArray("genres"), id.getAsInt()).get("name"), locale)));
        }
        item.add("genre", genres);
        item.addProperty("numOfCinemas", cinemasShowing(movie, country).size());
        item.add("releasedDate", movie.get("releasedDate"));
        JsonArray actors = new JsonArray();
        for (JsonElement actor : movie.getAsJsonArray("actors")) {
            JsonObject actorItem = new JsonObject();
            actorItem.addProperty("name", text(actor, locale));
            actors.add(actorItem);
        }
        item.add("actors", actors);
        item.addProperty("director", text(movie.get("director"), locale));
        item.add("duration", movie.get("duration"));
        item.add("is3D", movie.get("is3D"));
        // The app translates these two itself from the English names.
        item.addProperty("languages", text(findById(data.getAsJsonArray("languages"), movie.get("language").getAsInt()).get("name"), "en"));
        item.addProperty("subtitles", text(findById(data.getAsJsonArray("languages"), movie.get("subtitles").getAsInt()).get("name"), "en"));
        item.addProperty("synopsis", text(movie.get("synopsis"), locale));
        JsonArray gallery = new JsonArray();
        for (JsonObject picture : objects(movie.getAsJsonArray("gallery"))) {
            gallery.add(image(picture.get("path").getAsString(), text(picture.get("caption"), locale)));
        }
        item.add("gallery", gallery);
        JsonArray trailers = new JsonArray();
        for (JsonObject trailer : objects(movie.getAsJsonArray("trailers"))) {
            JsonObject trailerItem = new JsonObject();
            // The app loads the preview as it comes and reads the video id out of a YouTube link.
            trailerItem.add("previewImage", image(baseUrl() + MEDIA_PATH + trailer.get("preview").getAsString(), null));
            trailerItem.addProperty("videoUrl", "https://www.youtube.com/watch?v=" + trailer.get("youtubeId").getAsString());
            trailers.add(trailerItem);
        }
        item.add("trailers", trailers);
        item.add("pg", movie.get("pg"));
        item.add("rate", movie.get("rate"));
        item.add("imdb", movie.get("imdb"));
        item.add("rotten", movie.get("rotten"));
        item.add("website", movie.get("website"));
        item.add("socialLinks", movie.get("socialLinks"));
        return item;
    }

    private JsonArray cinemaList(List<JsonObject> cinemas, String locale, Map<String, String> query, boolean withMovies) {
        JsonArray list = new JsonArray();
        cinemas.forEach(cinema -> list.add(cinemaJson(cinema, locale, query, withMovies)));
        return list;
    }

    /**
     * A cinema in the app's Cinema form; distance (metres) only when lat and lng are given;
     * withMovies adds its movies, each with its prices and times here.
     */
    private JsonObject cinemaJson(JsonObject cinema, String locale, Map<String, String> query, boolean withMovies) {
        JsonObject item = new JsonObject();
        item.add("id", cinema.get("id"));
        item.addProperty("name", text(cinema.get("name"), locale));
        item.addProperty("address", text(cinema.get("address"), locale));
        item.addProperty("area", text(cinema.get("area"), locale));
        item.add("imageUrl", image(cinema.get("logo").getAsString(), null));
        item.add("is3D", cinema.get("is3D"));
        item.add("rate", cinema.get("rate"));
        if (query.containsKey("lat") && query.containsKey("lng")) {
            item.addProperty("distance", distance(cinema, query));
        }
        item.add("latitude", cinema.get("latitude"));
        item.add("longitude", cinema.get("longitude"));
        item.add("phones", cinema.get("phones"));
        item.addProperty("moviesCount", cinema.getAsJsonArray("shows").size());
        if (withMovies) {
            JsonArray movies = new JsonArray();
            for (JsonObject show : objects(cinema.getAsJsonArray("shows"))) {
                JsonObject movie = findById(data.getAsJsonArray("movies"), show.get("movieId").getAsInt());
                JsonObject movieItem = movieJson(movie, cinema.get("country").getAsString(), locale);
                movieItem.add("showTimes", show.get("prices"));
                movies.add(movieItem);
            }
            item.add("movies", movies);
        }
        return item;
    }

    private JsonArray showTimes(JsonObject cinema, int movieId) {
        for (JsonObject show : objects(cinema.getAsJsonArray("shows"))) {
            if (show.get("movieId").getAsInt() == movieId) {
                return show.getAsJsonArray("prices");
            }
        }
        return new JsonArray();
    }

    /**
     * An ImageObject; its three sizes are files beside each other under the media base.
     */
    private static JsonObject image(String path, String caption) {
        JsonObject url = new JsonObject();
        url.addProperty("small", path + "_small.png");
        url.addProperty("medium", path + "_medium.png");
        url.addProperty("large", path + "_large.png");
        JsonObject image = new JsonObject();
        image.add("url", url);
        if (caption != null) {
            image.addProperty("caption", caption);
        }
        return image;
    }

    private static JsonObject idName(int id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }
    //endregion

    //region #Helpers
    /**
     * The cinemas of a country; all of them when no country is given.
     */
    private List<JsonObject> cinemasOf(String country) {
        List<JsonObject> cinemas = new ArrayList<>();
        for (JsonObject cinema : objects(data.getAsJsonArray("cinemas"))) {
            if (country == null || cinema.get("country").getAsString().equals(country)) {
                cinemas.add(cinema);
            }
        }
        return cinemas;
    }

    /**
     * The country's cinemas that show the movie; a movie that none shows is coming soon there.
     */
    private List<JsonObject> cinemasShowing(JsonObject movie, String country) {
        List<JsonObject> cinemas = new ArrayList<>();
        for (JsonObject cinema : cinemasOf(country)) {
            if (!showTimes(cinema, movie.get("id").getAsInt()).isEmpty()) {
                cinemas.add(cinema);
            }
        }
        return cinemas;
    }

    private static float lowestPrice(JsonObject cinema) {
        float lowest = Float.MAX_VALUE;
        for (JsonObject show : objects(cinema.getAsJsonArray("shows"))) {
            for (JsonObject price : objects(show.getAsJsonArray("prices"))) {
                lowest = Math.min(lowest, price.get("price").getAsFloat());
            }
        }
        return lowest;
    }

    /**
     * Metres between the cinema and the lat/lng of the query (haversine).
     */
    private static double distance(JsonObject cinema, Map<String, String> query) {
        double lat1 = Math.toRadians(Double.parseDouble(query.get("lat")));
        double lat2 = Math.toRadians(cinema.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(cinema.get("longitude").getAsDouble() - Double.parseDouble(query.get("lng")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /**
     * Sorts by order ("direction" asc, the default, or desc), then by id.
     */
    private static List<JsonObject> sorted(List<JsonObject> items, Comparator<JsonObject> order, Map<String, String> query) {
        if ("desc".equals(query.get("direction"))) {
            order = order.reversed();
        }
        items.sort(order.thenComparingInt(item -> item.get("id").getAsInt()));
        return items;
    }

    /**
     * Page "page" (from 1) of "pagesize" items (default 50).
     */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("pagesize", "50"));
        int from = Math.min(items.size(), (page - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private static boolean hasAny(JsonArray ids, List<String> wanted) {
        for (JsonElement id : ids) {
            if (wanted.contains(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the ar or en text contains search (already lower case).
     */
    private static boolean matches(JsonObject texts, String search) {
        return texts.get("ar").getAsString().toLowerCase().contains(search)
                || texts.get("en").getAsString().toLowerCase().contains(search);
    }

    /**
     * The locale's text of an {"ar", "en"} object.
     */
    private static String text(JsonElement texts, String locale) {
        return texts.getAsJsonObject().get(locale).getAsString();
    }

    private static JsonObject findById(JsonArray items, int id) {
        for (JsonObject item : objects(items)) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(element -> list.add(element.getAsJsonObject()));
        return list;
    }
    //endregion
}
