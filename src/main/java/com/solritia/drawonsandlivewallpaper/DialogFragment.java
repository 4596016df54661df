/*
 * Inflates a two-button layout, registers itself as both buttons' click listener, and turns each
 * click into a number that it passes to the hosting activity's onDialogSelected.
 */
package com.solritia.drawonsandlivewallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Lock dialog of the selection screen. Deny gives 1 and watch video gives 2; the host activity
 * must implement OnSelectedButtonListener.
 */
public class DialogFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        Button buttonDeny = (Button) rootView.findViewById(R.id.buttonDeny);
        Button buttonWatchVideo = (Button) rootView.findViewById(R.id.buttonWatchVideo);
        buttonDeny.setOnClickListener(this);
        buttonWatchVideo.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons get this listener, so any id other than buttonDeny means
        // buttonWatchVideo.
        int buttonIndex = view.getId() == R.id.buttonDeny ? 1 : 2;
        // A host activity that does not implement the interface makes this cast throw
        // ClassCastException.
        OnSelectedButtonListener onSelectedButtonListener = (OnSelectedButtonListener) getActivity();
        onSelectedButtonListener.onDialogSelected(buttonIndex);
    }
}
