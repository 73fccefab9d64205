/*
 * Shows a saved image and shares it. onCreate parses the URI under "imageToShare-uri", decodes it
 * into the image view, and keeps it in a field so the share button sends that same URI in an
 * ACTION_SEND intent of type image/png.
 */
package com.dalladex.arabmensuit;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image that EffectActivity saved, passed under "imageToShare-uri", and shares it.
 */
public class ShareImage extends AppCompatActivity {

    ImageView shareImageView;
    Button shareButton;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        shareImageView = (ImageView) findViewById(R.id.shareImageView);
        shareButton = (Button) findViewById(R.id.shareButton);

        // Kept as a field because the click listener below runs later and must send the URI that
        // is shown here.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
            shareImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            // When the stream cannot be opened, the trace is printed and the share button is still
            // set up.
            e.printStackTrace();
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The chooser asks the user for a target app on every tap.
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
