/*
 * Stand-in for the LMS web server (".../LMS/services/<endpoint>") that the app talks to, which
 * can't be had. It runs on this machine (127.0.0.1, any free port) and keeps its data in memory,
 * seeded from stubs/server/lms-seed.json (or the file named by the system property "lms.seed").
 * Requests are form POSTs; every reply is JSON computed from the tables, with "result":"1" on
 * success or {"result":"0","msg":"..."}. Writes are kept for later reads until reset().
 */
package lmsstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class LmsServer {

    public static final String BASE_URL_PROPERTY = "lms.base_url";
    private static final String PREFIX = "/LMS/services/";
    private static final String SEED = "stubs/server/lms-seed.json";
    private static final String[] USER_KEYS =
            {"user_id", "name", "email", "image_url", "mobile", "organization_name", "fcm_id"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static String baseUrl;
    private static Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    /** A request that can't be served; its message becomes the reply's "msg". */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** Starts the server once (later calls return the same url) and points lms.base_url at it. */
    public static synchronized String start() {
        if (server == null) {
            try {
                reset();
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/", LmsServer::handle);
                s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread thread = new Thread(r, "lms-stub");
                    thread.setDaemon(true);
                    return thread;
                }));
                s.start();
                server = s;
                baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/LMS/services";
            } catch (Exception e) {
                throw new IllegalStateException("LMS stand-in did not start", e);
            }
        }
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    /** Drops every write and loads the seed data again. */
    public static synchronized void reset() {
        try {
            String json = new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8);
            Map<String, List<Map<String, String>>> seed = GSON.fromJson(json,
                    new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
            tables = new LinkedHashMap<>();
            for (Map.Entry<String, List<Map<String, String>>> table : seed.entrySet()) {
                tables.put(table.getKey(), copy(table.getValue()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("LMS seed data could not be read", e);
        }
    }

    /** A copy of a table's rows (empty for an unknown table). */
    public static synchronized List<Map<String, String>> rows(String table) {
        return copy(t(table));
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static Path seedFile() {
        String named = System.getProperty("lms.seed");
        if (named != null) {
            return Paths.get(named);
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            if (Files.exists(dir.resolve(SEED))) {
                return dir.resolve(SEED);
            }
        }
        throw new IllegalStateException(SEED + " not found from " + Paths.get("").toAbsolutePath());
    }

    private static void handle(HttpExchange exchange) {
        try {
            String body;
            try {
                String path = exchange.getRequestURI().getPath();
                String service = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
                body = GSON.toJson(answer(service, form(read(exchange.getRequestBody()))));
            } catch (Exception e) {
                body = GSON.toJson(failure(String.valueOf(e)));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static Map<String, Object> failure(String msg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", "0");
        out.put("msg", msg);
        return out;
    }

    static synchronized Map<String, Object> answer(String service, Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", "1");
        try {
            serve(service, p, out);
        } catch (Fail fail) {
            return failure(fail.getMessage());
        }
        return out;
    }

    private static void serve(String service, Map<String, String> p, Map<String, Object> out) {
        switch (service) {
            case "getDeactivateCourse":
                out.put("course", pick(t("course"), "course_id", "course_name"));
                break;
            case "updateFcmId":
                user(p).put("fcm_id", opt(p, "fcm_id"));
                break;
            case "doSignUp": {
                String email = need(p, "email", "Email is required");
                Map<String, String> user = null;
                for (Map<String, String> row : t("user")) {
                    if (email.equalsIgnoreCase(row.get("email"))) {
                        user = row;
                    }
                }
                if (user == null) {
                    user = insert("user", "user_id", "name", opt(p, "name"), "email", email,
                            "image_url", opt(p, "image_url"), "mobile", "", "organization_name", "",
                            "fcm_id", opt(p, "fcm_id"));
                }
                for (String key : new String[]{"image_url", "fcm_id"}) {
                    if (!opt(p, key).isEmpty()) {
                        user.put(key, p.get(key));
                    }
                }
                out.put("user", pick(user, USER_KEYS));
                break;
            }
            case "sendChapter":
                out.put("chapter", pick(where("chapter", "course_id", course(p).get("course_id")),
                        "chapter_id", "chapter_name"));
                break;
            case "sendTopic":
                out.put("topic", pick(where("topic", "chapter_id", chapter(p)),
                        "topic_id", "topic_name", "topic_content"));
                break;
            case "getInterviewQuestion":
                out.put("questions", pick(where("interview", "chapter_id", chapter(p)), "q_name", "s_answer"));
                break;
            case "getQuiz": {
                List<Map<String, String>> quiz = where("quiz", "chapter_id", chapter(p));
                if (quiz.isEmpty()) {
                    throw new Fail("No quiz available for this chapter");
                }
                out.put("Questions", pick(quiz, "question", "op1", "op2", "op3", "op4", "answer", "explanation"));
                break;
            }
            case "sendCertification":
                out.put("certification", pick(where("certification", "course_id", course(p).get("course_id")),
                        "certification_id", "certification_name", "level_id", "level_name", "noOfQuestion",
                        "scheduling_date", "time_in_minute"));
                break;
            case "getCertificationQuestion": {
                List<Map<String, String>> questions = where("certification_question",
                        "course_id", course(p).get("course_id"), "level_name", need(p, "level", null));
                int count;
                try {
                    count = Integer.parseInt(need(p, "noOfQuestion", null));
                } catch (NumberFormatException e) {
                    throw new Fail("noOfQuestion must be a number");
                }
                questions = questions.subList(0, Math.max(0, Math.min(count, questions.size())));
                out.put("Question", pick(questions, "question", "op1", "op2", "op3", "op4", "answer"));
                break;
            }
            case "saveCertificationResult":
                // The app sends user_id only when someone is signed in.
                row("certification", "certification_id", need(p, "certification_id", null));
                insert("certification_result", "result_id", "user_id", opt(p, "user_id"),
                        "certification_id", p.get("certification_id"), "level_id", opt(p, "level_id"),
                        "marks_obtained", opt(p, "marks_obtained"), "max_marks", opt(p, "max_marks"),
                        "test_date", opt(p, "test_date"), "total_percantage", opt(p, "total_percantage"),
                        "level", opt(p, "level"));
                out.put("percentage", opt(p, "total_percantage"));
                break;
            case "getAllQuestions":
            case "getCourseQuestions": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> q : where("question", "course_id", course(p).get("course_id"))) {
                    list.add(map("qid", q.get("qid"), "question", q.get("question"), "name", userName(q),
                            "published_datetime", q.get("published_datetime"),
                            "reply_count", count("answer", "qid", q.get("qid"))));
                }
                out.put("questions", list);
                break;
            }
            case "doAddQuestion": {
                Map<String, String> course = course(p);
                Map<String, String> q = insert("question", "qid", "course_id", course.get("course_id"),
                        "user_id", user(p).get("user_id"), "question", text(p, "question"),
                        "published_datetime", now());
                out.put("qid", q.get("qid"));
                break;
            }
            case "getUserQuestions": {
                Map<String, String> course = course(p);
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> q : where("question", "course_id", course.get("course_id"),
                        "user_id", user(p).get("user_id"))) {
                    list.add(map("qid", q.get("qid"), "question", q.get("question"),
                            "course_name", course.get("course_name"), "published_datetime", q.get("published_datetime"),
                            "reply_count", count("answer", "qid", q.get("qid"))));
                }
                out.put("questions", list);
                break;
            }
            case "getUserQuestionsAnswers": {
                String courseId = opt(p, "course_id");
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> a : where("answer", "user_id", user(p).get("user_id"))) {
                    Map<String, String> q = find("question", "qid", a.get("qid"));
                    if (q == null || (!courseId.isEmpty() && !courseId.equals(q.get("course_id")))) {
                        continue;
                    }
                    list.add(map("id", a.get("answer_id"), "qid", a.get("qid"), "question", q.get("question"),
                            "answer", a.get("answer"), "name", userName(a), "published_datetime", a.get("added_date"),
                            "reply_count", count("reply", "answer_id", a.get("answer_id"))));
                }
                out.put("answers", list);
                break;
            }
            case "getQuestionReplies": {
                String qid = row("question", "qid", need(p, "qid", null)).get("qid");
                String userId = opt(p, "user_id");
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> a : where("answer", "qid", qid)) {
                    String id = a.get("answer_id");
                    Map<String, String> vote = userId.isEmpty() ? null
                            : first(where("vote", "answer_id", id, "user_id", userId));
                    list.add(map("answer_id", id, "answer", a.get("answer"), "name", userName(a),
                            "added_date", a.get("added_date"), "upvote", count("vote", "answer_id", id, "type", "UP"),
                            "downvote", count("vote", "answer_id", id, "type", "DOWN"),
                            "reply_count", count("reply", "answer_id", id), "vote", vote == null ? "" : vote.get("type")));
                }
                out.put("answers", list);
                break;
            }
            case "doAddAnswer": {
                String qid = row("question", "qid", need(p, "qid", null)).get("qid");
                Map<String, String> a = insert("answer", "answer_id", "qid", qid, "user_id", user(p).get("user_id"),
                        "answer", text(p, "answer"), "added_date", now());
                out.put("answer_id", a.get("answer_id"));
                break;
            }
            case "doEditAnswer": {
                Map<String, String> a = own("answer", user(p), "answer_id", need(p, "id", null));
                if (!opt(p, "qid").isEmpty() && !p.get("qid").equals(a.get("qid"))) {
                    throw new Fail("Answer not found");
                }
                a.put("answer", text(p, "answer"));
                break;
            }
            case "doVote": {
                String userId = user(p).get("user_id");
                String answerId = answer(p).get("answer_id");
                String type = opt(p, "type");
                if (!type.equals("UP") && !type.equals("DOWN")) {
                    throw new Fail("type must be UP or DOWN");
                }
                for (Iterator<Map<String, String>> it = t("vote").iterator(); it.hasNext(); ) {
                    Map<String, String> vote = it.next();
                    if (answerId.equals(vote.get("answer_id")) && userId.equals(vote.get("user_id"))) {
                        it.remove();
                    }
                }
                insert("vote", "vote_id", "answer_id", answerId, "user_id", userId, "type", type);
                out.put("upvote", count("vote", "answer_id", answerId, "type", "UP"));
                out.put("downvote", count("vote", "answer_id", answerId, "type", "DOWN"));
                break;
            }
            case "getReplies": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> r : where("reply", "answer_id", answer(p).get("answer_id"))) {
                    list.add(map("id", r.get("answer_id"), "rid", r.get("rid"), "reply", r.get("reply"),
                            "name", userName(r), "added_date", r.get("added_date")));
                }
                out.put("replies", list);
                break;
            }
            case "doAddReplyToAnswer": {
                String answerId = answer(p).get("answer_id");
                Map<String, String> r = insert("reply", "rid", "answer_id", answerId,
                        "user_id", user(p).get("user_id"), "reply", text(p, "reply"), "added_date", now());
                out.put("rid", r.get("rid"));
                break;
            }
            case "doEditReply": {
                Map<String, String> r = own("reply", user(p), "rid", need(p, "rid", null));
                if (!r.get("answer_id").equals(answer(p).get("answer_id"))) {
                    throw new Fail("Reply not found");
                }
                r.put("reply", text(p, "reply"));
                break;
            }
            default:
                throw new Fail("Unknown service");
        }
    }

    // ---- lookups on the request ----

    private static String opt(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String value = opt(p, key);
        if (value.isEmpty()) {
            throw new Fail(msg != null ? msg : key + " is required");
        }
        return value;
    }

    private static String text(Map<String, String> p, String key) {
        need(p, key, key.substring(0, 1).toUpperCase() + key.substring(1) + " can not be empty");
        return p.get(key);
    }

    private static Map<String, String> user(Map<String, String> p) {
        return row("user", "user_id", need(p, "user_id", null));
    }

    private static Map<String, String> course(Map<String, String> p) {
        return row("course", "course_id", need(p, "course_id", null));
    }

    private static Map<String, String> answer(Map<String, String> p) {
        return row("answer", "answer_id", need(p, "answer_id", null));
    }

    /** The chapter's id, checked to belong to course_id when that is given. */
    private static String chapter(Map<String, String> p) {
        Map<String, String> chapter = row("chapter", "chapter_id", need(p, "chapter_id", null));
        if (!opt(p, "course_id").isEmpty() && !p.get("course_id").trim().equals(chapter.get("course_id"))) {
            throw new Fail("Unknown chapter_id");
        }
        return chapter.get("chapter_id");
    }

    /** A row of the table with that id, written by this user. */
    private static Map<String, String> own(String table, Map<String, String> user, String idKey, String id) {
        Map<String, String> row = find(table, idKey, id);
        if (row == null || !user.get("user_id").equals(row.get("user_id"))) {
            throw new Fail("Not found, or not yours");
        }
        return row;
    }

    // ---- tables ----

    private static List<Map<String, String>> t(String table) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        return rows;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : rows) {
            copy.add(new LinkedHashMap<>(row));
        }
        return copy;
    }

    /** Rows whose columns equal the given values (pairs of column, value). */
    private static List<Map<String, String>> where(String table, String... pairs) {
        List<Map<String, String>> found = new ArrayList<>();
        outer:
        for (Map<String, String> row : t(table)) {
            for (int i = 0; i < pairs.length; i += 2) {
                if (!pairs[i + 1].equals(row.get(pairs[i]))) {
                    continue outer;
                }
            }
            found.add(row);
        }
        return found;
    }

    private static Map<String, String> first(List<Map<String, String>> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, String> find(String table, String column, String value) {
        return first(where(table, column, value));
    }

    private static Map<String, String> row(String table, String column, String value) {
        Map<String, String> row = find(table, column, value);
        if (row == null) {
            throw new Fail("Unknown " + column);
        }
        return row;
    }

    private static String count(String table, String... pairs) {
        return String.valueOf(where(table, pairs).size());
    }

    /** Adds a row whose idKey is the table's largest id + 1; pairs are the other columns. */
    private static Map<String, String> insert(String table, String idKey, String... pairs) {
        long max = 0;
        for (Map<String, String> row : t(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.get(idKey)));
            } catch (NumberFormatException e) {
                // not a number: ignored
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put(idKey, String.valueOf(max + 1));
        row.putAll(map(pairs));
        t(table).add(row);
        return row;
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, row.get(key) == null ? "" : row.get(key));
        }
        return picked;
    }

    private static List<Map<String, String>> pick(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> picked = new ArrayList<>();
        for (Map<String, String> row : rows) {
            picked.add(pick(row, keys));
        }
        return picked;
    }

    private static String userName(Map<String, String> row) {
        Map<String, String> user = find("user", "user_id", row.get("user_id"));
        return user == null ? "" : user.get("name");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
