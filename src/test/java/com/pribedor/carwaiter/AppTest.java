package com.pribedor.carwaiter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pribedor.carwaiter.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.backend.Backend;
import stub.backend.User;

/** The job tests' ground: a fresh backend stand-in on a free port for each test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileImageView.class)
public abstract class AppTest {
    protected Backend backend;
    protected Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /** What ended a thread uncaught, e.g. an OkHttp callback's exception, which on a phone ends the app. */
    protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler formerHandler;

    @Before
    public void startBackend() throws ReflectiveOperationException {
        formerHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // What an earlier test left in statics: screens still subscribed to the default bus, the fetched bases.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Constant.APP_BASE_H5_URL = "";
        Constant.APP_BASE_IMAGE_URL = "";
        backend = Backend.start(0);
        System.setProperty("adviser.service", backend.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        Thread.setDefaultUncaughtExceptionHandler(formerHandler);
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        backend.stop();
        System.clearProperty("adviser.service");
    }

    /** Stores what a successful login and MainActivity store: token, uid, login state and the user's details. */
    protected User signIn(User user) {
        SharedPreferencesUtil.setPrivacyState(app, true);
        SharedPreferencesUtil.setUserToken(app, backend.newToken(user));
        SharedPreferencesUtil.setUserID(app, String.valueOf(user.id));
        SharedPreferencesUtil.setLoginState(app, true);
        JsonObject info = new JsonObject();
        info.addProperty("status", "0");
        info.add("data", user.info());
        SharedPreferencesUtil.setUserInfo(app, info.toString());
        return user;
    }

    protected User signInDemo() {
        return signIn(backend.demoUser());
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds and no request is under way: answers come back on
     * OkHttp's own threads, and one that comes late could undo what the condition saw.
     */
    protected void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            boolean settled = OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
            idle();
            if (settled && done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the screen");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request is answered and its answer handled. */
    protected void settle() {
        waitFor(() -> true);
    }

    /** Waits for every answer, and a moment more for a callback thread that ends in an exception. */
    protected void assertNoCrash() {
        settle();
        try {
            Thread.sleep(300);               // a thread that threw dies just after its call is counted done
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
        assertTrue("uncaught: " + crashes, crashes.isEmpty());
    }

    /** Waits for the next activity that the screen starts, and returns its intent. */
    protected Intent waitForStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void waitForText(TextView view, String text) {
        waitFor(() -> view.getText().toString().equals(text));
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** A finger pulling the refresh layout's content down (1) or up (-1) by 300 px. */
    protected void pull(View layout, int direction) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        float[] ys = {y, y + direction * 50, y + direction * 150, y + direction * 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
