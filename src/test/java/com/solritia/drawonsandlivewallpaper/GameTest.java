/*
 * Drives the game screen under Robolectric with native graphics by drawing one horizontal stroke
 * with touch events on the sand view, then checks the rendered pixels, the saved file and the
 * share intents. Each test first calls drawStroke, which launches the app and opens the game
 * through helpers inherited from AppTest, so every check starts from the same line. The pixel
 * checks read one point on the stroke at (110, 100) and one point off it at (110, 150).
 */
package com.solritia.drawonsandlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Drawing in the sand, saving and sharing the picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTest {

    /**
     * Background colour expected in the saved file; it is compared through assertClose because the
     * decoded pixels are not exact.
     */
    private static final int SAND = 0xFFE8C98A;

    /**
     * The drawing surface is taken as the first child of the paintLayout group, so another view
     * placed before it would make this cast fail.
     */
    private DrawView sand() {
        return (DrawView) ((ViewGroup) view(R.id.paintLayout)).getChildAt(0);
    }

    /** A stroke along y = 100 from x = 20 to x = 200. */
    private DrawView drawStroke() {
        startApp();
        openGame();
        DrawView sand = sand();
        // The down, move and up events all share y = 100, and the move point at x = 110 is where
        // the pixel assertions look.
        touch(sand, MotionEvent.ACTION_DOWN, 20, 100);
        touch(sand, MotionEvent.ACTION_MOVE, 110, 100);
        touch(sand, MotionEvent.ACTION_UP, 200, 100);
        return sand;
    }

    private static Bitmap snapshot(DrawView sand) {
        // Renders the view into a fresh ARGB_8888 bitmap of its own size, so pixels read back
        // exactly, including transparent ones.
        Bitmap bitmap = Bitmap.createBitmap(sand.getWidth(), sand.getHeight(), Bitmap.Config.ARGB_8888);
        sand.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theFingerDrawsInTheSandAndRefreshClearsIt() {
        DrawView sand = drawStroke();
        Bitmap drawn = snapshot(sand);
        // On the live view the stroke is opaque while y = 150, 50 pixels below it, stays
        // transparent, so the view draws no background of its own.
        assertEquals(0xFF8B6B3D, drawn.getPixel(110, 100));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(110, 150));
        click(R.id.imageViewRefresh);
        // sand() is looked up again after refresh, so the check holds whether refresh clears the
        // old view or replaces it.
        assertEquals(Color.TRANSPARENT, snapshot(sand()).getPixel(110, 100));
    }

    @Test
    public void saveWritesTheStrokeOverTheSandAndATimeStampedCopy() {
        drawStroke();
        // The folder is created and emptied first, so the two entries counted later come only from
        // this save.
        new File(MainActivity.SAVE_PATH).mkdirs();
        for (File old : new File(MainActivity.SAVE_PATH).listFiles()) {
            old.delete();
        }
        click(R.id.imageViewSave);
        Bitmap saved = BitmapFactory.decodeFile(GameFragment.BASE_PATH);
        // The file differs between the two points and holds the background off the stroke, so the
        // save lays the stroke over a background rather than keeping transparent pixels.
        assertNotEquals(saved.getPixel(110, 150), saved.getPixel(110, 100));
        assertClose(SAND, saved.getPixel(110, 150));
        assertClose(0xFF8B6B3D, saved.getPixel(110, 100));
        assertEquals(2, new File(MainActivity.SAVE_PATH).list().length);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.save)));
    }

    @Test
    public void aFailedWriteShowsNoSave() {
        drawStroke();
        // Putting a directory at the output path makes the image write fail, which must show
        // no_save and never save; the directory is removed at the end so later writes can succeed.
        File result = new File(GameFragment.BASE_PATH);
        result.delete();
        result.mkdirs();
        click(R.id.imageViewSave);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.no_save)));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.save)));
        result.delete();
    }

    @Test
    public void shareShowsThePictureSendsItToAnInstalledAppAndBackReturnsToTheGame() {
        DrawView sand = drawStroke();
        click(R.id.imageViewShare);
        assertTrue(shows("end_fragment"));
        // The result screen shows a bitmap as wide as the sand view.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.imageViewResult)).getDrawable()).getBitmap();
        assertEquals(sand.getWidth(), shown.getWidth());

        // Before any target package is installed, this button shows only the pack message and
        // starts no activity.
        click(R.id.imageViewVK);
        assertEquals(activity.getString(R.string.pack), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Registering the package with the shadow package manager lets the next click send an
        // ACTION_SEND intent aimed at it, with BASE_PATH as a file URI stream.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        click(R.id.imageViewFB);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(Uri.fromFile(new File(GameFragment.BASE_PATH)), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.imageViewBack);
        // The share clicks counted toward the next interstitial: it shows before the game.
        ShadowDialog.getLatestDialog().dismiss();
        // Running the looper after the dismiss lets the queued screen change land.
        idle();
        assertTrue(shows("game_fragment"));
        assertFalse(shows("end_fragment"));
    }

    /** RGB_565 keeps 5 or 6 bits a channel. */
    private static void assertClose(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red and skip alpha; a 5-bit channel loses up
        // to 7, so a tolerance of 8 covers it, e.g. 0x8A read back as 0x88 differs by 2.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 8);
        }
    }
}
