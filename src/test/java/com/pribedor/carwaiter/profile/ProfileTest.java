/*
 * Drives the signed-in user's profile screens under Robolectric and checks both what the screens
 * show and what the backend then holds for the user. Each test signs in a newly added user and
 * then opens a screen, either directly or by tapping its entry on the mine tab. It then types,
 * taps and answers picture requests, and waits for the toast or text that the app's background
 * replies produce. Failure cases either point the service address property at a port where nothing
 * listens or make the backend answer one path with an error page. Between two failing attempts the
 * toast record is cleared, so the second wait needs a new toast. The helpers build noisy PNG
 * files, some carrying text, feed them to the picture picker, and drag the address wheels by whole
 * rows.
 */
package com.pribedor.carwaiter.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.pribedor.carwaiter.AppTest;
import com.pribedor.carwaiter.R;
import com.pribedor.carwaiter.activity.LoginPasswordActivity;
import com.pribedor.carwaiter.activity.MainActivity;
import com.pribedor.carwaiter.activity.RegisterActivity;
import com.pribedor.carwaiter.activity.mine.MineAuthenticationActivity;
import com.pribedor.carwaiter.activity.mine.MineInviteActivity;
import com.pribedor.carwaiter.activity.mine.MinePerfectUserInfoActivity;
import com.pribedor.carwaiter.activity.mine.MineSetPasswordActivity;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.CRC32;

import stub.backend.ProfileApi;
import stub.backend.User;

/** The user's profile, head picture, real-name check, invite code and login password. */
public class ProfileTest extends AppTest {

