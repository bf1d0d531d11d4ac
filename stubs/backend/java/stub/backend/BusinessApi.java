// Stand-in for the app's backend service: business leads given to an adviser, with the contact info and
// remark the adviser keeps on each (/businessopportunities/... paths). The leads come from the data file's
// "leads" section (what the operator assigns); remarks and deletions come from requests.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessApi {

    /** The app's page size: it sends only the page number and takes a page shorter than 20 as the last. */
    static final int PAGE_SIZE = 20;

    /** One lead as the service keeps it. */
    public static class Lead {
        public int id;
        /** The adviser the lead is given to. */
        public int userId;
        public String username;
        public String registerArea;
        public String mobile;
        public String carmodelName;
        public String createTime;
        public String contactInfo;
        public String remark;
    }

    /** Leads by id; a removed lead is taken out. */
    public final Map<Integer, Lead> leads = new LinkedHashMap<>();

    static void register(Backend b) {
        BusinessApi a = b.area(new BusinessApi());
        for (JsonElement e : b.section("leads")) {
            Lead lead = b.gson().fromJson(e, Lead.class);
            a.leads.put(lead.id, lead);
        }
        b.route("/businessopportunities/queryList", a::queryList);
        b.route("/businessopportunities/queryById", a::queryById);
        b.route("/businessopportunities/saveRemark", a::saveRemark);
        b.route("/businessopportunities/remove", a::remove);
    }

    /** The user's leads, newest first, filtered by searchWord (absent or "" = all), one page of 20 (page from 1). */
    Object queryList(Req r) {
        User u = r.needUser();
        String word = r.str("searchWord");
        List<Lead> mine = new ArrayList<>();
        for (Lead lead : leads.values()) {
            if (lead.userId == u.id && (word == null || word.isEmpty() || matches(lead, word))) {
                mine.add(lead);
            }
        }
        mine.sort(Comparator.comparing((Lead l) -> l.createTime == null ? "" : l.createTime)
                .thenComparingInt(l -> l.id).reversed());
        int from = Math.max(0, (r.integer("page", 1) - 1) * PAGE_SIZE);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) {
            Lead lead = mine.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("id", lead.id);
            row.addProperty("username", lead.username);
            row.addProperty("registerArea", lead.registerArea);
            row.addProperty("mobile", lead.mobile);
            row.addProperty("carmodelName", lead.carmodelName);
            row.addProperty("createTime", lead.createTime);
            page.add(row);
        }
        return page;
    }

    private static boolean matches(Lead lead, String word) {
        for (String field : new String[]{lead.username, lead.mobile, lead.carmodelName, lead.registerArea}) {
            if (field != null && field.contains(word)) {
                return true;
            }
        }
        return false;
    }

    Object queryById(Req r) {
        Lead lead = mine(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", lead.id);
        o.addProperty("username", lead.username);
        o.addProperty("registerArea", lead.registerArea);
        o.addProperty("mobile", lead.mobile);
        o.addProperty("carmodelName", lead.carmodelName);
        o.addProperty("createTime", lead.createTime);
        o.addProperty("contactInfo", lead.contactInfo);
        o.addProperty("remark", lead.remark);
        return o;
    }

    Object saveRemark(Req r) {
        Lead lead = mine(r);
        lead.contactInfo = r.str("contactInfo");
        lead.remark = r.str("remark");
        return Answer.ok(null, "保存成功");
    }

    Object remove(Req r) {
        Lead lead = mine(r);
        leads.remove(lead.id);
        return Answer.ok(null, "删除成功");
    }

    /** The lead named by data.id, when it is given to the token's user and not removed. */
    private Lead mine(Req r) {
        User u = r.needUser();
        Integer id = r.integer("id");
        Lead lead = id == null ? null : leads.get(id);
        if (lead == null || lead.userId != u.id) {
            throw new Refusal("该商机不存在");
        }
        return lead;
    }
}
