/*
 * Opens the share-poster screen for activity 1 with picType 2 and checks the poster's texts and
 * the close button. It also checks that an error page raises the failure toast, and that
 * destroying the screen before its data arrives does not crash. The last test checks that a save
 * which cannot write reports failure and sends no broadcast. intent() builds the same launch
 * intent for every test.
 */
package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.terrace.TerraceShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the share poster of an activity. */
public class ShareTest extends TerraceTest {

    private Intent intent() {
        return new Intent(app, TerraceShareActivity.class).putExtra("id", 1).putExtra("picType", 2);
    }

    @Test
    public void sharePosterShowsTheActivity() {
        signInDemo();
        TerraceShareActivity share = start(TerraceShareActivity.class, intent());
        // The poster data loads asynchronously, so the test polls on the title before it reads the
        // other fields.
        waitFor(() -> text(share, R.id.share_title).equals("朗逸家族限时直供 锁定即享高额返佣"));
        assertEquals("2023款 1.5L 自动舒适版、2023款 1.5L 自动满逸版", text(share, R.id.share_car_model_content));
        assertEquals("锁定配额免押金\n每成交一台返佣1500元\n核销审核通过后7天入账钱包\n仅限指定4S店开票",
                text(share, R.id.share_activity_content));
        assertEquals("具体信息请联系联系人：13900000009", text(share, R.id.share_contact));

        click(share, R.id.share_close);
        assertEquals(true, share.isFinishing());
    }

    @Test
    public void errorPageShowsRequestFailed() {
        signInDemo();
        backend.failWithErrorPage("/caractivity/queryShareAcitivityByAcitivityId");
        start(TerraceShareActivity.class, intent());
        waitForToast("请求失败！");
    }

    @Test
    public void closingBeforeThePosterArrivesDoesNotCrash() {
        signInDemo();
        ActivityController<TerraceShareActivity> share;
        // The whole lifecycle runs while this thread holds the backend's lock. settle then lets
        // the pending reply reach a screen that has already been destroyed.
        synchronized (backend) {   // the stand-in answers once the screen is gone
            share = Robolectric.buildActivity(TerraceShareActivity.class, intent()).setup();
            share.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void posterThatCannotBeWrittenIsNotReportedSaved() {
        signInDemo();
        // Both permissions are granted up front, so no permission prompt stands between the long
        // press and the attempted write.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        TerraceShareActivity share = start(TerraceShareActivity.class, intent());
        waitFor(() -> text(share, R.id.share_title).equals("朗逸家族限时直供 锁定即享高额返佣"));
        // the external storage here has no DCIM folder, so the file cannot be opened
        share.findViewById(R.id.screenshot_layout).performLongClick();
        idle();
        // The failure toast must be the latest toast, and the empty broadcast list shows that
        // nothing announced a saved file.
        assertEquals("图片保存失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