    /**
     * Runs before every test, so each one starts with external storage reported as mounted.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);  // Luban writes to <storage>/CarImage
    }

    @Test
    public void completeProfileThenEditIt() {
        User u = signIn(backend.addUser("13800000011"));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_mine_layout);
        // The profile screen is reached from the mine tab, so when it finishes the main screen is
        // still there for the checks on its texts below.
        MinePerfectUserInfoActivity s = openFrom(main, R.id.complete_user_info_layout, MinePerfectUserInfoActivity.class);
        TextView region = s.findViewById(R.id.user_info_address_choose_text);

        // Nine characters, one over the eight-character nickname limit: the screen toasts and
        // empties the field rather than keeping part of the name.
        type(s, R.id.user_info_username_edit, "一二三四五六七八九");
        assertEquals("昵称长度不得超过8个字！", lastToast());
        assertEquals("", text(s, R.id.user_info_username_edit));
        type(s, R.id.user_info_username_edit, "小王");
        type(s, R.id.user_info_address_edit, "天河路1号");
        // Name and street are filled but no region is chosen yet, so the commit is refused with
        // the choose-an-address toast.
        click(s, R.id.user_info_commit_btn);
        assertEquals("请选择地址！", lastToast());

        settle();                                   // provinces and the first province's cities
        click(s, R.id.user_info_address_choose_layout);
        turn(s.findViewById(R.id.province_wheel), 2);     // 北京市, 上海市, 广东省
        settle();
        turn(s.findViewById(R.id.city_wheel), 1);         // 广州市, 深圳市
        click(s, R.id.pick_address_commit);
        // The chosen province and city are shown joined with no separator between them.
        assertEquals("广东省深圳市", region.getText().toString());
        click(s, R.id.user_info_commit_btn);
        // The commit reply arrives off the main thread, so the toast is waited for rather than
        // read at once.
        waitForToast("完善用户信息成功！");
        assertTrue(s.isFinishing());
        // Completing the profile sets audltStatus to 1 on the user the backend holds.
        assertEquals(1, saved(u).audltStatus);
        // Name, region and street all reached the backend, with the region split into separate
        // province and city fields.
        assertEquals("小王/广东省/深圳市/天河路1号", u.username + "/" + u.province + "/" + u.city + "/" + u.detailAddress);
        waitForText(main.findViewById(R.id.mine_user_name), "小王");    // MineEvent: the mine tab reloads
        // The mine tab's entry for the profile now reads as completed.
        assertEquals("已完善", text(main, R.id.complete_user_info_text));

        // Reopened: edit mode with the saved details; saving without touching the wheels keeps the region.
        MinePerfectUserInfoActivity edit = openFrom(main, R.id.complete_user_info_layout, MinePerfectUserInfoActivity.class);
        // Edit mode fills the name, the region text and the account phone from the saved user.
        assertEquals("小王", text(edit, R.id.user_info_username_edit));
        assertEquals("广东省深圳市", text(edit, R.id.user_info_address_choose_text));
        assertEquals("13800000011", text(edit, R.id.mine_phone));
        // Lets the region lists load first, so the save below runs with the wheels filled but
        // never turned.
        settle();
        type(edit, R.id.user_info_username_edit, "小王二");
        click(edit, R.id.user_info_commit_btn);
        // Here the finish is awaited and the toast is read after it, the reverse of the first
        // save's order.
        waitFor(edit::isFinishing);
        assertEquals("完善用户信息成功！", lastToast());
        // The returned user is not kept: the call is made for its locked read, and the check below
        // reads u itself.
        saved(u);
        // An edit keeps audltStatus at 1 and leaves province and city as first saved.
        assertEquals("小王二/广东省/深圳市/1", u.username + "/" + u.province + "/" + u.city + "/" + u.audltStatus);
    }

    @Test
    public void headPictureIsCompressedUploadedAndServed() throws Exception {
        User u = signIn(backend.addUser("13800000012"));
        MinePerfectUserInfoActivity s = start(MinePerfectUserInfoActivity.class);
        File photo = picture("head.png", 700, null);     // over Luban's 1000 KB: it gets compressed
        // Request code 21 is the one the profile screen must use when asking for its head picture.
        pick(s, R.id.user_info_head_layout, 21, photo);
        waitForToast("头像上传成功！");

        // headImage is appended to the backend's image base address to fetch the file as it is
        // served.
        byte[] served = get(backend.imageBase() + saved(u).headImage);
        assertEquals((byte) 0xFF, served[0]);             // the JPEG Luban wrote, not the PNG picked
        // The served file is smaller than the picked one; a 700 by 700 noise PNG barely
        // compresses, so it stays near 700 × 700 × 3 = 1,470,000 colour bytes.
        assertTrue(served.length < photo.length());
    }

    @Test
    public void realNameCheckWithBothIdPhotos() throws Exception {
        // The user starts with a name and audltStatus 1, the state a completed profile leaves
        // behind.
        User u = backend.addUser("13800000013");
        u.username = "小李";
        u.audltStatus = 1;
        signIn(u);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_mine_layout);
        MineAuthenticationActivity s = openFrom(main, R.id.attestation_user_info_layout, MineAuthenticationActivity.class);
        assertEquals("未认证", text(s, R.id.user_authentication_tag));

        // Request code 1 is for the front of the ID card; its picture carries, in a text chunk,
        // the name and number the check should record.
        pick(s, R.id.user_attestation_img_front_layout, 1,
                picture("front.png", 60, "姓名 李四 公民身份号码 11010119900307001X"));
        // The front's add icon turns invisible once the picked photo is in place; waiting for that
        // shows the result was handled.
        waitFor(() -> s.findViewById(R.id.user_attestation_img_front_add).getVisibility() == View.INVISIBLE);
        click(s, R.id.user_authentication_commit_btn);
        // With only the front photo the commit is refused, and the status on the backend is
        // unchanged.
        assertEquals("请上传身份证照片！", lastToast());
        assertEquals(1, saved(u).audltStatus);

        // Request code 2 is for the back of the card, which carries no text.
        pick(s, R.id.user_attestation_img_behind_layout, 2, picture("back.png", 60, null));
        waitFor(() -> s.findViewById(R.id.user_attestation_img_behind_add).getVisibility() == View.INVISIBLE);
        click(s, R.id.user_authentication_commit_btn);
        waitForToast("提交成功！");
        assertTrue(s.isFinishing());
        saved(u);
        // After a successful check audltStatus is 4, and the name and number saved are the ones
        // carried in the front photo's text chunk.
        assertEquals("4/李四/11010119900307001X", u.audltStatus + "/" + u.realName + "/" + u.idCard);
        // The photo store is read while holding the backend's lock, the same lock that saved reads
        // under.
        synchronized (backend) {
            assertEquals(2, backend.area(ProfileApi.class).idPhotos.get(u.id).length);
        }

        // The mine tab refreshes to verified once the screen is done; reopening the check shows
        // the verified tag with the name and ID number labelled.
        waitForText(main.findViewById(R.id.user_attestation_text), "已认证");
        MineAuthenticationActivity again = openFrom(main, R.id.attestation_user_info_layout, MineAuthenticationActivity.class);
        assertEquals("已认证", text(again, R.id.user_authentication_tag));
        assertEquals("姓名：李四", text(again, R.id.user_authentication_info_name));
        assertEquals("身份证：11010119900307001X", text(again, R.id.user_authentication_info_num));
    }

    @Test
    public void inviteCodeIsCopiedAndAcceptedAtRegistration() {
        User inviter = signIn(backend.addUser("13800000014"));
        MineInviteActivity s = start(MineInviteActivity.class);
        // The invite screen shows the signed-in user's own code.
        assertEquals(inviter.invitataionYard, text(s, R.id.mine_invite_code));
        click(s, R.id.mine_invite_code_copy);
        assertEquals("复制成功！", lastToast());
        // The copy button must have put exactly that code on the clipboard as the first clip item.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(inviter.invitataionYard, copied);

        // Clears the stored sign-in so the register screen runs with no user signed in.
        SharedPreferencesUtil.clear(app);
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.login_edit_phone, "13800000015");
        click(reg, R.id.login_get_sms_code);
        // The SMS code is sent by a background request, so its arrival at the backend is awaited
        // before it is typed.
        waitFor(() -> backend.lastSmsCode("13800000015") != null);
        type(reg, R.id.login_edit_sms_code, backend.lastSmsCode("13800000015"));
        type(reg, R.id.login_edit_invite_code, copied);
        click(reg, R.id.register_btn);
        // Registration has gone through once the backend knows the new phone; its inviterId must
        // then be the inviter's id.
        waitFor(() -> backend.userByMobile("13800000015") != null);
        assertEquals(Integer.valueOf(inviter.id), backend.userByMobile("13800000015").inviterId);
    }

    @Test
    public void loginPasswordIsReset() {
        User u = backend.addUser("13800000016");
        u.password = "oldpass12";
        signIn(u);
        // The app keeps the password in preferences too; storing the old one here lets the later
        // check show it was replaced.
        SharedPreferencesUtil.setUserPassword(app, "oldpass12");
        MinePerfectUserInfoActivity profile = start(MinePerfectUserInfoActivity.class);
        MineSetPasswordActivity s = openFrom(profile, R.id.mine_reset_password, MineSetPasswordActivity.class);
        // The set-password screen opened from the profile titles itself as a change of password.
        assertEquals("修改密码", text(s, R.id.title_text));

        type(s, R.id.user_info_password_edit, "newpass123");
        // Both entries are long enough but differ, so the match check refuses them before length
        // matters.
        type(s, R.id.user_info_repassword_edit, "newpass124");
        click(s, R.id.user_info_commit_btn);
        assertEquals("两次密码输入不一致！", lastToast());
        // Six matching characters now fail the eight-character minimum.
        type(s, R.id.user_info_password_edit, "short1");
        type(s, R.id.user_info_repassword_edit, "short1");
        click(s, R.id.user_info_commit_btn);
        assertEquals("密码长度不得少于8位！", lastToast());
        // Neither refused attempt changed the password the backend holds.
        assertEquals("oldpass12", saved(u).password);

        type(s, R.id.user_info_password_edit, "newpass123");
        type(s, R.id.user_info_repassword_edit, "newpass123");
        click(s, R.id.user_info_commit_btn);
        waitForToast("设置成功！");
        assertTrue(s.isFinishing());
        // A successful reset also stores the new password in preferences.
        assertEquals("newpass123", SharedPreferencesUtil.getUserPassword(app));

        // Signed out again, the old password is refused at login and the new one opens the main
        // screen.
        SharedPreferencesUtil.clear(app);
        LoginPasswordActivity login = start(LoginPasswordActivity.class);
        type(login, R.id.login_edit_phone, "13800000016");
        type(login, R.id.login_edit_password, "oldpass12");
        click(login, R.id.login_btn);
        waitForToast("手机号或密码错误");
        type(login, R.id.login_edit_password, "newpass123");
        click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void realNameCheckReportsErrorPageAndNetworkFailure() throws Exception {
        User u = backend.addUser("13800000017");
        u.username = "小李";
        u.audltStatus = 1;
        signIn(u);
        MineAuthenticationActivity s = start(MineAuthenticationActivity.class);
        pick(s, R.id.user_attestation_img_front_layout, 1,
                picture("front.png", 60, "姓名 李四 公民身份号码 11010119900307001X"));
        pick(s, R.id.user_attestation_img_behind_layout, 2, picture("back.png", 60, null));
        waitFor(() -> s.findViewById(R.id.user_attestation_img_behind_add).getVisibility() == View.INVISIBLE);

        // The service address property points at a port where nothing listens, so the commit fails
        // as on a lost network; it is restored before the error-page attempt.
        System.setProperty("adviser.service", NOBODY);
        click(s, R.id.user_authentication_commit_btn);
        waitForToast("提交失败！");
        System.setProperty("adviser.service", backend.baseUrl());
        backend.failWithErrorPage("/user/authUserOcrInfo");
        // Earlier toasts are cleared, so the next wait needs a fresh failure toast rather than
        // matching the one already shown.
        ShadowToast.reset();
        click(s, R.id.user_authentication_commit_btn);
        waitForToast("提交失败！");
        // Neither failure closes the screen or changes audltStatus on the backend.
        assertFalse(s.isFinishing());
        assertEquals(1, saved(u).audltStatus);
    }

    @Test
    public void headPictureUploadReportsErrorPageAndNetworkFailure() throws Exception {
        signIn(backend.addUser("13800000018"));
        MinePerfectUserInfoActivity s = start(MinePerfectUserInfoActivity.class);
        File photo = picture("head.png", 60, null);
        // The same photo is picked twice, first with no reachable service and then with an error
        // page for the upload path; both give the same failure toast.
        System.setProperty("adviser.service", NOBODY);
        pick(s, R.id.user_info_head_layout, 21, photo);
        waitForToast("头像上传失败！");
        System.setProperty("adviser.service", backend.baseUrl());
        backend.failWithErrorPage("/user/updateHeadUserInfo");
        // Clears the first failure toast so the second wait only passes on a new one.
        ShadowToast.reset();
        pick(s, R.id.user_info_head_layout, 21, photo);
        waitForToast("头像上传失败！");
    }

    @Test
    public void profileAndPasswordSurviveErrorPages() throws Exception {
        // The user already has a saved name and region, which the failed update below must leave
        // in place.
        User u = backend.addUser("13800000019");
        u.username = "小王";
        u.province = "广东省";
        u.city = "深圳市";
        u.detailAddress = "天河路1号";
        u.audltStatus = 1;
        signIn(u);
        // Region lists, profile update and password reset all answer with an error page.
        backend.failWithErrorPage("/region/queryAllCarMarket");
        backend.failWithErrorPage("/user/userUpdate");
        backend.failWithErrorPage("/login/reloadPas");
        MinePerfectUserInfoActivity profile = start(MinePerfectUserInfoActivity.class);   // asks for the provinces
        // Lets the failing province request come back before the screen is used.
        settle();
        type(profile, R.id.user_info_username_edit, "小王二");
        click(profile, R.id.user_info_commit_btn);
        settle();
        // The failed update leaves the profile screen open.
        assertFalse(profile.isFinishing());
        MineSetPasswordActivity password = start(MineSetPasswordActivity.class);
        type(password, R.id.user_info_password_edit, "newpass123");
        type(password, R.id.user_info_repassword_edit, "newpass123");
        click(password, R.id.user_info_commit_btn);
        settle();
        // The failed reset leaves the password screen open too.
        assertFalse(password.isFinishing());
        assertNoCrash();
        // The backend still holds the old name and region.
        assertEquals("小王/广东省/深圳市", saved(u).username + "/" + u.province + "/" + u.city);
    }

    // ---- helpers ----

    /** Where nothing listens: a request sent there fails as on a lost network. */
    private static final String NOBODY = "http://127.0.0.1:1";

