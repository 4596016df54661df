// Stand-in for the maker's ad library (an ad service, not served here): an icon ad, shown like
// AdsDialog, whose image is a plain square once loaded.
package com.solritia.appacheads;

import android.graphics.Bitmap;
import android.graphics.Color;

public class AdsIcon extends AdsDialog {

    public Bitmap getImage() {
        if (!isLoaded()) {
            return null;
        }
        Bitmap image = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        return image;
    }
}
