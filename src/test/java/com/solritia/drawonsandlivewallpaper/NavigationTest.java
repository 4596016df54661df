/*
 * Checks the back key and the interstitials between screens by counting Unity video starts through
 * a listener that wraps the app's own. recordUnityVideos must run after startApp, because it reads
 * activity.mUnityListener from the launched activity. Every back press is followed by idle, so
 * queued fragment changes land before the asserts.
 */
package com.solritia.drawonsandlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The back key and the interstitials between screens. */
public class NavigationTest extends AppTest {

    /**
     * Placement ids of the videos started since recordUnityVideos; only its size is checked.
     */
    private final List<String> unityVideos = new ArrayList<>();

    private void back() {
        activity.onBackPressed();
        idle();
    }

    /** Counts the Unity videos that play, then hands each event on to the app's own listener. */
    private void recordUnityVideos() {
        final IUnityAdsListener app = activity.mUnityListener;
        // This replaces the SDK listener, so each callback is forwarded to keep the app's own ad
        // flow unchanged.
        UnityAds.setListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String placementId) {
                app.onUnityAdsReady(placementId);
            }

            public void onUnityAdsStart(String placementId) {
                unityVideos.add(placementId);
                app.onUnityAdsStart(placementId);
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                app.onUnityAdsFinish(placementId, result);
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                app.onUnityAdsError(error, message);
            }
        });
    }

    @Test
    public void backClosesTheRatingDialogScreensChangeAfterAlternatingInterstitialsAndBackOnTheStartScreenLeaves() {
        startApp();
        recordUnityVideos();
        click(R.id.textViewRate);
        // Back with the rating dialog open closes only the dialog, and the activity keeps running.
        back();
        assertFalse(shows("fragment_dialog_raiting"));
        assertTrue(shows("start_fragment"));
        assertFalse(activity.isFinishing());

        click(R.id.textViewStart);
        // The first navigation plays one video.
        assertEquals(1, unityVideos.size());
        assertTrue(shows("selectedFragment"));
        back();
        click(R.id.textViewStart);
        back();
        // The next three navigations add no video; the last waits behind a dialog interstitial
        // that must be dismissed and idled before the start screen shows.
        assertEquals(1, unityVideos.size());
        assertFalse(shows("start_fragment"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(shows("start_fragment"));

        openGame();
        // Opening the game plays the second video, and the next back, start and back bring the
        // third.
        assertEquals(2, unityVideos.size());
        assertTrue(shows("game_fragment"));
        back();
        click(R.id.textViewStart);
        back();
        assertEquals(3, unityVideos.size());
        assertTrue(shows("start_fragment"));
        back();
        // Back on the start screen finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