    /** The user as the stand-in now holds it (read under its lock). */
    private User saved(User u) {
        return backend.userById(u.id);
    }

    /** Taps the entry and starts the screen it opens, as the app does. */
    private <T extends Activity> T openFrom(Activity from, int entry, Class<T> type) {
        click(from, entry);
        // The started intent is used to start the screen, so it gets the extras the tapping screen
        // put in; the class check fails if the entry opens anything else.
        Intent intent = waitForStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Taps the entry, checks the picture picker is asked for with the request code, and answers it with the file. */
    private void pick(Activity s, int entry, int requestCode, File photo) {
        click(s, entry);
        // Takes the next request made for a result; the test fails if the tap made none.
        ShadowActivity.IntentForResult asked = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        // The file path goes back under the extra name image_Path as an OK result for the very
        // intent that was asked for.
        shadowOf(s).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("image_Path", photo.getPath()));
        // Runs pending main-looper work so the screen has handled the result before pick returns.
        idle();
    }

    /** Drags the wheel up by the given number of rows, slowly, and lets go. */
    private void turn(WheelPicker wheel, int rows) {
        // One row is taken as 2.5 times 16 sp; at a density of 1 that is 40 px, so turning by 2
        // drags 80 px.
        int row = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.5f);
        // The first move goes one pixel past the touch slop so the gesture counts as a drag; the
        // second then covers exactly the rows asked for from there.
        float y = 1000 - ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() - 1;
        long t = SystemClock.uptimeMillis();
        // The events are spread over two seconds so the release is slow and the wheel settles
        // where it was dragged rather than flinging on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
        // Runs pending main-looper work so the wheel's new selection takes effect before the next
        // step.
        idle();
    }

    /** A PNG of noise in the cache dir; text, when given, is carried in an iTXt chunk (as printed on an ID card). */
    private File picture(String name, int size, String text) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeded with the size, so the same size always gives the same pixels.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Alpha is forced opaque; only the 24 colour bits are random.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();
        if (text != null) {
            // Chunk type, then the keyword and its null end, compression flag 0, method 0, an
            // empty language tag and an empty translated keyword, each ended by a null, then the
            // UTF-8 text.
            byte[] data = ("iTXtComment\0\0\0\0\0" + text).getBytes(StandardCharsets.UTF_8);
            // The PNG CRC covers the chunk type and data but not the length field, so it is
            // computed over this whole array.
            CRC32 crc = new CRC32();
            crc.update(data);
            ByteArrayOutputStream with = new ByteArrayOutputStream();
            with.write(png, 0, 33);                        // signature + IHDR
            // The length field counts the data only, so the 4 type bytes are left out; the length
            // and CRC are both written big-endian.
            int n = data.length - 4;
            with.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            with.write(data);
            long c = crc.getValue();
            with.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
            // The rest of the image follows; 33 is the 8-byte signature plus the 25-byte IHDR
            // chunk (4 length, 4 type, 13 data, 4 CRC).
            with.write(png, 33, png.length - 33);
            png = with.toByteArray();
        }
        // Written to the app's cache dir; its path is what pick hands back to the screen.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), png);
        return file;
    }

    /**
     * Reads the whole body of a plain GET to the URL.
     */
    private static byte[] get(String url) throws IOException {
        return new URL(url).openStream().readAllBytes();
    }

    /**
     * Reads the shown text of a view that must be a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast's text is returned, so an earlier toast cannot satisfy a check.
     */
    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
