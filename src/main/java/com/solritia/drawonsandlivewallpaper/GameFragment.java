/*
 * Hosts the drawing surface and three action buttons, saving the drawing as a PNG image that
 * EndFragment later reads back from BASE_PATH. onCreateView adds a new DrawView to the paintLayout
 * frame, wires refresh, save and share to onClick and asks the activity to hide its loading
 * screen. onClick reports 1, 2 or 3 to the activity's onGameFragmentSelected; save and share first
 * call saveWallpaper, which renders DrawView with a temporary background into a bitmap and writes
 * it through SaveBitmap.
 */
package com.solritia.drawonsandlivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class GameFragment extends Fragment implements View.OnClickListener {

    DrawView mDrawView;
    /**
     * Built once when the class loads from the external storage directory; every save writes this
     * same file and EndFragment reads it, so each save replaces the previous picture.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            + Environment.DIRECTORY_PICTURES+"/SandWallpaper/result.png";
    /**
     * Holds +1 or -1 for the refresh relayout and is reset to 1 each time the view is created.
     */
    int sizeFlag;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game, container, false);
        ImageView imageViewRefresh = (ImageView)rootView.findViewById(R.id.imageViewRefresh);
        ImageView imageViewSave = (ImageView)rootView.findViewById(R.id.imageViewSave);
        ImageView imageViewShare = (ImageView)rootView.findViewById(R.id.imageViewShare);
        imageViewRefresh.setOnClickListener(this);
        imageViewSave.setOnClickListener(this);
        imageViewShare.setOnClickListener(this);
        sizeFlag = 1;
        FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.paintLayout);
        mDrawView = new DrawView(getContext());
        frameLayout.addView(mDrawView);
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
        onSelectedButtonListener.HideLoadscreen();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
        switch (view.getId()){
            case R.id.imageViewRefresh:
                // The activity is notified before the DrawView relayout is requested.
                onSelectedButtonListener.onGameFragmentSelected(1);
                // alternate the height by one pixel to force a relayout
                mDrawView.getLayoutParams().height =  mDrawView.getHeight()+sizeFlag;
                // With a height of 800 the first refresh sets 801 and flips the flag to -1, the
                // next sets 800 again, so the height never drifts by more than one pixel.
                sizeFlag*=-1;
                mDrawView.requestLayout();
                break;

            case R.id.imageViewSave:
                saveWallpaper();
                onSelectedButtonListener.onGameFragmentSelected(2);
                break;

            case R.id.imageViewShare:
                saveWallpaper();
                onSelectedButtonListener.onGameFragmentSelected(3);
                break;
        }
    }


    public void saveWallpaper() {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // createBitmap throws IllegalArgumentException for a zero width or height. RGB_565 stores
        // no alpha.
        Bitmap viewBmp = Bitmap.createBitmap(mDrawView.getWidth(), mDrawView.getHeight(), Bitmap.Config.RGB_565);
        viewBmp.setDensity(mDrawView.getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(viewBmp);
        // The background is set only for this capture so it appears in the saved image, then
        // cleared so the on-screen view returns to having no background.
        mDrawView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gamescreen2));
        mDrawView.draw(canvas);
        mDrawView.setBackgroundDrawable(null);
        SaveBitmap(viewBmp);
    }

    private void SaveBitmap(Bitmap b){
        File pic = new File(BASE_PATH);
        try {
            // Creates the SandWallpaper folder when missing; createNewFile leaves an existing file
            // alone and the output stream then truncates it.
            if (!pic.getParentFile().exists())
                pic.getParentFile().mkdirs();
            pic.createNewFile();
            FileOutputStream fos = new FileOutputStream(pic);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100,fos);
            fos.close();

        }catch (Exception e){
            // Any failure only shows this toast; SaveBitmap reports nothing back, so onClick still
            // sends 2 or 3 to the activity afterwards.
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.no_save), Toast.LENGTH_SHORT).show();
        }
    }
}
