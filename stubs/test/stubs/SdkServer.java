// Stand-in for the SDK's account, real-name and point server: a small HTTP server on this
// machine, users kept in memory. Each call is a form post to /<name>; the answer is JSON with
// code 0 for success, else code 1 and msg.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    // the points received, as "event uid"
    public static final List<String> POINTS = new ArrayList<String>();
    private static final Map<String, Map<String, Object>> USERS = new HashMap<String, Map<String, Object>>();
    private static final Map<String, String> PASSWORDS = new HashMap<String, String>();
    private static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
    private static HttpServer server;
    private static String address;

    public static synchronized void start(String host, int port) throws IOException {
        if (server != null) {
            return;
        }
        address = "http://" + host + ":" + port + "/";
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2) {
                        form.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                    }
                }
                byte[] json = new Gson().toJson(answer(exchange.getRequestURI().getPath().substring(1), form)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
            }
        });
        server.start();
    }

    private static synchronized Map<String, Object> answer(String name, Map<String, String> form) {
        String field = form.containsKey("name") ? form.get("name") : "";
        Map<String, Object> user = USERS.get(form.get("uid"));
        if (name.equals("init")) {
            return form.get("appid").isEmpty() ? fail("appid不能为空") : ok(null);
        } else if (name.equals("register")) {
            if (field.isEmpty() || form.get("password").isEmpty()) {
                return fail("账号和密码不能为空");
            }
            if (ACCOUNTS.containsKey(field)) {
                return fail("账号已存在");
            }
            String uid = String.valueOf(10001 + USERS.size());
            user = new HashMap<String, Object>();
            user.put("uid", uid);
            user.put("nickname", field);
            user.put("loginurl", address + "game/?uid=" + uid + "&subchid=" + form.get("subchid"));
            user.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            user.put("userage", "");
            user.put("isverify", "0");
            user.put("usertype", "0");
            user.put("isbind", false);
            USERS.put(uid, user);
            PASSWORDS.put(uid, form.get("password"));
            ACCOUNTS.put(field, uid);
            return ok(user);
        } else if (name.equals("login")) {
            String uid = ACCOUNTS.get(field);
            for (Map<String, Object> bound : USERS.values()) {
                if (Boolean.TRUE.equals(bound.get("isbind")) && field.equals(bound.get("nickname"))) {
                    uid = (String) bound.get("uid");
                }
            }
            if (uid == null || !PASSWORDS.get(uid).equals(form.get("password"))) {
                return fail("账号或密码错误");
            }
            return ok(USERS.get(uid));
        } else if (name.equals("point")) {
            POINTS.add(form.get("event") + " " + form.get("uid"));
            return ok(null);
        } else if (user == null) {
            return fail("用户不存在");
        } else if (name.equals("autologin")) {
            return ok(user);
        } else if (name.equals("bind")) {
            user.put("isbind", true);
            user.put("nickname", form.get("phone"));
            return ok(user);
        } else if (name.equals("certification")) {
            if (field.isEmpty()) {
                return fail("姓名不能为空");
            }
            LocalDate birth = LocalDate.parse(form.get("idnum").substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            int age = Period.between(birth, LocalDate.now()).getYears();
            user.put("userage", String.valueOf(age));
            user.put("isverify", "1");
            user.put("usertype", "1");
            Map<String, Object> answer = ok(null);
            answer.put("age", age);
            answer.put("date", birth.toString());
            return answer;
        }
        return fail("未知接口");
    }

    private static Map<String, Object> ok(Map<String, Object> user) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", 0);
        answer.put("token", UUID.randomUUID().toString());
        answer.put("user", user);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", 1);
        answer.put("msg", msg);
        return answer;
    }
}
