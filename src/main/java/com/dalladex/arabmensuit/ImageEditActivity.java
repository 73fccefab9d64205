/*
 * Runs the start screen: the photo, erase and background buttons each open the system image picker
 * with their own request code, and onActivityResult routes the chosen URI by that code. A
 * background pick is only kept in static fields, while a photo or erase pick writes the
 * "TempValue2" mode and starts Eraser1 with the URI under a mode-specific extra. An intent that
 * carries "Erase_imageuri" is shown by showImage, from onCreate for a new instance or from
 * onNewIntent for one brought back to the top. The sticker button opens the category panel, and
 * each drawable id that comes back through sendDataToActivity becomes a new view centred on the
 * edit layout.
 */
package com.dalladex.arabmensuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * The editor the app starts in. It picks the images that Eraser1 works on, shows the image that
 * Eraser1 hands back, and adds stickers from Sticker6Fragment over it.
 */
public class ImageEditActivity extends AppCompatActivity implements StickerListener {

    /**
     * Set once a background is picked and never cleared in this class, so every later erase pick
     * carries the last background. Being static, it outlives this activity instance.
     */
    public static boolean useGalleryBackground;
    /**
     * Static, so each onCreate replaces it with the panel of the newest instance.
     */
    public static FrameLayout stickerCatLayout;
    /**
     * Passed to startActivityForResult and returned unchanged to onActivityResult, which branches
     * on them: PICK_BACKGROUND only stores the URI, PICK_PHOTO and PICK_ERASE start Eraser1 with
     * different extras.
     */
    static final int PICK_PHOTO = 1, PICK_ERASE = 2, PICK_BACKGROUND = 3;

    RelativeLayout editLayout;
    ImageView editImageView;
    Button photoButton, eraseButton, backgroundButton, stickerButton;
    /**
     * Read only when useGalleryBackground is true; until then it can be null.
     */
    static String backgroundUriString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        editImageView = (ImageView) findViewById(R.id.editImageView);
        stickerCatLayout = (FrameLayout) findViewById(R.id.stickerCatLayout);
        photoButton = (Button) findViewById(R.id.photoButton);
        eraseButton = (Button) findViewById(R.id.eraseButton);
        backgroundButton = (Button) findViewById(R.id.backgroundButton);
        stickerButton = (Button) findViewById(R.id.stickerButton);

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(PICK_PHOTO);
            }
        });
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(PICK_ERASE);
            }
        });
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(PICK_BACKGROUND);
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerCatLayout.setVisibility(View.VISIBLE);
                // Highlights the button while the panel is open; buttonColorInvisible sets it back
                // to the unselected colour.
                stickerButton.setTextColor(getResources().getColor(R.color.selected));
            }
        });

        // On a plain launch there is no "Erase_imageuri" extra, so showImage returns and the view
        // keeps its layout image.
        showImage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the old intent here, so the new one is passed in directly.
        showImage(intent);
    }

    /**
     * Shows the image that Eraser1 saved and passed under "Erase_imageuri", if there is one.
     */
    void showImage(Intent intent) {
        String imageUriString = intent.getStringExtra("Erase_imageuri");
        // A missing extra leaves the current image in place.
        if (imageUriString == null) {
            return;
        }
        try (InputStream inputStream = getContentResolver().openInputStream(Uri.parse(imageUriString))) {
            editImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            // If the URI cannot be opened, the trace is printed and the view keeps whatever it
            // already showed.
            e.printStackTrace();
        }
    }

    void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The same requestCode comes back in onActivityResult, which is how the picked image gets
        // its role.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, changes nothing, so an earlier background choice
        // is kept.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String pickedUriString = data.getData().toString();

        if (requestCode == PICK_BACKGROUND) {
            useGalleryBackground = true;
            backgroundUriString = pickedUriString;
            // Returning here means a background pick starts no screen; it only affects later erase
            // picks.
            return;
        }

        // Eraser1 reads the mode from "TempValue2": "erase" puts the image over a background,
        // anything else keeps a transparent one.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("TempValue2", requestCode == PICK_PHOTO ? "" : "erase").apply();
        // The preference is applied before Eraser1 starts, so Eraser1 reads the mode that belongs
        // to this pick.
        Intent intent = new Intent(this, Eraser1.class);
        // Photo mode sends only the image under "image_Uri". Erase mode sends it under
        // "imageToErase-uri" and adds "backgroundImage-uri" only once a gallery background has
        // been picked.
        if (requestCode == PICK_PHOTO) {
            intent.putExtra("image_Uri", pickedUriString);
        } else {
            intent.putExtra("imageToErase-uri", pickedUriString);
            if (useGalleryBackground) {
                intent.putExtra("backgroundImage-uri", backgroundUriString);
            }
        }
        startActivity(intent);
    }

    public void buttonColorInvisible() {
        stickerButton.setTextColor(getResources().getColor(R.color.unselected));
    }

    @Override
    public void sendDataToActivity(int resId) {
        // Each call adds a new view and none is removed, so stickers pile up and the newest one is
        // drawn on top.
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(resId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // At WRAP_CONTENT the sticker takes its drawable's size and starts at the centre of the
        // layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        editLayout.addView(sticker, params);
    }
}
