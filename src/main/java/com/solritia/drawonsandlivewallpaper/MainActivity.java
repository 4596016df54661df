/*
 * Hosts every screen as a fragment in one container and turns button callbacks from those
 * fragments into navigation, sounds, sharing and file saves. Navigation goes through showADS or
 * showUnityADS. These store the target name in mNextFragment, then either swap fragments at once
 * through fragmentTransaction or show an ad whose close or finish callback performs the swap
 * later. countADS counts clicks and navigations since the last ad, and an ad is tried only once it
 * exceeds 1. Lock flags for sand modes live in static mLockSand, loaded from shared preferences in
 * onCreate and written back when a rewarded video is shown. A SoundPool is built in onCreate and
 * released in onDestroy.
 */
package com.solritia.drawonsandlivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {

    /**
     * Preferences file holding one lock flag per sand mode, under keys "mLockSand" plus the mode
     * index.
     */
    private SharedPreferences mSettings;
    private static final String APP_Insta = "com.instagram.android";
    private static final String APP_VK = "com.vkontakte.android";
    private static final String APP_FB = "com.facebook.katana";

    //Имя настроечного файла для хранения настроечной информации
    public static final String APP_PREFERENCES = "mysettings";
    /**
     * Computed once when the class loads. Saved drawings are copied into this folder on external
     * storage.
     */
    public static final String SAVE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES + "/SandWallpaper/";
    private boolean isGoogleAds = true;
    AdsDialog solritiaADS;
    ImageView imageViewLoadscreen;
    public SoundPool soundPool;
    /**
     * Index into mLockSand that a rewarded video unlocks. It is read in onDialogSelected, and
     * nothing in this class assigns it.
     */
    static int mMode;
    public Map<Integer, Integer> soundMap;
    public int volume;
    public String new_path;
    public static final int HIT_SOUND_ID = 1;
    /**
     * Sample id returned by SoundPool.load for the send sound, played when the rating dialog is
     * answered with No.
     */
    int send;
    /**
     * Key that fragmentTransaction switches on. It must be set before that method runs, because a
     * switch over a null String throws NullPointerException.
     */
    private String mNextFragment;
    /**
     * Index 0 is never loaded from preferences, so it starts unlocked. The other modes default to
     * locked.
     */
    static boolean[] mLockSand = {
            false, true, true, true, true
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view is inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here so that a "video" ad finishing on this screen completes the pending
        // navigation.
        UnityAds.setListener(mUnityListener);
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Starts at 1 to match the initializer. A key that was never saved reads as true, meaning
        // locked.
        for (int i = 1; i < mLockSand.length; i++) {
            mLockSand[i] = mSettings.getBoolean("mLockSand" + i, true);
        }
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));
        solritiaADS = new AdsDialog();
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // Запросим новую видео-рекламу.
                requestNewSolritiaADS();
                fragmentTransaction();
            }
        });
        // Starts loading the first SolriTia ad early, so it can be ready by the first showADS call
        // that reaches the ad branch.
        requestNewSolritiaADS();
        // Баннер внизу экрана
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Devices listed here receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .addTestDevice(getString(R.string.ID_DEVICE2))
                .build();
        mAdView.loadAd(adRequest);
        initializeSoundEffects(this);
        imageViewLoadscreen = (ImageView) findViewById(R.id.imageViewLoading);
        // Create a new Fragment to be placed in the activity layout
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment = new StartFragment();
        // The first screen is added rather than replaced, because the container is still empty.
        // Every later swap uses replace inside fragmentTransaction.
        fragmentTransaction.add(R.id.layout, startFragment, "start_fragment");
        fragmentTransaction.commit();
    }

    /**
     * ads picks which network is tried first, and countADS counts actions since the last ad
     * attempt.
     */
    int ads = 1;
    int countADS = 1;

    // Move to other Fragments
    public void showADS(String NextFragment) {
        // Stored first, because when an ad is shown the swap happens later in onAdClosed or
        // onUnityAdsFinish and reads this field then.
        mNextFragment = NextFragment;
        // Example: countADS starts at 1, so the first call only raises it to 2 and navigates. The
        // next call sees 2 and tries an ad.
        if (countADS > 1) {
            // Even ads tries Unity first and odd ads tries SolriTia first. ads advances only when
            // the preferred network played, so a fallback keeps the same preference next time.
            if (ads % 2 == 0) {
                if (UnityAds.isReady("video")) {
                    UnityAds.show(this, "video");
                    ads++;
                } else if (solritiaADS.isLoaded()) {
                    solritiaADS.show(getSupportFragmentManager(), "tag");
                } else {
                    countADS++;
                    fragmentTransaction();
                }
            } else {
                if (solritiaADS.isLoaded()) {
                    solritiaADS.show(getSupportFragmentManager(), "tag");
                    ads++;
                } else if (UnityAds.isReady("video")) {
                    UnityAds.show(this, "video");
                } else {
                    countADS++;
                    fragmentTransaction();
                }
            }
            // Every branch of the ad path ends with the counter at 0, including the no-ad branches
            // whose increment is overwritten here. At least two more increments are therefore
            // needed before the next attempt.
            countADS = 0;
        } else {
            countADS++;
            fragmentTransaction();
        }
    }

    /**
     * Tries only the Unity "video" placement, with the same threshold on countADS. When the ad
     * shows, navigation waits for onUnityAdsFinish.
     */
    public void showUnityADS(String NextFragment) {
        mNextFragment = NextFragment;
        if (UnityAds.isReady("video") && countADS > 1) {
            UnityAds.show(this, "video");
            countADS = 0;
        } else {
            countADS++;
            fragmentTransaction();
        }
    }

    // Load the next SolriTia ad
    private void requestNewSolritiaADS() {
        solritiaADS.LoadAd("YOUR_SOLRITIA_AD_UNIT_ID", getApplicationContext());
    }

    IUnityAdsListener mUnityListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // Only the "video" placement navigates. Finishing the "rewardedVideo" started from the
            // unlock dialog leaves the current screen unchanged.
            if (placementId.equals("video")) {
                fragmentTransaction();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    };

    /**
     * Builds a new fragment for mNextFragment and replaces the container's content with it. An
     * unknown name leaves the transaction empty, but it is still committed.
     */
    private void fragmentTransaction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StartFragment startFragment;
        SelectedFragment selectedFragment;
        GameFragment gameFragment;
        EndFragment endFragment;
        // Keys are not always the same as tags: "startFragment" becomes tag "start_fragment",
        // while "selectedFragment" keeps its name. onBackPressed looks fragments up by tag.
        switch (mNextFragment) {
            case "startFragment":
                startFragment = new StartFragment();
                fragmentTransaction.replace(R.id.layout, startFragment, "start_fragment");
                break;
            case "selectedFragment":
                selectedFragment = new SelectedFragment();
                fragmentTransaction.replace(R.id.layout, selectedFragment, "selectedFragment");
                break;
            case "gameFragment":
                gameFragment = new GameFragment();
                fragmentTransaction.replace(R.id.layout, gameFragment, "game_fragment");
                break;
            case "endFragment":
                endFragment = new EndFragment();
                fragmentTransaction.replace(R.id.layout, endFragment, "end_fragment");
                break;
        }
        // Allowing state loss keeps the commit from throwing when an ad closes after the activity
        // state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is always created in onCreate, so it is non-null here.
        soundPool.release();
    }

    // Sound effects
    private void initializeSoundEffects(Context context) {
        // With maxStreams at 1, at most one sound plays at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        AudioManager mgr = (AudioManager)
                context.getSystemService(Context.AUDIO_SERVICE);
        // The stream's current volume step, stored as an int and later passed to play as both left
        // and right volume.
        volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC); // получение текущей громкости
        soundMap = new HashMap<Integer, Integer>();
        // Maps the app's HIT_SOUND_ID to the sample id that the pool returns.
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));
        send = soundPool.load(this, R.raw.send,1);
    }

    //Воспроизведение звуков
    private void playSound() {
        if (soundPool != null) {
            // Play a sound from the SoundPool.
            // It will get piped through the media stream.
            soundPool.play(HIT_SOUND_ID, volume, volume, 1, 0, 1f);
        }
    }

    // Button listeners
    public void onStartFragmentSelected(int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        playSound();
        switch (i) {
            // Click on play button
            case 1:
                showUnityADS("selectedFragment");
                break;
            // Click on more button
            case 2:
                countADS++;
                intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"));
                startActivity(intent);
                break;
            // Click on VK button
            case 3:
                countADS++;
                intent.setData(Uri.parse("https://vk.com/topic-123456789_12345678"));
                startActivity(intent);
                break;
            case 4:
                countADS++;
                DialogRaitingFragment dialogRaitingFragment = new DialogRaitingFragment();
                // The rating dialog is layered into dialogLayout above the current screen instead
                // of replacing it. onDialogRatingSelected and onBackPressed remove it by this tag.
                fragmentTransaction.add(R.id.dialogLayout, dialogRaitingFragment, "fragment_dialog_raiting");
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    /**
     * Codes: 0 goes back, 1 is a locked mode and opens the unlock dialog, 2 is an unlocked mode
     * and goes to the game.
     */
    public void onSelectedFragment(int i) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (i) {
            case 0:
                onBackPressed();
                break;
            //Click ons sand lock
            case 1:
                countADS++;
                DialogFragment dialogFragment = new DialogFragment();
                fragmentTransaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                fragmentTransaction.commit();
                break;
            //Click on sand unlock
            case 2:
                countADS++;
                showUnityADS("gameFragment");
                break;

        }
    }

    /**
     * Every game-screen click counts toward the ad threshold, save included. Code 2 saves and code
     * 3 moves to the end screen.
     */
    public void onGameFragmentSelected(int i) {
        playSound();
        countADS++;
        switch (i) {
            //Click on save button
            case 2:
                // A millisecond timestamp gives each saved copy its own name.
                new_path = SAVE_PATH + Long.toString(System.currentTimeMillis()) + ".png";
                boolean saved = copyFile(GameFragment.BASE_PATH, new_path);
                Toast.makeText(getApplicationContext(), getString(saved ? R.string.save : R.string.no_save), Toast.LENGTH_SHORT).show();
                break;
            //Click on share button
            case 3:
                showUnityADS("endFragment");
                break;
        }
    }

    /**
     * Code 1 closes the unlock dialog. Code 2 unlocks mMode if a rewarded video can be shown, and
     * otherwise shows a wait message.
     */
    public void onDialogSelected(int i) {
        playSound();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (i) {
            // Click on deny button
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                fragmentTransaction.commit();
                break;
            // Click on watch_video button
            case 2:
                // The non-short-circuit & calls both methods even when the first returns false.
                if (UnityAds.isInitialized() & UnityAds.isReady("rewardedVideo")) {
                    UnityAds.show(this, "rewardedVideo");
                    // The unlock is applied and saved as soon as the video starts, not when it
                    // finishes.
                    mLockSand[mMode] = false;
                    SharedPreferences.Editor e = mSettings.edit();
                    e.putBoolean("mLockSand" + mMode, false);
                    e.apply();
                    fragmentTransaction.remove(fragmentManager.findFragmentByTag("dialog_fragment"));
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Code 1 closes the dialog and opens this package's store page, code 2 closes it and plays the
     * send sound, code 4 only closes it.
     */
    public void onDialogRatingSelected(int i) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (i) {
            // Click on "Yes" button
            case 1:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog_raiting"));
                fragmentTransaction.commitAllowingStateLoss();
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
                startActivity(intent);
                break;
            // Click on "No" button
            case 2:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog_raiting"));
                fragmentTransaction.commitAllowingStateLoss();
                soundPool.play(send, 1, 1, 0, 0, 1);
                break;
            case 4:
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("fragment_dialog_raiting"));
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    public void HideLoadscreen() {
        // Hides the loading image overlaid in activity_main.
        imageViewLoadscreen.setVisibility(View.GONE);
    }

    /* Click on Share Button Listener                                                             */
    public void onEndClickButton(int i) {
        playSound();
        countADS++;
        switch (i) {
            //VK
            case 1:
                shareResult(APP_VK);

                break;
            //FB
            case 2:
                shareResult(APP_FB);
                break;
            // INSTA
            case 3:
                shareResult(APP_Insta);
                break;
            //Close app
            case 4:
                onBackPressed();
                break;
        }
    }

    /* Проверка установки приложения на телефоне
     * Если приложение не установленно на телефоне выводим сообщение
     *
     */
    private void shareResult(String pack) {
        // Sends the file at GameFragment.BASE_PATH plus a share text to the given package only. If
        // that package is missing, nothing starts and isAppInstall shows a message.
        if (isAppInstall(pack)) {
            //Создаем интент
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/gif");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(GameFragment.BASE_PATH)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
            shareIntent.setPackage(pack);
            startActivity(shareIntent);
        }
    }

    /**
     * Returns true only when package info is found. A NameNotFoundException returns false after a
     * toast.
     */
    private boolean isAppInstall(String packagename) {
        boolean res = false;
        //Создаем Менеджер пакетов
        PackageManager packMgmr = getPackageManager();
        try {
            //Проверяем установленный пакет
            PackageInfo packageInfo = packMgmr.getPackageInfo(packagename, 0);
            if (packageInfo != null) {
                res = true;
            }
            else
            {
                Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.pack), Toast.LENGTH_SHORT).show();
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag("dialog_fragment");
        // A visible lock dialog is only closed.
        if (dialogFragment != null && dialogFragment.isVisible()) {
            fragmentTransaction.remove(dialogFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // Returning here keeps a single back press from also leaving the screen underneath.
            return;
        }
        DialogRaitingFragment dialogRaitingFragment = (DialogRaitingFragment) fragmentManager.findFragmentByTag("fragment_dialog_raiting");
        if (dialogRaitingFragment != null && dialogRaitingFragment.isVisible()) {
            fragmentTransaction.remove(dialogRaitingFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            SelectedFragment selectedFragment = (SelectedFragment) fragmentManager.findFragmentByTag("selectedFragment");
            if (selectedFragment != null && selectedFragment.isVisible()) {
                showADS("startFragment");
            } else {
                GameFragment gameFragment = (GameFragment) fragmentManager.findFragmentByTag("game_fragment");
                if (gameFragment != null && gameFragment.isVisible()) {
                    showADS("startFragment");
                } else {
                    EndFragment endFragment = (EndFragment) fragmentManager.findFragmentByTag("end_fragment");
                    if (endFragment != null && endFragment.isVisible()) {
                        showADS("gameFragment");
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    /**
     * Creates missing parent folders first, then copies in 1 KB chunks. Failures are logged and
     * make it return false.
     */
    private boolean copyFile(String fromFile, String toFile) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File f = new File(toFile);

            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            // The result is ignored: FileOutputStream creates the file or truncates an existing
            // one either way.
            f.createNewFile();

            inputStream = new FileInputStream(fromFile);
            outputStream = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 only at end of file, and count bytes are written each time, so the
            // last partial chunk is copied exactly.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            Toast.makeText(getApplicationContext(), getString(R.string.save), Toast.LENGTH_SHORT).show();
            return true;
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            // Runs after success as well. Closing an already closed stream again is harmless, and
            // close errors are discarded.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
        }
        // Reached only after an exception was logged.
        return false;
    }
}
