/*
 * Replaces the app's server, which cannot be had here: the HTTP API under Constants.getBaseUrl /
 * NurseApp.getBaseUrl (…/app/), the version JSON (apk/update/json/MyNurse), the elder upload
 * (…/addElderByApp.do) and the FTP server UploadService uploads to. Data is kept in memory, loaded
 * from <stub.data>/seed.json (default stubs/data) and changed by the calls; files are served from
 * <stub.data>/files and from a temporary upload directory that the FTP side writes into.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * handle gathers query, form or multipart fields into one map and uploaded files into another,
 * then calls route while holding a lock on db, so route runs for one request at a time across the
 * thread pool. route matches the path after /app/, or the whole path, and returns one of: a
 * code/message/data JSON envelope, an HTML page as a String, PNG bytes of a generated QR code, a
 * File to stream, or null for a 404. Lookups go through all and find, which compare fields as
 * strings via s, where missing or null fields read as empty.
 */
public class NurseServer {
    private static final Gson GSON = new Gson();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 1000000);
    private final JsonObject db;
    private final File dataDir, upDir;
    private HttpServer http;
    private FtpServer ftp;
    private int ftpPort;

    private NurseServer() throws Exception {
        dataDir = new File(System.getProperty("stub.data", "stubs/data"));
        String seed = new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8);
        db = GSON.fromJson(seed.replace("${TODAY}", new SimpleDateFormat("yyyy-MM-dd").format(new Date())), JsonObject.class);
        upDir = Files.createTempDirectory("nurse-server").toFile();
        new File(upDir, "ftp").mkdirs();
    }

    public static NurseServer start(int httpPort, int ftpPort) {
        try {
            NurseServer s = new NurseServer();
            s.http = HttpServer.create(new InetSocketAddress(httpPort), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool());
            s.http.start();
            FtpServerFactory sf = new FtpServerFactory();
            ListenerFactory lf = new ListenerFactory();
            lf.setPort(ftpPort);
            sf.addListener("default", lf.createListener());
            sf.setUserManager(s.ftpUsers());
            s.ftp = sf.createServer();
            s.ftp.start();
            s.ftpPort = ((Listener) sf.getListeners().get("default")).getPort();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public int httpPort() { return http.getAddress().getPort(); }

    public int ftpPort() { return ftpPort; }

    /** The live data, for runs that need to see or change it. */
    public JsonObject data() { return db; }

    public void stop() {
        http.stop(0);
        ftp.stop();
    }

    public static void main(String[] args) {
        NurseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 2121);
        System.out.println("NurseServer: http " + s.httpPort() + ", ftp " + s.ftpPort() + " (run the app with -Dnurse.server=127.0.0.1:"
                + s.httpPort() + " -Dnurse.ftp.port=" + s.ftpPort() + ")");
    }

    /** UploadService logs in as uploaduser with a placeholder password: that user is taken with whatever password it sends. */
    private UserManager ftpUsers() {
        final BaseUser user = new BaseUser();
        user.setName("uploaduser");
        user.setHomeDirectory(new File(upDir, "ftp").getAbsolutePath());
        user.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
        return new UserManager() {
            public User getUserByName(String n) { return doesExist(n) ? user : null; }
            public String[] getAllUserNames() { return new String[]{user.getName()}; }
            public void delete(String n) { }
            public void save(User u) { }
            public boolean doesExist(String n) { return user.getName().equals(n); }
            public String getAdminName() { return "admin"; }
            public boolean isAdmin(String n) { return false; }
            public User authenticate(Authentication a) throws AuthenticationFailedException {
                if (a instanceof UsernamePasswordAuthentication && doesExist(((UsernamePasswordAuthentication) a).getUsername())) return user;
                throw new AuthenticationFailedException("unknown user");
            }
        };
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, Object[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct, p, files);
            else form(new String(body, StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/app/";
            Object r;
            synchronized (db) {
                r = route(path.contains("/app/") ? path.substring(path.indexOf("/app/") + 5) : path.substring(1), p, files, base);
            }
            if (r == null) send(ex, 404, "application/json;charset=UTF-8", res(404, "not found " + path).toString().getBytes(StandardCharsets.UTF_8));
            else if (r instanceof File) send(ex, 200, Optional.ofNullable(URLConnection.guessContentTypeFromName(((File) r).getName())).orElse("application/octet-stream"), Files.readAllBytes(((File) r).toPath()));
            else if (r instanceof byte[]) send(ex, 200, "image/png", (byte[]) r);
            else send(ex, 200, (r instanceof String ? "text/html" : "application/json") + ";charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    private Object route(String r, Map<String, String> p, Map<String, Object[]> files, String base) throws Exception {
        if (r.equals("appuser/appLogin")) {
            JsonObject u = find("users", "ACCOUNT", p.get("USERNAME"));
            if (u == null || !s(u, "PASSWORD").equals(p.get("PASSWORD"))) return res(400, "用户名或密码错误");
            JsonObject o = open(u);
            // The nurse screens open FACEPIC as a link; the elder and volunteer ones put the portrait folder before it.
            if ("nurse".equals(s(u, "USERTYPE")) && u.has("FACEPIC")) o.addProperty("FACEPIC", base + "uploadFiles/uploadImgs/" + s(u, "FACEPIC"));
            return ok(o);
        }
        if (r.equals("elderuser/checkExist.do")) {
            String k = p.containsKey("IDENTITY") ? "IDENTITY" : "ACCOUNT";
            return find("users", k, p.get(k)) != null ? res(200, "已存在") : res(204, "不存在");
        }
        if (r.equals("appVolunteerApply/save.do")) {
            JsonObject a = fields(p, files, "v" + seq.incrementAndGet());
            a.addProperty("CREATEDT", now());
            db.getAsJsonArray("volunteerApplies").add(a);
            return res(200, "申请已提交，请等待审核");
        }
        if (r.endsWith("appSubport/addElderByApp.do")) {
            if (find("users", "ACCOUNT", p.get("ACCOUNT")) != null || find("users", "IDENTITY", p.get("IDENTITY")) != null)
                return res(201, "该老人已存在");
            JsonObject u = fields(p, files, Long.toHexString(seq.incrementAndGet()) + UUID.randomUUID().toString().replace("-", "").substring(8));
            u.addProperty("USERTYPE", "aged");
            u.addProperty("ROLE_NAME", "建档老人");
            u.addProperty("CATEGORY", "建档老人");
            u.addProperty("STATION_PRE", s(db.getAsJsonObject("station"), "STATION_PRE"));
            db.getAsJsonArray("users").add(u);
            return res(200, "添加成功");
        }
        if (r.equals("api/activity/list")) {
            JsonArray a = new JsonArray();
            for (JsonObject o : all("activities", null, null)) {
                boolean keep = true;
                for (Map.Entry<String, String> e : p.entrySet())
                    keep &= e.getValue().isEmpty() || !o.has(e.getKey()) || s(o, e.getKey()).contains(e.getValue());
                if (keep) a.add(o);
            }
            return ok(a);
        }
        if (r.startsWith("appElderuser/elder-contact/")) {
            String id = r.substring(27);
            JsonObject e = find("users", "ID", id);
            JsonArray a = new JsonArray();
            for (JsonObject c : all("contacts", "USERID", id)) {
                c = c.deepCopy();
                c.addProperty("elder_user", e == null ? "" : s(e, "NAME"));
                a.add(c);
            }
            return ok(a);
        }
        if (r.equals("appElderuser/getAllBasicInformationAboutTheElderly.do")) {
            JsonObject me = find("users", "ID", p.get("accountId"));
            if (me == null) return res(201, "账号不存在");
            JsonArray a = new JsonArray();
            for (JsonObject u : all("users", "STATION_ID", s(me, "STATION_ID")))
                if (u != me && !s(u, "USERTYPE").equals("volunteer")) a.add(person(u, base));
            return ok(a);
        }
        if (r.equals("appElderuser/goAppBasicsByUserid.do")) {
            JsonObject e = find("users", "ID", p.get("ELDERUSER_ID"));
            if (e == null) return page("老人档案", "<p>没有该老人的资料</p>");
            StringBuilder b = new StringBuilder("<img src='" + base + "uploadFiles/uploadImgs/" + s(e, "FACEPIC") + "' width='64'/><table>");
            String[][] rows = {{"姓名", "NAME"}, {"性别", "SEX"}, {"出生日期", "BIRTHDAY"}, {"民族", "NATION"}, {"身份证号", "IDENTITY"}, {"电话", "PHONE"},
                    {"呼叫号码", "CALLNUMBER"}, {"住址", "ADDRESS"}, {"类别", "CATEGORY"}, {"护理等级", "LEVEL"}, {"生活状况", "LIFESTATUS"}, {"爱好", "HOBBY"}, {"备注", "REMARK"}};
            for (String[] row : rows) b.append("<tr><th>").append(row[0]).append("</th><td>").append(esc(s(e, row[1]))).append("</td></tr>");
            b.append("</table><h3>联系人</h3><table>");
            for (JsonObject c : all("contacts", "USERID", s(e, "ID")))
                b.append("<tr><td>").append(esc(s(c, "NAME"))).append("</td><td>").append(esc(s(c, "RELATION"))).append("</td><td>").append(esc(s(c, "PHONE"))).append("</td></tr>");
            return page("老人档案", b + "</table>");
        }
        if (r.startsWith("appElderuser/")) {
            JsonObject e = find("users", "ID", r.substring(13));
            if (e == null || !s(e, "USERTYPE").equals("aged")) return res(201, "没有该老人");
            e = open(e);
            e.addProperty("ELDERUSER_ID", s(e, "ID"));
            return ok(e);
        }
        if (r.equals("appConsumption/getAppListByUserid.do")) {
            StringBuilder b = new StringBuilder("<table><tr><th>服务</th><th>类别</th><th>购买日期</th><th>次数</th><th>金额</th><th>状态</th></tr>");
            for (JsonObject v : all("services", "userId", p.get("userid")))
                b.append("<tr><td>").append(esc(s(v, "content"))).append("</td><td>").append(esc(s(v, "servicetype_name"))).append("</td><td>").append(s(v, "buydate"))
                        .append("</td><td>").append(s(v, "number")).append("</td><td>").append(s(v, "buyfee")).append("</td><td>").append(esc(s(v, "consumption_quality"))).append("</td></tr>");
            return page("消费记录", b + "</table>");
        }
        if (r.equals("appWorkorder/getTheRepairOrderDataByAccountId.do")) {
            JsonArray a = new JsonArray();
            for (JsonObject w : all("workorders", "accountId", p.get("accountId"))) {
                JsonObject e = elder(w), o = new JsonObject();
                for (String k : new String[]{"WORKORDER_ID", "sheetno", "content", "preorderdt", "workorder_status"}) o.add(k, w.get(k));
                o.addProperty("elderuser_name", s(e, "NAME"));
                o.addProperty("svcAddress", s(e, "ADDRESS"));
                a.add(o);
            }
            return ok(a);
        }
        if (r.equals("appWorkorder/getAlreadyBoughtServiceByUserid.do")) {
            JsonArray a = new JsonArray();
            for (JsonObject v : all("services", "userId", p.get("userId"))) {
                JsonObject o = v.deepCopy(), w = find("workorders", "WORKORDER_ID", s(v, "WORKORDER_ID"));
                o.addProperty("workorder_status", w == null ? "未开始" : s(w, "workorder_status"));
                o.addProperty("user_name", w == null ? "" : s(find("users", "ID", s(w, "accountId")), "NAME"));
                o.addProperty("sheetno", w == null ? "" : s(w, "sheetno"));
                if (w != null) {
                    o.addProperty("preorderdt", s(w, "preorderdt"));
                    o.addProperty("assigndt", s(w, "assigndt"));
                    List<JsonObject> recs = all("workrecords", "sheetId", s(w, "WORKORDER_ID"));
                    if (!recs.isEmpty()) o.addProperty("accomplish_starttime", s(recs.get(0), "startTime"));
                    if (!recs.isEmpty() && s(w, "workorder_status").equals("服务结束")) o.addProperty("accomplish_endtime", s(recs.get(recs.size() - 1), "endtime"));
                }
                a.add(o);
            }
            return ok(a);
        }
        if (r.equals("appWorkorder/getWorkRecordsInTheServiceById")) {
            JsonObject w = find("workorders", "WORKORDER_ID", p.get("sheetId"));
            JsonObject v = find("services", "consumeId", p.get("consumeId"));
            if (w == null && v != null) w = find("workorders", "WORKORDER_ID", s(v, "WORKORDER_ID"));
            if (w == null) return res(201, "没有该工单");
            List<JsonObject> recs = all("workrecords", "sheetId", s(w, "WORKORDER_ID"));
            JsonObject d = work(w, recs.isEmpty() ? null : recs.get(recs.size() - 1), base);
            JsonArray a = new JsonArray();
            for (JsonObject rec : recs) a.add(work(w, rec, base));
            d.add("record", a);
            return ok(d);
        }
        if (r.equals("appWorkrecord/getWorkRecordDataByAccountId")) {
            JsonArray a = new JsonArray();
            for (JsonObject rec : all("workrecords", "accountId", p.get("accountId"))) {
                JsonObject w = find("workorders", "WORKORDER_ID", s(rec, "sheetId")), e = elder(w), o = new JsonObject();
                for (String k : new String[]{"recordId", "sheetId", "startTime", "endtime", "createDt"}) if (rec.has(k)) o.add(k, rec.get(k));
                o.addProperty("sheetno", s(w, "sheetno"));
                o.addProperty("yhry", s(find("users", "ID", s(rec, "accountId")), "NAME"));
                o.addProperty("fwlr", s(w, "content"));
                o.addProperty("lrxm", s(e, "NAME"));
                o.addProperty("svcAddress", s(e, "ADDRESS"));
                o.addProperty("workorder_status", s(w, "workorder_status"));
                a.add(o);
            }
            return ok(a);
        }
        if (r.equals("appWorkrecord/saveJobLoggingByWorkOrder")) {
            JsonObject w = find("workorders", "WORKORDER_ID", p.get("sheetId"));
            if (w == null) return res(201, "工单不存在");
            if (s(w, "accountId").isEmpty()) return res(203, "此工作单还未分派");
            String acc = find("users", "ID", p.get("accountId")) != null ? p.get("accountId") : s(w, "accountId");
            JsonObject rec = null;
            for (JsonObject x : all("workrecords", "sheetId", s(w, "WORKORDER_ID")))
                if (s(x, "Status").equals("1") && s(x, "accountId").equals(acc)) rec = x;
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("recordId", "r" + seq.incrementAndGet());
                rec.addProperty("sheetId", s(w, "WORKORDER_ID"));
                rec.addProperty("accountId", acc);
                rec.addProperty("Status", 1);
                rec.addProperty("startTime", now());
                rec.addProperty("createDt", now());
                db.getAsJsonArray("workrecords").add(rec);
            }
            w.addProperty("workorder_status", "服务中");
            return ok(work(w, rec, base));
        }
        if (r.equals("appWorkrecord/editJobLoggingByRecordId")) {
            JsonObject rec = find("workrecords", "recordId", p.get("recordId"));
            if (rec == null) return res(201, "记录不存在");
            rec.addProperty("Status", 2);
            rec.addProperty("endtime", now());
            rec.addProperty("createDt", now());
            JsonObject w = find("workorders", "WORKORDER_ID", s(rec, "sheetId"));
            boolean running = false;
            for (JsonObject x : all("workrecords", "sheetId", s(rec, "sheetId"))) running |= s(x, "Status").equals("1");
            if (w != null && !running) w.addProperty("workorder_status", "服务结束");
            return ok(work(w, rec, base));
        }
        if (r.equals("appEvaluate/getEvaluationDataByRecordId")) {
            JsonArray a = new JsonArray();
            for (JsonObject ev : all("evaluations", "sheetId", p.get("sheetId"))) a.add(evaluation(ev));
            return ok(a);
        }
        if (r.equals("appEvaluate/saveEvaluateByEvaluate.do")) {
            JsonObject ev = new JsonObject();
            ev.addProperty("EVALUATE_ID", "p" + seq.incrementAndGet());
            for (String k : new String[]{"sheetId", "recordId", "userId", "content"}) ev.addProperty(k, p.getOrDefault(k, ""));
            ev.addProperty("star", Integer.parseInt(p.getOrDefault("star", "0")));
            ev.addProperty("accountId_content", "");
            ev.addProperty("createdt", now());
            db.getAsJsonArray("evaluations").add(ev);
            return ok(evaluation(ev));
        }
        if (r.equals("appEvaluate/saveMedicReviewByEvaluateId.do")) {
            JsonObject ev = find("evaluations", "EVALUATE_ID", p.get("evaluateId"));
            if (ev == null) return res(201, "评价不存在");
            ev.addProperty("accountId_content", p.getOrDefault("content", ""));
            return ok(evaluation(ev));
        }
        if (r.equals("appEnclosure/findByRecordId.do")) {
            JsonArray a = new JsonArray();
            for (JsonObject at : all("attachments", "RECORDID", p.get("recordId"))) {
                at = at.deepCopy();
                if (!s(at, "TYPE").equals("4")) at.addProperty("ANNEX", base + "uploadFiles/ftp/" + s(at, "ANNEX"));
                a.add(at);
            }
            return ok(a);
        }
        if (r.equals("appEnclosure/save.do")) {
            JsonObject at = new JsonObject();
            at.addProperty("SHEETID", p.getOrDefault("sheetId", ""));
            at.addProperty("RECORDID", p.getOrDefault("recordId", ""));
            at.addProperty("TYPE", Integer.parseInt(p.getOrDefault("Type", "4")));
            at.addProperty("ANNEX", p.getOrDefault("Annex", ""));
            at.addProperty("CREATEDT", now());
            db.getAsJsonArray("attachments").add(at);
            return res(200, "保存成功");
        }
        if (r.equals("apk/update/json/MyNurse")) {
            JsonObject v = db.getAsJsonObject("version").deepCopy();
            if (!s(v, "url").startsWith("http")) v.addProperty("url", base + s(v, "url"));
            return ok(v);
        }
        if (r.startsWith("uploadFiles/ercode/") && r.endsWith(".png")) {
            BitMatrix m = new QRCodeWriter().encode(r.substring(19, r.length() - 4), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        }
        if (r.startsWith("uploadFiles/") && !r.contains("..")) {
            File f = new File(upDir, r.substring(12));
            if (!f.isFile()) f = new File(dataDir, "files/" + r.substring(12));
            return f.isFile() ? f : null;
        }
        return null;
    }

    // ---------------------------------------------------------------- data

    private List<JsonObject> all(String table, String key, String val) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table))
            if (key == null || s(e.getAsJsonObject(), key).equals(val)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String table, String key, String val) {
        List<JsonObject> l = val == null ? Collections.<JsonObject>emptyList() : all(table, key, val);
        return l.isEmpty() ? null : l.get(0);
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    /** A copy of a user record without its password. */
    private static JsonObject open(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("PASSWORD");
        return o;
    }

    private JsonObject elder(JsonObject w) { return find("users", "ID", s(w, "ELDERUSER_ID")); }

    private JsonObject person(JsonObject u, String base) {
        JsonObject o = new JsonObject();
        String[][] keys = {{"user_id", "ID"}, {"account", "ACCOUNT"}, {"phone", "PHONE"}, {"LEVEL", "LEVEL"}, {"name", "NAME"}, {"IDENTITY", "IDENTITY"},
                {"callnumber", "CALLNUMBER"}, {"SEX", "SEX"}, {"role", "ROLE_NAME"}, {"mold", "mold"}, {"address", "ADDRESS"}};
        for (String[] k : keys) o.addProperty(k[0], s(u, k[1]));
        if (u.has("FACEPIC")) o.addProperty("FACEPIC", base + "uploadFiles/uploadImgs/" + s(u, "FACEPIC"));
        return o;
    }

    private JsonObject work(JsonObject w, JsonObject rec, String base) {
        JsonObject o = new JsonObject();
        String st = s(w, "workorder_status");
        o.addProperty("sheetId", s(w, "WORKORDER_ID"));
        o.addProperty("sheetNo", s(w, "sheetno"));
        o.addProperty("ErCode", base + "uploadFiles/ercode/" + s(w, "WORKORDER_ID") + ".png");
        o.addProperty("yhry", s(find("users", "ID", rec == null ? s(w, "accountId") : s(rec, "accountId")), "NAME"));
        o.addProperty("Status", rec != null ? Integer.parseInt(s(rec, "Status")) : st.equals("服务中") ? 1 : st.equals("服务结束") ? 2 : 0);
        if (rec != null) {
            o.addProperty("recordId", s(rec, "recordId"));
            for (String[] k : new String[][]{{"startTime", "startTime"}, {"endtime", "endtime"}, {"CREATEDT", "createDt"}})
                if (rec.has(k[1])) o.addProperty(k[0], s(rec, k[1]));
        }
        return o;
    }

    private JsonObject evaluation(JsonObject ev) {
        JsonObject o = ev.deepCopy();
        o.addProperty("pjr", s(find("users", "ID", s(ev, "userId")), "NAME"));
        // The app takes any accountId_content, empty too, as a reply already given.
        if (s(o, "accountId_content").isEmpty()) o.remove("accountId_content");
        return o;
    }

    /** A record of the posted fields, each uploaded file saved under uploadImgs as <id>_<part><ext> and named in its part's field. */
    private JsonObject fields(Map<String, String> p, Map<String, Object[]> files, String id) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        for (Map.Entry<String, String> e : p.entrySet()) o.addProperty(e.getKey(), e.getValue());
        for (Map.Entry<String, Object[]> e : files.entrySet()) {
            String fn = (String) e.getValue()[0], name = id + "_" + e.getKey() + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
            File f = new File(upDir, "uploadImgs/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), (byte[]) e.getValue()[1]);
            o.addProperty(e.getKey(), name);
        }
        return o;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static JsonObject res(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = res(200, "成功");
        o.add("data", data);
        return o;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    private static String esc(String t) { return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    // ---------------------------------------------------------------- wire

    private static byte[] readAll(HttpExchange ex) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String q, Map<String, String> p) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, Object[]> files) {
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!n.find() || !part.endsWith("\r\n")) continue;
            byte[] val = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (f.find()) files.put(n.group(1), new Object[]{f.group(1), val});
            else p.put(n.group(1), new String(val, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
