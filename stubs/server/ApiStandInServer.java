// Stand-in for the game's own API server (the URLs of data/remote/ApiService.java): a small local
// HTTP server (JDK HttpServer + Gson) that serves the question lists from stubs/server/questions.json
// and keeps duels and messaging tokens in memory (stubs/, see README). The app's base URL setting
// R.string.api_base_url points at it: http://127.0.0.1:8089/.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStandInServer {

  public static final int DEFAULT_PORT = 8089;

  private static final String DATA_RESOURCE = "/server/questions.json";
  private static final String DATA_FILE = "stubs/server/questions.json";
  private static final String DATA_BASE_URL = "http://127.0.0.1:8089/";

  /** A 1x1 PNG, served for every /img/* path so the app's image loads succeed. */
  private static final byte[] PNG = Base64.getDecoder().decode(
      "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

  private static final Pattern DUEL_LIST = Pattern.compile("/duel/([^/]+)/list");
  private static final Pattern DUEL_UPDATE = Pattern.compile("/duel/([^/]+)/update");

  private final Gson gson = new GsonBuilder().serializeNulls().create();
  private final HttpServer http;
  private final int port;
  private final JsonObject questions;

  // In-memory state, guarded by "this".
  private final Map<Long, Duel> duels = new LinkedHashMap<>();
  private final Map<String, String> tokens = new LinkedHashMap<>();
  private final List<String> requests = new ArrayList<>();
  private long nextDuelId = 1;
  private volatile boolean failing;

  /** One duel as the app's Duel model reads it (field names are the JSON names). */
  static final class Duel {
    long id;
    long player1;
    long player2;
    long player1_score;
    Long player2_score;
    String created_at;

    Duel copy() {
      Duel d = new Duel();
      d.id = id;
      d.player1 = player1;
      d.player2 = player2;
      d.player1_score = player1_score;
      d.player2_score = player2_score;
      d.created_at = created_at;
      return d;
    }
  }

  private ApiStandInServer(int port) throws IOException {
    this.questions = loadQuestions();
    this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    this.port = http.getAddress().getPort();
    http.createContext("/", this::handle);
    http.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "api-stand-in");
      t.setDaemon(true);
      return t;
    }));
  }

  /** Starts the server on 127.0.0.1:port (0 picks a free port, see {@link #port()}). */
  public static ApiStandInServer start(int port) {
    try {
      ApiStandInServer server = new ApiStandInServer(port);
      server.http.start();
      return server;
    } catch (IOException e) {
      throw new IllegalStateException("cannot start the API stand-in on port " + port, e);
    }
  }

  public void stop() {
    http.stop(0);
    ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
  }

  public int port() {
    return port;
  }

  /** Clears duels, tokens, the request log and failing mode. */
  public synchronized void reset() {
    duels.clear();
    tokens.clear();
    requests.clear();
    nextDuelId = 1;
    failing = false;
  }

  /** When true, every request answers 500. */
  public void setFailing(boolean failing) {
    this.failing = failing;
  }

  /** "METHOD /path" of every request received, oldest first. */
  public synchronized List<String> requests() {
    return new ArrayList<>(requests);
  }

  /** How many requests had a path starting with pathPrefix (with or without the leading "/"). */
  public synchronized int requestCount(String pathPrefix) {
    String prefix = pathPrefix.startsWith("/") ? pathPrefix : "/" + pathPrefix;
    int count = 0;
    for (String line : requests) {
      if (line.substring(line.indexOf(' ') + 1).startsWith(prefix)) {
        count++;
      }
    }
    return count;
  }

  /** Messaging tokens received, by fb_id. */
  public synchronized Map<String, String> tokens() {
    return new LinkedHashMap<>(tokens);
  }

  public static void main(String[] args) throws InterruptedException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
    ApiStandInServer server = start(port);
    System.out.println("API stand-in listening on http://127.0.0.1:" + server.port() + "/");
    Thread.currentThread().join();
  }

  // ---------------------------------------------------------------------------------------------

  private JsonObject loadQuestions() throws IOException {
    InputStream in = ApiStandInServer.class.getResourceAsStream(DATA_RESOURCE);
    if (in == null) {
      in = Files.newInputStream(Paths.get(DATA_FILE));
    }
    try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(reader).getAsJsonObject();
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String method = ex.getRequestMethod();
      String path = ex.getRequestURI().getPath();
      synchronized (this) {
        requests.add(method + " " + path);
      }
      if (failing) {
        send(ex, 500, error("stand-in set to fail"));
        return;
      }
      route(ex, method, path);
    } catch (RuntimeException e) {
      send(ex, 500, error(String.valueOf(e.getMessage())));
    } finally {
      ex.close();
    }
  }

  private void route(HttpExchange ex, String method, String path) throws IOException {
    if (method.equals("GET") && path.startsWith("/questions/")) {
      JsonElement list = questions.get(path.substring("/questions/".length()));
      if (list == null || !list.isJsonArray()) {
        send(ex, 404, error("no question list " + path));
      } else {
        send(ex, 200, gson.toJson(list).replace(DATA_BASE_URL, "http://127.0.0.1:" + port + "/"));
      }
      return;
    }
    if (method.equals("GET") && path.startsWith("/img/")) {
      ex.getResponseHeaders().set("Content-Type", "image/png");
      ex.sendResponseHeaders(200, PNG.length);
      try (OutputStream out = ex.getResponseBody()) {
        out.write(PNG);
      }
      return;
    }
    if (method.equals("POST") && path.equals("/firebase/refreshToken/android")) {
      Map<String, String> form = form(ex);
      String fbId = form.get("fb_id");
      String token = form.get("token");
      if (fbId == null || fbId.isEmpty() || token == null || token.isEmpty()) {
        send(ex, 400, error("fb_id and token are required"));
        return;
      }
      synchronized (this) {
        tokens.put(fbId, token);
      }
      send(ex, 200, success("refresh_token"));
      return;
    }
    if (method.equals("POST") && path.equals("/duel/create")) {
      Map<String, String> form = form(ex);
      Long player1 = parseLong(form.get("player1"));
      Long player2 = parseLong(form.get("player2"));
      Long score1 = parseLong(form.get("player1_score"));
      if (player1 == null || player2 == null || score1 == null) {
        send(ex, 400, error("player1, player2 and player1_score must be numbers"));
        return;
      }
      Duel duel = new Duel();
      duel.player1 = player1;
      duel.player2 = player2;
      duel.player1_score = score1;
      duel.player2_score = null;
      duel.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
      synchronized (this) {
        duel.id = nextDuelId++;
        duels.put(duel.id, duel);
        duel = duel.copy();
      }
      send(ex, 200, gson.toJson(duel));
      return;
    }
    Matcher update = DUEL_UPDATE.matcher(path);
    if (method.equals("POST") && update.matches()) {
      Map<String, String> form = form(ex);
      Long id = parseLong(update.group(1));
      Long player2 = parseLong(form.get("player2"));
      Long score2 = parseLong(form.get("player2_score"));
      synchronized (this) {
        Duel duel = id == null ? null : duels.get(id);
        if (duel == null) {
          send(ex, 404, error("no duel " + update.group(1)));
          return;
        }
        if (score2 == null || (player2 != null && player2 != duel.player2)) {
          send(ex, 400, error("player2 must be the duel's player2 and player2_score a number"));
          return;
        }
        duel.player2_score = score2;
      }
      send(ex, 200, success("update"));
      return;
    }
    Matcher list = DUEL_LIST.matcher(path);
    if (method.equals("GET") && list.matches()) {
      Long player = parseLong(list.group(1));
      if (player == null) {
        send(ex, 400, error("player_id must be a number"));
        return;
      }
      send(ex, 200, gson.toJson(duelsOf(player)));
      return;
    }
    send(ex, 404, error("not found: " + method + " " + path));
  }

  /** The DuelResponse of one player: stats, my_turn, waiting, ended, newest first. */
  private synchronized JsonObject duelsOf(long player) {
    List<Duel> all = new ArrayList<>(duels.values());
    Collections.reverse(all);
    JsonArray myTurn = new JsonArray();
    JsonArray waiting = new JsonArray();
    JsonArray ended = new JsonArray();
    long win = 0;
    long equality = 0;
    long loose = 0;
    for (Duel d : all) {
      boolean first = d.player1 == player;
      boolean second = d.player2 == player;
      if (!first && !second) {
        continue;
      }
      if (d.player2_score == null) {
        if (second) {
          myTurn.add(gson.toJsonTree(d));
        } else {
          waiting.add(gson.toJsonTree(d));
        }
        continue;
      }
      ended.add(gson.toJsonTree(d));
      long mine = first ? d.player1_score : d.player2_score;
      long theirs = first ? d.player2_score : d.player1_score;
      if (mine > theirs) {
        win++;
      } else if (mine == theirs) {
        equality++;
      } else {
        loose++;
      }
    }
    JsonObject stats = new JsonObject();
    stats.addProperty("win", win);
    stats.addProperty("equality", equality);
    stats.addProperty("loose", loose);
    JsonObject response = new JsonObject();
    response.add("stats", stats);
    response.add("my_turn", myTurn);
    response.add("waiting", waiting);
    response.add("ended", ended);
    return response;
  }

  private static Map<String, String> form(HttpExchange ex) throws IOException {
    String body;
    try (InputStream in = ex.getRequestBody()) {
      body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      if (pair.isEmpty()) {
        continue;
      }
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
          URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return form;
  }

  private static Long parseLong(String text) {
    if (text == null) {
      return null;
    }
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private String success(String action) {
    JsonObject o = new JsonObject();
    o.addProperty("success", true);
    o.addProperty("action", action);
    return gson.toJson(o);
  }

  private String error(String message) {
    JsonObject o = new JsonObject();
    o.addProperty("success", false);
    o.addProperty("error", message);
    return gson.toJson(o);
  }

  private static void send(HttpExchange ex, int status, String json) throws IOException {
    byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    ex.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }
}
