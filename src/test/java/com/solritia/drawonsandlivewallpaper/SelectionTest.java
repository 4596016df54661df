/*
 * Exercises the stick selection screen: tapping an open stick shows OK, tapping a locked one opens
 * the lock dialog, and the watch-video button unlocks only when a video can play. Lock state lives
 * in the static MainActivity.mLockSand array, where stick s3 is index 2 and s2 is index 1. The
 * same state is kept in shared preferences under mLockSand followed by the index.
 */
package com.solritia.drawonsandlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stick selection and its lock dialog. */
public class SelectionTest extends AppTest {

    @Test
    public void openStickShowsOkLockedStickOpensTheLockDialogAndOkOpensTheGame() {
        startApp();
        click(R.id.textViewStart);
        tap(R.id.s1);
        assertEquals(View.VISIBLE, view(R.id.imageViewOk).getVisibility());
        tap(R.id.s3);
        assertTrue(shows("dialog_fragment"));
        // The lock dialog hides OK as INVISIBLE, so OK keeps its layout space.
        assertEquals(View.INVISIBLE, view(R.id.imageViewOk).getVisibility());
        click(R.id.buttonDeny);
        assertFalse(shows("dialog_fragment"));
        // Tapping an open stick again restores OK, which then opens the game.
        tap(R.id.s1);
        tap(R.id.imageViewOk);
        assertTrue(shows("game_fragment"));
    }

    @Test
    public void backImageReturnsToTheStartScreen() {
        startApp();
        click(R.id.textViewStart);
        tap(R.id.imageViewBack);
        // This navigation is the second since launch, so the interstitial shows first.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(shows("start_fragment"));
    }

    @Test
    public void watchingTheVideoUnlocksTheTappedStickForGood() {
        startApp();
        click(R.id.textViewStart);
        tap(R.id.s3);
        // This test launches through startApp, unlike the no-video test that uses startMain(null),
        // so watching here closes the dialog and the same stick then opens directly.
        click(R.id.buttonWatchVideo);
        assertFalse(shows("dialog_fragment"));
        tap(R.id.s3);
        assertFalse(shows("dialog_fragment"));
        assertEquals(View.VISIBLE, view(R.id.imageViewOk).getVisibility());
        // Pausing and resuming redraws the lock icons: lock 2 is gone for the unlocked stick while
        // lock 1 stays.
        controller.pause().resume();
        assertEquals(View.GONE, view(R.id.imageViewLock2).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imageViewLock1).getVisibility());

        // Forcing the flag back to true and relaunching shows the unlock is reloaded from the
        // saved mLockSand2 false.
        MainActivity.mLockSand[2] = true;
        startMain(null);
        assertFalse(MainActivity.mLockSand[2]);
        assertFalse(activity.getSharedPreferences(MainActivity.APP_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean("mLockSand2", true));
    }

    @Test
    public void withNoVideoReadyTheStickStaysLocked() {
        startMain(null);
        click(R.id.textViewStart);
        tap(R.id.s2);
        click(R.id.buttonWatchVideo);
        // With no ready video, the wait toast shows, the dialog stays open and index 1 stays
        // locked.
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertTrue(shows("dialog_fragment"));
        assertTrue(MainActivity.mLockSand[1]);
    }
}
