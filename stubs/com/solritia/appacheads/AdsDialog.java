// Stand-in for the maker's ad library (an ad service, not served here): only what the app calls.
// LoadAd loads at once; show() opens a plain dialog, and closing it unloads the ad and tells the
// listener onAdClosed.
package com.solritia.appacheads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AdsDialog extends DialogFragment {

    private SolriTiaAdsListener listener;
    private boolean loaded;

    public void setListener(SolriTiaAdsListener solriTiaAdsListener) {
        listener = solriTiaAdsListener;
    }

    public void LoadAd(String adUnitId, Context context) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("SolriTia ad")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
