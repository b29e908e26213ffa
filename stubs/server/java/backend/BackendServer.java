// Backend replacement for the Mulyaankan app: a JDK HTTP server answering /api/<name> from the Store and serving /files/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.Store.fmt;
import static backend.Store.num;
import static backend.Store.s;

/** The app's backend: POST form, GET query or multipart requests to /api/<name>; JSON replies whose values are strings. */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] USER_FIELDS = {"user_id", "user_reg_date", "user_photo", "user_name", "user_email",
            "user_mobile_number", "user_password", "user_mobile_token", "user_login_type", "user_last_timestamp", "user_m_key"};
    private static final String[] EXAM_EXTRA = {"exam_image_video", "exam_image_test", "exam_image_notes", "exam_image_demo",
            "exam_image_syllabus"};
    private static BackendServer shared;

    private final HttpServer http;
    private final Store store;
    private final Path filesDir;
    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, Map.Entry<Integer, String>> rawReplies = new java.util.concurrent.ConcurrentHashMap<>();

    /** A request's parameters (query, form or multipart text parts) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject user;

        String get(String k) { return p.get(k); }

        String get(String k, String dflt) { String v = p.get(k); return v == null || v.isEmpty() ? dflt : v; }

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) throw new Fail("Missing parameter " + k);
            return v;
        }
    }

    /** Ends a request with status "False" and this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) { super(message, null, false, false); }
    }

    interface Handler { JsonObject handle(Req r); }

    private BackendServer(int port, Path dir) throws IOException {
        store = new Store(dir.resolve("seed.json"));
        filesDir = dir.resolve("files");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
        http.createContext("/api/", this::serveApi);
        http.createContext("/files/", this::serveFile);
        routes();
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port, serverDir());
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend on port " + port, e);
        }
    }

    /** One server per JVM on an ephemeral port; sets the system property mulyaankan.api to its apiRoot(). */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start(0);
            System.setProperty("mulyaankan.api", shared.apiRoot());
        }
        return shared;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.apiRoot());
    }

    public String apiRoot() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/"; }

    public Store store() { return store; }

    public void stop() { http.stop(0); }

    /** A test's own call: the endpoint answers with this body as it stands (a broken reply) until set back to null. */
    public void rawReply(String endpoint, String body) { rawReply(endpoint, 200, body); }

    /** The same with an HTTP status (500: a server error) until set back to null. */
    public void rawReply(String endpoint, int code, String body) {
        if (body == null) rawReplies.remove(endpoint); else rawReplies.put(endpoint, Map.entry(code, body));
    }

    /** stubs/server: the system property mulyaankan.server.dir, else found from the working directory upwards. */
    static Path serverDir() {
        String p = System.getProperty("mulyaankan.server.dir");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server");
            if (Files.exists(c.resolve("seed.json"))) return c;
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath());
    }

    // ---- HTTP plumbing ----

    private void serveApi(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Map.Entry<Integer, String> raw = rawReplies.get(name);
            if (raw != null) { send(ex, raw.getKey(), "application/json; charset=utf-8", raw.getValue().getBytes(StandardCharsets.UTF_8)); return; }
            Handler h = api.get(name);
            if (h == null) { send(ex, 404, "application/json", GSON.toJson(fail("Unknown endpoint " + name)).getBytes(StandardCharsets.UTF_8)); return; }
            Req r = parse(ex);
            synchronized (store) {
                try { reply = h.handle(r); } catch (Fail f) { reply = fail(f.getMessage()); }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("Server error: " + e);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort()) + "/";
        absolute(reply, base);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = null;
        Matcher m = Pattern.compile("answer_(\\d+)\\.pdf").matcher(name);
        if (m.matches()) {
            synchronized (store) {
                Store.Attempt a = store.attemptById(m.group(1));
                if (a != null) data = a.answerPdf;
            }
        } else if (!name.isEmpty() && !name.contains("/") && !name.contains("..") && Files.isRegularFile(filesDir.resolve(name))) {
            data = Files.readAllBytes(filesDir.resolve(name));
        }
        if (data == null) { send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8)); return; }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".epub") ? "application/epub+zip"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { if (!head) out.write(body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name != null && file != null) { r.files.put(name, data); r.fileNames.put(name, file); }
            else if (name != null) r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Turns every "/files/..." value into an absolute URL on the host the request came to. */
    private static void absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/files/"))
                    en.setValue(new JsonPrimitive(base + v.getAsString().substring(1)));
                else absolute(v, base);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) absolute(v, base);
        }
    }

    // ---- reply helpers ----

    static JsonObject ok(String message) { return reply("True", message); }

    static JsonObject fail(String message) { return reply("False", message); }

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("messages", message);
        return o;
    }

    /** A list reply with the rows under "data", or a failure when there are none. */
    private static JsonObject listReply(String message, List<JsonObject> rows, String none) {
        if (rows.isEmpty()) throw new Fail(none);
        JsonObject o = ok(message);
        o.add("data", array(rows));
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private JsonObject user(Req r) {
        r.user = store.userByKey(r.get("m_key"));
        if (r.user == null) throw new Fail("Invalid key");
        return r.user;
    }

    private JsonObject need(String table, String key, String value, String what) {
        JsonObject o = store.find(table, key, value);
        if (o == null) throw new Fail("Invalid " + what);
        return o;
    }

    private String uid(Req r) { return s(r.user, "user_id"); }

    // ---- records as the app reads them ----

    private JsonObject exam(JsonObject exam, String userId) {
        JsonObject o = exam.deepCopy();
        String id = s(exam, "exam_id");
        int videos = 0;
        for (JsonObject v : store.rows("videos")) if (store.examOfSubject(s(v, "video_subject_id")).equals(id)) videos++;
        JsonObject sub = store.subscription(userId, id);
        o.addProperty("cnt", String.valueOf(videos));
        o.addProperty("exam_subscription", sub != null ? "1" : "0");
        o.addProperty("exam_expiry_date", sub != null ? s(sub, "UE_end_date") : "");
        for (String k : EXAM_EXTRA) o.addProperty(k, s(exam, "exam_image"));
        return o;
    }

    private JsonObject examOrBlank(String examId, String userId) {
        JsonObject e = store.find("exams", "exam_id", examId);
        if (e != null) return exam(e, userId);
        JsonObject o = exam(store.rows("exams").get(0), userId);
        for (String k : o.keySet()) o.addProperty(k, "");
        return o;
    }

    private JsonObject withExam(JsonObject row, String examId, String userId) {
        JsonObject o = row.deepCopy();
        for (Map.Entry<String, JsonElement> en : examOrBlank(examId, userId).entrySet()) o.add(en.getKey(), en.getValue());
        return o;
    }

    private JsonObject video(JsonObject v, String userId) {
        JsonObject o = v.deepCopy();
        String id = s(v, "video_id");
        o.addProperty("video_favourite", store.favourite(store.favVideos, userId, id) ? "1" : "0");
        o.addProperty("video_subscription", store.subscribed(userId, store.examOfSubject(s(v, "video_subject_id"))) ? "1" : "0");
        o.addProperty("VS_stauts", store.vote(userId, id));
        return o;
    }

    private JsonObject note(JsonObject n, String userId) {
        JsonObject o = n.deepCopy();
        o.addProperty("notes_favourite", store.favourite(store.favNotes, userId, s(n, "notes_id")) ? "1" : "0");
        o.addProperty("notes_subscription", store.subscribed(userId, store.examOfSubject(s(n, "notes_subject_id"))) ? "1" : "0");
        return o;
    }

    private JsonObject test(JsonObject t, String userId) {
        JsonObject o = t.deepCopy();
        String id = s(t, "test_id");
        Store.Attempt a = store.attempt(userId, id);
        store.expire(a);
        String minutes = fmt(num(s(t, "test_minutes")));
        o.addProperty("test_time", minutes + " Min");
        o.addProperty("time_in_minute", minutes + ".0000");
        o.addProperty("question_cnt", String.valueOf(store.where("questions", "question_test_id", id).size()));
        o.addProperty("test_active_status", a == null ? "0" : a.isFinished() ? "2" : "1");
        o.addProperty("test_subscription", store.subscribed(userId, store.examOfSubject(s(t, "test_subject_id"))) ? "1" : "0");
        return o;
    }

    private JsonObject answerRow(Store.Attempt a, Store.Answer x) {
        JsonObject q = store.find("questions", "question_id", x.questionId);
        JsonObject o = q.deepCopy();
        boolean descriptive = s(q, "question_type").equals("2");
        boolean none = x.ans.isEmpty() || x.ans.equals("-");
        o.addProperty("TA_id", x.id);
        o.addProperty("TA_UT_id", a.id);
        o.addProperty("TA_question_id", x.questionId);
        o.addProperty("TA_ans", x.ans);
        o.addProperty("TA_time", x.time);
        o.addProperty("TA_status", descriptive || none ? "0" : x.ans.equalsIgnoreCase(s(q, "question_ans")) ? "1" : "2");
        o.addProperty("TA_marks", descriptive ? (a.checkedMarks == null ? "0" : a.checkedMarks)
                : none ? "0" : fmt(num(s(q, "question_marks_opt_" + x.ans))));
        o.addProperty("TA_admin_ans_doc", a.checkedDoc);
        return o;
    }

    private JsonArray answerRows(Store.Attempt a) {
        JsonArray rows = new JsonArray();
        for (Store.Answer x : a.answers) rows.add(answerRow(a, x));
        return rows;
    }

    private static String duration(long ms) {
        long sec = Math.max(0, ms / 1000);
        return String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    private Store.Attempt finishedAttempt(Req r) {
        JsonObject t = need("tests", "test_id", r.need("test_id"), "test");
        Store.Attempt a = store.attempt(uid(r), s(t, "test_id"));
        store.expire(a);
        if (a == null || !a.isFinished()) throw new Fail("Result is not available until the test is submitted");
        return a;
    }

    // ---- endpoints ----

    private void routes() {
        api.put("user_registration", r -> {
            JsonObject u = store.register(r.need("user_mobile_number"), r.get("user_mobile_token"));
            JsonObject o = ok("OTP sent to " + s(u, "user_mobile_number")), data = new JsonObject();
            for (String k : USER_FIELDS) data.addProperty(k, s(u, k));
            o.add("user_data", data);
            return o;
        });
        api.put("verify_otp", r -> {
            if (!store.verifyOtp(r.need("m_key"), r.need("otp"))) throw new Fail("Invalid OTP");
            return ok("OTP verified");
        });
        api.put("check_key", r -> {
            JsonObject u = user(r), o = ok("Valid key");
            o.addProperty("app_status", store.appStatus);
            o.addProperty("app_status_msg", store.appStatusMsg);
            o.addProperty("version", store.version);
            for (String k : new String[]{"version_update_msg", "mobile_no", "email_id", "whatsapp_no", "whatsnew"})
                o.addProperty(k, s(store.settings, k));
            o.addProperty("key_id", s(u, "user_id"));
            o.addProperty("notify_cnt", String.valueOf(notifications(uid(r)).size()));
            for (String k : new String[]{"whats_new", "popup"}) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement w : k.equals("popup") ? store.popup : store.whatsNew)
                    rows.add(withExam(w.getAsJsonObject(), s(w.getAsJsonObject(), "whats_new_exam_id"), uid(r)));
                o.add(k, array(rows));
            }
            return o;
        });
        api.put("get_exam", r -> {
            user(r);
            JsonObject o = ok("Exam list");
            Map<String, List<JsonObject>> groups = new HashMap<>();
            for (String g : new String[]{"MPSC", "UPSC", "Banking"}) groups.put(g, new ArrayList<>());
            for (JsonObject e : store.rows("exams"))
                if (s(e, "exam_status").equals("1") && groups.containsKey(s(e, "ET_name"))) groups.get(s(e, "ET_name")).add(exam(e, uid(r)));
            for (String g : new String[]{"MPSC", "UPSC", "Banking"}) o.add(g + "_data", array(groups.get(g)));
            return o;
        });
        api.put("get_subject", r -> {
            user(r);
            List<JsonObject> rows = store.where("subjects", "subject_exam_id", r.need("exam_id"));
            return listReply("Subject list", rows, "No subjects found");
        });
        api.put("get_video", r -> {
            user(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : store.where("videos", "video_subject_id", r.need("subject_id"))) rows.add(video(v, uid(r)));
            return listReply("Video list", rows, "No videos found");
        });
        api.put("add_favourite_video", r -> {
            user(r);
            String id = s(need("videos", "video_id", r.need("video_id"), "video"), "video_id");
            boolean on = r.get("status") == null ? !store.favourite(store.favVideos, uid(r), id) : r.get("status").equals("1");
            store.setFavourite(store.favVideos, uid(r), id, on);
            return ok(on ? "Video saved" : "Video removed from saved");
        });
        api.put("add_like_dislike_video", r -> {
            user(r);
            JsonObject v = need("videos", "video_id", r.need("video_id"), "video");
            String vote = r.need("status");
            if (!vote.equals("1") && !vote.equals("0")) throw new Fail("Invalid status");
            store.setVote(uid(r), v, vote);
            JsonObject o = ok(vote.equals("1") ? "Video liked" : "Video disliked");
            o.addProperty("VS_status", vote);
            o.addProperty("video_like_cnt", s(v, "video_like_cnt"));
            o.addProperty("video_dislike_cnt", s(v, "video_dislike_cnt"));
            return o;
        });
        api.put("add_views", r -> {
            user(r);
            boolean notes = r.get("type", "0").equals("1");
            JsonObject row = notes ? need("notes", "notes_id", r.need("id"), "notes") : need("videos", "video_id", r.need("id"), "video");
            store.bump(row, notes ? "notes_views" : "video_views", 1);
            return ok("View added");
        });
        api.put("get_notes", r -> {
            user(r);
            String type = r.get("notes_type", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : store.where("notes", "notes_subject_id", r.need("subject_id")))
                if (s(n, "notes_type").equals(type)) rows.add(note(n, uid(r)));
            return listReply("Notes list", rows, "No notes found");
        });
        api.put("add_favourite_notes", r -> {
            user(r);
            String id = s(need("notes", "notes_id", r.need("notes_id"), "notes"), "notes_id");
            boolean on = r.get("status") == null ? !store.favourite(store.favNotes, uid(r), id) : r.get("status").equals("1");
            store.setFavourite(store.favNotes, uid(r), id, on);
            return ok(on ? "Notes saved" : "Notes removed from saved");
        });
        api.put("get_doubt", r -> {
            user(r);
            List<JsonObject> pending = new ArrayList<>(), resolved = new ArrayList<>();
            for (JsonObject d : store.where("doubts", "query_user_id", uid(r))) {
                JsonObject o = d.deepCopy(), v = store.find("videos", "video_id", s(d, "query_video_id"));
                JsonObject sub = store.find("subjects", "subject_id", s(v, "video_subject_id"));
                o.addProperty("video_name", s(v, "video_name"));
                o.addProperty("subject_name", s(sub, "subject_name"));
                o.addProperty("exam_name", s(store.find("exams", "exam_id", s(sub, "subject_exam_id")), "exam_name"));
                (s(d, "query_status").equals("2") ? resolved : pending).add(o);
            }
            if (pending.isEmpty() && resolved.isEmpty()) throw new Fail("No doubts found");
            JsonObject o = ok("Doubt list");
            o.add("pending_data", array(pending));
            o.add("resolved_data", array(resolved));
            return o;
        });
        api.put("get_testimonial", r -> {
            JsonObject o = ok("Testimonial list");
            o.add("text_data", array(store.where("testimonials", "testimonial_type", "1")));
            o.add("video_data", array(store.where("testimonials", "testimonial_type", "2")));
            return o;
        });
        api.put("get_test", r -> {
            user(r);
            List<JsonObject> objective = new ArrayList<>(), subjective = new ArrayList<>();
            for (JsonObject t : store.where("tests", "test_subject_id", r.need("subject_id")))
                (s(t, "test_type").equals("2") ? subjective : objective).add(test(t, uid(r)));
            if (objective.isEmpty() && subjective.isEmpty()) throw new Fail("No tests found");
            JsonObject o = ok("Test list");
            o.add("data", array(objective));
            o.add("subjective", array(subjective));
            return o;
        });
        api.put("start_test", r -> {
            user(r);
            JsonObject t = need("tests", "test_id", r.need("test_id"), "test");
            if (s(t, "test_status").equals("1") && !store.subscribed(uid(r), store.examOfSubject(s(t, "test_subject_id"))))
                throw new Fail("Please subscribe to take this test");
            Store.Attempt a = store.attempt(uid(r), s(t, "test_id"));
            store.expire(a);
            if (a != null && a.isFinished()) throw new Fail("You have already submitted this test");
            if (a == null) a = store.startAttempt(uid(r), t);
            JsonObject o = ok("Test started"), d = new JsonObject();
            o.add("question_details", answerRows(a));
            d.addProperty("UT_id", a.id);
            d.addProperty("UT_user_id", a.userId);
            d.addProperty("UT_test_id", a.testId);
            d.addProperty("UT_start_timestamp", Store.time(a.start));
            d.addProperty("UT_end_timestamp", Store.time(a.end));
            JsonArray details = new JsonArray();
            details.add(d);
            o.add("test_details", details);
            return o;
        });
        api.put("submit_answer", r -> {
            user(r);
            String taId = r.need("TA_id");
            Store.Attempt a = store.attemptOfAnswer(taId);
            if (a == null || !a.userId.equals(uid(r))) throw new Fail("Invalid answer id");
            store.expire(a);
            if (a.isFinished()) throw new Fail("This test has already been submitted");
            if (r.files.containsKey("pdf")) {
                a.answerPdf = r.files.get("pdf");
                a.answerPdfName = r.fileNames.get("pdf");
                JsonObject o = ok("Answer sheet uploaded");
                o.addProperty("pdf", "/files/answer_" + a.id + ".pdf");
                return o;
            }
            String ans = r.get("TA_ans", "-").toUpperCase();
            if (!ans.matches("-|[ABCD]")) throw new Fail("Invalid answer");
            for (Store.Answer x : a.answers) if (x.id.equals(taId)) {
                x.ans = ans;
                String time = r.get("TA_time", "");
                if (time.matches("\\d+:\\d+:\\d+")) x.time = time;
            }
            return ok("Answer saved");
        });
        api.put("end_test", r -> {
            user(r);
            JsonObject t = need("tests", "test_id", r.need("test_id"), "test");
            Store.Attempt a = store.attempt(uid(r), s(t, "test_id"));
            if (a == null) throw new Fail("Test not started");
            if (a.isFinished()) throw new Fail("Test already submitted");
            a.finished = Math.min(System.currentTimeMillis(), a.end);
            return ok("Test submitted successfully");
        });
        api.put("test_result_summary", r -> {
            user(r);
            Store.Attempt a = finishedAttempt(r);
            JsonObject t = store.find("tests", "test_id", a.testId);
            Store.Score sc = store.score(a);
            double pct = sc.total > 0 ? sc.marks * 100 / sc.total : 0;
            JsonObject o = ok("Test result");
            o.addProperty("exam_name", s(store.find("exams", "exam_id", store.examOfSubject(s(t, "test_subject_id"))), "exam_name"));
            o.addProperty("test_name", s(t, "test_name"));
            o.addProperty("exam_date", new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(a.start)));
            o.addProperty("exam_time", duration(a.finished - a.start));
            o.addProperty("exam_marks", fmt(sc.marks));
            o.addProperty("total_marks", fmt(sc.total));
            o.addProperty("test_percentage", fmt(pct));
            o.addProperty("topper_marks", fmt(store.topper(a.testId)));
            o.addProperty("correct_ans", String.valueOf(sc.correct));
            o.addProperty("wrong_ans", String.valueOf(sc.wrong));
            o.addProperty("NA_ans", String.valueOf(sc.notAnswered));
            o.addProperty("performance", pct <= 0 ? "0" : pct < 25 ? "1" : pct < 50 ? "2" : pct < 75 ? "3" : "4");
            return o;
        });
        api.put("test_result", r -> {
            user(r);
            Store.Attempt a = finishedAttempt(r);
            Store.Score sc = store.score(a);
            boolean descriptive = store.descriptive(a.testId);
            JsonObject o = ok("Test result");
            o.addProperty("exam_time", duration(a.finished - a.start));
            o.addProperty("exam_marks", descriptive && a.checkedMarks == null ? "-" : fmt(sc.marks));
            o.addProperty("total_marks", fmt(sc.total));
            o.addProperty("correct_ans", String.valueOf(sc.correct));
            o.addProperty("wrong_ans", String.valueOf(sc.wrong));
            o.addProperty("NA_ans", String.valueOf(sc.notAnswered));
            o.add("ans_data", answerRows(a));
            return o;
        });
        api.put("get_demo", r -> {
            user(r);
            String subject = r.need("subject_id");
            List<JsonObject> videos = new ArrayList<>(), notes = new ArrayList<>(), tests = new ArrayList<>(), subjective = new ArrayList<>();
            for (JsonObject v : store.where("videos", "video_subject_id", subject))
                if (s(v, "video_status").equals("0")) videos.add(video(v, uid(r)));
            for (JsonObject n : store.where("notes", "notes_subject_id", subject))
                if (s(n, "notes_status").equals("0") && s(n, "notes_type").equals("0")) notes.add(note(n, uid(r)));
            for (JsonObject t : store.where("tests", "test_subject_id", subject))
                if (s(t, "test_status").equals("0")) (s(t, "test_type").equals("2") ? subjective : tests).add(test(t, uid(r)));
            JsonObject o = ok("Demo content");
            o.add("video_data", array(videos));
            o.add("downloaded_notes_data", array(notes));
            o.add("test_data", array(tests));
            o.add("subjective_test_data", array(subjective));
            return o;
        });
        api.put("get_favorite", r -> {
            user(r);
            String exam = r.need("exam_id");
            List<JsonObject> videos = new ArrayList<>(), notes = new ArrayList<>(), ebooks = new ArrayList<>();
            for (String id : store.favVideos.getOrDefault(uid(r), java.util.Set.of())) {
                JsonObject v = store.video(id);
                if (store.examOfSubject(s(v, "video_subject_id")).equals(exam)) videos.add(video(v, uid(r)));
            }
            for (String id : store.favNotes.getOrDefault(uid(r), java.util.Set.of())) {
                JsonObject n = store.note(id);
                if (store.examOfSubject(s(n, "notes_subject_id")).equals(exam)) (s(n, "notes_type").equals("1") ? ebooks : notes).add(note(n, uid(r)));
            }
            JsonObject o = ok("Favourite list");
            o.add("video_data", array(videos));
            o.add("downloaded_notes_data", array(notes));
            o.add("edited_notes_data", array(ebooks));
            return o;
        });
        api.put("get_notification", r -> {
            user(r);
            List<JsonObject> all = notifications(uid(r));
            int size = (int) Math.max(1, num(r.get("page_length", s(store.settings, "notification_page_size"))));
            int pages = (all.size() + size - 1) / size, page = (int) num(r.get("page", "1"));
            if (page < 1 || page > pages) throw new Fail("No notifications found");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : all.subList((page - 1) * size, Math.min(all.size(), page * size)))
                rows.add(withExam(n, s(n, "N_exam_id"), uid(r)));
            JsonObject o = ok("Notification list");
            o.add("data", array(rows));
            o.addProperty("page", String.valueOf(page));
            o.addProperty("page_length", pages);
            return o;
        });
        api.put("get_subscription", r -> {
            user(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sub : store.subscriptions.getOrDefault(uid(r), List.of())) {
                JsonObject o = sub.deepCopy(), e = store.find("exams", "exam_id", s(sub, "exam_id"));
                for (String k : new String[]{"exam_image", "exam_name", "exam_name_marathi", "ET_name"}) o.addProperty(k, s(e, k));
                rows.add(o);
            }
            return listReply("Subscription list", rows, "No subscriptions found");
        });
    }

    /** Notifications for everyone or for this user, newest first. */
    private List<JsonObject> notifications(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.rows("notifications"))
            if (s(n, "N_user_id").equals("0") || s(n, "N_user_id").equals(userId)) out.add(n);
        out.sort(Comparator.comparing((JsonObject n) -> s(n, "N_timestamp")).reversed());
        return out;
    }
}
