/*
 * Exercises the all-stores screen of activity 1. Stores arrive as one group row whose nested child
 * list holds the store rows, and the province and city pickers narrow that list. waitForStores
 * polls until the single group holds exactly the given names in order. pick opens a picker, taps
 * the choice with the given name, and idles. The tests also cover the call and map buttons, the
 * error page, and the result handed back when a store row is tapped.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsAllCarStoresActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 5: an activity's 4S stores, filtered by province and city. */
public class StoresTest extends TerraceTest {

    /**
     * Set by each test before the helpers below use it; they read the screen through this field.
     */
    private TerraceDetailsAllCarStoresActivity stores;

    private RecyclerView storeList() {
        // The child list is looked up again on every call because row() lays out the outer list
        // anew, and the group holder may change.
        return row(stores, R.id.item_terrace_details_car_stores_list, 0).findViewById(R.id.terrace_details_car_stores_child_list);
    }

    private void waitForStores(String... names) {
        waitFor(() -> {
            // The check fails while there is not exactly one group or the store count differs.
            // That way partial data or a stale list never matches by prefix.
            if (count(stores, R.id.item_terrace_details_car_stores_list) != 1 || storeList().getAdapter().getItemCount() != names.length) {
                return false;
            }
            for (int i = 0; i < names.length; i++) {
                if (!text(row(storeList(), i), R.id.terrace_details_title).equals(names[i])) return false;
            }
            return true;
        });
    }

    private void pick(int pickerId, int listId, String name) {
        click(stores, pickerId);
        RecyclerView list = stores.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each choice row is laid out again on every pass; the first row whose choose_name
            // equals the name is clicked.
            View choice = row(list, i).findViewById(R.id.choose_name);
            if (text(row(list, i), R.id.choose_name).equals(name)) {
                choice.performClick();
                idle();
                return;
            }
        }
        // A name that no choice matches fails the test here instead of leaving the filter
        // unchanged.
        throw new AssertionError("no choice " + name);
    }

    @Test
    public void storesFilteredByProvinceAndCity() {
        signInDemo();
        // CALL_PHONE is granted so that the phone tap can start an ACTION_CALL instead of asking
        // for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, TerraceDetailsAllCarStoresActivity.class);
        intent.putExtra("id", 1);
        stores = start(TerraceDetailsAllCarStoresActivity.class, intent);
        waitForStores("北京恒信大众汽车销售服务有限公司", "广州骏安汽车销售服务有限公司", "深圳鹏城汽车销售服务有限公司", "广州广物汽车销售服务有限公司");
        // One entry for the whole country plus one for each province that has stores gives 3.
        assertEquals(3, count(stores, R.id.province_list));   // 全国, 北京市, 广东省
        // The second store of the unfiltered list has a number, so its tap starts ACTION_CALL with
        // that number as a tel: URI.
        row(storeList(), 1).findViewById(R.id.phone_img).performClick();
        Intent call = shadowOf(stores).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008101003", call.getDataString());

        pick(R.id.choose_province, R.id.province_list, "广东省");
        waitForStores("广州骏安汽车销售服务有限公司", "深圳鹏城汽车销售服务有限公司", "广州广物汽车销售服务有限公司");
        // This store's phone label is only the prefix with no number, so its phone tap below must
        // start nothing.
        assertEquals("联系电话：", text(row(storeList(), 1), R.id.terrace_details_phone_number));
        row(storeList(), 1).findViewById(R.id.phone_img).performClick();   // no number: no call
        assertNull(shadowOf(stores).getNextStartedActivity());

        pick(R.id.choose_city, R.id.city_list, "深圳市");
        waitForStores("深圳鹏城汽车销售服务有限公司");
        // Picking a city also puts that city's name in the title bar.
        assertEquals("深圳市", text(stores, R.id.title_city_name));

        // The whole-country choice removes both filters and brings back all four stores in their
        // first order.
        pick(R.id.choose_province, R.id.province_list, "全国");
        waitForStores("北京恒信大众汽车销售服务有限公司", "广州骏安汽车销售服务有限公司", "深圳鹏城汽车销售服务有限公司", "广州广物汽车销售服务有限公司");

        // a store row hands the store back to the caller
        row(storeList(), 3).findViewById(R.id.layout).performClick();
        ShadowActivity shadow = shadowOf(stores);
        assertEquals(1, shadow.getResultCode());
        assertEquals("6", shadow.getResultIntent().getStringExtra("id"));
        assertEquals("广物4S店", shadow.getResultIntent().getStringExtra("address"));
        assertEquals(true, stores.isFinishing());
    }

    @Test
    public void errorPageShowsRequestFailed() {
        signInDemo();
        backend.failWithErrorPage("/carfoursshop/queryByActivityIdOrProvinceOrCity");
        start(TerraceDetailsAllCarStoresActivity.class, new Intent(app, TerraceDetailsAllCarStoresActivity.class).putExtra("id", 1));
        waitForToast("请求失败！");
    }

    @Test
    public void mapTapWithoutAMapAppDoesNotCrash() {
        signInDemo();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that nothing resolves. The map tap must catch this and show the install toast instead.
        shadowOf(app).checkActivities(true);   // no app here answers baidumap://
        stores = start(TerraceDetailsAllCarStoresActivity.class, new Intent(app, TerraceDetailsAllCarStoresActivity.class).putExtra("id", 1));
        waitForStores("北京恒信大众汽车销售服务有限公司", "广州骏安汽车销售服务有限公司", "深圳鹏城汽车销售服务有限公司", "广州广物汽车销售服务有限公司");
        row(storeList(), 0).findViewById(R.id.location_img).performClick();
        assertEquals("请先安装百度地图！", ShadowToast.getTextOfLatestToast());
    }
}
