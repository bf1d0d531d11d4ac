// Stand-in for the app's backend service: the activity platform (平台直供). The catalogue an operator enters
// comes from the data file's "terrace" section (activities with their pictures, vendor tag, quotas, deposit,
// rebates, level-3 car models named from the "carModels" section, 4S stores, share texts; and what the operator
// made happen for the demo user: quotas held, refunds). Quota locks, pay orders and refunds come from requests.
// Paths: /caractivity/..., /carmodel/queryByActivityIdAndCarmodelLevel,
// /carfoursshop/queryByActivityIdOrProvinceOrCity, /lockCar/..., and the activity-process H5 page (GET /h5/).
// Handlers run under the Backend's lock; a test reading this state does so in synchronized (backend).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TerraceApi {

    /** Refund records per page of /lockCar/refundListByPage. */
    static final int REFUND_PAGE_SIZE = 10;
    static final long DAY = 24L * 60 * 60 * 1000;

    /** One user's lock order on one activity: carNum ever locked, effectCarNum held now. */
    public static class Lock {
        public int userId;
        public int activityId;
        public int carNum;
        public int effectCarNum;
    }

    /** A pay order made by createPayOrder; it stays pending, as nothing here ever pays it. */
    public static class PayOrder {
        public String outTradeNo;
        public int userId;
        public int activityId;
        public int num;
        public double amount;
        public String status = "WAIT_BUYER_PAY";
        public String createTime;
    }

    /** A refund of cancelled quotas. */
    public static class Refund {
        public int userId;
        public int activityId;
        public String title;
        public String lastRefundTime;
        public double totalRefund;
        public int refundNum;
        public String dictLabel;
    }

    final Map<Integer, JsonObject> activities = new LinkedHashMap<>();
    final Map<Integer, JsonObject> stores = new LinkedHashMap<>();
    final Map<String, Lock> locks = new LinkedHashMap<>();       // "userId/activityId"
    final List<PayOrder> payOrders = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    private final long loadedAt = System.currentTimeMillis();

    static void register(Backend b) {
        TerraceApi a = b.area(new TerraceApi());
        a.load(b);
        b.route("/caractivity/queryCurrentAndPublished", r -> a.list(b, r, true));
        b.route("/caractivity/queryPastAndPublished", r -> a.list(b, r, false));
        b.route("/caractivity/queryCurrentAndPublishedById", r -> a.details(b, r));
        b.route("/caractivity/queryCurrentAndPublishedByUserId", r -> a.userActivities(b, r));
        b.route("/caractivity/queryShareAcitivityByAcitivityId", r -> a.share(b, r));
        b.route("/carmodel/queryByActivityIdAndCarmodelLevel", r -> a.carModels(b, r));
        b.route("/carfoursshop/queryByActivityIdOrProvinceOrCity", r -> a.stores(b, r));
        b.route("/lockCar/queryPayCar", r -> a.queryPayCar(b, r));
        b.route("/lockCar/makerLockCar", r -> a.makerLockCar(b, r));
        b.route("/lockCar/createPayOrder", r -> a.createPayOrder(b, r));
        b.route("/lockCar/cancelLockCar", r -> a.cancelLockCar(b, r));
        b.route("/lockCar/refundListByPage", r -> a.refundList(b, r));
        b.page("/h5/", "text/html; charset=utf-8", FLOW_PAGE.getBytes(StandardCharsets.UTF_8));
    }

    private void load(Backend b) {
        JsonElement section = b.data().get("terrace");
        if (section == null || !section.isJsonObject()) {
            return;
        }
        JsonObject t = section.getAsJsonObject();
        for (JsonElement e : array(t, "stores")) {
            stores.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : array(t, "activities")) {
            activities.put(e.getAsJsonObject().get("activityId").getAsInt(), e.getAsJsonObject());
        }
        // Seeded by mobile: quotas an operator granted the demo user, and refunds already made.
        for (JsonElement e : array(t, "locks")) {
            JsonObject o = e.getAsJsonObject();
            User u = b.userByMobile(o.get("mobile").getAsString());
            if (u != null) {
                Lock l = lock(u.id, o.get("activityId").getAsInt());
                l.carNum = o.get("carNum").getAsInt();
                l.effectCarNum = o.get("effectCarNum").getAsInt();
            }
        }
        for (JsonElement e : array(t, "refunds")) {
            JsonObject o = e.getAsJsonObject();
            User u = b.userByMobile(o.get("mobile").getAsString());
            JsonObject act = activities.get(o.get("activityId").getAsInt());
            if (u != null && act != null) {
                addRefund(b, u.id, act, o.get("refundNum").getAsInt(),
                        new Date(loadedAt + o.get("daysAgo").getAsInt() * -DAY));
            }
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // ---- activities ----

    /** Start and end times are kept in the data file as days from the stand-in's start. */
    long endTime(JsonObject act) {
        return loadedAt + act.get("endDays").getAsLong() * DAY;
    }

    boolean published(JsonObject act) {
        return !act.has("published") || act.get("published").getAsBoolean();
    }

    boolean current(JsonObject act) {
        return published(act) && System.currentTimeMillis() <= endTime(act);
    }

    /** Quotas locked in the activity: those of users outside this stand-in plus all held here. */
    public int lockcarNum(int activityId) {
        JsonObject act = activities.get(activityId);
        int n = act != null && act.has("lockedByOthers") ? act.get("lockedByOthers").getAsInt() : 0;
        for (Lock l : locks.values()) {
            if (l.activityId == activityId) {
                n += l.effectCarNum;
            }
        }
        return n;
    }

    Lock lock(int userId, int activityId) {
        return locks.computeIfAbsent(userId + "/" + activityId, k -> {
            Lock l = new Lock();
            l.userId = userId;
            l.activityId = activityId;
            return l;
        });
    }

    /** The lock order of the user in the activity (zeros when none). */
    public Lock lockOf(int userId, int activityId) {
        Lock l = locks.get(userId + "/" + activityId);
        return l != null ? l : new Lock();
    }

    public List<PayOrder> payOrders() {
        return new ArrayList<>(payOrders);
    }

    public List<Refund> refunds() {
        return new ArrayList<>(refunds);
    }

    JsonObject vendor(Backend b, JsonObject act) {
        int code = act.get("vendor").getAsInt();
        for (JsonElement e : b.section("dict")) {
            JsonObject row = e.getAsJsonObject();
            if ("sys_activity_vendor".equals(row.get("dictType").getAsString()) && row.get("dictCode").getAsInt() == code) {
                return row.deepCopy();
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("dictLabel", "");
        return none;
    }

    JsonObject carModel(Backend b, int id) {
        for (JsonElement e : b.section("carModels")) {
            if (e.getAsJsonObject().get("carmodelId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the model or one of its ancestors is the given model (of the given level, when sent). */
    boolean under(Backend b, int modelId, int ancestorId, Integer level) {
        JsonObject m = carModel(b, modelId);
        while (m != null) {
            if (m.get("carmodelId").getAsInt() == ancestorId
                    && (level == null || m.get("carmodelLevel").getAsInt() == level)) {
                return true;
            }
            int parent = m.has("parentId") ? m.get("parentId").getAsInt() : 0;
            m = parent == 0 ? null : carModel(b, parent);
        }
        return false;
    }

    List<JsonObject> modelsOf(Backend b, JsonObject act, Integer level) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : act.getAsJsonArray("carmodels")) {
            JsonObject m = carModel(b, e.getAsInt());
            if (m != null && (level == null || level == 0 || m.get("carmodelLevel").getAsInt() == level)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The pictures, those of the given type first. */
    JsonArray pictures(JsonObject act, Integer picType) {
        JsonArray first = new JsonArray();
        JsonArray rest = new JsonArray();
        for (JsonElement e : act.getAsJsonArray("pictures")) {
            boolean match = picType != null && e.getAsJsonObject().get("picType").getAsInt() == picType;
            (match ? first : rest).add(e.deepCopy());
        }
        first.addAll(rest);
        return first;
    }

    /** An activity as the app's beans read it. */
    JsonObject view(Backend b, JsonObject act, Integer picType) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int id = act.get("activityId").getAsInt();
        double deposit = act.get("depositDecimal").getAsDouble();
        double middle = act.get("middleRebatesDecimal").getAsDouble();
        double user = act.get("userRebatesDecimal").getAsDouble();
        JsonObject o = new JsonObject();
        o.addProperty("activityId", id);
        o.addProperty("title", act.get("title").getAsString());
        o.addProperty("startTime", f.format(new Date(loadedAt + act.get("startDays").getAsLong() * DAY)));
        o.addProperty("endTime", f.format(new Date(endTime(act))));
        o.addProperty("number", act.get("number").getAsInt());
        o.addProperty("preLimit", act.get("preLimit").getAsInt());
        o.addProperty("deposit", Math.round(deposit * 100));
        o.addProperty("depositDecimal", deposit);
        o.addProperty("middleRebates", Math.round(middle * 100));
        o.addProperty("middleRebatesDecimal", middle);
        o.addProperty("userRebates", Math.round(user * 100));
        o.addProperty("userRebatesDecimal", user);
        o.addProperty("rebatesPeriod", act.get("rebatesPeriod").getAsInt());
        o.addProperty("rebatesPeriodUnit", act.get("rebatesPeriodUnit").getAsInt());
        o.addProperty("depositRefundPeriod", act.get("depositRefundPeriod").getAsInt());
        o.addProperty("depositRefundPeriodUnit", act.get("depositRefundPeriodUnit").getAsInt());
        o.add("dictData", vendor(b, act));
        o.add("listSmallTwoActivityPic", pictures(act, picType));
        JsonObject stat = new JsonObject();
        stat.addProperty("completeNum", act.get("completeNum").getAsInt());
        stat.addProperty("lockcarNum", lockcarNum(id));
        o.add("smallTwoActivityStat", stat);
        return o;
    }

    JsonObject activity(Req r) {
        r.needUser();
        JsonObject act = activities.get(r.integer("activityId", 0));
        if (act == null || !published(act)) {
            throw new Refusal("活动不存在");
        }
        return act;
    }

    /** Current (or past) published activities, by title substring and by car model (a brand at level 1). */
    Object list(Backend b, Req r, boolean current) {
        r.needUser();
        String title = r.str("title");
        Integer modelId = r.integer("carmodelId");
        Integer level = r.integer("carmodelLevel");
        JsonArray list = new JsonArray();
        for (JsonObject act : activities.values()) {
            if (!published(act) || current(act) != current) {
                continue;
            }
            if (title != null && !title.trim().isEmpty() && !act.get("title").getAsString().contains(title.trim())) {
                continue;
            }
            if (modelId != null) {
                boolean found = false;
                for (JsonElement m : act.getAsJsonArray("carmodels")) {
                    found |= under(b, m.getAsInt(), modelId, level);
                }
                if (!found) {
                    continue;
                }
            }
            list.add(view(b, act, null));
        }
        return list;
    }

    /** One activity, as a list of one (the app reads data[0]); its pictures of picType first. */
    Object details(Backend b, Req r) {
        JsonArray list = new JsonArray();
        list.add(view(b, activity(r), r.integer("picType")));
        return list;
    }

    /** The token user's current activities in which it still holds quotas, with the count held. */
    Object userActivities(Backend b, Req r) {
        User u = r.needUser();
        JsonArray list = new JsonArray();
        for (JsonObject act : activities.values()) {
            Lock l = locks.get(u.id + "/" + act.get("activityId").getAsInt());
            if (current(act) && l != null && l.effectCarNum > 0) {
                JsonObject o = view(b, act, null);
                JsonObject order = new JsonObject();
                order.addProperty("carNum", l.effectCarNum);
                o.add("smallTwoCarLockOrder", order);
                list.add(o);
            }
        }
        return list;
    }

    /** The share poster: title, the activity's model names, policy text ("end" between lines), picture, contact. */
    Object share(Backend b, Req r) {
        JsonObject act = activity(r);
        StringBuilder models = new StringBuilder();
        for (JsonObject m : modelsOf(b, act, r.integer("carmodelLevel"))) {
            models.append(models.length() == 0 ? "" : "、").append(m.get("carmodelName").getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("activityTitle", act.get("title").getAsString());
        o.addProperty("activityCarmodels", models.toString());
        o.addProperty("activityPolicy", act.get("policy").getAsString());
        o.addProperty("activityPic", pictures(act, r.integer("picType")).get(0).getAsJsonObject().get("pic").getAsString());
        o.addProperty("mobile", act.get("mobile").getAsString());
        return o;
    }

    /** The activity's car models of the level asked (data.carModelLevel, as the app spells it). */
    Object carModels(Backend b, Req r) {
        JsonObject act = activity(r);
        Integer level = r.integer("carModelLevel");
        if (level == null) {
            level = r.integer("carmodelLevel");
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : modelsOf(b, act, level)) {
            JsonObject o = new JsonObject();
            o.addProperty("carmodelId", m.get("carmodelId").getAsInt());
            o.addProperty("carmodelName", m.get("carmodelName").getAsString());
            o.addProperty("carmodelLevel", m.get("carmodelLevel").getAsInt());
            list.add(o);
        }
        return list;
    }

    /** The activity's 4S stores, all, or of one province or one city (exact names). */
    Object stores(Backend b, Req r) {
        JsonObject act = activity(r);
        String by = r.str("provinceOrcity");
        String province = r.str("provinceName");
        String city = r.str("cityName");
        JsonArray list = new JsonArray();
        for (JsonElement e : act.getAsJsonArray("stores")) {
            JsonObject s = stores.get(e.getAsInt());
            if (s == null
                    || "province".equals(by) && !s.get("province").getAsString().equals(province)
                    || "city".equals(by) && !s.get("city").getAsString().equals(city)) {
                continue;
            }
            list.add(s.deepCopy());
        }
        return list;
    }

    // ---- quotas ----

    /** The token user's lock order in the activity: {carNum, effectCarNum}, zeros when none. */
    Object queryPayCar(Backend b, Req r) {
        User u = r.needUser();
        JsonObject act = activity(r);
        Lock l = lockOf(u.id, act.get("activityId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("carNum", l.carNum);
        o.addProperty("effectCarNum", l.effectCarNum);
        return o;
    }

    /** Checks a count the user asks to lock: at least 1, within the quotas left and the user's limit. */
    void checkLock(User u, JsonObject act, int num) {
        int id = act.get("activityId").getAsInt();
        if (!current(act)) {
            throw new Refusal("活动已结束");
        }
        if (u.audltStatus != 4) {
            throw new Refusal("请先通过实名认证");
        }
        if (num < 1) {
            throw new Refusal("至少选择1辆车");
        }
        int left = act.get("number").getAsInt() - lockcarNum(id);
        if (num > left) {
            throw new Refusal("剩余配额不足，当前剩余" + left + "辆");
        }
        int room = act.get("preLimit").getAsInt() - lockOf(u.id, id).effectCarNum;
        if (num > room) {
            throw new Refusal("超出每人限额，您最多还可锁定" + Math.max(room, 0) + "辆");
        }
    }

    /** Locks quotas of a free activity at once (an activity with a deposit goes through createPayOrder). */
    Object makerLockCar(Backend b, Req r) {
        User u = r.needUser();
        JsonObject act = activity(r);
        int num = r.integer("carNum", 0);
        if (act.get("depositDecimal").getAsDouble() > 0) {
            throw new Refusal("该活动需支付押金后锁定");
        }
        checkLock(u, act, num);
        Lock l = lock(u.id, act.get("activityId").getAsInt());
        l.carNum += num;
        l.effectCarNum += num;
        return Answer.ok("成功锁定" + num + "个配额", "锁定成功");
    }

    /** A pending pay order for the deposit of num quotas; quotas are locked only once it is paid (never here). */
    Object createPayOrder(Backend b, Req r) {
        User u = r.needUser();
        JsonObject act = activity(r);
        int num = r.integer("num", 0);
        checkLock(u, act, num);
        PayOrder p = new PayOrder();
        p.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%06d", b.random().nextInt(1000000));
        p.userId = u.id;
        p.activityId = act.get("activityId").getAsInt();
        p.num = num;
        p.amount = num * act.get("depositDecimal").getAsDouble();
        p.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        payOrders.add(p);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("out_trade_no", p.outTradeNo);
        order.put("total_amount", String.format("%.2f", p.amount));
        order.put("subject", act.get("title").getAsString() + " 配额押金×" + num);
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderString", s.toString());
        o.addProperty("outTradeNo", p.outTradeNo);
        return o;
    }

    /** Releases num of the token user's quotas in the activity and records the refund of their deposit. */
    Object cancelLockCar(Backend b, Req r) {
        User u = r.needUser();
        JsonObject act = activity(r);
        int num = r.integer("num", 0);
        Lock l = lockOf(u.id, act.get("activityId").getAsInt());
        if (l.effectCarNum < 1) {
            throw new Refusal("您在该活动没有可取消的配额");
        }
        if (num < 1 || num > l.effectCarNum) {
            throw new Refusal("取消数量须在1到" + l.effectCarNum + "辆之间");
        }
        l.effectCarNum -= num;
        Refund refund = addRefund(b, u.id, act, num, new Date());
        String msg = refund.totalRefund > 0
                ? "取消成功，押金" + String.format("%.2f", refund.totalRefund) + "元将原路退回"
                : "取消成功，已释放" + num + "个配额";
        return Answer.ok("已取消" + num + "个配额", msg);
    }

    Refund addRefund(Backend b, int userId, JsonObject act, int num, Date when) {
        Refund refund = new Refund();
        refund.userId = userId;
        refund.activityId = act.get("activityId").getAsInt();
        refund.title = act.get("title").getAsString();
        refund.lastRefundTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when);
        refund.totalRefund = num * act.get("depositDecimal").getAsDouble();
        refund.refundNum = num;
        refund.dictLabel = vendor(b, act).get("dictLabel").getAsString();
        refunds.add(refund);
        return refund;
    }

    /** The token user's refunds, newest first, page by page (1-based). */
    Object refundList(Backend b, Req r) {
        User u = r.needUser();
        int page = Math.max(r.integer("page", 1), 1);
        List<Refund> mine = new ArrayList<>();
        for (Refund refund : refunds) {
            if (refund.userId == u.id) {
                mine.add(0, refund);
            }
        }
        mine.sort((x, y) -> y.lastRefundTime.compareTo(x.lastRefundTime));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * REFUND_PAGE_SIZE; i < Math.min(mine.size(), page * REFUND_PAGE_SIZE); i++) {
            Refund refund = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("activityId", refund.activityId);
            o.addProperty("title", refund.title);
            o.addProperty("lastRefundTime", refund.lastRefundTime);
            o.addProperty("totalRefund", refund.totalRefund);
            o.addProperty("refundNum", refund.refundNum);
            o.addProperty("dictLabel", refund.dictLabel);
            list.add(o);
        }
        return list;
    }

    /** The activity-process page, served at the H5 base (the app adds ?id=<activityId>). */
    static final String FLOW_PAGE = "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>活动流程</title></head>\n"
            + "<body style=\"font-family:sans-serif;padding:12px\"><h3>活动流程</h3><ol>"
            + "<li>选择活动，查看参与车型、指定4S店与返佣政策</li>"
            + "<li>锁定配额（有押金的活动先支付押金）</li>"
            + "<li>客户在指定4S店购车后，提交核销（发票、订单号）</li>"
            + "<li>核销审核通过后，佣金经冻结周期后入账钱包；押金全额退还</li>"
            + "<li>未核销的配额可在“我的活动”中取消，押金原路退回</li>"
            + "</ol></body></html>\n";
}
