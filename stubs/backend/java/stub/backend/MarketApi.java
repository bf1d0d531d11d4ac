// Stand-in for the app's backend service: the car market (/carmarket/... paths: published cars, their
// pictures, blacklists, complaints, deletions) and the catalogue it draws on: provinces and cities
// (/region/queryAllCarMarket) and the car model tree (/carmodel/queryByParams), read from the data file's
// "regions" and "carModels" sections.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketApi {

    /** A published car: type 0 a car source (pictures), 1 a car find (model and region). */
    public static class Entry {
        public int id;
        public int type;
        public int userinfoId;
        public String descs = "";
        /** Image names relative to the image base, each followed by ",": "k1,k2,". */
        public String picKeys = "";
        public Integer carmodelId;
        public String carmodelName;
        public Integer provinceId;
        public Integer cityId;
        public String provinceName;
        public String cityName;
        public String interior;
        public String appearance;
        public long createTime;
        public long updateTime;
        public transient boolean deleted;
    }

    /** Entries by id, in publishing order (deleted ones stay, marked). */
    public final Map<Integer, Entry> entries = new LinkedHashMap<>();
    /** User id -> ids of the publishers that user shielded. */
    public final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    /** User id -> ids of the entries that user complained about. */
    public final Map<Integer, Set<Integer>> complaints = new HashMap<>();
    /** Complaint reasons, "userId/entryId: reason", in order. */
    public final List<String> complaintReasons = new ArrayList<>();
    private int nextId = 1;

    static void register(Backend b) {
        MarketApi a = b.area(new MarketApi());
        b.route("/region/queryAllCarMarket", r -> a.regions(b, r));
        b.route("/carmodel/queryByParams", r -> a.carModels(b, r));
        b.route("/carmarket/queryAllCarMarket", r -> a.queryAll(b, r));
        b.route("/carmarket/queryCarMarketByUserIdAndType", r -> a.queryByUser(b, r));
        b.route("/carmarket/queryCarMarketById", r -> a.queryById(b, r));
        b.route("/carmarket/publishCar", r -> a.publishCar(b, r));
        b.route("/carmarket/deletePublishedCarById", r -> a.delete(r));
        b.route("/carmarket/addCarMarketBlacklist", r -> a.shield(r));
        b.route("/carmarket/complain", r -> a.complain(r));
    }

    /** Provinces (data.regionLevel 1) or the cities of one province (data.parentId): [{regionId, regionName}]. */
    Object regions(Backend b, Req r) {
        Integer level = r.integer("regionLevel");
        Integer parent = r.integer("parentId");
        JsonArray list = new JsonArray();
        for (JsonElement e : b.section("regions")) {
            JsonObject region = e.getAsJsonObject();
            if (parent != null ? parent == region.get("parentId").getAsInt()
                    : level != null && level == region.get("regionLevel").getAsInt()) {
                JsonObject o = new JsonObject();
                o.addProperty("regionId", region.get("regionId").getAsInt());
                o.addProperty("regionName", region.get("regionName").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    /** The models under data.parentId, else those of data.carmodelLevel: [{carmodelId, carmodelName}]. */
    Object carModels(Backend b, Req r) {
        Integer level = r.integer("carmodelLevel");
        Integer parent = r.integer("parentId");
        JsonArray list = new JsonArray();
        for (JsonElement e : b.section("carModels")) {
            JsonObject model = e.getAsJsonObject();
            if (parent != null ? parent == model.get("parentId").getAsInt()
                    : level != null && level == model.get("carmodelLevel").getAsInt()) {
                JsonObject o = new JsonObject();
                o.addProperty("carmodelId", model.get("carmodelId").getAsInt());
                o.addProperty("carmodelName", model.get("carmodelName").getAsString());
                list.add(o);
            }
        }
        return list;
    }

    /** The market, newest first, without deleted entries and those of publishers the user shielded. */
    Object queryAll(Backend b, Req r) {
        User u = r.needUser();
        Set<Integer> shielded = blacklists.getOrDefault(u.id, new HashSet<>());
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (!e.deleted && !shielded.contains(e.userinfoId)) {
                list.add(0, e);
            }
        }
        return page(b, u, list, r);
    }

    /** One publisher's entries (data.userInfoId), newest first. */
    Object queryByUser(Backend b, Req r) {
        User u = r.needUser();
        int owner = r.integer("userInfoId", 0);
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (!e.deleted && e.userinfoId == owner) {
                list.add(0, e);
            }
        }
        return page(b, u, list, r);
    }

    /** data.rows entries from data.offset, as the list rows show them. */
    private JsonArray page(Backend b, User u, List<Entry> list, Req r) {
        int offset = Math.max(0, r.integer("offset", 0));
        int rows = Math.max(0, r.integer("rows", 20));
        JsonArray page = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + rows; i++) {
            page.add(view(b, u, list.get(i)));
        }
        return page;
    }

    /** An entry with its publisher's name, head image and mobile, and hasComplain for the asking user. */
    private JsonObject view(Backend b, User asking, Entry e) {
        JsonObject o = b.gson().toJsonTree(e).getAsJsonObject();
        User publisher = b.userById(e.userinfoId);
        o.addProperty("userInfoName", publisher == null ? "" : publisher.username);
        o.addProperty("headImage", publisher == null ? "" : publisher.headImage);
        o.addProperty("mobile", publisher == null ? "" : publisher.mobile);
        o.addProperty("hasComplain", complaints.getOrDefault(asking.id, new HashSet<>()).contains(e.id) ? 1 : 0);
        return o;
    }

    /** The entry data.id; no data when it does not exist or was deleted. */
    Object queryById(Backend b, Req r) {
        User u = r.needUser();
        Entry e = entries.get(r.integer("id", 0));
        return e == null || e.deleted ? null : view(b, u, e);
    }

    /**
     * Multipart: descs, type ("0" car source with "files" pictures; "1" car find with interior, appearance,
     * provinceId/Name, cityId/Name, carmodelId/Name and any "files" pictures). The publisher is the token's
     * user. Data: the new id.
     */
    Object publishCar(Backend b, Req r) {
        User u = r.needUser();
        Integer type = r.integer("type");
        Entry e = new Entry();
        e.descs = r.str("descs") == null ? "" : r.str("descs");
        if (type != null && type == 0) {
            List<Req.Upload> files = r.files("files");
            if (e.descs.isEmpty() && files.isEmpty()) {
                return Answer.refuse("请填写车源描述或上传图片");
            }
            StringBuilder keys = new StringBuilder();
            for (Req.Upload file : files) {
                keys.append(b.storeImage(file.bytes, file.ext())).append(",");
            }
            e.picKeys = keys.toString();
        } else if (type != null && type == 1) {
            e.interior = r.str("interior");
            e.appearance = r.str("appearance");
            e.provinceId = r.integer("provinceId");
            e.cityId = r.integer("cityId");
            e.provinceName = r.str("provinceName");
            e.cityName = r.str("cityName");
            e.carmodelId = r.integer("carmodelId");
            e.carmodelName = r.str("carmodelName");
            if (e.descs.isEmpty() || isEmpty(e.interior) || isEmpty(e.appearance) || isEmpty(e.provinceName)
                    || isEmpty(e.cityName) || isEmpty(e.carmodelName)) {
                return Answer.refuse("请填写完整的寻车信息");
            }
            for (Req.Upload file : r.files("files")) {
                e.picKeys += b.storeImage(file.bytes, file.ext()) + ",";
            }
        } else {
            return Answer.refuse("发布类型有误");
        }
        e.type = type;
        return Answer.ok(String.valueOf(add(u, e).id), "发布成功");
    }

    /** Publishes the entry as the user's, now: it gets the next id and its times. */
    public Entry add(User u, Entry e) {
        e.userinfoId = u.id;
        e.id = nextId++;
        e.createTime = System.currentTimeMillis();
        e.updateTime = e.createTime;
        entries.put(e.id, e);
        return e;
    }

    /** Deletes the token user's own entry data.id. */
    Object delete(Req r) {
        User u = r.needUser();
        Entry e = existing(r);
        if (e.userinfoId != u.id) {
            return Answer.refuse("只能删除自己发布的信息");
        }
        e.deleted = true;
        return Answer.ok(String.valueOf(e.id), "删除成功");
    }

    /** Hides every entry of the publisher of entry data.id from the token user's market. */
    Object shield(Req r) {
        User u = r.needUser();
        Entry e = existing(r);
        if (e.userinfoId == u.id) {
            return Answer.refuse("不能屏蔽自己发布的信息");
        }
        blacklists.computeIfAbsent(u.id, k -> new HashSet<>()).add(e.userinfoId);
        return Answer.ok(String.valueOf(e.userinfoId), "屏蔽成功");
    }

    /** Records the token user's complaint about entry data.id with data.reason. */
    Object complain(Req r) {
        User u = r.needUser();
        Entry e = existing(r);
        String reason = r.str("reason");
        if (isEmpty(reason)) {
            return Answer.refuse("请填写投诉原因");
        }
        complaints.computeIfAbsent(u.id, k -> new HashSet<>()).add(e.id);
        complaintReasons.add(u.id + "/" + e.id + ": " + reason);
        return Answer.ok(String.valueOf(e.id), "投诉成功，我们会尽快处理");
    }

    private Entry existing(Req r) {
        Entry e = entries.get(r.integer("id", 0));
        if (e == null || e.deleted) {
            throw new Refusal("该信息不存在或已删除");
        }
        return e;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
