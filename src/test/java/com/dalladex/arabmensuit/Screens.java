package com.dalladex.arabmensuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Test helpers: image files to pick, and the gallery's answer to the editor's pick buttons. */
final class Screens {

    /** A PNG whose left half is one colour and right half another. */
    static File png(String name, int size, int left, int right) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // For size 100, columns 0 to 49 get the left colour and columns 50 to 99 get the
                // right one.
                bitmap.setPixel(x, y, x < size / 2 ? left : right);
            }
        }
        // Not the cache folder, which Eraser1 empties when it stops.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps a pick button, answers the gallery request with the image, returns what starts next. */
    static Intent pick(ImageEditActivity editor, int buttonId, File image) {
        editor.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // The first started activity is the gallery request. receiveResult answers it as the user
        // would.
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // This is the screen the editor opened after the pick. It is null if nothing started, as
        // after picking a background.
        return shadow.getNextStartedActivity();
    }

    static Bitmap decode(String uri) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void idle() {
        // Runs every task queued on the main looper now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
