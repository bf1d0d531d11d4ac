// Stand-in for the app's backend service: verifications (核销) of car sales, each with its invoice picture
// (/carprofit/... paths). Verifications are made by requests; the operator's review of them happens outside
// the app, so reviewed ones are seeded from the data file's "verifications" section (owner by "userMobile").
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VerificationApi {

    /** Rows per page of /carprofit/queryListByPage. */
    static final int PAGE_SIZE = 20;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String PAD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** One verification. status: 2 in review, 1 passed (to be credited), 3 credited, 0 failed (see remark). */
    public static class Verification {
        public int id;
        public int userId;
        public int activityId;
        public int foursId;
        public String username;
        public String mobile;
        public String tpOrderNo;
        public String profitOrderno;
        public long insertTime;
        public int status;
        public String remark;
        public byte[] invoice;
    }

    final List<Verification> verifications = new ArrayList<>();
    private int nextId = 1;

    static void register(Backend b) {
        VerificationApi a = b.area(new VerificationApi());
        a.seed(b);
        b.route("/carprofit/add", r -> a.add(b, r));
        b.route("/carprofit/queryListByPage", r -> a.queryListByPage(b, r));
        b.route("/carprofit/detail", r -> a.detail(b, r));
    }

    /** The verifications of the user, as kept (read them under the backend's lock). */
    public List<Verification> of(int userId) {
        List<Verification> list = new ArrayList<>();
        for (Verification v : verifications) {
            if (v.userId == userId) {
                list.add(v);
            }
        }
        return list;
    }

    /** Seeded verifications were made "daysAgo" days before the stand-in started. */
    private void seed(Backend b) {
        long seededAt = System.currentTimeMillis();
        for (JsonElement e : b.section("verifications")) {
            JsonObject o = e.getAsJsonObject();
            User owner = o.has("userMobile") ? b.userByMobile(o.get("userMobile").getAsString()) : null;
            if (owner == null) {
                continue;
            }
            Verification v = new Verification();
            v.id = nextId++;
            v.userId = owner.id;
            v.activityId = o.get("activityId").getAsInt();
            v.foursId = o.get("foursId").getAsInt();
            v.username = o.get("username").getAsString();
            v.mobile = o.get("mobile").getAsString();
            v.tpOrderNo = o.has("tpOrderNo") ? o.get("tpOrderNo").getAsString() : "";
            v.insertTime = seededAt - o.get("daysAgo").getAsLong() * DAY;
            v.profitOrderno = orderNo(v);
            v.status = o.get("status").getAsInt();
            v.remark = o.has("remark") ? o.get("remark").getAsString() : "";
            v.invoice = o.has("invoice") ? b.image(o.get("invoice").getAsString()) : null;
            verifications.add(v);
        }
    }

    /** Multipart: userId, activityId, fourSId, username, mobile, tpOrderNo and the invoice picture "file". */
    Object add(Backend b, Req r) {
        User u = r.needUser();
        Req.Upload file = r.file("file");
        int activityId = r.integer("activityId", 0);
        int foursId = r.integer("fourSId", 0);
        String username = r.str("username");
        String mobile = r.str("mobile");
        if (activityId == 0 || activity(b, activityId) == null) {
            return Answer.refuse("请选择参与活动");
        }
        if (foursId == 0 || store(b, activityId, foursId) == null) {
            return Answer.refuse("请选择提车4S店");
        }
        if (username == null || username.trim().isEmpty()) {
            return Answer.refuse("请填写购车人姓名");
        }
        if (mobile == null || !mobile.trim().matches("\\d{11}")) {
            return Answer.refuse("请填写正确的购车人手机号");
        }
        if (file == null || file.bytes.length == 0) {
            return Answer.refuse("请上传发票照片");
        }
        Verification v = new Verification();
        v.id = nextId++;
        v.userId = u.id;
        v.activityId = activityId;
        v.foursId = foursId;
        v.username = username.trim();
        v.mobile = mobile.trim();
        String tpOrderNo = r.str("tpOrderNo");
        v.tpOrderNo = tpOrderNo == null ? "" : tpOrderNo.trim();
        v.insertTime = System.currentTimeMillis();
        v.profitOrderno = orderNo(v);
        v.status = 2;
        v.remark = "";
        v.invoice = file.bytes;
        verifications.add(v);
        return Answer.ok(v.profitOrderno, "提交成功");
    }

    /** data: userId, page (1-based), status: a comma list such as "2" or "0,1,3". Newest first. */
    Object queryListByPage(Backend b, Req r) {
        User u = r.needUser();
        int page = Math.max(1, r.integer("page", 1));
        Set<Integer> statuses = new HashSet<>();
        String status = r.str("status");
        if (status != null) {
            for (String s : status.split(",")) {
                if (!s.trim().isEmpty()) {
                    statuses.add(Integer.parseInt(s.trim()));
                }
            }
        }
        List<Verification> matching = new ArrayList<>();
        for (Verification v : verifications) {
            if (v.userId == u.id && statuses.contains(v.status)) {
                matching.add(v);
            }
        }
        matching.sort((x, y) -> x.insertTime != y.insertTime ? Long.compare(y.insertTime, x.insertTime) : y.id - x.id);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            Verification v = matching.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", v.id);
            row.addProperty("status", v.status);
            row.addProperty("activityId", v.activityId);
            row.addProperty("foursname", storeName(b, v));
            row.addProperty("username", v.username);
            row.addProperty("insertTime", new SimpleDateFormat(TIME_FORMAT).format(new Date(v.insertTime)));
            row.addProperty("profitOrderno", v.profitOrderno);
            rows.add(row);
        }
        return rows;
    }

    /** data: profitId. The invoice picture goes as 6 characters, its Base64, 6 characters (the app cuts both ends). */
    Object detail(Backend b, Req r) {
        User u = r.needUser();
        int id = r.integer("profitId", 0);
        Verification v = null;
        for (Verification each : verifications) {
            if (each.id == id && each.userId == u.id) {
                v = each;
            }
        }
        if (v == null) {
            return Answer.refuse("核销单不存在");
        }
        JsonObject activity = activity(b, v.activityId);
        JsonObject o = new JsonObject();
        o.addProperty("status", v.status);
        o.addProperty("remark", v.remark);
        o.addProperty("profitOrderno", v.profitOrderno);
        o.addProperty("insertTime", v.insertTime);
        o.addProperty("activityTitle", activity == null ? "" : activity.get("title").getAsString());
        o.addProperty("foursName", storeName(b, v));
        o.addProperty("buyUserName", v.username);
        o.addProperty("buyUserMobile", v.mobile);
        o.addProperty("tpOrderNo", v.tpOrderNo);
        o.addProperty("invoiceImgId", v.invoice == null ? "" : pad(b) + Base64.getEncoder().encodeToString(v.invoice) + pad(b));
        return o;
    }

    /** The verification's number: HX, the time it was made, its id. */
    private static String orderNo(Verification v) {
        return "HX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(v.insertTime)) + String.format("%04d", v.id);
    }

    private static String pad(Backend b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(PAD_CHARS.charAt(b.random().nextInt(PAD_CHARS.length())));
        }
        return sb.toString();
    }

    // ---- the terrace area's catalogue (activities and their 4S stores) ----

    private static JsonObject activity(Backend b, int activityId) {
        TerraceApi terrace = b.area(TerraceApi.class);
        return terrace == null ? null : terrace.activities.get(activityId);
    }

    /** The 4S store, when it is one of the activity's stores. */
    private static JsonObject store(Backend b, int activityId, int foursId) {
        JsonObject activity = activity(b, activityId);
        TerraceApi terrace = b.area(TerraceApi.class);
        if (activity == null || !activity.has("stores")) {
            return null;
        }
        for (JsonElement e : activity.getAsJsonArray("stores")) {
            if (e.getAsInt() == foursId) {
                return terrace.stores.get(foursId);
            }
        }
        return null;
    }

    private static String storeName(Backend b, Verification v) {
        JsonObject store = store(b, v.activityId, v.foursId);
        return store == null ? "" : store.get("name").getAsString();
    }
}
