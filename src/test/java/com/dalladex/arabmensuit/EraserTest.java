/*
 * Follows the path from ImageEditActivity through Eraser1 and back, on a red and blue test photo.
 * The tests cover the eraser, repair and auto-eraser tools, undo and redo history, what Done saves
 * and where it goes in photo and erase mode, screens that close or stay open when an image cannot
 * be read or saved, backgrounds, the back dialog and the native ad panel. setUp resets the static
 * state that would otherwise carry over from one test to the next.
 */
package com.dalladex.arabmensuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    /**
     * Fully opaque colours, so exact pixel checks compare both colour and alpha.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREEN = 0xFF00FF00;

    ImageEditActivity editor;
    File photo;

    @Before
    public void setUp() throws Exception {
        // Undo snapshots are taken as soon as they are queued, in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The undo and redo lists, the gallery-background flag and the AdMob ad are static and
        // outlive each activity, so each is reset before every test.
        EraserView.UndoArray.clear();
        EraserView.RedoArray.clear();
        ImageEditActivity.useGalleryBackground = false;
        MyApplicationClass.interstitialAd_admob = null;
        editor = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        // 100x100, fitted to the 320x470 screen as 320x320: red left of x 160, blue right of it.
        photo = Screens.png("photo.png", 100, RED, BLUE);
    }

    /**
     * Builds Eraser1 from the intent the editor started, lets posted work run, then draws once so
     * touches can be mapped.
     */
    Eraser1 open(Intent intent) {
        Eraser1 eraser = Robolectric.buildActivity(Eraser1.class, intent).setup().get();
        Screens.idle();
        // The canvas maps touches through the bounds of its first drawing.
        canvas(eraser).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        return eraser;
    }

    /**
     * Expects the EraserView to be the first child of rootLayout.
     */
    static EraserView canvas(Eraser1 eraser) {
        return (EraserView) eraser.rootLayout.getChildAt(0);
    }

    /** A finger stroke along y; the tools work 100 pixels above the finger. */
    static void stroke(Eraser1 eraser, float y, float... xs) {
        long down = SystemClock.uptimeMillis();
        View view = canvas(eraser);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }

    /**
     * Reads the working bitmap in image coordinates, where the photo is fitted to 320x320.
     */
    static int pixel(Eraser1 eraser, int x, int y) {
        return canvas(eraser).mEditImage.getPixel(x, y);
    }

    static void click(Eraser1 eraser, int id) {
        eraser.findViewById(id).performClick();
    }

    @Test
    public void photoToolsUndoRedoAndDone() throws Exception {
        Intent intent = Screens.pick(editor, R.id.photoButton, photo);
        assertEquals(Eraser1.class.getName(), intent.getComponent().getClassName());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(editor).getString("TempValue2", null));
        Eraser1 eraser = open(intent);
        assertEquals(RED, pixel(eraser, 80, 200));

        click(eraser, R.id.eraser);
        // The stroke at finger y 300 erases along row 200 from x 40 to 120, so (80,200) becomes
        // mostly transparent while (80,100) stays red.
        stroke(eraser, 300, 40, 80, 120);
        assertTrue(Color.alpha(pixel(eraser, 80, 200)) < 64);
        assertEquals(RED, pixel(eraser, 80, 100));

        click(eraser, R.id.repair);
        stroke(eraser, 300, 40, 80, 120);
        // Repair along the same path brings the red back fully.
        assertEquals(RED, pixel(eraser, 80, 200));

        click(eraser, R.id.auto_eraser);
        // One tap at x 240, acting on row 200, clears the blue half through (240,100) completely
        // and leaves the red half untouched.
        stroke(eraser, 300, 240);
        assertEquals(0, Color.alpha(pixel(eraser, 240, 100)));
        assertEquals(RED, pixel(eraser, 80, 100));

        // Lets queued snapshot work finish before the history is used.
        Screens.idle();
        // The history is eraser, repair, auto-erase. The first undo goes back to after the repair,
        // with blue and red whole, and the second goes back to after the eraser.
        click(eraser, R.id.undo);
        assertEquals(BLUE, pixel(eraser, 240, 100));
        assertEquals(RED, pixel(eraser, 80, 200));
        click(eraser, R.id.undo);
        assertTrue(Color.alpha(pixel(eraser, 80, 200)) < 64);
        // Choosing a tool between undo and redo leaves the redone image whole.
        click(eraser, R.id.eraser);
        click(eraser, R.id.redo);
        assertEquals(RED, pixel(eraser, 80, 200));
        assertEquals(BLUE, pixel(eraser, 240, 100));
        // The second redo reapplies the auto-erase, which ends the history.
        click(eraser, R.id.redo);
        assertEquals(0, Color.alpha(pixel(eraser, 240, 100)));

        click(eraser, R.id.done_eraser);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Photo mode returns to the editor with the single-top flag set and closes Eraser1.
        Intent back = shadowOf(eraser).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue(eraser.isFinishing());
        Bitmap saved = Screens.decode(back.getStringExtra("Erase_imageuri"));
        assertEquals(RED, saved.getPixel(80, 100));
        assertEquals(0, Color.alpha(saved.getPixel(240, 100)));
        // A point below the fitted 320-pixel image is transparent in the saved photo-mode picture.
        assertEquals(0, Color.alpha(saved.getPixel(80, 400)));

        // A new editor started from the same intent shows the saved image through showImage in
        // onCreate.
        ImageEditActivity shown = Robolectric.buildActivity(ImageEditActivity.class, back).setup().get();
        Bitmap image = ((BitmapDrawable) ((android.widget.ImageView) shown.findViewById(R.id.editImageView)).getDrawable()).getBitmap();
        assertTrue(image.sameAs(saved));
    }

    @Test
    public void historyFollowsEachNewEdit() {
        // Sets up a redo entry first: an auto-erase, then an undo of it.
        Eraser1 eraser = open(Screens.pick(editor, R.id.photoButton, photo));
        click(eraser, R.id.auto_eraser);
        stroke(eraser, 300, 240);
        Screens.idle();
        click(eraser, R.id.undo);
        // Two strokes while their snapshots still wait to be encoded.
        List<Runnable> waiting = new ArrayList<>();
        // Holds the snapshot tasks instead of running them, so both strokes finish before any
        // snapshot is encoded.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        click(eraser, R.id.eraser);
        stroke(eraser, 300, 40, 80, 120);
        stroke(eraser, 150, 40, 80, 120);
        waiting.forEach(Runnable::run);
        Screens.idle();

        // A new edit leaves nothing to redo.
        click(eraser, R.id.redo);
        assertEquals(BLUE, pixel(eraser, 240, 100));
        assertTrue(Color.alpha(pixel(eraser, 80, 50)) < 64);
        // Undo removes only the later stroke at row 50; the stroke at row 200 stays.
        click(eraser, R.id.undo);
        assertTrue(Color.alpha(pixel(eraser, 80, 200)) < 64);
        assertEquals(RED, pixel(eraser, 80, 50));
    }

    @Test
    public void anUnreadableImageClosesTheScreen() {
        // Points at a file that does not exist, so the image cannot be read.
        Intent intent = new Intent().putExtra("image_Uri", Uri.fromFile(new File(photo.getParent(), "missing.png")).toString());
        // After finish() in onCreate, Android goes straight on to onDestroy.
        assertTrue(Robolectric.buildActivity(Eraser1.class, intent).create().destroy().get().isFinishing());
    }

    @Test
    public void doneStaysWhenTheImageCannotBeSaved() throws Exception {
        // A file where the folder for the saved image goes.
        new File(Environment.getExternalStorageDirectory(), "ArabSuitTemp").createNewFile();
        // Checks both modes, since photo mode returns to the editor and erase mode goes on to
        // EffectActivity.
        for (int button : new int[] {R.id.photoButton, R.id.eraseButton}) {
            Eraser1 eraser = open(Screens.pick(editor, button, photo));
            click(eraser, R.id.done_eraser);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // A failed save starts nothing, keeps Eraser1 open and shows a toast.
            assertNull(shadowOf(eraser).getNextStartedActivity());
            assertFalse(eraser.isFinishing());
            assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Expects mainLayout's background to be a BitmapDrawable and reads its top-left pixel.
     */
    static int backgroundPixel(Eraser1 eraser) {
        return ((BitmapDrawable) eraser.mainLayout.getBackground()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void eraseOverBackgroundThenEffects() throws Exception {
        Intent intent = Screens.pick(editor, R.id.eraseButton, photo);
        assertEquals("erase", PreferenceManager.getDefaultSharedPreferences(editor).getString("TempValue2", null));
        // With no gallery background picked, the intent carries no background URI and the layout
        // shows 0xFF1E88E5.
        assertFalse(intent.hasExtra("backgroundImage-uri"));
        Eraser1 eraser = open(intent);
        assertEquals(0xFF1E88E5, backgroundPixel(eraser));

        click(eraser, R.id.done_eraser);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Erase mode sends the result on to EffectActivity under "imageToShare" instead of
        // returning to the editor.
        Intent effects = shadowOf(eraser).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), effects.getComponent().getClassName());
        Bitmap saved = Screens.decode(effects.getStringExtra("imageToShare"));
        assertEquals(RED, saved.getPixel(80, 100));
        // Below the fitted image the saved picture takes the background colour, where photo mode
        // leaves it transparent.
        assertEquals(0xFF1E88E5, saved.getPixel(80, 400));
    }

    @Test
    public void eraseOverGalleryBackground() throws Exception {
        File green = Screens.png("green.png", 10, GREEN, GREEN);
        // A background pick starts no screen; the URI is only kept for the next erase pick.
        assertEquals(null, Screens.pick(editor, R.id.backgroundButton, green));
        Intent intent = Screens.pick(editor, R.id.eraseButton, photo);
        assertEquals(Uri.fromFile(green).toString(), intent.getStringExtra("backgroundImage-uri"));
        assertEquals(GREEN, backgroundPixel(open(intent)));
    }

    @Test
    public void backAsksBeforeLeaving() {
        Eraser1 eraser = open(Screens.pick(editor, R.id.photoButton, photo));
        View dialog = eraser.findViewById(R.id.DialogBoxLayout);
        eraser.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        click(eraser, R.id.no);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        // "no" hides the dialog and keeps the screen open; only "yes" finishes it.
        assertFalse(eraser.isFinishing());
        eraser.onBackPressed();
        click(eraser, R.id.yes);
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void nativeAdPanel() {
        Eraser1 eraser = open(Screens.pick(editor, R.id.photoButton, photo));
        View panel = eraser.findViewById(R.id.ad_layout);
        click(eraser, R.id.ad);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Tapping the ad button opens the panel showing the test ad's headline, and close hides it
        // again.
        assertEquals("Test Ad", ((TextView) panel.findViewById(R.id.ad_headline)).getText().toString());
        click(eraser, R.id.close_ad);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // With no active default network, tapping the ad button leaves the panel hidden and shows
        // a toast.
        shadowOf((ConnectivityManager) eraser.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        click(eraser, R.id.ad);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }
}
