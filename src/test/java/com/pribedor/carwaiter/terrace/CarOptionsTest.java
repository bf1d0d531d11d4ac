/*
 * Opens TerraceDetailsAllCarOptionActivity for activity 3 and checks that it lists the activity's
 * two car models in the backend's order. A second test gives an error page on the model request,
 * which must show a failure toast and leave the list empty.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsAllCarOptionActivity;

import org.junit.Test;

/** Job 4: all car models of an activity. */
public class CarOptionsTest extends TerraceTest {

    @Test
    public void listsTheActivitysModels() {
        signInDemo();
        Intent intent = new Intent(app, TerraceDetailsAllCarOptionActivity.class);
        // This screen reads the activity from the "activityId" extra, not from "id" as the details
        // screen does.
        intent.putExtra("activityId", 3);
        TerraceDetailsAllCarOptionActivity options = start(TerraceDetailsAllCarOptionActivity.class, intent);
        waitFor(() -> count(options, R.id.item_terrace_details_car_option_list) == 2);
        assertEquals("2023款 260TURBO 精英版", text(row(options, R.id.item_terrace_details_car_option_list, 0), R.id.item_car_option_name));
        assertEquals("2023款 锐·混动 2.0L 豪华版", text(row(options, R.id.item_terrace_details_car_option_list, 1), R.id.item_car_option_name));
    }

    @Test
    public void errorPageShowsRequestFailed() {
        signInDemo();
        backend.failWithErrorPage("/carmodel/queryByActivityIdAndCarmodelLevel");
        TerraceDetailsAllCarOptionActivity options = start(TerraceDetailsAllCarOptionActivity.class,
                new Intent(app, TerraceDetailsAllCarOptionActivity.class).putExtra("activityId", 3));
        waitForToast("请求失败！");
        // The failed answer adds no rows, so the list stays at 0.
        assertEquals(0, count(options, R.id.item_terrace_details_car_option_list));
    }
}
