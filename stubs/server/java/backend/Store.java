// Backend replacement for the Mulyaankan app: the in-memory store, loaded from stubs/server/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, content, favourites, votes, subscriptions and test attempts. All methods lock the store. */
public class Store {

    /** One answer row (TA) of an attempt. */
    public static class Answer {
        public final String id, questionId;
        public String ans = "-", time = "00:00:00";

        Answer(String id, String questionId) { this.id = id; this.questionId = questionId; }
    }

    /** One attempt (UT) of a test by a user. finished is 0 while the attempt runs. */
    public static class Attempt {
        public final String id, userId, testId;
        public final long start, end;
        public long finished;
        public final List<Answer> answers = new ArrayList<>();
        public byte[] answerPdf;
        public String answerPdfName, checkedDoc = "-", checkedMarks;

        Attempt(String id, String userId, String testId, long start, long end) {
            this.id = id; this.userId = userId; this.testId = testId; this.start = start; this.end = end;
        }

        public boolean isFinished() { return finished != 0; }
    }

    /** Marks and answer counts of an attempt. */
    public static class Score {
        public double marks, total;
        public int correct, wrong, notAnswered;
    }

    private final Path seedFile;
    private final SecureRandom random = new SecureRandom();
    /** The gates check_key reports; tests may change them. */
    public volatile String appStatus, appStatusMsg, version;
    JsonObject settings;
    JsonArray whatsNew, popup;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, Set<String>> favVideos = new HashMap<>(), favNotes = new HashMap<>();
    final Map<String, String> votes = new HashMap<>();                 // userId/videoId -> "1" like, "0" dislike
    final Map<String, List<JsonObject>> subscriptions = new HashMap<>(); // userId -> rows
    final List<Attempt> attempts = new ArrayList<>();
    private int nextId;

