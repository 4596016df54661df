/*
 * Covers launch through the splash activity and each button of the start menu, reading started
 * intents, toasts, dialogs and the sound pool from Robolectric shadows. The splash tests advance
 * the main looper four seconds to flush delayed work, so a second or late start of MainActivity
 * would appear as a started activity. The rating dialog branches on the star chosen: a low rating
 * reveals a feedback field and a send button, while a high rating opens the store page.
 */
package com.solritia.drawonsandlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch and the start menu. */
public class StartMenuTest extends AppTest {

    @Test
    public void launchShowsTheVideoThenTheStartScreenWithSavedUnlocks() {
        // commit writes synchronously before launch, so the saved false must load as unlocked
        // index 2 while index 1, with nothing saved, stays locked.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.APP_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("mLockSand2", false).commit();
        startApp();
        assertTrue(shows("start_fragment"));
        // After launch the loading image is gone and the ad view has a background.
        assertEquals(View.GONE, view(R.id.imageViewLoading).getVisibility());
        assertNotNull(view(R.id.adView).getBackground());
        assertFalse(MainActivity.mLockSand[2]);
        assertTrue(MainActivity.mLockSand[1]);
    }

    @Test
    public void splashOpensMainActivityOnceWhenTheVideoAlreadyPlayed() {
        // setup runs the whole lifecycle; the first idle lets the splash start MainActivity, and
        // getNextStartedActivity consumes that intent, so a null after four more seconds means no
        // second start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashBeforeTheVideoOpensNothing() {
        // The splash is left and destroyed before its video ends, so no activity may start even
        // after four seconds.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void playOpensTheStickSelection() {
        startApp();
        click(R.id.textViewStart);
        assertTrue(shows("selectedFragment"));
    }

    @Test
    public void moreGamesAndVkOpenTheirPages() {
        startApp();
        click(R.id.textViewMoreGames);
        Intent moreGames = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreGames.getAction());
        // Only the URL prefixes are checked, not the ids after them.
        assertTrue(moreGames.getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        click(R.id.vk);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://vk.com/topic-"));
    }

    @Test
    public void lowRatingShowsFeedbackAndSendClosesTheDialog() {
        startApp();
        click(R.id.textViewRate);
        assertTrue(shows("fragment_dialog_raiting"));
        // Two stars counts as low: the second star takes the star1 image and the feedback controls
        // appear.
        click(R.id.btn_star2);
        assertEquals(R.drawable.star1, shadowOf(view(R.id.btn_star2).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view(R.id.Edit_text).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_send).getVisibility());
        click(R.id.btn_send);
        assertEquals(activity.getString(R.string.send), ShadowToast.getTextOfLatestToast());
        assertFalse(shows("fragment_dialog_raiting"));
        // Send also plays the send sound through the activity's sound pool.
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.send));
    }

    @Test
    public void highRatingOpensTheStorePageAndBackClosesTheDialog() {
        startApp();
        click(R.id.textViewRate);
        click(R.id.btn_star5);
        // Five stars closes the dialog and opens the store page for this package id.
        assertFalse(shows("fragment_dialog_raiting"));
        assertEquals("https://play.google.com/store/apps/details?id=com.solritia.drawonsandlivewallpaper",
                shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.textViewRate);
        click(R.id.btn_back);
        assertFalse(shows("fragment_dialog_raiting"));
    }

    @Test
    public void adIconShowsItsImageAndOpensTheIconAd() {
        startApp();
        ImageView icon = view(R.id.imageViewIcon);
        assertNotNull(icon.getDrawable());
        // A single down event at (1, 1) opens the icon ad, and idle lets its dialog show.
        touch(icon, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
    }
}
