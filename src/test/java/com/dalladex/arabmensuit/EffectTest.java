/*
 * Tests EffectActivity, opened on a two-tone PNG passed under "imageToShare". They check that
 * every effect button changes the preview and takes the highlight, and they check pixel values for
 * several effects. They also check that Save writes a new file in the ArabMenSuit folder, records
 * it in MediaStore and hands it to ShareImage, that a failed save shows a toast and starts
 * nothing, and that leaving goes through a confirm dialog. Each test starts from a fresh activity
 * built in setUp.
 */
package com.dalladex.arabmensuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EffectTest {
    /**
     * The left half of the test image is GREEN_GREY and the right half GREY, so sampling x 40 or x
     * 280 picks one colour.
     */
    static final int GREEN_GREY = Color.rgb(100, 150, 50), GREY = Color.rgb(100, 100, 100);

    EffectActivity effects;
    ImageView preview;

    @Before
    public void setUp() throws Exception {
        // 100x100, fitted to the screen as 320x320: green-grey left of x 160, grey right of it.
        File image = Screens.png("effect.png", 100, GREEN_GREY, GREY);
        effects = Robolectric.buildActivity(EffectActivity.class,
                new Intent().putExtra("imageToShare", Uri.fromFile(image).toString())).setup().get();
        // Runs posted main-thread work so the preview holds the fitted bitmap before it is read.
        Screens.idle();
        preview = (ImageView) effects.findViewById(R.id.finalImageView);
    }

    /**
     * Expects the preview's drawable to be a BitmapDrawable; any other kind fails the cast.
     */
    Bitmap shown() {
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    /**
     * Samples row 160 after the click. With the image fitted to 320 wide, x below 160 reads the
     * green-grey half and x of 160 or more reads the grey half.
     */
    int apply(int buttonId, int x) {
        effects.findViewById(buttonId).performClick();
        return shown().getPixel(x, 160);
    }

    /**
     * A plain ColorDrawable background counts as not highlighted, and any other background
     * drawable counts as the highlight.
     */
    static boolean highlighted(View button) {
        return !(button.getBackground() instanceof ColorDrawable);
    }

    @Test
    public void eachEffectFiltersTheImageAndTakesTheHighlight() {
        Bitmap source = shown();
        View previous = effects.findViewById(R.id.noeffect);
        assertTrue(highlighted(previous));
        // Buttons effectimage1 to effectimage20 are looked up by resource name, and an id that is
        // missing makes the click fail the test.
        for (int i = 1; i <= 20; i++) {
            View button = effects.findViewById(effects.getResources().getIdentifier("effectimage" + i, "id", effects.getPackageName()));
            button.performClick();
            // Each effect must change the preview, move the highlight to its button and take it
            // off the button before it.
            assertFalse("effect " + i, shown().sameAs(source));
            assertTrue(highlighted(button));
            assertFalse(highlighted(previous));
            previous = button;
        }

        // On grey (100,100,100) effect 5 gives (130,130,130), so each channel goes up by 30 here.
        assertEquals(Color.rgb(130, 130, 130), apply(R.id.effectimage5, 280));
        // Effects start from the unfiltered image each time; they do not stack.
        assertEquals(Color.rgb(130, 130, 130), apply(R.id.effectimage5, 280));
        // On green-grey (100,150,50) effect 4 gives (94,154,34).
        assertEquals(Color.rgb(94, 154, 34), apply(R.id.effectimage4, 40));
        assertEquals(Color.rgb(170, 100, 200), apply(R.id.effectimage2, 280));
        assertEquals(Color.rgb(159, 159, 159), apply(R.id.effectimage16, 280));
        // Effect 1 leaves neutral grey unchanged but pushes the green-grey half further from grey,
        // as the check below shows.
        assertEquals(GREY, apply(R.id.effectimage1, 280));
        int saturated = shown().getPixel(40, 160);
        assertTrue(Color.green(saturated) > 150 && Color.red(saturated) < 100 && Color.blue(saturated) < 50);
        effects.findViewById(R.id.effectimage15).performClick();
        // After effect 15 the corner (0,0) has less red than a point near the centre at (170,170).
        assertTrue(Color.red(shown().getPixel(0, 0)) < Color.red(shown().getPixel(170, 170)));

        effects.findViewById(R.id.noeffect).performClick();
        // No-effect brings back the exact starting bitmap, not just something close to it.
        assertTrue(shown().sameAs(source));
        assertTrue(highlighted(effects.findViewById(R.id.noeffect)));
    }

    @Test
    public void saveWritesThePictureAndSharesIt() throws Exception {
        // Fills names arabmensuit_0 to arabmensuit_999 with empty files, so the save must pick a
        // free name and leave these at length 0.
        File dir = new File(Environment.getExternalStorageDirectory(), "ArabMenSuit");
        dir.mkdirs();
        for (int n = 0; n < 1000; n++) {
            new File(dir, "arabmensuit_" + n + ".png").createNewFile();
        }
        effects.findViewById(R.id.effectimage5).performClick();
        effects.findViewById(R.id.saveButton).performClick();
        // The save work is given 1000 ms on the main looper before its results are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Earlier saves stay as they were.
        for (int n = 0; n < 1000; n++) {
            assertEquals(0, new File(dir, "arabmensuit_" + n + ".png").length());
        }

        Intent share = shadowOf(effects).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        File file = new File(saved.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ArabMenSuit"), file.getParentFile());
        View captured = effects.findViewById(R.id.finalLayout);
        Bitmap picture = Screens.decode(saved.toString());
        // The saved picture has the size of finalLayout, not of the 100x100 source, so the layout
        // itself is what gets captured.
        assertEquals(captured.getWidth(), picture.getWidth());
        assertEquals(captured.getHeight(), picture.getHeight());

        // The first insert goes into external images, with DATA set to the saved file's absolute
        // path.
        ShadowContentResolver.InsertStatement row = shadowOf(effects.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // Opens ShareImage with the intent the save produced, to check the whole path through to
        // the share chooser.
        ShareImage shareImage = Robolectric.buildActivity(ShareImage.class, share).setup().get();
        ImageView shown = (ImageView) shareImage.findViewById(R.id.shareImageView);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(picture));
        shareImage.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(shareImage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aSaveThatCannotBeWrittenSharesNothing() throws Exception {
        // A file where the folder for saved images goes.
        new File(Environment.getExternalStorageDirectory(), "ArabMenSuit").createNewFile();
        effects.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A save that fails starts no screen, adds no MediaStore row and tells the user with a
        // toast.
        assertNull(shadowOf(effects).getNextStartedActivity());
        assertTrue(shadowOf(effects.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        View dialog = effects.findViewById(R.id.DialogBoxLayout);
        // The dialog starts hidden. Back and the on-screen back button both show it, "no" hides it
        // and leaves the screen open, and only "yes" finishes.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        effects.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        effects.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        effects.findViewById(R.id.backButton).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertNotEquals(true, effects.isFinishing());
        effects.findViewById(R.id.yes).performClick();
        assertTrue(effects.isFinishing());
    }
}
