/*
 * Stand-in for the app's API server: answers the "/v4" endpoints of TorvalioApiClient.ApiService
 * on 127.0.0.1 from state kept in memory for one run, seeded from apistub/seed.json on the class
 * path. It also serves the placeholder media under /files/ (and uploaded avatars) and a plain page
 * per article at /v4/article/{id}. Paths in answers are made absolute with baseUrl().
 */
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiStubServer {
  /** Page size of latest.json and categories/{id}.json. */
  public static final int PAGE = 10;
  private static final JSONObject USER_DEFAULTS = obj("avatar_url", "/files/avatar.png", "screen_name", "",
      "email", "", "phone", "", "exp", 0, "point", 0, "source", "phone", "status", "normal", "is_member", false);
  private static final Pattern VAR = Pattern.compile("/(users|categories|albums|success/articles)/([^/]+?)(\\.json)?(/.*)?");
  private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

  private final JSONObject seed;
  private final List<JSONObject> posts = new ArrayList<>(); // newest first
  private final List<User> users = new ArrayList<>();
  private final Map<String, User> tokens = new HashMap<>();
  private final Map<String, String> codes = new HashMap<>(); // phone -> last code sent to it
  private final Map<String, byte[]> uploads = new HashMap<>(); // "/files/avatars/.." -> bytes
  private final Map<Long, List<JSONObject>> comments = new HashMap<>(); // newest first
  private final Map<Long, Integer> shares = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private HttpServer server;
  private int commentIds;

  private static class User {
    final JSONObject info = new JSONObject(true); // exactly the fields users/{token} answers
    String password, oauth;
    final List<Long> favourites = new ArrayList<>(); // newest first
    Set<Long> categories; // null: the seed's defaults
    final TreeSet<LocalDate> checkins = new TreeSet<>();
    final Set<Integer> usedRewards = new HashSet<>();

    long id() { return info.getLongValue("id"); }
  }

  private static class Req {
    String method, path, token;
    final Map<String, String> p = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
  }

  private static class Fail extends RuntimeException {
    final int status;

    Fail(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  public ApiStubServer() {
    this(loadSeed());
  }

  public ApiStubServer(JSONObject seed) {
    this.seed = seed;
    for (Object o : list(seed, "posts")) posts.add((JSONObject) o);
    posts.sort(Comparator.comparing((JSONObject p) -> p.getString("published_at")).reversed());
    for (Object o : list(seed, "users")) {
      JSONObject s = (JSONObject) o;
      User u = addUser(s);
      u.password = s.getString("password");
      for (Object id : list(s, "favourites")) u.favourites.add(((Number) id).longValue());
      for (Object c : list(s, "used_rewards")) u.usedRewards.add(((Number) c).intValue());
      for (Object d : list(s, "checkin_days_ago")) u.checkins.add(LocalDate.now().minusDays(((Number) d).longValue()));
    }
  }

  public int start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public static void main(String[] args) throws IOException {
    ApiStubServer s = new ApiStubServer();
    s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("API stand-in at " + s.baseUrl() + " (the app adds /v4)");
  }

  private static JSONObject loadSeed() {
    try (InputStream in = ApiStubServer.class.getResourceAsStream("seed.json")) {
      return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
    int status = 200;
    byte[] body;
    try {
      if (path.matches("/v4/article/\\d+")) {
        JSONObject p = post(path.substring("/v4/article/".length()));
        String title = p.getString("title").replace("&", "&amp;").replace("<", "&lt;");
        body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
            + title + "</h1><p>" + p.getJSONObject("origin").getString("name") + " " + p.getString("published_at")
            + "</p><img src=\"" + baseUrl() + p.getString("cover_image") + "\"></body></html>").getBytes(StandardCharsets.UTF_8);
        type = "text/html; charset=UTF-8";
      } else if (path.startsWith("/v4/")) {
        body = json(route(parse(ex, path.substring(3))));
      } else if (path.startsWith("/files/")) {
        body = file(path);
        type = mime(path);
      } else {
        throw new Fail(404, "Not found");
      }
    } catch (Fail f) {
      status = f.status;
      body = json(obj("message", f.getMessage()));
    } catch (RuntimeException e) { // 400: unreadable numbers or JSON in the request
      status = e instanceof IllegalArgumentException || e instanceof JSONException ? 400 : 500;
      body = json(obj("message", e.toString()));
    }
    boolean head = "HEAD".equals(ex.getRequestMethod());
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
    if (!head) ex.getResponseBody().write(body);
    ex.close();
  }

  private Object route(Req r) {
    Matcher m = VAR.matcher(r.path);
    String key = r.method + " " + r.path, v = m.matches() ? m.group(2) : null;
    if (v != null) {
      key = r.method + " /" + m.group(1) + "/{}" + (m.group(3) == null ? "" : m.group(3)) + (m.group(4) == null ? "" : m.group(4));
      if (m.group(1).equals("users")) r.token = v;
    }
    switch (key) {
      case "POST /login.json": {
        User u = byPhone(r.p.get("user[phone]"));
        if (u == null || u.password == null || !u.password.equals(r.p.get("user[password]"))) return obj("token", "", "uid", 0);
        return signIn(u);
      }
      case "POST /register_with_phone.json": {
        String phone = need(r, "phone"), password = need(r, "password");
        if (byPhone(phone) != null) throw new Fail(409, "该手机号已注册");
        useCode(phone, r.p.get("code"));
        User u = addUser(obj("phone", phone, "screen_name", "用户" + phone.substring(Math.max(0, phone.length() - 4))));
        u.password = password;
        return signIn(u);
      }
      case "POST /login_from_oauth.json": {
        String oauth = need(r, "source") + ":" + need(r, "uid");
        User u = users.stream().filter(x -> oauth.equals(x.oauth)).findFirst().orElse(null);
        if (u == null) {
          u = addUser(obj("screen_name", r.p.get("screen_name"), "avatar_url", r.p.get("avatar"), "source", r.p.get("source")));
          u.oauth = oauth;
        }
        return signIn(u);
      }
      case "POST /oauth_set_password.json": {
        User u = me(r), other = byPhone(need(r, "phone"));
        String password = need(r, "password");
        if (other != null && other != u) throw new Fail(409, "该手机号已注册");
        useCode(r.p.get("phone"), r.p.get("code"));
        u.info.put("phone", r.p.get("phone"));
        u.password = password;
        return obj("token", token(r), "uid", u.id());
      }
      case "GET /sms/register_code.json":
        return byPhone(need(r, "phone")) != null ? obj("message", "该手机号已注册") : sendCode(r);
      case "GET /sms/get_verification_code.json":
        return sendCode(r);
      case "POST /forget_password":
        if (byPhone(need(r, "phone")) == null) throw new Fail(404, "该手机号未注册");
        return sendCode(r);
      case "POST /reset_password": {
        String phone = r.p.get("phone"), code = r.p.get("code"), password = r.p.get("password");
        User u = byPhone(phone);
        if (u == null || code == null || !code.equals(codes.get(phone))) return obj("message", "验证码错误");
        if (blank(password) || !password.equals(r.p.get("password_confirmation"))) return obj("message", "两次输入的密码不一致");
        codes.remove(phone);
        u.password = password;
        return obj("message", "密码重置成功");
      }
      case "GET /users/{}":
        return me(r).info;
      case "POST /update/":
      case "POST /update": {
        User u = me(r), other = byPhone(r.p.get("user[phone]"));
        if (other != null && other != u) throw new Fail(409, "该手机号已注册");
        for (String k : new String[] {"email", "phone", "screen_name"}) {
          if (r.p.get("user[" + k + "]") != null) u.info.put(k, r.p.get("user[" + k + "]"));
        }
        return obj("id", String.valueOf(u.id()));
      }
      case "POST /update_avatar": {
        User u = me(r);
        byte[] image = r.files.get("avatar");
        if (image == null || image.length == 0) throw new Fail(400, "缺少头像");
        String path = "/files/avatars/" + u.id() + "-" + (uploads.size() + 1) + ".jpg";
        uploads.put(path, image);
        u.info.put("avatar_url", path);
        return obj("token", token(r), "uid", u.id());
      }
      case "GET /categories.json": {
        User u = tokens.get(token(r));
        JSONArray out = new JSONArray();
        for (Object o : list(seed, "categories")) {
          JSONObject c = (JSONObject) o;
          out.add(obj("id", c.getLongValue("id"), "title", c.getString("title"), "icon_image", c.getString("icon_image"),
              "cover_image", c.getString("cover_image"), "is_favourite",
              u == null || u.categories == null ? c.getBooleanValue("default") : u.categories.contains(c.getLongValue("id"))));
        }
        return out;
      }
      case "GET /category/favourite/set": {
        User u = me(r);
        long id = category(need(r, "id")).getLongValue("id");
        if (u.categories == null) {
          u.categories = new LinkedHashSet<>();
          for (Object o : list(seed, "categories")) {
            if (((JSONObject) o).getBooleanValue("default")) u.categories.add(((JSONObject) o).getLongValue("id"));
          }
        }
        if (u.categories.remove(id)) return obj("message", "已取消订阅");
        u.categories.add(id);
        return obj("message", "订阅成功");
      }
      case "GET /latest.json": {
        String max = r.p.get("max_published_at");
        return postPage(posts.stream().filter(p -> blank(max) || p.getString("published_at").compareTo(max) <= 0), 0, PAGE, null);
      }
      case "GET /categories/{}.json": {
        if (v.equals("tv")) { // pages count from 1, as TVPostFragment asks
          int count = Math.max(1, num(r, "count", 20));
          return postPage(posts.stream().filter(p -> "video".equals(p.getString("type"))),
              (Math.max(1, num(r, "page", 1)) - 1L) * count, count, null);
        }
        long id = category(v).getLongValue("id");
        String max = r.p.get("max_published_at");
        JSONObject ads = seed.getJSONObject("category_ads");
        return postPage(posts.stream().filter(p -> p.getLongValue("category") == id
            && (blank(max) || p.getString("published_at").compareTo(max) < 0)),
            0, PAGE, blank(max) && ads != null ? ads.getJSONArray(String.valueOf(id)) : null);
      }
      case "GET /hottest.json": {
        int count = Math.max(1, num(r, "count", 20));
        return postPage(posts.stream().sorted(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("hotness"))),
            (long) Math.max(0, num(r, "page", 0)) * count, count, null);
      }
      case "GET /search.json": {
        String q = r.p.get("q") == null ? "" : r.p.get("q").trim().toLowerCase();
        return postPage(posts.stream().filter(p -> !q.isEmpty() && p.getString("title").toLowerCase().contains(q)),
            0, Integer.MAX_VALUE, null);
      }
      case "GET /users/{}/favourites.json":
        return me(r).favourites.stream().map(id -> post(String.valueOf(id))).collect(Collectors.toCollection(JSONArray::new));
      case "GET /users/{}/favourites": {
        User u = me(r);
        Long id = post(need(r, "id")).getLong("id");
        if (u.favourites.remove(id)) return obj("text", "已取消收藏");
        u.favourites.add(0, id);
        return obj("text", "收藏成功");
      }
      case "GET /app_settings.json":
        return list(seed, "app_settings");
      case "GET /albums.json":
        return list(seed, "albums").stream().map(o -> (JSONObject) o)
            .map(a -> obj("id", a.getIntValue("id"), "title", a.getString("title"), "cover_image", a.getString("cover_image")))
            .collect(Collectors.toCollection(JSONArray::new));
      case "GET /albums/{}.json":
        return obj("collections", list(seed, "albums").stream().map(o -> (JSONObject) o).filter(a -> a.getString("id").equals(v))
            .findFirst().orElseThrow(() -> new Fail(404, "没有这个专辑")).getJSONArray("collections"));
      case "GET /success/articles/{}/comments.json": {
        List<JSONObject> all = comments.getOrDefault(post(v).getLong("id"), new ArrayList<>());
        int count = Math.max(1, num(r, "count", 20));
        return obj("comments", all.stream().skip((long) Math.max(0, num(r, "page", 0)) * count).limit(count).collect(Collectors.toList()));
      }
      case "POST /success/articles/{}/comments.json": {
        User u = me(r);
        String details = need(r, "comment[details]");
        JSONObject c = obj("id", String.valueOf(++commentIds), "content", details,
            "user_name", u.info.getString("screen_name"), "user_avator", u.info.getString("avatar_url"));
        comments.computeIfAbsent(post(v).getLong("id"), k -> new ArrayList<>()).add(0, c);
        return obj("id", c.getString("id"));
      }
      case "POST /success/articles/{}/shared.json": {
        long id = post(v).getLongValue("id");
        return obj("id", String.valueOf(id), "share_total", shares.merge(id, 1, Integer::sum));
      }
      case "GET /users/{}/checkins.json": {
        User u = me(r);
        return obj("user_checkins", u.checkins.descendingSet().stream().map(d -> checkin(u, d)).collect(Collectors.toList()));
      }
      case "POST /users/{}/checkins.json": {
        User u = me(r);
        LocalDate today = LocalDate.now();
        if (!u.checkins.add(today)) throw new Fail(409, "今天已经签到过了");
        return obj("user_checkin", checkin(u, today));
      }
      case "GET /users/{}/rewards.json": {
        User u = me(r);
        return obj("user_rewards", list(seed, "rewards").stream().map(o -> (JSONObject) o)
            .map(w -> obj("count", w.getIntValue("count"), "is_used", u.usedRewards.contains(w.getIntValue("count")),
                "target_url", w.getString("target_url"))).collect(Collectors.toList()));
      }
      default:
        throw new Fail(404, "Not found");
    }
  }

  private JSONObject checkin(User u, LocalDate day) {
    int before = 0;
    while (u.checkins.contains(day.minusDays(before + 1))) before++;
    return obj("year", day.getYear(), "month", day.getMonthValue(), "day", day.getDayOfMonth(),
        "consecutive_count", before, "message", "已连续签到" + (before + 1) + "天");
  }

  private static JSONObject postPage(Stream<JSONObject> found, long skip, int count, JSONArray ads) {
    return obj("posts", found.skip(skip).limit(count).collect(Collectors.toList()), "ads", ads == null ? new JSONArray() : ads);
  }

  private JSONObject sendCode(Req r) {
    String code = String.valueOf(1000 + random.nextInt(9000));
    codes.put(need(r, "phone"), code);
    return obj("code", code, "message", "验证码已发送");
  }

  private void useCode(String phone, String code) {
    if (code == null || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
    codes.remove(phone);
  }

  private User addUser(JSONObject from) {
    User u = new User();
    u.info.put("id", (long) users.size() + 1);
    for (String k : USER_DEFAULTS.keySet()) u.info.put(k, from.get(k) != null ? from.get(k) : USER_DEFAULTS.get(k));
    users.add(u);
    return u;
  }

  private JSONObject signIn(User u) {
    String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
    tokens.put(token, u);
    return obj("token", token, "uid", u.id());
  }

  private User byPhone(String phone) {
    return blank(phone) ? null : users.stream().filter(u -> phone.equals(u.info.getString("phone"))).findFirst().orElse(null);
  }

  private static String token(Req r) {
    return r.token != null ? r.token : r.p.get("token") != null ? r.p.get("token") : r.p.get("access_token");
  }

  private User me(Req r) {
    User u = tokens.get(token(r));
    if (u == null) throw new Fail(401, "请先登录");
    return u;
  }

  private JSONObject post(String id) {
    return posts.stream().filter(p -> p.getString("id").equals(id)).findFirst().orElseThrow(() -> new Fail(404, "没有这篇文章"));
  }

  private JSONObject category(String id) {
    return list(seed, "categories").stream().map(o -> (JSONObject) o).filter(c -> c.getString("id").equals(id))
        .findFirst().orElseThrow(() -> new Fail(404, "没有这个频道"));
  }

  private static String need(Req r, String key) {
    if (blank(r.p.get(key))) throw new Fail(400, "缺少参数 " + key);
    return r.p.get(key);
  }

  private static int num(Req r, String key, int absent) {
    return blank(r.p.get(key)) ? absent : Integer.parseInt(r.p.get(key).trim());
  }

  private static boolean blank(String s) {
    return s == null || s.trim().isEmpty();
  }

  private static JSONArray list(JSONObject o, String key) {
    return o.getJSONArray(key) == null ? new JSONArray() : o.getJSONArray(key);
  }

  private static JSONObject obj(Object... kv) {
    JSONObject o = new JSONObject(true);
    for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
    return o;
  }

  private byte[] json(Object o) {
    return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect)
        .replace("\"/files/", "\"" + baseUrl() + "/files/")
        .getBytes(StandardCharsets.UTF_8);
  }

  private byte[] file(String path) throws IOException {
    if (uploads.containsKey(path)) return uploads.get(path);
    if (!path.contains("..") && path.matches("/files/[\\w.-]+\\.\\w+")) {
      try (InputStream in = ApiStubServer.class.getResourceAsStream(path.substring(1))) {
        if (in != null) return in.readAllBytes();
      }
    }
    throw new Fail(404, "Not found");
  }

  private static String mime(String path) {
    String ext = path.substring(path.lastIndexOf('.') + 1);
    switch (ext) {
      case "png": return "image/png";
      case "jpg": return "image/jpeg";
      case "mp4": return "video/mp4";
      case "mp3": return "audio/mpeg";
      case "html": return "text/html; charset=UTF-8";
      default: return "application/octet-stream";
    }
  }

  private static Req parse(HttpExchange ex, String path) throws IOException {
    Req r = new Req();
    r.method = ex.getRequestMethod();
    r.path = path;
    form(ex.getRequestURI().getRawQuery(), r.p);
    byte[] body = ex.getRequestBody().readAllBytes();
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    if (type.toLowerCase().startsWith("multipart/form-data")) {
      Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
      if (!b.find()) throw new Fail(400, "multipart without boundary");
      multipart(body, b.group(1), r);
    } else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
      form(new String(body, StandardCharsets.UTF_8), r.p);
    } else if (body.length > 0) { // JSON, as Retrofit's Gson converter writes @Body
      JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
      for (Map.Entry<String, Object> e : o.entrySet()) if (e.getValue() != null) r.p.put(e.getKey(), String.valueOf(e.getValue()));
    }
    return r;
  }

  private static void form(String s, Map<String, String> into) {
    if (s == null) return;
    for (String kv : s.split("&")) {
      if (kv.isEmpty()) continue;
      int i = kv.indexOf('=');
      into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
          i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
    }
  }

  private static void multipart(byte[] body, String boundary, Req r) {
    byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int at = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
    while (at >= 0) {
      int start = at + next.length - 2;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return; // closing delimiter
      int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
      int end = data < 0 ? -1 : indexOf(body, next, data + 4);
      if (end < 0) throw new Fail(400, "bad multipart body");
      String head = new String(body, start, data - start, StandardCharsets.UTF_8);
      byte[] content = Arrays.copyOfRange(body, data + 4, end);
      Matcher name = PART_NAME.matcher(head);
      if (name.find()) {
        if (head.contains("filename=")) r.files.put(name.group(1), content);
        else r.p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
      }
      at = end + 2;
    }
  }

  private static int indexOf(byte[] in, byte[] what, int from) {
    outer:
    for (int i = Math.max(0, from); i <= in.length - what.length; i++) {
      for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
      return i;
    }
    return -1;
  }
}
