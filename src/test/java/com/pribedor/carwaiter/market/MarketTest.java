/*
 * Exercises the car market through the main screen's market tab and the screens it opens. That
 * covers browsing in pages of 20, details, the picture viewer, shielding, complaints, user pages,
 * publishing finds and sources with pictures and a model, and failures and late replies. Tests
 * seed users and entries with user(), source() and find() under the backend's lock. They open the
 * tab with openMarket(), which sets the main field that later waitForStarted(main) calls read.
 * route() fetches a path's current handler before a test wraps it, so delays, refusals or held
 * replies can be added while keeping the normal answer.
 */
package com.pribedor.carwaiter.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.Constant;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.market.CarMarketComplainActivity;
import com.pribedor.carwaiter.activity.market.CarMarketDetailsActivity;
import com.pribedor.carwaiter.activity.market.CarMarketUserPageActivity;
import com.pribedor.carwaiter.activity.market.IssueCarFindActivity;
import com.pribedor.carwaiter.activity.market.IssueCarFindCarModelActivity;
import com.pribedor.carwaiter.activity.market.IssueCarSourceActivity;
import com.pribedor.carwaiter.activity.market.IssueResultActivity;
import com.pribedor.carwaiter.adapter.TabFragmentAdapter;
import com.yuyh.library.imgsel.ISListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import indi.liyi.viewer.ImageViewer;
import indi.liyi.viewer.scimgv.PhotoView;
import stub.backend.Answer;
import stub.backend.Backend;
import stub.backend.MarketApi;
import stub.backend.User;

/** The car market's jobs, through the market tab and the screens it opens, against the backend stand-in. */
public class MarketTest extends AppTest {
    /**
     * The backend's market data, looked up before each test. Tests read its entries, blacklists
     * and complaint reasons under the backend's lock.
     */
    private MarketApi market;
    /**
     * The main screen that openMarket() started last; intents started from the tab are read from
     * it.
     */
    private MainActivity main;

    @Before
    public void marketArea() {
        market = backend.area(MarketApi.class);
    }

