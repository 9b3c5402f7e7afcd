// Stands in for the app's backend account and device server, which can't be had: a small HTTP
// server on this machine that keeps its data in memory and answers from it. Every answer is
// {"code":…,"msg":…,"data":…}. Paths are UrlConfig's: POST /login, /register, /sendSms,
// /fotgotPassWord, /resetPassWord, /getNickName, /setNickName, /DevicePermissions, /getDeviceList,
// /getDeviceAuthList, /getDeviceUserList, /getDeviceLocation, /server_unbound,
// /server_unbound_confrom, /setBoxInfo, /Jpush, /GetPushData, /uploadfile (multipart), /FeedBack,
// /getVersion; GET /files/<name> serves the app and box files. An SMS is printed instead of sent.
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    public static class Account {
        public String phone, password, cid, tokenId;
        public String nickname = "";
    }

    public static class Device {
        public String imei, name = "", host = "", light = "0";
        public List<String> users = new ArrayList<>();
        public Double lat, lon;

        boolean has(String phone) {
            return phone.equals(host) || users.contains(phone);
        }
    }

    private static class Version {
        int code;
        String name, des, file;
    }

    private static class Seed {
        List<Device> devices;
        Map<String, Version> versions;
    }

    private static final String NO_USER = "user does not exist";
    private static final String WRONG_CODE = "wrong verification code";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<String, Version> versions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private final List<Map<String, String>> pushes = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                BackendServer.this.handle(exchange);
            }
        });
        Seed seed = gson.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Device d : seed.devices) {
            devices.put(d.imei, d);
        }
        for (Map.Entry<String, Version> e : seed.versions.entrySet()) {
            Version v = e.getValue();
            setVersion(e.getKey(), v.code, v.name, v.des, v.file,
                    readAll(BackendServer.class.getResourceAsStream("files/" + v.file)));
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        s.start();
        System.out.println("Backend server stand-in at http://127.0.0.1:" + s.getPort() + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    public synchronized Device device(String imei) {
        return devices.get(imei);
    }

    public synchronized void setLocation(String imei, double lat, double lon) {
        Device d = devices.get(imei);
        d.lat = lat;
        d.lon = lon;
    }

    public synchronized void setVersion(String type, int code, String name, String des, String file, byte[] content) {
        Version v = new Version();
        v.code = code;
        v.name = name;
        v.des = des;
        v.file = file;
        versions.put(type, v);
        files.put(file, content);
    }

    public synchronized byte[] upload(String id) {
        return uploads.get(id);
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<Map<String, String>> pushMessages() {
        return new ArrayList<>(pushes);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        if (path.startsWith("/files/")) {
            out = files.get(path.substring(7));
        } else {
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Object> reply;
            if (path.equals("/uploadfile")) {
                String id = String.valueOf(uploads.size() + 1);
                uploads.put(id, filePart(ex.getRequestHeaders().getFirst("Content-Type"), body));
                reply = reply(2000, "ok", map("id", id));
            } else {
                p = form(new String(body, StandardCharsets.UTF_8));
                reply = answer(path.substring(1), p, ex.getRequestHeaders().getFirst("Host"));
            }
            System.out.println("[server] " + path + " " + p + " -> " + (reply == null ? 404 : reply.get("code")));
            out = reply == null ? null : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private Map<String, Object> answer(String name, Map<String, String> p, String hostHeader) {
        String user = p.get("username"), tel = p.get("telnumber"), imei = p.get("imei"), type = p.get("type");
        Account a = accounts.get(user != null ? user : tel);
        Device d = imei == null ? null : devices.get(imei);
        switch (name) {
            case "login":
                if (a == null) return reply(2001, NO_USER, null);
                if (!a.password.equals(p.get("password"))) return reply(2002, "wrong password", null);
                a.tokenId = UUID.randomUUID().toString();
                return reply(2000, "ok", map("tokenId", a.tokenId, "nickname", a.nickname));
            case "getNickName":
                if (a == null) return reply(2001, NO_USER, null);
                return reply(2000, "ok", map("nickname", a.nickname, "cid", a.cid));
            case "setNickName":
                if (a == null) return reply(2001, NO_USER, null);
                a.nickname = p.get("nickname");
                return reply(2000, "ok", null);
            case "resetPassWord":
                if (a == null) return reply(2001, NO_USER, null);
                if (!a.password.equals(p.get("oldpassword"))) return reply(2002, "wrong password", null);
                a.password = p.get("newpassword");
                return reply(2000, "ok", null);
            case "sendSms":
                if ("4".equals(type)) {
                    if (d == null || d.host.isEmpty()) return reply(2005, "the device has no host", null);
                    return sms(d.host, "4|" + tel + "|" + imei);
                }
                if ("1".equals(type) && a != null) return reply(2005, "phone number already registered", null);
                if ("2".equals(type) && a == null) return reply(2001, NO_USER, null);
                return sms(tel, type + "|" + tel);
            case "register":
                if (a != null) return reply(2005, "phone number already registered", null);
                if (!takeCode("1|" + user, p.get("verify"))) return reply(2001, WRONG_CODE, null);
                a = new Account();
                a.phone = user;
                a.password = p.get("password");
                a.cid = p.get("cid");
                accounts.put(user, a);
                return reply(2000, "ok", null);
            case "fotgotPassWord":
                if (a == null) return reply(2001, NO_USER, null);
                if (!takeCode("2|" + user, p.get("verify"))) return reply(2001, WRONG_CODE, null);
                a.password = p.get("password");
                return reply(2000, "ok", null);
            case "DevicePermissions":
                return permissions(type, tel, p.get("host_tel"), imei, d, p);
            case "getDeviceUserList": {
                if (d == null || d.host.isEmpty() && d.users.isEmpty()) return reply(2002, "the device has no users", null);
                List<Object> list = new ArrayList<>();
                if (!d.host.isEmpty()) list.add(map("username", d.host, "is_Host", "1"));
                for (String u : d.users) list.add(map("username", u, "is_Host", "0"));
                return reply(2000, "ok", list);
            }
            case "getDeviceList": {
                List<Object> list = new ArrayList<>();
                for (Device e : devices.values()) {
                    if (e.has(tel)) list.add(map("bagName", e.name, "imei", e.imei, "isHost", tel.equals(e.host) ? "1" : "0"));
                }
                return reply(2000, "ok", list);
            }
            case "getDeviceAuthList": {
                if (d == null || !d.has(tel)) return reply(2005, "not bound to this device", null);
                List<Object> list = new ArrayList<>();
                for (String u : d.users) list.add(map("userPhone", u));
                return reply(2000, "ok", list);
            }
            case "getDeviceLocation": {
                List<Object> list = new ArrayList<>();
                for (Device e : devices.values()) {
                    if ((e.has(tel) || e.imei.equals(imei)) && e.lat != null) {
                        list.add(map("lat", e.lat, "lon", e.lon, "deviceName", e.name, "imei", e.imei));
                    }
                }
                return reply(2000, "ok", list);
            }
            case "server_unbound":
                if (d == null || !tel.equals(d.host)) return reply(2005, "only the host can unbind", null);
                return sms(tel, "u|" + tel + "|" + imei);
            case "server_unbound_confrom":
                if (d == null || !takeCode("u|" + tel + "|" + imei, p.get("verify"))) return reply(2001, WRONG_CODE, null);
                d.host = "";
                d.users.clear();
                return reply(2000, "ok", null);
            case "setBoxInfo":
                if (d == null) return reply(2005, "unknown device", null);
                d.name = p.get("name");
                d.light = p.get("light");
                return reply(2000, "ok", null);
            case "Jpush": {
                if (d == null) return reply(2005, "unknown device", null);
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(pushes.size() + 1));
                m.put("imei", imei);
                m.put("type", type);
                m.put("cn", "1".equals(type) ? "请上报箱子位置：" + d.name : "箱子已解绑：" + d.name);
                m.put("en", "1".equals(type) ? "Please report the location of " + d.name : d.name + " has been unbound");
                pushes.add(m);
                return reply(2000, "ok", map("mes_id", m.get("id")));
            }
            case "GetPushData":
                for (Map<String, String> m : pushes) {
                    if (m.get("id").equals(p.get("mes_id"))) return reply(2000, "ok", map("cn", m.get("cn"), "en", m.get("en")));
                }
                return reply(2005, "no such message", null);
            case "FeedBack":
                if (a == null) return reply(2001, NO_USER, null);
                if (p.containsKey("id") && !uploads.containsKey(p.get("id"))) return reply(2005, "no such file", null);
                feedbacks.add(p);
                return reply(2000, "ok", null);
            case "getVersion": {
                Version v = versions.get(type);
                if (v == null) return reply(2005, "no version for " + type, null);
                // UpdateUtils.queryUpdater reads the payload's own "data" object.
                return reply(2000, "ok", map("data", map("type", type, "code", v.code,
                        "url", "http://" + hostHeader + "/files/" + v.file, "name", v.name, "des", v.des)));
            }
        }
        return null;
    }

    private Map<String, Object> permissions(String type, String tel, String hostTel, String imei, Device d, Map<String, String> p) {
        switch (type) {
            case "1":
                if (d == null) {
                    d = new Device();
                    d.imei = imei;
                    devices.put(imei, d);
                }
                if (d.host.isEmpty()) {
                    d.host = tel;
                    d.name = p.get("box_name");
                    return reply(2000, "ok", null);
                }
                if (d.has(tel)) return reply(2002, "already authorized", null);
                return reply(2003, "the box is bound to another host", map("host", d.host));
            case "2":
                if (d == null || !d.has(tel)) return reply(2005, "not bound to this device", null);
                if (tel.equals(d.host)) {
                    d.host = "";
                    d.users.clear();
                } else {
                    d.users.remove(tel);
                }
                return reply(2000, "ok", null);
            case "3":
                if (d == null || !d.host.equals(hostTel)) return reply(2005, "only the host can authorize", null);
                if (d.has(tel)) return reply(2002, "already authorized", null);
                d.users.add(tel);
                return reply(2000, "ok", null);
            case "4":
                if (d == null || !d.host.equals(hostTel) || !d.users.remove(tel)) return reply(2005, "not authorized on this device", null);
                return reply(2000, "ok", null);
            case "5":
                if (d == null || d.host.isEmpty()) return reply(2004, "the device is not bound", null);
                if (d.has(tel)) return reply(2000, "ok", null);
                return reply(2003, "the box is bound to another host", map("host", d.host));
            case "6":
                if (d == null || !takeCode("4|" + tel + "|" + imei, p.get("verify"))) return reply(2001, WRONG_CODE, null);
                if (!d.has(tel)) d.users.add(tel);
                return reply(2000, "ok", null);
        }
        return reply(2005, "unknown type " + type, null);
    }

    private Map<String, Object> sms(String phone, String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        lastSms.put(phone, code);
        System.out.println("[server] SMS to " + phone + ": verification code " + code);
        return reply(2000, "ok", null);
    }

    private boolean takeCode(String key, String verify) {
        if (verify == null || !verify.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] filePart(String contentType, byte[] body) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        int start = s.indexOf("\r\n\r\n", s.indexOf("filename=")) + 4;
        return s.substring(start, s.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
