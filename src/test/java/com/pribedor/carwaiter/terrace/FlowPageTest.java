/*
 * Follows the details screen's flow entry to ActivityFlowDetailActivity and checks that its web
 * view is pointed at the backend's H5 page for the activity. It then fetches that URL over HTTP
 * and expects a 200 answer whose body contains a known phrase. MainActivity is started first so
 * that Constant.APP_BASE_H5_URL gets filled, and the loaded URL must be the backend base plus
 * /h5/?id=1.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.terrace.ActivityFlowDetailActivity;
import com.pribedor.carwaiter.activity.terrace.TerraceDetailsActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 3: the activity-flow page opens the stand-in's H5 page for the activity. */
public class FlowPageTest extends TerraceTest {

    @Test
    public void flowPageLoadsTheH5PageOfTheActivity() throws Exception {
        signInDemo();
        start(MainActivity.class);
        waitFor(() -> !Constant.APP_BASE_H5_URL.isEmpty());

        TerraceDetailsActivity details = openDetails(1);
        click(details, R.id.activity_flow_layout);
        Intent next = shadowOf(details).getNextStartedActivity();
        ActivityFlowDetailActivity flow = start(ActivityFlowDetailActivity.class, next);
        assertEquals("活动流程", text(flow, R.id.title_text));
        String url = shadowOf((WebView) flow.findViewById(R.id.activity_flow_web_view)).getLastLoadedUrl();
        // The id in the query is activity 1, the one opened above.
        assertEquals(backend.baseUrl() + "/h5/?id=1", url);

        // This is a real connection to the backend's HTTP server, and the body is read as UTF-8
        // before the phrase is searched.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("锁定配额"));
        }
    }
}