    @Test
    public void browseMarketInPagesOf20() {
        signIn(user("13800000010", "顾问甲"));
        View view = openMarket();
        // Empty market: the publish prompt instead of the list, and the rules over it.
        waitFor(() -> view.findViewById(R.id.market_empty_issue_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.car_market_list_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.market_rule_layout).getVisibility());
        // The empty prompt's publish button opens the same publish menu as the title bar, and
        // cancel hides that menu again.
        view.findViewById(R.id.market_empty_issue).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.issue_layout).getVisibility());
        view.findViewById(R.id.issue_cancel_layout).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.issue_layout).getVisibility());
        // Closing the rules is remembered, so they stay hidden on the next visit below.
        view.findViewById(R.id.rule_close_btn).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.market_rule_layout).getVisibility());

        User seller = user("13800000011", "车商乙");
        // 25 entries means page 1 holds 20 and a second page holds the remaining 5.
        for (int i = 1; i <= 25; i++) {
            source(seller, "车源" + i, "");
        }
        // Next visit: the rules stay closed; the newest 20 come first.
        View again = openMarket();
        RecyclerView.Adapter<?> rows = adapter(again);
        waitFor(() -> rows.getItemCount() == 20);
        assertEquals(View.GONE, again.findViewById(R.id.market_rule_layout).getVisibility());
        // Entries come newest first, so 车源25, the last one added, tops page 1.
        assertEquals("车源25", rowText(again, 0, R.id.item_car_market_list_title));
        assertEquals("车商乙", rowText(again, 0, R.id.item_car_market_list_name));

        source(seller, "车源26", "");
        // A downward pull reloads page 1: the new entry comes on top and the count stays at 20,
        // not 21.
        pullBy(again.findViewById(R.id.smart_refresh_layout), 300);
        waitFor(() -> "车源26".equals(rowText(again, 0, R.id.item_car_market_list_title)));
        assertEquals(20, rows.getItemCount());

        RecyclerView list = again.findViewById(R.id.car_market_list);
        list.scrollBy(0, 100000);
        // The second page now holds the 6 oldest of the 26 entries, so the last row, index 25, is
        // the first entry added.
        waitFor(() -> rows.getItemCount() == 26);
        assertEquals("车源1", rowText(again, 25, R.id.item_car_market_list_title));

        // Showing the tab again starts over from the first page.
        click(main, R.id.main_tab_terrace_layout);
        click(main, R.id.main_tab_market_layout);
        waitFor(() -> rows.getItemCount() == 20);
        // The second check after settle() shows that returning to the tab loads page 1 only once,
        // with no further page added on top of it.
        settle();
        assertEquals(20, rows.getItemCount());
    }

    @Test
    public void entryDetails() {
        signIn(user("13800000020", "顾问甲"));
        User seller = user("13800000021", "车商乙");
        // A find (type 1) carries the model, area and colours that the details screen shows.
        MarketApi.Entry entry = find(seller, "求购一台白色卡罗拉");
        View view = openMarket();
        waitFor(() -> adapter(view).getItemCount() == 1);
        // A find's list row shows its model name as the picture caption.
        assertEquals("2023款 双擎 1.8L 精英版", rowText(view, 0, R.id.item_car_market_list_image_text));
        row(view, 0).findViewById(R.id.item_car_market_list_item_layout).performClick();
        Intent intent = waitForStarted(main);
        assertEquals(entry.id, intent.getIntExtra("id", 0));

        CarMarketDetailsActivity details = start(CarMarketDetailsActivity.class, intent);
        TextView location = details.findViewById(R.id.car_market_details_location);
        waitForText(location, "江苏省苏州市");
        assertEquals("车商乙", text(details, R.id.car_market_details_user_name));
        assertEquals("2023款 双擎 1.8L 精英版", text(details, R.id.car_market_details_title));
        assertEquals("2023款 双擎 1.8L 精英版", text(details, R.id.car_market_details_model));
        assertEquals("白色", text(details, R.id.car_market_details_look));
        assertEquals("黑色", text(details, R.id.car_market_details_inner_look));
        assertEquals("求购一台白色卡罗拉", text(details, R.id.car_market_details_decs));
        // The expected date is built from the entry's createTime with the same year-and-month
        // pattern, in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date(entry.createTime)), text(details, R.id.car_market_details_date));

        // With the call permission granted beforehand, the call button dials at once, with no
        // permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.car_market_details_call);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000021", call.getDataString());
    }

    @Test
    public void picturesFullScreen() {
        signIn(user("13800000030", "顾问甲"));
        User seller = user("13800000031", "车商乙");
        String a, b, c;
        synchronized (backend) {
            // Three stored images: 8 × 6 is wider than tall, 6 × 8 is taller than wide, and 5 × 5
            // is square. The keys returned are put into picKeys.
            a = backend.storeImage(png(8, 6), "png");
            b = backend.storeImage(png(6, 8), "png");
            c = backend.storeImage(png(5, 5), "png");
        }
        // picKeys lists the keys, each followed by a comma, the same form that the publish tests
        // check uploads for.
        source(seller, "单图车源", c + ",");
        // The two-picture entry is added last, so it is row 0 and the one-picture entry is row 1.
        source(seller, "多图车源", a + "," + b + ",");
        View view = openMarket();
        waitFor(() -> adapter(view).getItemCount() == 2);
        ImageViewer viewer = view.findViewById(R.id.imageViewer);
        // The casts take the viewer's first child as its pager and its second as the position
        // label.
        ViewPager pages = (ViewPager) viewer.getChildAt(0);

        // The second picture of the grid row: the viewer opens on it, over the row's two pictures.
        RecyclerView grid = row(view, 0).findViewById(R.id.item_car_market_list);
        // The row's picture grid already has both tiles bound; tapping the second opens the viewer
        // at index 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_car_market_list_image).performClick();
        idle();
        assertEquals(View.VISIBLE, viewer.getVisibility());
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // The label counts from 1, so index 1 of 2 pictures reads 2/2.
        assertEquals("2/2", ((TextView) viewer.getChildAt(1)).getText().toString());
        // Both pictures come from the image base: the flat a and the upright b.
        waitFor(() -> ((PhotoView) pages.getChildAt(0)).getDrawable() != null && ((PhotoView) pages.getChildAt(1)).getDrawable() != null);
        int upright = 0;
        for (int i = 0; i < 2; i++) {
            Drawable d = ((PhotoView) pages.getChildAt(i)).getDrawable();
            // Exactly one of the two loaded pictures is taller than wide, so the pages hold
            // different images, not two copies of one.
            upright += d.getIntrinsicHeight() > d.getIntrinsicWidth() ? 1 : 0;
        }
        assertEquals(1, upright);

        // Back closes the viewer and stays on the market tab.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, viewer.getVisibility());
        assertFalse(main.isFinishing());
        // Page 1 of the main pager is the market tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_tab_viewpager)).getCurrentItem());

        // The single-picture row opens the viewer on its one picture.
        row(view, 1).findViewById(R.id.item_car_market_list_image).performClick();
        idle();
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // The pager now holds only the single picture of that row.
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void shieldAPublisher() {
        User me = signIn(user("13800000040", "顾问甲"));
        User seller = user("13800000041", "车商乙");
        User other = user("13800000042", "车商丙");
        // Shown newest first, these read 乙的新车源, 我的车源, 丙的车源, 乙的旧车源.
        source(seller, "乙的旧车源", "");
        source(other, "丙的车源", "");
        source(me, "我的车源", "");
        source(seller, "乙的新车源", "");
        View view = openMarket();
        waitFor(() -> adapter(view).getItemCount() == 4);
        // No report on my own entry.
        assertEquals(View.GONE, row(view, 1).findViewById(R.id.item_car_market_list_report).getVisibility());

        // The report menu on row 0, the first seller's newer entry, offers both shielding and
        // complaining.
        row(view, 0).findViewById(R.id.item_car_market_list_report).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.report_layout).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.complaint_layout).getVisibility());
        view.findViewById(R.id.shield_layout).performClick();
        waitForToast("屏蔽成功！");
        assertEquals(View.GONE, view.findViewById(R.id.report_layout).getVisibility());
        // Shielding removes the tapped row at once; the same seller's older entry stays until the
        // list reloads.
        assertEquals(3, adapter(view).getItemCount());
        synchronized (backend) {
            // The backend's blacklist for my id now holds the seller's id.
            assertTrue(market.blacklists.get(me.id).contains(seller.id));
        }

        // After a refresh none of 乙's entries are left for me; 丙 still sees them.
        pullBy(view.findViewById(R.id.smart_refresh_layout), 300);
        waitFor(() -> adapter(view).getItemCount() == 2);
        assertEquals("我的车源", rowText(view, 0, R.id.item_car_market_list_title));
        assertEquals("丙的车源", rowText(view, 1, R.id.item_car_market_list_title));
        signIn(other);
        View others = openMarket();
        // Only my blacklist holds the seller, so the other user still sees all four entries.
        waitFor(() -> adapter(others).getItemCount() == 4);
    }

    @Test
    public void complainAboutAnEntry() {
        User me = signIn(user("13800000050", "顾问甲"));
        User seller = user("13800000051", "车商乙");
        MarketApi.Entry entry = source(seller, "可疑车源", "");
        View view = openMarket();
        waitFor(() -> adapter(view).getItemCount() == 1);
        row(view, 0).findViewById(R.id.item_car_market_list_report).performClick();
        view.findViewById(R.id.complaint_layout).performClick();
        Intent intent = waitForStarted(main);
        // The complaint screen receives the entry's id as the int extra id.
        assertEquals(entry.id, intent.getIntExtra("id", 0));
        CarMarketComplainActivity complain = start(CarMarketComplainActivity.class, intent);

        // An empty reason cannot be sent.
        tap(complain.findViewById(R.id.complaint_btn));
        // tap() sends real touch events, so a button the screen keeps unclickable does nothing.
        // settle() shows that no late reply finishes the screen either.
        settle();
        assertFalse(complain.isFinishing());
        // A reason over 50 characters is cut to 50.
        StringBuilder reason = new StringBuilder();
        // The phrase is 11 characters; 11 × 6 = 66, which the edit cuts to 50 with the limit
        // toast.
        for (int i = 0; i < 6; i++) {
            reason.append("价格与描述严重不符虚假");
        }
        type(complain, R.id.complaint_edit, reason.toString());
        assertEquals("最多输入50个字！", ShadowToast.getTextOfLatestToast());
        assertEquals(50, text(complain, R.id.complaint_edit).length());
        assertEquals("50", text(complain, R.id.complaint_text_count));
        tap(complain.findViewById(R.id.complaint_btn));
        waitFor(complain::isFinishing);
        synchronized (backend) {
            // The backend stores each complaint as user id/entry id: reason, holding the 50
            // characters that were kept.
            assertEquals(me.id + "/" + entry.id + ": " + reason.substring(0, 50), market.complaintReasons.get(0));
        }

        // Now the entry carries hasComplain for me: the menu offers no complaint.
        pullBy(view.findViewById(R.id.smart_refresh_layout), 300);
        // The menu is opened again on every check, since only a row bound from the reloaded page
        // has the complaint entry hidden.
        waitFor(() -> {
            row(view, 0).findViewById(R.id.item_car_market_list_report).performClick();
            return view.findViewById(R.id.complaint_layout).getVisibility() == View.GONE;
        });
        // Shielding is still offered for an entry that has already been complained about.
        assertEquals(View.VISIBLE, view.findViewById(R.id.shield_layout).getVisibility());
    }

    @Test
    public void aUsersPageAndMyOwnMarket() {
        User me = signIn(user("13800000060", "顾问甲"));
        User seller = user("13800000061", "车商乙");
        // Shown newest first, these read 我的寻车, 我的车源, 乙的寻车, 乙的车源, so row 2 is the seller's find.
        source(seller, "乙的车源", "");
        find(seller, "乙的寻车");
        source(me, "我的车源", "");
        MarketApi.Entry mine = find(me, "我的寻车");
        View view = openMarket();
        waitFor(() -> adapter(view).getItemCount() == 4);
        row(view, 2).findViewById(R.id.item_car_market_list_user_layout).performClick();
        Intent intent = waitForStarted(main);
        assertEquals(seller.id, intent.getIntExtra("id", 0));

        CarMarketUserPageActivity page = start(CarMarketUserPageActivity.class, intent);
        // Both the user page and the market tab use the car_market_list id, so adapter() and row()
        // also work on this content view.
        View pageView = page.findViewById(android.R.id.content);
        waitForText(page.findViewById(R.id.car_market_details_user_name), "车商乙");
        assertEquals("个人主页", text(page, R.id.title_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_info_layout).getVisibility());
        // The seller's page lists only the seller's two entries, newest first, each with a report
        // button because they are not mine.
        assertEquals(2, adapter(pageView).getItemCount());
        assertEquals("乙的寻车", rowText(pageView, 0, R.id.item_car_market_list_title));
        assertEquals(View.VISIBLE, row(pageView, 0).findViewById(R.id.item_car_market_list_report).getVisibility());

        // "我的车市", as the mine tab opens it: my entries, each with delete.
        Intent own = new Intent(app, CarMarketUserPageActivity.class).putExtra("id", me.id).putExtra("type", 1);
        CarMarketUserPageActivity mineMarket = start(CarMarketUserPageActivity.class, own);
        View mineView = mineMarket.findViewById(android.R.id.content);
        waitFor(() -> adapter(mineView).getItemCount() == 2);
        assertEquals("我的车市", text(mineMarket, R.id.title_text));
        assertEquals(View.GONE, mineMarket.findViewById(R.id.user_info_layout).getVisibility());
        // Row 0 is my newer entry, the find, whose id mine holds.
        row(mineView, 0).findViewById(R.id.item_car_market_list_delete).performClick();
        waitForToast("删除成功！");
        assertEquals(1, adapter(mineView).getItemCount());
        synchronized (backend) {
            // Deleting marks the entry as deleted on the backend; it stays in the map.
            assertTrue(market.entries.get(mine.id).deleted);
        }
        // Gone from the market too (it reloads) and from details.
        waitFor(() -> adapter(view).getItemCount() == 3);
        CarMarketDetailsActivity details = start(CarMarketDetailsActivity.class,
                new Intent(app, CarMarketDetailsActivity.class).putExtra("id", mine.id));
        waitForToast("请求失败！");
        // The deleted entry's details fail to load, and the title stays empty.
        assertEquals("", text(details, R.id.car_market_details_title));
    }

    @Test
    public void publishACarFind() throws IOException {
        User me = signIn(user("13800000070", "顾问甲"));
        // A 7 × 5 picture, written to the app cache, for the picker to return.
        File photo = picture("find.png", png(7, 5));
        View view = openMarket();
        // With no entries yet the empty prompt shows; the title bar's publish button opens the
        // menu that holds the find entry.
        waitFor(() -> view.findViewById(R.id.market_empty_issue_layout).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.title_issue_layout).performClick();
        view.findViewById(R.id.issue_find_layout).performClick();
        IssueCarFindActivity form = start(IssueCarFindActivity.class, waitForStarted(main));

        type(form, R.id.issue_car_find_edit, "求购一台凯美瑞");
        type(form, R.id.issue_car_find_car_out_look_edit, "珍珠白");
        type(form, R.id.issue_car_find_car_inner_look_edit, "米色");

        // A picture of the wanted car, from the picker.
        RecyclerView grid = form.findViewById(R.id.issue_list);
        // Tile 0 of the empty grid is the add tile.
        tile(grid, 0).findViewById(R.id.item_issue_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        // Request code 1 is the picture picker. The same start is also recorded as a plain started
        // activity, which the next line drains so that later reads see only new starts.
        assertEquals(1, picker.requestCode);
        shadowOf(form).getNextStartedActivity();
        // The picker answers with one path under image_Path, and the grid then holds that picture
        // plus the add tile.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", photo.getPath()));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // The model, picked through its three levels.
        click(form, R.id.issue_car_find_car_model);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Request code 2 is the model picker.
        assertEquals(2, pick.requestCode);
        shadowOf(form).getNextStartedActivity();  // the same start, as a plain one
        IssueCarFindCarModelActivity models = start(IssueCarFindCarModelActivity.class, pick.intent);
        View modelView = models.findViewById(android.R.id.content);
        // Each level waits for its list to hold the given number of rows before tapping: 4 brands,
        // then 2 series, then 2 models.
        pickModel(modelView, R.id.issue_car_find_first_list, 4, 1, R.id.first_model_layout);       // 丰田
        pickModel(modelView, R.id.issue_car_find_second_list, 2, 1, R.id.second_model_layout);     // 凯美瑞
        pickModel(modelView, R.id.issue_car_find_third_list, 2, 0, R.id.third_model_layout);       // 2023款 2.0E 精英版
        // Picking the third level finishes the picker with a result, which is handed back to the
        // form by hand.
        assertTrue(models.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        idle();
        // The field joins brand, series and model without separators.
        assertEquals("丰田凯美瑞2023款 2.0E 精英版", text(form, R.id.issue_car_find_car_model));

        // Without a location publishing stays off.
        click(form, R.id.title_issue_btn);
        assertFalse(form.isFinishing());

        // 广东省 / 深圳市 from the wheels.
        click(form, R.id.issue_car_find_car_location);
        assertEquals(View.VISIBLE, form.findViewById(R.id.address_pick_layout).getVisibility());
        settle();
        // Wheel positions 2 and 1 select the province and city asserted below; settle() before
        // each turn lets that wheel fill with items.
        turn(form.findViewById(R.id.province_wheel), 2);
        settle();
        turn(form.findViewById(R.id.city_wheel), 1);
        click(form, R.id.pick_address_commit);
        assertEquals("广东省深圳市", text(form, R.id.issue_car_find_car_location));

        // Backing out of the model picker keeps the model picked before.
        click(form, R.id.issue_car_find_car_model);
        shadowOf(form).getNextStartedActivity();
        // A cancelled result with no intent must leave the model field unchanged; the publish
        // button staying blue below relies on that.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();

        // Clearing the description turns publishing off again.
        assertEquals(R.mipmap.icon_issue_blue, shadowOf(form.findViewById(R.id.title_issue_btn).getBackground()).getCreatedFromResId());
        type(form, R.id.issue_car_find_edit, "");
        assertEquals(R.mipmap.icon_issue_gray, shadowOf(form.findViewById(R.id.title_issue_btn).getBackground()).getCreatedFromResId());
        click(form, R.id.title_issue_btn);
        settle();
        assertFalse(form.isFinishing());
        synchronized (backend) {
            // Pressing the gray button published nothing.
            assertTrue(market.entries.isEmpty());
        }
        type(form, R.id.issue_car_find_edit, "求购一台凯美瑞");
        click(form, R.id.title_issue_btn);
        // Publishing starts the result screen and finishes the form.
        Intent result = waitForStarted(form);
        assertEquals(IssueResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(form.isFinishing());
        // success 1 and from 1 are what the result screen receives for a find; the source test
        // expects from 0.
        assertEquals(1, result.getIntExtra("success", 0));
        assertEquals(1, result.getIntExtra("from", 0));
        MarketApi.Entry entry;
        synchronized (backend) {
            // The only entry on the backend is the one just published.
            entry = market.entries.values().iterator().next();
        }
        assertEquals(1, entry.type);
        assertEquals(me.id, entry.userinfoId);
        // The model and area are stored as ids, alongside the model's name and the typed colours.
        assertEquals(Integer.valueOf(221), entry.carmodelId);
        assertEquals("2023款 2.0E 精英版", entry.carmodelName);
        assertEquals(Integer.valueOf(44), entry.provinceId);
        assertEquals(Integer.valueOf(4403), entry.cityId);
        assertEquals("珍珠白", entry.appearance);
        assertEquals("米色", entry.interior);
        // The picture went up with it.
        synchronized (backend) {
            // One key followed by a comma, and the stored bytes equal the file's exactly, so this
            // small PNG was uploaded unchanged.
            assertEquals(1, entry.picKeys.split(",").length);
            assertTrue(entry.picKeys.endsWith(","));
            assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.image(entry.picKeys.split(",")[0]));
        }

        IssueResultActivity done = start(IssueResultActivity.class, result);
        assertEquals("发布成功", text(done, R.id.issue_result_text));
        assertEquals("您的寻车信息已发布成功", text(done, R.id.issue_result_content));
        click(done, R.id.issue_result_back);
        // Going back finishes the result screen, and the market tab then reloads.
        assertTrue(done.isFinishing());
        // The market reloads with the new entry on top.
        waitFor(() -> adapter(view).getItemCount() == 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.car_market_list_layout).getVisibility());
        assertEquals("求购一台凯美瑞", rowText(view, 0, R.id.item_car_market_list_title));
        assertEquals("2023款 2.0E 精英版", rowText(view, 0, R.id.item_car_market_list_image_text));
    }

    @Test
    public void publishACarSourceWithPictures() throws IOException {
        User me = signIn(user("13800000080", "顾问甲"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File big = picture("big.png", png(700, 700));      // over Luban's 1000 KB: compressed to JPEG
        File small = picture("small.png", png(8, 6));
        File third = picture("third.png", png(6, 8));
        // The three small PNGs stay far below the compression threshold.
        File other = picture("other.png", png(5, 5));
        View view = openMarket();
        view.findViewById(R.id.title_issue_layout).performClick();
        view.findViewById(R.id.issue_source_layout).performClick();
        IssueCarSourceActivity form = start(IssueCarSourceActivity.class, waitForStarted(main));
        RecyclerView grid = form.findViewById(R.id.issue_list);

        // Nothing entered: publishing is off.
        click(form, R.id.title_issue_btn);
        assertFalse(form.isFinishing());

        // Two pictures (compressed side by side, in either order), one deleted, the other replaced by the big
        // one, then one more added.
        pickPictures(form, grid, 0, small, third);
        // Two pictures plus the add tile make 3, and the add tile at index 2 has no delete button.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, tile(grid, 2).findViewById(R.id.item_issue_delete).getVisibility());
        // Deleting tile 0 leaves one picture and the add tile.
        tile(grid, 0).findViewById(R.id.item_issue_delete).performClick();
        idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        // Picking at tile 0 replaces the remaining picture. A drawable wider than 100 px shows
        // that the 700 × 700 image is now in place.
        pickPictures(form, grid, 0, big);
        waitFor(() -> ((ImageView) tile(grid, 0).findViewById(R.id.item_issue_image)).getDrawable().getIntrinsicWidth() > 100);
        // Tile 1 is the add tile again, so this appends: two pictures plus the add tile.
        pickPictures(form, grid, 1, other);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        type(form, R.id.issue_edit, "九成新白色雅阁");
        click(form, R.id.title_issue_btn);
        Intent result = waitForStarted(form);
        assertEquals(IssueResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("success", 0));
        // from 0 marks a car source; the default of 1 makes a missing extra fail this check.
        assertEquals(0, result.getIntExtra("from", 1));

        // Uploaded as files: the compressed first picture and the replacing one.
        MarketApi.Entry entry;
        byte[] first;
        byte[] second;
        synchronized (backend) {
            entry = market.entries.values().iterator().next();
            String[] keys = entry.picKeys.split(",");
            // Two keys, because neither the deleted picture nor the replaced one was uploaded.
            assertEquals(2, keys.length);
            assertTrue(entry.picKeys.endsWith(","));
            first = backend.image(keys[0]);
            second = backend.image(keys[1]);
        }
        assertEquals(0, entry.type);
        assertEquals(me.id, entry.userinfoId);
        assertEquals("九成新白色雅阁", entry.descs);
        // The first upload is smaller than the big PNG and starts with FF D8, the JPEG
        // start-of-image marker.
        assertTrue(first.length < big.length());
        assertEquals((byte) 0xFF, first[0]);
        assertEquals((byte) 0xD8, first[1]);
        // The other picture was uploaded byte for byte.
        assertArrayEquals(Files.readAllBytes(other.toPath()), second);

        IssueResultActivity done = start(IssueResultActivity.class, result);
        assertEquals("您的车源信息已发布成功", text(done, R.id.issue_result_content));
        click(done, R.id.issue_result_back);
        // The market shows the new entry on top, its two pictures loaded from the image base.
        waitFor(() -> adapter(view).getItemCount() == 1);
        RecyclerView pictures = row(view, 0).findViewById(R.id.item_car_market_list);
        // Both tiles of the row's picture grid must load their images before the title is read.
        waitFor(() -> pictures.getAdapter().getItemCount() == 2
                && ((ImageView) tile(pictures, 0).findViewById(R.id.item_car_market_list_image)).getDrawable() != null
                && ((ImageView) tile(pictures, 1).findViewById(R.id.item_car_market_list_image)).getDrawable() != null);
        assertEquals("九成新白色雅阁", rowText(view, 0, R.id.item_car_market_list_title));
    }

    @Test
    public void aFullGridLosesOnePictureAndAFailedPictureKeepsTheAddTile() throws IOException {
        signIn(user("13800000090", "顾问甲"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] nine = new File[9];
        for (int i = 0; i < 9; i++) {
            // Widths 5 to 13 give nine different files, since png() seeds its random pixels with
            // the width.
            nine[i] = picture("p" + i + ".png", png(5 + i, 5));
        }
        // The form is started directly, without going through the market tab.
        IssueCarSourceActivity form = start(IssueCarSourceActivity.class);
        RecyclerView grid = form.findViewById(R.id.issue_list);

        // Nine pictures fill the grid without an add tile; deleting one brings the add tile back.
        pickPictures(form, grid, 0, nine);
        // Nine pictures fill all nine tiles, leaving no add tile.
        waitFor(() -> grid.getAdapter().getItemCount() == 9);
        grid.scrollToPosition(8);
        idle();
        // Tile 8 is still a picture, so it has a delete button.
        assertEquals(View.VISIBLE, tile(grid, 8).findViewById(R.id.item_issue_delete).getVisibility());
        tile(grid, 7).findViewById(R.id.item_issue_delete).performClick();
        idle();
        // Deleting one of nine leaves eight pictures and brings back the add tile, so there are
        // still 9 tiles, the last one the add tile with no delete button.
        assertEquals(9, grid.getAdapter().getItemCount());
        grid.scrollToPosition(8);
        idle();
        assertEquals(View.GONE, tile(grid, 8).findViewById(R.id.item_issue_delete).getVisibility());

        // A picture that cannot be compressed: the others are added and the add tile stays last.
        IssueCarSourceActivity second = start(IssueCarSourceActivity.class);
        RecyclerView secondGrid = second.findViewById(R.id.issue_list);
        // The middle path names a file that was never written, so its compression fails, but the
        // two real pictures are still added.
        pickPictures(second, secondGrid, 0, nine[0], new File(app.getCacheDir(), "gone.png"), nine[1]);
        waitForToast("图片压缩失败！");
        // Two pictures plus the add tile give 3, with the add tile last.
        waitFor(() -> secondGrid.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, tile(secondGrid, 2).findViewById(R.id.item_issue_delete).getVisibility());
        click(second, R.id.title_issue_btn);
        waitForStarted(second);
        synchronized (backend) {
            // Only the two pictures that compressed were uploaded.
            assertEquals(2, market.entries.values().iterator().next().picKeys.split(",").length);
        }
    }

    @Test
    public void thePictureTileOpensThePickerBelowApi23() {
        signIn(user("13800000091", "顾问甲"));
        IssueCarSourceActivity form = start(IssueCarSourceActivity.class);
        RecyclerView grid = form.findViewById(R.id.issue_list);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared with every later test, so the finally block restores it
        // even if the tap throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            tile(grid, 0).findViewById(R.id.item_issue_image).performClick();
            idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Below API 23 no runtime permission is asked, so the tap goes straight to the picker.
        assertEquals(ISListActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    @Test
    public void aLateModelReplyFillsItsOwnList() throws InterruptedException {
        signIn(user("13800000092", "顾问甲"));
        // The third-level models come late, after the user has picked another brand, whose models come later still.
        Backend.Api models = route("/carmodel/queryByParams");
        // Replies held for parentId 1 stay blocked while this is true, for at most 10 s; the
        // finally block below clears it.
        AtomicBoolean hold = new AtomicBoolean(true);
        backend.route("/carmodel/queryByParams", r -> {
            Integer parent = r.integer("parentId");
            try {
                // Replies for a parentId of 10 or more are sent 300 ms late.
                if (parent != null && parent >= 10) {
                    Thread.sleep(300);
                } else if (parent != null && parent == 1) {
                    // A reply for parentId 1 is held, rechecking every 50 ms until hold is cleared
                    // or 10 s have passed.
                    long until = System.currentTimeMillis() + 10000;
                    while (hold.get() && System.currentTimeMillis() < until) {
                        // Object.wait requires the backend's monitor, so this handler runs while
                        // holding it. Waiting releases the monitor between checks, which lets the
                        // test's synchronized reads through.
                        backend.wait(50);
                    }
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return models.handle(r);
        });
        IssueCarFindCarModelActivity picker = start(IssueCarFindCarModelActivity.class);
        View screen = picker.findViewById(android.R.id.content);
        pickModel(screen, R.id.issue_car_find_first_list, 4, 1, R.id.first_model_layout);       // 丰田
        pickModel(screen, R.id.issue_car_find_second_list, 2, 1, R.id.second_model_layout);     // 凯美瑞
        RecyclerView firstList = screen.findViewById(R.id.issue_car_find_first_list);
        // Switches to brand row 0 while the third-level request for the earlier series is still
        // delayed.
        firstList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.first_model_layout).performClick();  // 大众
        idle();
        // The old third list is no choice for the new brand.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.issue_car_find_third_layout).getVisibility());
        RecyclerView secondList = screen.findViewById(R.id.issue_car_find_second_list);
        RecyclerView thirdList = screen.findViewById(R.id.issue_car_find_third_list);
        try {
            long end = System.currentTimeMillis() + 10000;
            // Polls until either the third list gets rows or the second list's first name contains
            // 款. The late third-level reply must not have been put into the second list.
            while (thirdList.getAdapter().getItemCount() == 0 && !secondName(secondList).contains("款")) {
                assertTrue("the late reply never came", System.currentTimeMillis() < end);
                Thread.sleep(20);
                idle();
            }
            // The failure message is the second list's first name, shown in case a model reply did
            // land there.
            assertFalse(secondName(secondList), secondName(secondList).contains("款"));
        } finally {
            // Releases the held reply even when an assertion fails, so the handler is not left
            // waiting.
            hold.set(false);
        }
        settle();
        // Once released, the new brand's series fill the second list.
        assertEquals("朗逸", secondName(secondList));
    }

    private String secondName(RecyclerView secondList) {
        // Scrolls to the top and binds row 0 before reading its name.
        secondList.scrollToPosition(0);
        idle();
        return ((TextView) secondList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.second_model_name)).getText().toString();
    }

    @Test
    public void theMarketListEndsItsRefreshAndLoadMoreOnFailure() {
        signIn(user("13800000093", "顾问甲"));
        User seller = user("13800000094", "车商乙");
        for (int i = 1; i <= 25; i++) {
            source(seller, "车源" + i, "");
        }
        View view = openMarket();
        RecyclerView.Adapter<?> rows = adapter(view);
        waitFor(() -> rows.getItemCount() == 20);
        View layout = view.findViewById(R.id.smart_refresh_layout);

        // A load-more the server refuses: its message shows, and the next pull asks for the same page again.
        Backend.Api list = route("/carmarket/queryAllCarMarket");
        AtomicBoolean refuse = new AtomicBoolean(true);
        // While refuse is true, every list request is refused with a message; after that, the real
        // handler answers.
        backend.route("/carmarket/queryAllCarMarket", r -> refuse.get() ? Answer.refuse("系统繁忙，请稍后再试") : list.handle(r));
        ((RecyclerView) view.findViewById(R.id.car_market_list)).scrollBy(0, 100000);
        waitForToast("系统繁忙，请稍后再试");
        refuse.set(false);
        // The upward pull retries page 2 and gets the 5 oldest entries, making 25. Row 20 is 车源5
        // because page 1 held 车源25 down to 车源6.
        pullBy(layout, -300);
        waitFor(() -> rows.getItemCount() == 25);
        assertEquals("车源5", rowText(view, 20, R.id.item_car_market_list_title));

        // A gateway's error page, then no network: each refresh ends with "请求失败！" and the next one can start.
        backend.failWithErrorPage("/carmarket/queryAllCarMarket");
        ((RecyclerView) view.findViewById(R.id.car_market_list)).scrollToPosition(0);
        // Back at the top, a downward pull refreshes page 1.
        idle();
        int toasts = ShadowToast.shownToastCount();
        pullBy(layout, 300);
        // The wait is on the toast count, not the text, because every failure shows the same text.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("请求失败！", ShadowToast.getTextOfLatestToast());
        backend.stop();
        // This pull can only start if the failed refresh before it was ended.
        pullBy(layout, 300);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("请求失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorPagesShowAFailure() {
        User me = signIn(user("13800000095", "顾问甲"));
        MarketApi.Entry entry = find(me, "求购一台白色卡罗拉");
        // Each step makes one screen's own request fail before opening that screen.
        // ShadowToast.reset() between steps keeps a toast from one step from satisfying the next.
        backend.failWithErrorPage("/carmarket/queryCarMarketById");
        start(CarMarketDetailsActivity.class, new Intent(app, CarMarketDetailsActivity.class).putExtra("id", entry.id));
        waitForToast("请求失败！");

        ShadowToast.reset();
        backend.failWithErrorPage("/carmarket/queryCarMarketByUserIdAndType");
        start(CarMarketUserPageActivity.class, new Intent(app, CarMarketUserPageActivity.class).putExtra("id", me.id));
        waitForToast("请求失败！");

        ShadowToast.reset();
        backend.failWithErrorPage("/carmarket/complain");
        CarMarketComplainActivity complain = start(CarMarketComplainActivity.class,
                new Intent(app, CarMarketComplainActivity.class).putExtra("id", entry.id));
        type(complain, R.id.complaint_edit, "信息不实");
        click(complain, R.id.complaint_btn);
        waitForToast("请求失败！");

        // Screens that stay silent on a reply without a status: no crash, nothing published.
        backend.failWithErrorPage("/carmodel/queryByParams");
        start(IssueCarFindCarModelActivity.class);
        backend.failWithErrorPage("/region/queryAllCarMarket");
        start(IssueCarFindActivity.class);
        backend.failWithErrorPage("/carmarket/publishCar");
        IssueCarSourceActivity source = start(IssueCarSourceActivity.class);
        type(source, R.id.issue_edit, "九成新白色雅阁");
        click(source, R.id.title_issue_btn);
        settle();
        assertFalse(source.isFinishing());
        assertNoCrash();
    }

    @Test
    public void repliesAfterTheScreenIsClosedAreDropped() {
        User me = signIn(user("13800000096", "顾问甲"));
        MarketApi.Entry entry = find(me, "求购一台白色卡罗拉");
        // The reply is delayed 500 ms and the screen is paused, stopped and destroyed before it
        // arrives; settle() then lets the reply reach the destroyed screen.
        slow("/carmarket/queryCarMarketById");
        closeAtOnce(Robolectric.buildActivity(CarMarketDetailsActivity.class,
                new Intent(app, CarMarketDetailsActivity.class).putExtra("id", entry.id)).setup());
        settle();

        slow("/carmarket/queryCarMarketByUserIdAndType");
        closeAtOnce(Robolectric.buildActivity(CarMarketUserPageActivity.class,
                new Intent(app, CarMarketUserPageActivity.class).putExtra("id", me.id)).setup());
        settle();

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitFor(() -> !Constant.APP_BASE_IMAGE_URL.isEmpty());
        slow("/carmarket/queryAllCarMarket");
        // Showing the market tab sends its list request, and the main screen is closed before the
        // reply comes.
        click(home.get(), R.id.main_tab_market_layout);
        closeAtOnce(home);
        settle();
    }

    // ---- the stand-in's data ----

    private User user(String mobile, String name) {
        // Adds the user under the backend's lock, with a name and with audltStatus 4, the value
        // the mine tab test shows as verified.
        synchronized (backend) {
            User u = backend.addUser(mobile);
            u.username = name;
            u.audltStatus = 4;
            return u;
        }
    }

    private MarketApi.Entry source(User u, String descs, String picKeys) {
        MarketApi.Entry e = new MarketApi.Entry();
        // Type 0 is a car source; picKeys is passed as given, either comma-terminated or empty.
        e.type = 0;
        e.descs = descs;
        e.picKeys = picKeys;
        synchronized (backend) {
            // Returns the entry as added, which tests use for its id.
            return market.add(u, e);
        }
    }

    private MarketApi.Entry find(User u, String descs) {
        MarketApi.Entry e = new MarketApi.Entry();
        // Type 1 is a find, filled with a fixed model, area and colours that entryDetails checks.
        e.type = 1;
        e.descs = descs;
        e.carmodelName = "2023款 双擎 1.8L 精英版";
        e.provinceName = "江苏省";
        e.cityName = "苏州市";
        e.interior = "黑色";
        e.appearance = "白色";
        synchronized (backend) {
            return market.add(u, e);
        }
    }

    /** The stand-in's own handler of the path. */
    @SuppressWarnings("unchecked")
    private Backend.Api route(String path) {
        try {
            // The backend keeps its handlers in a private routes map, read here by reflection.
            // This returns the handler currently set for the path, or null if there is none.
            Field routes = Backend.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return ((Map<String, Backend.Api>) routes.get(backend)).get(path);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** The path answers after half a second, as over a slow network. */
    private void slow(String path) {
        // Read before rerouting, so the wrapper calls the previous handler and not itself.
        Backend.Api api = route(path);
        backend.route(path, r -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return api.handle(r);
        });
    }

    /** A picture of w x h random pixels as PNG bytes. */
    private static byte[] png(int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so the same size gives the same bytes on every run. Random pixels
        // keep PNG compression from shrinking the file much.
        Random random = new Random(w);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    private File picture(String name, byte[] bytes) throws IOException {
        // Written into the app's cache directory, where the screens under test can read the path.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    // ---- the screens ----

    /** The user leaves the screen before its request is answered. */
    private static void closeAtOnce(ActivityController<?> screen) {
        // Takes the screen down from resumed to destroyed, in lifecycle order.
        screen.pause().stop().destroy();
    }

    /** Starts the main screen and, once the image base is known, shows the market tab. */
    private View openMarket() {
        // Starts a new main screen on each call and replaces main, so later waitForStarted(main)
        // calls read from this one.
        main = start(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(() -> !Constant.APP_BASE_IMAGE_URL.isEmpty());
        click(main, R.id.main_tab_market_layout);
        ViewPager pager = main.findViewById(R.id.main_tab_viewpager);
        // Page 1 of the pager is the market tab.
        return ((TabFragmentAdapter) pager.getAdapter()).getItem(1).getView();
    }

    private RecyclerView.Adapter<?> adapter(View screen) {
        // Works for both the market tab and the user page, since both use the car_market_list id.
        return ((RecyclerView) screen.findViewById(R.id.car_market_list)).getAdapter();
    }

    /** The market list's row at position, scrolled into view. */
    private View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.car_market_list);
        list.scrollToPosition(position);
        idle();
        // Throws if the position cannot be bound, for example when it is past the adapter's end.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(View screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View tile(RecyclerView grid, int position) {
        // Unlike row(), this does not scroll, so the tile must already be laid out; callers scroll
        // first when needed.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the model list to hold count rows and taps the one at position. */
    private void pickModel(View screen, int listId, int count, int position, int rowId) {
        RecyclerView list = screen.findViewById(listId);
        // Waits for both the count and a bound holder, since rows arrive asynchronously and may
        // not be laid out yet.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId).performClick();
        idle();
    }

    /**
     * Taps the tile; the storage permission is asked for and granted as the system does (the second one is never
     * granted to an app); the picker screen answers with the files.
     */
    private void pickPictures(IssueCarSourceActivity form, RecyclerView grid, int position, File... files) {
        tile(grid, position).findViewById(R.id.item_issue_image).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(form).getLastRequestedPermission();
        // The picture tile asks for its permissions with request code 102.
        assertEquals(102, ask.requestCode);
        // Results are given for two permissions: the first granted, the second denied.
        form.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ISListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Drains the plain copies of the picker start, so later checks of started activities see
        // only new ones.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the same starts, as plain ones
        }
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        // The picker answers with a list of paths under result.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        idle();
    }

    // ---- fingers ----

    /** A finger tapping the view: nothing happens on a view that is not clickable. */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and then up, 50 ms apart, at (1, 1) inside the view; only a clickable view turns
        // this pair into a click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** A finger pulling the content by dy (down > 0, up < 0). */
    private void pullBy(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at the layout's centre.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, first a quarter of dy and then all of it, so the drag builds up in steps
        // before the release.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** Turns the wheel by a finger's slow drag until the item at position is in the middle. */
    private void turn(View wheel, int position) {
        // One item's height is taken as 2.5 × 16 sp. At a display scale of 1 that is 40 px, so
        // position 2 ends 80 px beyond the first move.
        int item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.5f);
        int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop();
        float x = wheel.getWidth() / 2f;
        // Starts at the wheel's bottom edge, leaving room for the upward drag.
        float y = wheel.getHeight() - 1;
        // The first move only just passes the touch slop; the rest of the drag, position × item,
        // is the actual turn.
        float end = y - slop - 1 - position * item;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - slop - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, end, 0));
        // The repeated move to end, a second before the release, leaves no velocity at lift, so
        // the wheel stops where it was dragged instead of flinging on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, x, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x, end, 0));
        idle();
    }
}