    public Store(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Reloads the seed and forgets everything that happened since. */
    public synchronized void reset() {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + seedFile, e);
        }
        settings = seed.getAsJsonObject("settings");
        appStatus = s(settings, "app_status");
        appStatusMsg = s(settings, "app_status_msg");
        version = s(settings, "version");
        whatsNew = seed.getAsJsonArray("whats_new");
        popup = seed.getAsJsonArray("popup");
        tables.clear();
        for (String t : new String[]{"users", "exams", "subjects", "videos", "notes", "tests", "questions",
                "doubts", "testimonials", "notifications"}) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray(t)) rows.add(e.getAsJsonObject());
            tables.put(t, rows);
        }
        favVideos.clear();
        favNotes.clear();
        votes.clear();
        subscriptions.clear();
        attempts.clear();
        nextId = 10000;
    }

    // ---- helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return 0; }
    }

    static String fmt(double v) {
        return new BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    String newId() { return String.valueOf(++nextId); }

    List<JsonObject> rows(String table) { return tables.get(table); }

    synchronized JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(table)) if (value.equals(s(o, key))) return o;
        return null;
    }

    synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (s(o, key).equals(value)) out.add(o);
        return out;
    }

    /** The exam a video, note or test belongs to, through its subject. */
    String examOfSubject(String subjectId) { return s(find("subjects", "subject_id", subjectId), "subject_exam_id"); }

    // ---- users ----

    public synchronized JsonObject userByMobile(String mobile) { return find("users", "user_mobile_number", mobile); }

    /** The user of this key, once the key's OTP was verified (seed keys are). */
    public synchronized JsonObject userByKey(String mKey) {
        JsonObject u = mKey == null || mKey.isEmpty() ? null : find("users", "user_m_key", mKey);
        return u == null || s(u, "key_verified").equals("0") ? null : u;
    }

    /** Verifies the OTP sent for this key: from then on the key is the user's. */
    synchronized boolean verifyOtp(String mKey, String otp) {
        JsonObject u = find("users", "user_m_key", mKey);
        if (u == null || !otp.equals(s(u, "otp"))) return false;
        u.addProperty("key_verified", "1");
        return true;
    }

    /** Finds or creates the user of this number, and gives it a new m_key (unverified) and OTP. */
    synchronized JsonObject register(String mobile, String token) {
        JsonObject u = userByMobile(mobile);
        long now = System.currentTimeMillis();
        if (u == null) {
            u = new JsonObject();
            u.addProperty("user_id", newId());
            u.addProperty("user_name", "");
            u.addProperty("user_email", "");
            u.addProperty("user_mobile_number", mobile);
            u.addProperty("user_reg_date", date(now));
            u.addProperty("user_photo", "");
            u.addProperty("user_password", "");
            u.addProperty("user_login_type", "1");
            rows("users").add(u);
        }
        byte[] key = new byte[16];
        random.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        u.addProperty("user_m_key", hex.toString());
        u.addProperty("otp", String.valueOf(1000 + random.nextInt(9000)));
        u.addProperty("key_verified", "0");
        u.addProperty("user_mobile_token", token == null ? "" : token);
        u.addProperty("user_last_timestamp", time(now));
        return u;
    }

    // ---- subscriptions ----

    /** Gives the user of mKey a subscription to examId (tests only; the app cannot buy one). */
    public synchronized void grantSubscription(String mKey, String examId) {
        JsonObject u = userByKey(mKey), exam = find("exams", "exam_id", examId);
        if (u == null || exam == null) throw new IllegalArgumentException("unknown user or exam: " + mKey + ", " + examId);
        if (subscribed(s(u, "user_id"), examId)) return;
        long now = System.currentTimeMillis();
        String id = newId();
        JsonObject row = new JsonObject();
        row.addProperty("exam_id", examId);
        row.addProperty("UE_timestamp", time(now));
        row.addProperty("UE_reg_date", date(now));
        row.addProperty("UE_end_date", date(now + (long) num(s(exam, "exam_period")) * 86_400_000L));
        row.addProperty("UE_order_no", "ORD" + id);
        row.addProperty("UE_transaction_id", "TXN" + id);
        row.addProperty("UE_price", s(exam, "subscription_amt"));
        row.addProperty("video", "1");
        row.addProperty("notes", "1");
        row.addProperty("test", "1");
        subscriptions.computeIfAbsent(s(u, "user_id"), k -> new ArrayList<>()).add(row);
    }

    /** Sends the user of mKey a notification now, as the admin panel does (tests only). */
    public synchronized void notifyUser(String mKey, String header, String examId, String type) {
        JsonObject u = userByKey(mKey), n = new JsonObject();
        if (u == null) throw new IllegalArgumentException("unknown user: " + mKey);
        n.addProperty("N_id", newId());
        n.addProperty("N_header", header);
        n.addProperty("N_description", header);
        n.addProperty("N_image", "");
        n.addProperty("N_timestamp", time(System.currentTimeMillis()));
        n.addProperty("N_user_id", s(u, "user_id"));
        n.addProperty("N_read_status", "0");
        n.addProperty("N_exam_id", examId);
        n.addProperty("N_type", type);
        rows("notifications").add(n);
    }

    /** Ends the subscription of the user of mKey to examId, as when its period runs out (tests only). */
    public synchronized void endSubscription(String mKey, String examId) {
        subscriptions.getOrDefault(s(userByKey(mKey), "user_id"), new ArrayList<>()).removeIf(r -> s(r, "exam_id").equals(examId));
    }

    synchronized JsonObject subscription(String userId, String examId) {
        for (JsonObject r : subscriptions.getOrDefault(userId, List.of())) if (s(r, "exam_id").equals(examId)) return r;
        return null;
    }

    synchronized boolean subscribed(String userId, String examId) { return subscription(userId, examId) != null; }

    // ---- favourites, votes, views ----

    synchronized boolean favourite(Map<String, Set<String>> favs, String userId, String id) {
        return favs.getOrDefault(userId, Set.of()).contains(id);
    }

    synchronized void setFavourite(Map<String, Set<String>> favs, String userId, String id, boolean on) {
        Set<String> set = favs.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        if (on) set.add(id); else set.remove(id);
    }

    public synchronized Set<String> favouriteVideoIds(String mKey) {
        return new LinkedHashSet<>(favVideos.getOrDefault(s(userByKey(mKey), "user_id"), Set.of()));
    }

    public synchronized Set<String> favouriteNoteIds(String mKey) {
        return new LinkedHashSet<>(favNotes.getOrDefault(s(userByKey(mKey), "user_id"), Set.of()));
    }

    /** The user's vote on a video: "1" like, "0" dislike, "" none. */
    synchronized String vote(String userId, String videoId) { return votes.getOrDefault(userId + "/" + videoId, ""); }

    synchronized void setVote(String userId, JsonObject video, String vote) {
        String old = vote(userId, s(video, "video_id"));
        if (old.equals(vote)) return;
        if (!old.isEmpty()) bump(video, old.equals("1") ? "video_like_cnt" : "video_dislike_cnt", -1);
        bump(video, vote.equals("1") ? "video_like_cnt" : "video_dislike_cnt", 1);
        votes.put(userId + "/" + s(video, "video_id"), vote);
    }

    synchronized void bump(JsonObject row, String key, int by) {
        row.addProperty(key, String.valueOf(Math.max(0, (long) num(s(row, key)) + by)));
    }

    /** A video or note record as it stands now (like, dislike and view counts included). */
    public synchronized JsonObject video(String id) { return find("videos", "video_id", id); }

    public synchronized JsonObject note(String id) { return find("notes", "notes_id", id); }

    // ---- tests ----

    public synchronized Attempt attempt(String userId, String testId) {
        for (Attempt a : attempts) if (a.userId.equals(userId) && a.testId.equals(testId)) return a;
        return null;
    }

    /** The user's attempt of a test, found by the user's m_key (tests). */
    public synchronized Attempt attemptByKey(String mKey, String testId) {
        return attempt(s(userByKey(mKey), "user_id"), testId);
    }

    public synchronized Attempt attemptOfAnswer(String taId) {
        for (Attempt a : attempts) for (Answer x : a.answers) if (x.id.equals(taId)) return a;
        return null;
    }

    public synchronized Attempt attemptById(String utId) {
        for (Attempt a : attempts) if (a.id.equals(utId)) return a;
        return null;
    }

    synchronized Attempt startAttempt(String userId, JsonObject test) {
        long now = System.currentTimeMillis();
        Attempt a = new Attempt(newId(), userId, s(test, "test_id"), now,
                now + (long) (num(s(test, "test_minutes")) * 60_000));
        for (JsonObject q : where("questions", "question_test_id", a.testId)) a.answers.add(new Answer(newId(), s(q, "question_id")));
        attempts.add(a);
        return a;
    }

    /** Closes an attempt whose time ran out. */
    synchronized void expire(Attempt a) {
        if (a != null && !a.isFinished() && System.currentTimeMillis() > a.end) a.finished = a.end;
    }

    /** The uploaded answer sheet of the attempt that holds this TA_id, or null. */
    public synchronized byte[] answerFile(String taId) {
        Attempt a = attemptOfAnswer(taId);
        return a == null ? null : a.answerPdf;
    }

    /** An examiner checks a descriptive attempt: the checked sheet (a file under files/) and the marks. */
    public synchronized void checkSubjectiveAnswer(String taId, String marks, String checkedFileName) {
        Attempt a = attemptOfAnswer(taId);
        if (a == null) throw new IllegalArgumentException("unknown TA_id " + taId);
        a.checkedDoc = "/files/" + checkedFileName;
        a.checkedMarks = marks;
    }

    synchronized boolean descriptive(String testId) { return s(find("tests", "test_id", testId), "test_type").equals("2"); }

    synchronized Score score(Attempt a) {
        Score sc = new Score();
        sc.total = num(s(find("tests", "test_id", a.testId), "test_marks"));
        if (descriptive(a.testId)) {
            sc.marks = a.checkedMarks == null ? 0 : num(a.checkedMarks);
            sc.notAnswered = a.answerPdf == null ? a.answers.size() : 0;
            return sc;
        }
        for (Answer x : a.answers) {
            JsonObject q = find("questions", "question_id", x.questionId);
            if (x.ans.isEmpty() || x.ans.equals("-")) { sc.notAnswered++; continue; }
            sc.marks += num(s(q, "question_marks_opt_" + x.ans));
            if (x.ans.equalsIgnoreCase(s(q, "question_ans"))) sc.correct++; else sc.wrong++;
        }
        return sc;
    }

    /** Best marks among all finished attempts of a test. */
    synchronized double topper(String testId) {
        double best = Double.NEGATIVE_INFINITY;
        for (Attempt a : attempts) if (a.testId.equals(testId) && a.isFinished()) best = Math.max(best, score(a).marks);
        return best == Double.NEGATIVE_INFINITY ? 0 : best;
    }
}
