/*
 * Callbacks the hosting activity implements so its fragments can report taps by index and ask it
 * to hide the loading image.
 */
package com.solritia.drawonsandlivewallpaper;

public interface OnSelectedButtonListener {


    void onStartFragmentSelected(int buttonIndex);
    void onSelectedFragment(int mode);
    void onGameFragmentSelected(int buttonIndex);
    void onDialogSelected(int buttonIndex);
    void onDialogRatingSelected(int buttonIndex);
    void HideLoadscreen();
    void onEndClickButton(int buttonIndex);

}
