/*
 * Shows the five sand choices, one per stick container, with lock icons over choices two to five,
 * plus a confirm and a back button, all handled by one touch listener. Taps write the chosen index
 * to the static MainActivity.mMode and report to the host through OnSelectedButtonListener: 0 for
 * back, 1 to ask for the unlock dialog when the chosen sand is locked, 2 from the confirm button
 * to start the game. Lock icons follow MainActivity.mLockSand and are re-read on every resume.
 */
package com.solritia.drawonsandlivewallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SelectedFragment extends Fragment implements View.OnTouchListener{
    private FirebaseAnalytics mFirebaseAnalytics;
    Animation animationScale;
    private ImageView imageViewOk;
    private ImageView imageViewBack;
    /**
     * Tap targets for sands 0 to 4; each position matches the mMode value its tap sets.
     */
    private RelativeLayout[] stick = new RelativeLayout[5];
    /**
     * Only four icons: icon i covers sand i+1, since sand 0 has no lock.
     */
    private ImageView[] imageViewLock = new ImageView[4];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selected, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());


        stick[0] = (RelativeLayout)rootView.findViewById(R.id.s1);
        stick[1] = (RelativeLayout)rootView.findViewById(R.id.s2);
        stick[2] = (RelativeLayout)rootView.findViewById(R.id.s3);
        stick[3] = (RelativeLayout)rootView.findViewById(R.id.s4);
        stick[4] = (RelativeLayout)rootView.findViewById(R.id.s5);
        imageViewOk = (ImageView)rootView.findViewById(R.id.imageViewOk);
        imageViewBack = (ImageView)rootView.findViewById(R.id.imageViewBack);
        imageViewLock[0] = (ImageView)rootView.findViewById(R.id.imageViewLock1);
        imageViewLock[1] = (ImageView)rootView.findViewById(R.id.imageViewLock2);
        imageViewLock[2] = (ImageView)rootView.findViewById(R.id.imageViewLock3);
        imageViewLock[3] = (ImageView)rootView.findViewById(R.id.imageViewLock4);
        // All seven views share this fragment's onTouch, which tells them apart by view id.
        imageViewOk.setOnTouchListener(this);
        imageViewBack.setOnTouchListener(this);
        for(RelativeLayout s : stick){
            s.setOnTouchListener(this);
        }

        // Pulse animation started on the confirm button whenever an open sand is picked.
        animationScale = AnimationUtils.loadAnimation(getContext(), R.anim.scale);

        OnSelectedButtonListener ButtonListener;
        // The host must implement OnSelectedButtonListener or this cast throws ClassCastException;
        // the loading image goes away once this screen is built.
        ButtonListener = (OnSelectedButtonListener) getActivity();
        ButtonListener.HideLoadscreen();
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Example: i = 0 reads mLockSand[1], so the lock over the second stick disappears once
        // that sand is unlocked.
        for (int i =0;i<imageViewLock.length;i++){
            if(!MainActivity.mLockSand[i+1]){
                imageViewLock[i].setVisibility(View.GONE);
            }
            else {
                imageViewLock[i].setVisibility(View.VISIBLE);
            }

        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        OnSelectedButtonListener ButtonListener;
        ButtonListener = (OnSelectedButtonListener) getActivity();
        // ACTION_MASK drops the pointer index bits so multi-touch actions compare correctly; only
        // down and up are handled.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Down enlarges the touched view by 10% as press feedback; up restores it and acts, so
            // every action fires on release.
            case MotionEvent.ACTION_DOWN:
                v.setScaleX(1.1f);
                v.setScaleY(1.1f);
                break;
            case MotionEvent.ACTION_UP:
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
                switch (v.getId()) {
                    // Sand 0 has no lock entry to check, so it always offers the confirm button.
                    case R.id.s1:
                        MainActivity.mMode = 0;
                        imageViewOk.setVisibility(View.VISIBLE);
                        imageViewOk.startAnimation(animationScale);
                        break;
                    // mMode is set before the lock check so that onDialogSelected unlocks this
                    // sand if the dialog opens. A locked pick hides the confirm button, so it
                    // cannot be confirmed.
                    case R.id.s2:
                        MainActivity.mMode = 1;
                        if(MainActivity.mLockSand[1]){
                            imageViewOk.clearAnimation();
                            imageViewOk.setVisibility(View.INVISIBLE);
                            ButtonListener.onSelectedFragment(1);
                        }
                        else {
                            imageViewOk.setVisibility(View.VISIBLE);
                            imageViewOk.startAnimation(animationScale);
                        }break;
                    case R.id.s3:
                        MainActivity.mMode = 2;
                        if(MainActivity.mLockSand[2]){
                            imageViewOk.clearAnimation();
                            imageViewOk.setVisibility(View.INVISIBLE);
                            ButtonListener.onSelectedFragment(1);
                        }
                        else {
                            imageViewOk.setVisibility(View.VISIBLE);
                            imageViewOk.startAnimation(animationScale);
                        }break;
                    case R.id.s4:
                        MainActivity.mMode = 3;
                        if(MainActivity.mLockSand[3]){
                            imageViewOk.clearAnimation();
                            imageViewOk.setVisibility(View.INVISIBLE);
                            ButtonListener.onSelectedFragment(1);
                        }
                        else {
                            imageViewOk.setVisibility(View.VISIBLE);
                            imageViewOk.startAnimation(animationScale);
                        }break;
                    case R.id.s5:
                        MainActivity.mMode = 4;
                        if(MainActivity.mLockSand[4]){
                            imageViewOk.clearAnimation();
                            imageViewOk.setVisibility(View.INVISIBLE);
                            ButtonListener.onSelectedFragment(1);
                        }
                        else {
                            imageViewOk.setVisibility(View.VISIBLE);
                            imageViewOk.startAnimation(animationScale);
                        }break;
                    case R.id.imageViewBack:
                        ButtonListener.onSelectedFragment(0);
                        break;
                    case R.id.imageViewOk:
                        ButtonListener.onSelectedFragment(2);
                        break;
                }
                break;
        }
        // Returning true consumes the down event, which the view needs in order to receive the
        // later up event.
        return true;
    }
}
