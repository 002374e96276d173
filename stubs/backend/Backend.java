/*
 * Stand-in for the app's backend, which can't be had here: one small server on this machine for
 * the REST API, the QMS chat engine and its websocket, the LinkedIn sign-in pages, the media files
 * and the push outbox. Its state lives in memory, loaded from the JSON data file that the run
 * passes; every answer is computed from that state and the request. The routes are grouped by
 * area in the *Routes classes beside this one.
 *
 * The state (top-level keys of the data file; dates as yyyy-MM-dd'T'HH:mm:ss'Z'; picture paths
 * relative to media_dir unless they start with http):
 *   media_dir, min_version
 *   members      {id, email, password, first_name, last_name, title, company, location, about_me,
 *                 pic_url, linked_in_url, survey_complete, devices[{platform, token}], latitude, longitude}
 *   card_setup   {families[{code, banner_urls[{mdpi, hdpi, xhdpi, xxhdpi}], card_types[{code, name,
 *                 settings[{id, dismiss, snooze, banner_urls[], buttons_scope[{id, text}]}]}]}]}
 *   cards        {card_id, member (owner), card_type, title, subtitle, content, content_intro,
 *                 models{primary{instance_id, instance_code, pic_url, start_date, end_date, venue,
 *                 venue_address, first_name, last_name}, secondary{instance_id, pic_url}},
 *                 can_be_snoozed, can_be_dissmised, status, state ACTIVE|SNOOZED|DISMISSED, wakeup_date}
 *   people       {id, member, persona, flagged, introduced_by, created_date, last_updated}
 *   notes        {id, type, note, member (author), instance (about whom), created_date}
 *   events       {id, code, name, type, description, start_date, end_date, pic_url, event_url,
 *                 venue{name, address}, is_active, is_private, message_attendees, show_attendees,
 *                 sponsors[{sponsor{id, name, intro, banners[{img_url, link_url}]}}], updated}
 *   event_members {event (code), member, is_attending, is_invited, updated}
 *   orgs         {id, code, name, belongs_to, pic_url, allow_qms, display_members, is_active, updated}
 *   org_members  {org (code), member, is_member, updated}
 *   surveys      {id, code, questions[{question, type, required, code, multi_option_limit, options[{option, code}]}]}
 *   conversations {id, member_from, member_to, member_delete, deleted, messages[{id, sender, message,
 *                 created, read, deleted, member_delete}]}
 *   pushes       the outbox: {device, message, extra} (see push)
 * Route groups add the keys of their own area (e.g. login_codes, tokens, introductions).
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    static final Charset UTF8 = Charset.forName("UTF-8");

    /** What the server knows: the data file's content, changed by the requests it answers. */
    public final JsonObject state;
    private final File mediaDir;
    private final List<Object[]> routes = new ArrayList<Object[]>();
    private HttpServer http;
    private HttpsServer https;
    private final List<Runnable> onStop = new ArrayList<Runnable>();
    /** The chat websocket's address, set by the route group that serves it. */
    String socketUrl;

    /** One route's answer: a JsonElement (sent as JSON), a String (as text) or a Reply. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A request as the routes see it. */
    public static class Call {
        public String method;
        public String path;
        public String[] groups;
        public final Map<String, String> query = new LinkedHashMap<String, String>();
        public String bodyText = "";
        public String token;

        /** The body as JSON (an empty object when there is none). */
        public JsonObject body() {
            JsonElement element = bodyText.trim().isEmpty() ? null : new JsonParser().parse(bodyText);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public long id(int group) {
            return Long.parseLong(groups[group]);
        }

        public String query(String name, String fallback) {
            String value = query.get(name);
            return value == null ? fallback : value;
        }
    }

    /** An answer with its own status, content type and headers. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by a route for an id or code that the state does not hold. */
    public static class NotFound extends RuntimeException {
        public NotFound(String what) {
            super(what);
        }
    }

    private Backend(JsonObject state, File mediaDir) {
        this.state = state;
        this.mediaDir = mediaDir;
        AccountRoutes.register(this);
        PeopleRoutes.register(this);
        TodoRoutes.register(this);
        ProfileRoutes.register(this);
        EventRoutes.register(this);
        SmartListRoutes.register(this);
        QmsRoutes.register(this);
        SurveyRoutes.register(this);
    }

    /** Loads the data file and starts the servers on this machine's loopback address. */
    public static Backend start(File dataFile) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), UTF8);
        return start(json, dataFile.getAbsoluteFile().getParentFile());
    }

    /** Starts on the given state; media paths in it are read under baseDir. */
    public static Backend start(String json, File baseDir) throws IOException {
        JsonObject state = new JsonParser().parse(json).getAsJsonObject();
        File media = state.has("media_dir") ? new File(baseDir, state.get("media_dir").getAsString()) : baseDir;
        Backend backend = new Backend(state, media);
        backend.listen();
        return backend;
    }

    private void listen() throws IOException {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        SSLContext tls = serverTls();
        if (tls != null) {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    /** The self-signed key that the run trusts (javax.net.ssl.trustStore) serves the https pages. */
    private static SSLContext serverTls() {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null || !new File(store).isFile()) {
            return null;
        }
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(store);
            try {
                keyStore.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("server key " + store, e);
        }
    }

    public void stop() {
        for (Runnable runnable : onStop) {
            runnable.run();
        }
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    /** Base of the REST, QMS, engine and media routes, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The LinkedIn sign-in start page, over https. */
    public String loginUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/login/linkedin/";
    }

    /** The chat websocket (null until a route group serves it). */
    public String socketUrl() {
        return socketUrl;
    }

    /** Runs when the server stops (e.g. to close the websocket server). */
    void onStop(Runnable runnable) {
        onStop.add(runnable);
    }

    /** Adds a route; the path is a regular expression whose groups reach the route as call.groups. */
    public void on(String method, String pathPattern, Route route) {
        routes.add(new Object[]{method, Pattern.compile(pathPattern), route});
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    call.query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            call.bodyText = new String(readAll(exchange.getRequestBody()), UTF8);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            call.token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
            reply = answer(call);
        } catch (NotFound e) {
            reply = json(404, error(e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, error(String.valueOf(e)));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply answer(Call call) throws Exception {
        if (call.method.equals("GET") && call.path.startsWith("/media/")) {
            File file = new File(mediaDir, URLDecoder.decode(call.path.substring("/media/".length()), "UTF-8"));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(mediaDir.getCanonicalPath())) {
                throw new NotFound(call.path);
            }
            return new Reply(200, "image/png", Files.readAllBytes(file.toPath()));
        }
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(call.path);
            if (route[0].equals(call.method) && matcher.matches()) {
                call.groups = new String[matcher.groupCount() + 1];
                for (int i = 0; i <= matcher.groupCount(); i++) {
                    call.groups[i] = matcher.group(i);
                }
                Object answer;
                synchronized (this) {
                    answer = ((Route) route[2]).answer(call);
                }
                if (answer instanceof Reply) {
                    return (Reply) answer;
                }
                if (answer instanceof String) {
                    return new Reply(200, "text/plain; charset=utf-8", ((String) answer).getBytes(UTF8));
                }
                return json(200, (JsonElement) answer);
            }
        }
        throw new NotFound(call.method + " " + call.path);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(body).getBytes(UTF8));
    }

    private static JsonObject error(String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("detail", detail);
        return error;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- state helpers shared by the routes ----

    /** The state's list under key, made empty when the data file has none. */
    public JsonArray list(String key) {
        if (!state.has(key)) {
            state.add(key, new JsonArray());
        }
        return state.getAsJsonArray(key);
    }

    /** The first object of list key whose field equals value (compared as text), or null. */
    public JsonObject find(String key, String field, Object value) {
        for (JsonElement element : list(key)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull()
                    && object.get(field).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** Like find, but a missing object is a 404. */
    public JsonObject get(String key, String field, Object value) {
        JsonObject object = find(key, field, value);
        if (object == null) {
            throw new NotFound(key + " " + field + "=" + value);
        }
        return object;
    }

    /** The next free number for ids of list key (one more than the highest "id" there). */
    public long nextId(String key) {
        long max = 0;
        for (JsonElement element : list(key)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("id") && object.get("id").getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, object.get("id").getAsLong());
            }
        }
        return max + 1;
    }

    /**
     * Puts a push for this member in the outbox, as the push service would carry it: the text and
     * the "extra" JSON (recipient, type, sender, instance, created) that GcmIntentService reads.
     * Each of the member's registered devices gets one; a run takes them from state "pushes".
     */
    public void push(long recipient, String type, long sender, Object instance, String message) {
        JsonObject extra = new JsonObject();
        extra.addProperty("recipient", recipient);
        extra.addProperty("type", type);
        extra.addProperty("sender", sender);
        extra.addProperty("instance", String.valueOf(instance));
        extra.add("created", now());
        JsonObject member = find("members", "id", recipient);
        if (member == null || !member.has("devices")) {
            return;
        }
        for (JsonElement device : member.getAsJsonArray("devices")) {
            JsonObject push = new JsonObject();
            push.add("device", device.getAsJsonObject().get("token"));
            push.addProperty("message", message);
            push.addProperty("extra", extra.toString());
            list("pushes").add(push);
        }
    }

    /** A copy of a state object, to answer with changes that the state must not keep. */
    public static JsonObject copy(JsonObject object) {
        return new JsonParser().parse(object.toString()).getAsJsonObject();
    }

    /** A time as the app's Gson reads dates: yyyy-MM-dd'T'HH:mm:ss'Z' in UTC. */
    public static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static Date parseDate(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("date " + text, e);
        }
    }

    public static JsonPrimitive now() {
        return new JsonPrimitive(date(new Date()));
    }
}
