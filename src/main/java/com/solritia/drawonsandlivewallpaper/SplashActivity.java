/*
 * Shows a fullscreen splash while Unity Ads initializes, then opens MainActivity and finishes. If
 * the "video" placement becomes ready first, that ad is shown and MainActivity opens when it
 * finishes. Otherwise a timer opens MainActivity after 3 seconds. The Started flag lets only the
 * first of these two paths act.
 */
package com.solritia.drawonsandlivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set by whichever path acts first, and also by onDestroy.
     */
    boolean Started;
    Activity activity;
    Handler DelayedStart = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Полноэкранный режим, удаляем верхний статус бар
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Kept so the anonymous listener can pass this activity to UnityAds.show.
        activity = this;
        UnityAds.initialize(this, getString(R.string.Unity_ID), new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                // A video that becomes ready after the timer has fired is not shown, because
                // Started is already true.
                if (placementId.equals("video") && !Started) {
                    Started = true;
                    UnityAds.show(activity, "video");
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // This is the only way out of the ad path, so the next screen opens whatever the
                // finish state.
                if (placementId.equals("video")) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });
        //Установка задержки в 3 секунды перед стартом эк-ана
        Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                if (!Started) {
                    Started = true;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        //Задержка в 3 секунды
        };
        // 3000 ms is the longest the splash waits for an ad before moving on.
        DelayedStart.postDelayed(startRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is gone opens nothing: neither the delayed start nor a video that becomes
        // ready later.
        DelayedStart.removeCallbacksAndMessages(null);
        Started = true;
    }
}
