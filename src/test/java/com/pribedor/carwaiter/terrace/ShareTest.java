package com.pribedor.carwaiter.terrace;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.terrace.TerraceShareActivity;

import org.junit.Test;

/** Job 8: the share poster of an activity. */
public class ShareTest extends TerraceTest {

    @Test
    public void sharePosterShowsTheActivity() {
        signInDemo();
        Intent intent = new Intent(app, TerraceShareActivity.class);
        intent.putExtra("id", 1);
        intent.putExtra("picType", 2);
        TerraceShareActivity share = start(TerraceShareActivity.class, intent);
        waitFor(() -> text(share, R.id.share_title).equals("朗逸家族限时直供 锁定即享高额返佣"));
        assertEquals("2023款 1.5L 自动舒适版、2023款 1.5L 自动满逸版", text(share, R.id.share_car_model_content));
        assertEquals("锁定配额免押金\n每成交一台返佣1500元\n核销审核通过后7天入账钱包\n仅限指定4S店开票",
                text(share, R.id.share_activity_content));
        assertEquals("具体信息请联系联系人：13900000009", text(share, R.id.share_contact));

        click(share, R.id.share_close);
        assertEquals(true, share.isFinishing());
    }
}
