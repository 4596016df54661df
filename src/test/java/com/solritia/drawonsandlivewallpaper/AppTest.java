package com.solritia.drawonsandlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Set;

/** Starts the app as its users do and drives it through its real views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** The stand-in ad network keeps static state: every test starts with it uninitialised. */
    @Before
    public void resetAdNetwork() throws Exception {
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Field ready = UnityAds.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ((Set<?>) ready.get(null)).clear();
    }

    /** SplashActivity, its video, then MainActivity from the intent that the splash started. */
    MainActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return startMain(next);
    }

    MainActivity startMain(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** A finger down and up on a view that listens to touches. */
    void tap(int id) {
        touch(view(id), MotionEvent.ACTION_DOWN, 1, 1);
        touch(view(id), MotionEvent.ACTION_UP, 1, 1);
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    boolean shows(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /** Play, then stick 1 and OK: the way from the start menu to the game screen. */
    void openGame() {
        click(R.id.textViewStart);
        tap(R.id.s1);
        tap(R.id.imageViewOk);
    }
}
