/*
 * Checks the sticker flow of ImageEditActivity: the sticker button opens the category panel, every
 * cell of the stickerGridview6 grid shows its own emoji drawable, and clicking a cell adds that
 * emoji to the edit layout and closes the panel. Drawables are compared by the colour of one pixel
 * at (24, 24), not by whole bitmaps.
 */
package com.dalladex.arabmensuit;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Throws ClassCastException if the image does not hold a BitmapDrawable; the bitmap must be at
     * least 25 by 25 pixels.
     */
    static int colour(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(24, 24);
    }

    @Test
    public void pickingAnEmojiAddsItAsASticker() {
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        Button stickerButton = (Button) editor.findViewById(R.id.stickerButton);
        int selected = editor.getResources().getColor(R.color.selected);
        int idle = editor.getResources().getColor(R.color.unselected);
        // stickerCatLayout is read as a static field of ImageEditActivity, not through this
        // instance.
        assertEquals(View.INVISIBLE, ImageEditActivity.stickerCatLayout.getVisibility());
        stickerButton.performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, ImageEditActivity.stickerCatLayout.getVisibility());
        assertEquals(selected, stickerButton.getCurrentTextColor());

        GridView grid = (GridView) editor.findViewById(R.id.stickerGridview6);
        ListAdapter cells = grid.getAdapter();
        assertEquals(43, cells.getCount());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 43; i++) {
            ImageView cell = (ImageView) cells.getView(i, null, grid).findViewById(R.id.stickerImageView);
            // Cell i shows drawable emoji_(i+1), so cell 0 shows emoji_1; a missing name gives 0,
            // decodeResource then returns null, and the comparison fails with an exception.
            int emoji = editor.getResources().getIdentifier("emoji_" + (i + 1), "drawable", editor.getPackageName());
            assertEquals(BitmapFactory.decodeResource(editor.getResources(), emoji).getPixel(24, 24), colour(cell));
            colours.add(colour(cell));
        }
        // Requiring 43 distinct sample colours makes the pixel check able to tell cells apart, so
        // a shifted or repeated emoji would not pass.
        assertEquals(43, colours.size());

        ViewGroup editLayout = (ViewGroup) editor.findViewById(R.id.editLayout);
        int before = editLayout.getChildCount();
        // Clicks position 4 with id 4, which by the mapping above is emoji_5; getChildAt(4) needs
        // the grid to have laid out at least five children.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals(before + 1, editLayout.getChildCount());
        // The new sticker is appended, so it sits at the old child count.
        ImageView sticker = (ImageView) editLayout.getChildAt(before);
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.emoji_5).getPixel(24, 24), colour(sticker));
        // Picking an emoji closes the panel and gives the button back its unselected colour.
        assertEquals(View.INVISIBLE, ImageEditActivity.stickerCatLayout.getVisibility());
        assertEquals(idle, stickerButton.getCurrentTextColor());
    }
}
