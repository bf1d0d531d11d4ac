// Stand-in for the app's backend service: the dictionary rows an operator enters (/carvendor/list),
// read from the data file's "dict" section.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DictApi {

    static void register(Backend b) {
        b.route("/carvendor/list", r -> list(b, r));
    }

    /** Rows of data.dictType, narrowed by data.dictLabel and data.status when they are sent. */
    static Object list(Backend b, Req r) {
        String type = r.str("dictType");
        String label = r.str("dictLabel");
        String status = r.str("status");
        JsonArray rows = new JsonArray();
        for (JsonElement e : b.section("dict")) {
            JsonObject row = e.getAsJsonObject();
            if (type != null && !type.equals(row.get("dictType").getAsString())) {
                continue;
            }
            if (label != null && !label.isEmpty() && !label.equals(row.get("dictLabel").getAsString())) {
                continue;
            }
            if (status != null && row.has("status") && !status.equals(row.get("status").getAsString())) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }
}
