// Stand-in for the maker's ad library (an ad service, not served here): only what the app calls.
package com.solritia.appacheads;

public interface SolriTiaAdsListener {
    void onFailed();

    void onAdLoaded();

    void onAdClosed();
}
