/*
 * Builds the start menu screen and forwards each button tap to the hosting activity as a numeric
 * index through OnSelectedButtonListener, which that activity must implement. When the view is
 * created, it requests an ad icon and starts a handler loop. Every 500 ms the loop checks whether
 * the icon has loaded and, the first time it has, shows the icon's image. Pressing the icon view
 * opens the ad once it has loaded. onDestroy removes the loop's pending callbacks.
 */
package com.solritia.drawonsandlivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritia.appacheads.AdsIcon;

public class StartFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    ImageView adsIconImage;
    Bitmap iconImage;
    AdsIcon solritiaIcon;
    /**
     * Set to true after the first image is placed, so the loop assigns the image to the view at
     * most once.
     */
    boolean bitmapSet;
    Handler h;
    /**
     * Kept as a field so onDestroy can remove exactly this runnable from the handler.
     */
    Runnable run;

    public StartFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        adsIconImage = (ImageView) rootView.findViewById(R.id.imageViewIcon);
        adsIconImage.setOnTouchListener(this);
        solritiaIcon = new AdsIcon();
        // The ad object must exist before it is requested, and both it and adsIconImage must be
        // assigned before the polling loop first reads them.
        requestNewSolritiaIcon();
        iconInitialize();
        ImageView vk = (ImageView) rootView.findViewById(R.id.vk);
        TextView buttonStart = (TextView) rootView.findViewById(R.id.textViewStart);
        buttonStart.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        TextView buttonMoreGames = (TextView) rootView.findViewById(R.id.textViewMoreGames);
        buttonMoreGames.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        TextView buttonRate = (TextView) rootView.findViewById(R.id.textViewRate);
        buttonRate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        buttonStart.setOnClickListener(this);
        buttonMoreGames.setOnClickListener(this);
        buttonRate.setOnClickListener(this);
        vk.setOnClickListener(this);
        // The cast throws ClassCastException if the activity does not implement the interface.
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.HideLoadscreen();
        return rootView;
    }



    @Override
    public void onClick(View v) {
        // Unrecognised ids map to -1, which is passed on to the activity unchanged.
        int buttonIndex = translateIdToIndex(v.getId());
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onStartFragmentSelected(buttonIndex);
    }

    /**
     * Method to translate position of a button in our Main Menu to a number that our Activity can
     * work with.
     *
     * @param id The id of the button that was pressed
     * @return A number that our Activity can work with
     */
    int translateIdToIndex(int id) {
        // Initialize with a non-valid choice
        int index = -1;

        // For example, a tap on textViewRate yields 4, and a tap on the vk image yields 3.
        switch (id) {

            // Start button
            case R.id.textViewStart:
                index = 1;
                break;

            // More games button
            case R.id.textViewMoreGames:
                index = 2;
                break;

            case R.id.vk:
                // VK button
                index = 3;
                break;
            case R.id.textViewRate:
                // Rate button
                index = 4;
                break;
        }

        return index;
    }



    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Masking strips the pointer index bits, so a first-finger press still compares equal to
        // ACTION_DOWN.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()){
                    case R.id.imageViewIcon:
                        if(solritiaIcon.isLoaded()){
                            solritiaIcon.show(getActivity().getSupportFragmentManager(), "tag");
                        }
                        break;
                }
        }
        // Returning false leaves the touch unconsumed, and the ad is shown on press rather than on
        // release.
        return false;
    }

    private void requestNewSolritiaIcon()
    {
        // Passes the application context rather than the activity.
        solritiaIcon.LoadAd("YOUR_SOLRITIA_AD_ID", getActivity().getApplicationContext());
    }

    private void iconInitialize(){
        // Created without a Looper argument, so the handler runs on the thread that called
        // onCreateView, which is the UI thread, and it may touch views.
        h = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false leaves messages to the handler's default handling; only posted
                // runnables are used here.
                return false;
            }
        });

        // Polls every 500 ms until the ad icon is loaded and shown
        run = new Runnable() {
            @Override
            public void run() {

                if(solritiaIcon.isLoaded() && !bitmapSet){
                    iconImage = solritiaIcon.getImage();
                    if (iconImage != null && !bitmapSet){
                        adsIconImage.setImageBitmap(iconImage);
                        bitmapSet = true;
                    }
                }
                // The loop reposts itself on every run, even after the image is set, so it keeps
                // running until onDestroy removes it.
                h.postDelayed(this, 500);
            }
        };
        h.post(run);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before onCreateView ever created the
        // handler.
        if(h != null){
            h.removeCallbacks(run);
        }
    }


}
