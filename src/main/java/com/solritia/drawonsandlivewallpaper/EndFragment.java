/*
 * Shows the picture saved by GameFragment and offers a back button and three other image buttons,
 * each reported to the host activity as an index. onCreateView decodes the file at
 * GameFragment.BASE_PATH into the result image view, registers this fragment as click listener on
 * the four image views and tells the activity to hide its loading screen. onClick maps the clicked
 * id through translateIdToIndex and passes the result to onEndClickButton, so the host activity
 * must implement OnSelectedButtonListener.
 */
package com.solritia.drawonsandlivewallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EndFragment extends Fragment implements View.OnClickListener {

    private ImageView mImageViewScreen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_end, container, false);
        mImageViewScreen = (ImageView)rootView.findViewById(R.id.imageViewResult);
        // A missing file makes FileInputStream throw FileNotFoundException, an IOException, which
        // is swallowed and leaves the image empty; a file that cannot be decoded makes
        // decodeStream return null, which also shows nothing.
        try {
            File file = new File(GameFragment.BASE_PATH);
            FileInputStream fis = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            mImageViewScreen.setImageBitmap(bitmap);
        }catch (IOException ignored) {
        }

        ImageView imageViewVK = (ImageView)rootView.findViewById(R.id.imageViewVK);
        ImageView imageViewFB = (ImageView)rootView.findViewById(R.id.imageViewFB);
        ImageView imageViewInsta = (ImageView)rootView.findViewById(R.id.imageViewINST);
        ImageView imageViewBack = (ImageView)rootView.findViewById(R.id.imageViewBack);
        imageViewInsta.setOnClickListener(this);
        imageViewFB.setOnClickListener(this);
        imageViewVK.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
        // Called only after the image and listeners are set up, so the loading screen is hidden
        // once the screen is ready.
        onSelectedButtonListener.HideLoadscreen();
        return rootView;
    }

    int translateIdToIndex(int id) {
        // Back maps to 4, FB to 2, VK to 1 and INST to 3; any other id returns -1.
        int index = -1;
        switch (id) {
            case  R.id.imageViewBack:
                index = 4;
                break;
            case  R.id.imageViewFB:
                index = 2;
                break;
            case  R.id.imageViewVK:
                index = 1;
                break;
            case  R.id.imageViewINST:
                index =3;
                break;
            default:
                break;

        }
        return index;

    }


    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
        onSelectedButtonListener.onEndClickButton(buttonIndex);
    }
}
