/*
 * Shows an image on an EraserView canvas with tool buttons that switch the canvas mode and a set
 * of static tool flags, and four seek bars that send brush size, offset, threshold and smoothness
 * to it. onCreate reads an edit mode from shared preferences and the image URI from the intent,
 * fits the image to the screen and builds the canvas. Done captures main_layout, writes it as a
 * PNG to external storage and opens EffectActivity in erase mode or ImageEditActivity otherwise. A
 * native ad panel and a full-screen interstitial, shared through MyApplicationClass, are loaded
 * alongside. onStart resets the tool to zoom, and onDestroy frees the bitmaps, the undo and redo
 * lists and the cache directory.
 */
package com.dalladex.arabmensuit;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Eraser1 extends AppCompatActivity {

    /**
     * These three panels are static, so any class can reach them without a reference to this
     * activity. Each onCreate reassigns them to the newest instance's views, and the tool handlers
     * and onStart show or hide them.
     */
    public static LinearLayout brush_offset_layout;
    public static RelativeLayout smoothness_layout, threshold_layout;
    /**
     * Static tool flags. The four tool handlers, onCreate and onStart each set exactly one of
     * AutoEraser, EraserEnabled, RepairEnabled and ZoomEnabled to true. The initial true on
     * EraserEnabled lasts only until the first onCreate selects zoom.
     */
    public static boolean RepairEnabled;
    public static boolean AutoEraser;
    public static boolean EraserEnabled = true, ZoomEnabled;
    ImageButton doneButton, closeAdButton, bgChangeButton, autoEraserButton, repairButton, zoomButton, undoButton, redoButton, eraserButton, adButton, adIconButton;
    String imageUriString, editMode, backgroundUriString;
    Uri backgroundUri;
    Bitmap sourceBitmap, backupBitmap, backgroundBitmap;
    EraserView canvasView;
    Button noButton, yesButton;
    boolean nativeAdLoaded;
    TextView undoText, doneEraserText, bgChangeText, redoText, autoEraseText, eraserText, repairText, zoomText, adText;
    RelativeLayout dialogBoxLayout;
    Bitmap screenShotBitmap, drawingCacheBitmap, screenBitmap, extraBitmap;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    int backgroundSerial;
    /**
     * transparentBackground records which of the two transparent_ drawables rootRelative12 shows,
     * and the background button flips it. alive is set false when Done finishes the screen and
     * again in onDestroy.
     */
    boolean transparentBackground = false, alive = true;
    /**
     * tempImageUri first holds the input image's URI, and saveBitmap replaces it in non-erase
     * mode. tempShareUri stays null until saveBitmap2 writes the PNG in erase mode. The Done
     * handler moves on only when the URI for its mode is non-null.
     */
    Uri tempImageUri = null, tempShareUri = null;
    UnifiedNativeAd nativeAd;
    private LinearLayout nativeAdContainer2, ExitAdview;
    private NativeAd nativeAd2;
    Handler handler = new Handler();
    private final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    private final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public RelativeLayout mainLayout, admobNativeShow, rootLayout, rootRelative12;
    LinearLayout bottomLayout;
    public SeekBar seek_brush, seek_offset, seek_threshold, seek_smooth;
    InterstitialAd admobInterstitialAd;
    boolean fullscreenAdShown=false;
    /**
     * Display size in pixels, read in onCreate. The loaded image is fitted inside this box.
     */
    int screenWidth=0;
    int screenHeight=0;
    Uri pendingUri=null;

    /**
     * Builds the whole screen: it loads the image and background for the current mode, creates the
     * canvas, and wires every button, seek bar and the exit panel. If the image cannot be decoded,
     * resizeImageToNewSize finishes the activity and this method returns before any listener is
     * set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the framework throws. The
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_eraser1);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The mode comes from default shared preferences, not from the intent. "erase" selects the
        // background-and-share path; any other value, including the empty default, selects the
        // transparent path that returns to ImageEditActivity.
        editMode = preferences.getString("TempValue2", "");

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        rootRelative12 = (RelativeLayout) findViewById(R.id.rootRelative12);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        autoEraserButton = (ImageButton) findViewById(R.id.auto_eraser);
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        repairButton = (ImageButton) findViewById(R.id.repair);
        zoomButton = (ImageButton) findViewById(R.id.zoom);
        adIconButton = (ImageButton) findViewById(R.id.ad);
        undoButton = (ImageButton) findViewById(R.id.undo);
        redoButton = (ImageButton) findViewById(R.id.redo);
        doneButton = (ImageButton) findViewById(R.id.done_eraser);
        bgChangeButton = (ImageButton) findViewById(R.id.bgChangeButton);

        bgChangeText = (TextView) findViewById(R.id.bgChangeText);
        autoEraseText = (TextView) findViewById(R.id.auto_erase_text);
        eraserText = (TextView) findViewById(R.id.eraser_text);
        zoomText = (TextView) findViewById(R.id.zoom_text);
        repairText = (TextView) findViewById(R.id.repair_text);
        undoText = (TextView) findViewById(R.id.undo_text);
        redoText = (TextView) findViewById(R.id.redo_text);
        adText = (TextView) findViewById(R.id.ad_text);
        doneEraserText = (TextView) findViewById(R.id.done_eraser_text);
        brush_offset_layout = (LinearLayout) findViewById(R.id.brush_offset_layout);
        threshold_layout = (RelativeLayout) findViewById(R.id.threshold_layout);
        smoothness_layout = (RelativeLayout) findViewById(R.id.smoothness_layout);

        // The receiver is registered first, so the unregister call in showFullscreenAd_Share has a
        // registration to remove when it shows an interstitial.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver_share, new IntentFilter("AdLoadedNotification_share"));
        showFullscreenAd_Share();

        seek_brush = (SeekBar) findViewById(R.id.seek_brush);
        seek_offset = (SeekBar) findViewById(R.id.seek_offset);
        seek_threshold = (SeekBar) findViewById(R.id.seek_threshold);
        seek_smooth = (SeekBar) findViewById(R.id.seek_smoothness);

        DisplayMetrics metrics=getResources().getDisplayMetrics();
        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;

        // Erase mode uses four bottom-bar slots instead of five and puts a picture behind the
        // image: either a gallery image or a bundled backgrounds_N drawable.
        if (editMode.equals("erase")) {

            bottomLayout.setWeightSum(4);
            rootRelative12.setBackgroundResource(R.drawable.backgrounds_0);

            imageUriString = getIntent().getStringExtra("imageToErase-uri");

            // useGalleryBackground is a static flag on ImageEditActivity. If the background stream
            // cannot be opened, the exception is only printed and backgroundBitmap keeps its
            // previous value.
            if (ImageEditActivity.useGalleryBackground) {
                backgroundUriString = getIntent().getStringExtra("backgroundImage-uri");
                backgroundUri = Uri.parse(backgroundUriString);

                try (InputStream inputStream = getContentResolver().openInputStream(backgroundUri)) {
                    backgroundBitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Drawable frameDrawable = new BitmapDrawable(getResources(), backgroundBitmap);
                mainLayout.setBackground(frameDrawable);

            } else {

                backgroundSerial = getIntent().getIntExtra("bg_serial", 0);
                // The drawable is looked up by name, so bg_serial 3 resolves to backgrounds_3 and
                // a missing extra gives backgrounds_0. If no drawable of that name exists,
                // getIdentifier returns 0 and setBackgroundResource(0) removes the background.
                int resourceId = getApplicationContext().getResources().getIdentifier("backgrounds_" + backgroundSerial, "drawable", getApplicationContext().getPackageName());
                mainLayout.setBackgroundResource(resourceId);
            }

        } else {

            bottomLayout.setWeightSum(5);
            rootRelative12.setBackgroundResource(R.drawable.transparent_1);

            imageUriString = getIntent().getStringExtra("image_Uri");
            // #00ffffff has alpha 00, so main_layout's own background adds no pixels to the
            // screenshot taken on Done.
            mainLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        }

        doneButton.setImageResource(R.drawable.done);
        doneEraserText.setText("Done");

        // In non-erase mode this URI is kept until saveBitmap overwrites it with the saved file's
        // URI.
        tempImageUri = Uri.parse(imageUriString);

        try (InputStream inputStream = getContentResolver().openInputStream(tempImageUri)) {
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The decoded image is fitted to the full screen size before the canvas view is built from
        // it. An image that could not be read has closed the screen.
        sourceBitmap = resizeImageToNewSize(sourceBitmap, screenWidth, screenHeight);
        if (sourceBitmap == null) {
            return;
        }

        // Index 0 makes the canvas the first child of rootLayout, so it is drawn before, and
        // beneath, the layout's other children.
        canvasView = new EraserView(this, sourceBitmap);
        rootLayout.addView(canvasView, 0);
        System.out.println("zzzzzzzzzz Eraser1 image"+sourceBitmap.getWidth()+" "+sourceBitmap.getHeight());
        // The canvas starts with both brush flags off, matching the zoom tool that the flags below
        // and onStart select.
        canvasView.UpdateCategoryBrush(false, false);

        EraserEnabled = false;
        RepairEnabled = false;
        AutoEraser = false;
        ZoomEnabled = true;

        // Undo and redo highlight their button for 300 ms and then restore the unselected colors.
        // The history itself is handled by canvasView.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                undoButton.setColorFilter(getResources().getColor(R.color.selected));
                undoText.setTextColor(getResources().getColor(R.color.selected));

                canvasView.undo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        undoButton.setColorFilter(getResources().getColor(R.color.transparent_color));
                        undoText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redoButton.setColorFilter(getResources().getColor(R.color.selected));
                redoText.setTextColor(getResources().getColor(R.color.selected));

                canvasView.redo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        redoButton.setColorFilter(getResources().getColor(R.color.transparent_color));
                        redoText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);
            }
        });

        // The label flashes for 300 ms while the icon and rootRelative12's background swap.
        bgChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bgChangeText.setTextColor(getResources().getColor(R.color.selected));

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        bgChangeText.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);

                // The first tap sets transparent_2 and the next returns to transparent_1.
                // Non-erase mode already showed transparent_1; in erase mode the first tap
                // replaces backgrounds_0.
                if (!transparentBackground) {

                    transparentBackground = true;

                    bgChangeButton.setImageResource(R.drawable.trans_icon1);
                    rootRelative12.setBackgroundResource(R.drawable.transparent_2);

                } else {

                    transparentBackground = false;

                    bgChangeButton.setImageResource(R.drawable.trans_icon2);
                    rootRelative12.setBackgroundResource(R.drawable.transparent_1);
                }
            }
        });

        // Done highlights itself, shows a progress dialog and puts the canvas in mode 0 with both
        // brush flags off before the capture is scheduled.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleColor();

                doneButton.setColorFilter(getResources().getColor(R.color.selected));
                doneEraserText.setTextColor(getResources().getColor(R.color.selected));

                progressDialog = ProgressDialog.show(Eraser1.this, "Please Wait", "Image is processing");

                canvasView.setMode(0);
                canvasView.UpdateCategoryBrush(false, false);

                // Capture, save and hand-off run 500 ms later on the main thread. By then this
                // click handler has returned, and the dialog and the mode change have had time to
                // be drawn.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        screenShotBitmap = getScreenShot();

                        // Erase mode saves through saveBitmap2 and passes the file URI to
                        // EffectActivity under imageToShare. The other mode saves through
                        // saveBitmap and passes it to ImageEditActivity under Erase_imageuri.
                        if (editMode.equals("erase")) {

                            saveBitmap2(screenShotBitmap);

                            // If the image could not be saved, or another app's task is on top
                            // when the delay ends, no new screen is started. The dialog is
                            // dismissed, the Done button is un-highlighted and this activity stays
                            // open.
                            if (tempShareUri != null && !isApplicationSentToBackground(Eraser1.this)) {

                                Eraser1.this.startActivity(new Intent(Eraser1.this, EffectActivity.class).putExtra("imageToShare", tempShareUri.toString()));
                            } else {
                                progressDialog.dismiss();
                                doneButton.setColorFilter(getResources().getColor(R.color.transparent_color));
                                doneEraserText.setTextColor(getResources().getColor(R.color.unselected));
                                return;
                            }

                        } else {

                            saveBitmap(screenShotBitmap);
                            System.out.println("zzzzzzzzzz Eraser1 Send SuitEdit image"+screenShotBitmap.getWidth()+" "+screenShotBitmap.getHeight());

                            if (tempImageUri != null && !isApplicationSentToBackground(Eraser1.this)) {

                                Intent intent = new Intent(Eraser1.this, ImageEditActivity.class)
                                        .putExtra("Erase_imageuri", tempImageUri.toString());

                                // FLAG_ACTIVITY_SINGLE_TOP reuses an ImageEditActivity instance
                                // only when one is already at the top of the task; otherwise a new
                                // one is created.
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                                Eraser1.this.startActivity(intent);

                            } else {

                                progressDialog.dismiss();
                                doneButton.setColorFilter(getResources().getColor(R.color.transparent_color));
                                doneEraserText.setTextColor(getResources().getColor(R.color.unselected));
                                return;
                            }
                        }

                        // Reached only after a new screen was started. This screen then closes,
                        // and onDestroy frees its bitmaps and the shared undo and redo lists.
                        progressDialog.dismiss();

                        doneButton.setColorFilter(getResources().getColor(R.color.transparent_color));
                        doneEraserText.setTextColor(getResources().getColor(R.color.unselected));

                        Eraser1.this.alive = false;
                        Eraser1.this.finish();
                    }
                }, 500);
            }
        });

        // Auto tool: canvas mode 2 with the second brush flag on. Only the threshold and offset
        // panels are shown.
        autoEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleColor();

                autoEraserButton.setColorFilter(getResources().getColor(R.color.selected));
                autoEraseText.setTextColor(getResources().getColor(R.color.selected));

                AutoEraser = true;
                EraserEnabled = false;
                RepairEnabled = false;
                ZoomEnabled = false;

                canvasView.setMode(2);
                canvasView.UpdateCategoryBrush(false, true);

                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        // Eraser tool: mode 0 with the first brush flag on. The offset and smoothness panels are
        // shown and threshold is hidden.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleColor();

                eraserButton.setColorFilter(getResources().getColor(R.color.selected));
                eraserText.setTextColor(getResources().getColor(R.color.selected));

                AutoEraser = false;
                EraserEnabled = true;
                RepairEnabled = false;
                ZoomEnabled = false;

                canvasView.setMode(0);
                canvasView.UpdateCategoryBrush(true, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            }
        });

        // Repair tool: mode 1 with the first brush flag on. Only the offset panel is shown.
        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleColor();

                repairButton.setColorFilter(getResources().getColor(R.color.selected));
                repairText.setTextColor(getResources().getColor(R.color.selected));

                AutoEraser = false;
                EraserEnabled = false;
                RepairEnabled = true;
                ZoomEnabled = false;

                canvasView.setMode(1);
                canvasView.UpdateCategoryBrush(true, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        // Zoom does not call setMode, so the canvas keeps the mode of the last tool used and only
        // the brush flags are switched off. All three panels are hidden.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                invisibleColor();

                zoomButton.setColorFilter(getResources().getColor(R.color.selected));
                zoomText.setTextColor(getResources().getColor(R.color.selected));

                AutoEraser = false;
                EraserEnabled = false;
                RepairEnabled = false;
                ZoomEnabled = true;

                canvasView.UpdateCategoryBrush(false, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.INVISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });

        threshold_layout.setVisibility(View.INVISIBLE);
        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);

        // Each bar gets its maximum and default before its listener is attached, so the defaults
        // are never sent to the canvas. The view keeps its own starting values until a bar is
        // moved.
        seek_brush.setMax(100);
        int defaultBrush = 30;
        seek_brush.setProgress(defaultBrush);

        seek_brush.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_brush.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);

        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                // Stroke width is progress plus 8, giving 8 to 108. The default position 30 maps
                // to 38.
                canvasView.setPaintStrokeWidth(progress + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seek_offset.setMax(200);
        int defaultOffset = 100;
        seek_offset.setProgress(defaultOffset);

        seek_offset.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_offset.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);

        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                // Offset is progress plus 70, so the bar's 0 to 200 becomes 70 to 270 and the
                // middle default of 100 corresponds to 170.
                canvasView.OffsetDistance(progress + 70);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seek_threshold.setMax(50);
        int defaultThreshold = 20;
        seek_threshold.setProgress(defaultThreshold);

        seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);

        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                // Threshold is passed unchanged: 0 to 50, default 20.
                canvasView.setThresholdSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seek_smooth.setMax(40);
        int defaultSmoothness = 15;
        seek_smooth.setProgress(defaultSmoothness);

        seek_smooth.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
        seek_smooth.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);

        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

                // Smoothness is progress plus 2, so 0 to 40 becomes 2 to 42 and the default of 15
                // corresponds to 17.
                canvasView.setSmoothness(progress + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The exit prompt is a panel inside the layout rather than a system dialog; onBackPressed
        // only makes it visible.
        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        dialogBoxLayout = (RelativeLayout) findViewById(R.id.DialogBoxLayout);
        dialogBoxLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogBoxLayout.setVisibility(View.INVISIBLE);

                // Calling the superclass method skips this class's onBackPressed, which would just
                // show the panel again, and runs the default back handling, which finishes the
                // activity.
                Eraser1.super.onBackPressed();
            }
        });


        // adButton is looked up with the same id as adIconButton, so both fields refer to one
        // view.
        adButton = (ImageButton) findViewById(R.id.ad);
        admobNativeShow = (RelativeLayout) findViewById(R.id.ad_layout);
        admobNativeShow.setVisibility(View.INVISIBLE);
        closeAdButton = (ImageButton) findViewById(R.id.close_ad);
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a connection, a tap does one of three things. If an ad is loaded and the
                // panel is hidden, the panel is shown. If the panel is visible, it is hidden and a
                // fresh ad is requested. If nothing is loaded, a load is started. nativeAdLoaded
                // stays true from an earlier success while a new request is pending, so the next
                // tap can show the panel with the earlier ad.
                if (isConnectingToInternet()) {

                    if (nativeAdLoaded) {
                        if (admobNativeShow.getVisibility() == View.INVISIBLE) {
                            admobNativeShow.setVisibility(View.VISIBLE);
                        } else {
                            admobNativeShow.setVisibility(View.INVISIBLE);
                            AdmobNativeAddLoad();
                        }
                    } else {
                        admobNativeShow.setVisibility(View.INVISIBLE);
                        AdmobNativeAddLoad();
                    }

                } else {
                    Toast.makeText(Eraser1.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closing the panel also requests a new ad, which replaces the panel's content once it
        // loads.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobNativeShow.setVisibility(View.INVISIBLE);
                AdmobNativeAddLoad();
            }
        });
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        adButton.startAnimation(shakeAnimation);

        // A native ad is requested at start only when some network reports connected; otherwise
        // the first request waits for a tap on adButton.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();
        }
    }

    /**
     * Requests one native ad. On success, the previous ad object is destroyed and the new one is
     * inflated into ad_unified_layout. It is handed with adIconButton to
     * PopulateUnifiedNativeAdViewIcon and placed in fl_adplaceholder, and only then is
     * nativeAdLoaded set. A failed load clears nativeAdLoaded. Video in the ad starts muted.
     */
    public void AdmobNativeAddLoad() {

        MobileAds.initialize(this, ADMOB_APP_ID);
        new AdRequest.Builder()
                .addTestDevice("YOUR_NATIVE_TEST_DEVICE_ID");

        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;

                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);

                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_layout, null);

                if (nativeAd != null) {

                    new PopulateUnifiedNativeAdViewIcon(unifiedNativeAd, adView, adIconButton);

                    // Without the placeholder view, the ad is not shown and nativeAdLoaded keeps
                    // its previous value.
                    if (frameLayout == null) return;

                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);

                    nativeAdLoaded = true;
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

                nativeAdLoaded = false;
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Back never leaves directly; it shows the yes/no panel, and only yes runs the default
     * handling.
     */
    @Override
    public void onBackPressed() {

        dialogBoxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the app's cache directory, the directory itself included. Any exception from the
     * walk is swallowed, so teardown continues.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: children go first, because File.delete removes only empty directories.
     * The walk stops at the first entry that cannot be deleted and returns false, leaving the rest
     * in place. A null path, or one that is neither a directory nor a file, also returns false.
     */
    public static boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage; these calls are only
     * requests to the VM.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Each time the screen becomes visible, including on return from another activity, the tool
     * resets to zoom exactly as the zoom button does and every option panel is hidden.
     */
    @Override
    protected void onStart() {
        invisibleColor();

        zoomButton.setColorFilter(getResources().getColor(R.color.selected));
        zoomText.setTextColor(getResources().getColor(R.color.selected));

        AutoEraser = false;
        EraserEnabled = false;
        RepairEnabled = false;
        ZoomEnabled = true;

        canvasView.UpdateCategoryBrush(false, false);

        threshold_layout.setVisibility(View.INVISIBLE);
        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);

        super.onStart();
    }


    /**
     * Receives AdLoadedNotification_share, which loadAdmobFullScreenAd sends when an interstitial
     * finishes loading. It reads the adLoaded extra and only logs.
     */
    private BroadcastReceiver mMessageReceiver_share = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean intentBoolean = intent.getExtras().getBoolean("adLoaded");
            System.out.println("Ad loaded ***********************");
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Every stop, including going to the background, empties the cache directory and requests a
     * collection.
     */
    @Override
    protected void onStop() {
        deleteCache(Eraser1.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        freeMemory();
        super.onStop();
    }

    /**
     * Recycles the bitmaps this screen holds and destroys the native ad. getScreenShot makes
     * screenShotBitmap and screenBitmap the same object, and recycling an already recycled bitmap
     * has no effect, so both checks can run.
     */
    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        alive = false;
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (backupBitmap != null) {
            backupBitmap.recycle();
            backupBitmap = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        if (screenShotBitmap != null) {
            screenShotBitmap.recycle();
            screenShotBitmap = null;
        }
        if (drawingCacheBitmap != null) {
            drawingCacheBitmap.recycle();
            drawingCacheBitmap = null;
        }
        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        if (extraBitmap != null) {
            extraBitmap.recycle();
            extraBitmap = null;
        }

        // rootLayout is reassigned here to the rootRelative12 view, so it is that layout's
        // children that are removed.
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative12);
        rootLayout.removeAllViews();

        // The undo and redo lists are static on EraserView and would outlive this activity, so they
        // are emptied here.
        EraserView.UndoArray.clear();
        EraserView.RedoArray.clear();
        deleteCache(Eraser1.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Captures main_layout, with its background and child views, into a new bitmap. The
     * drawing-cache copy only supplies the width and height. The returned pixels come from drawing
     * the view again into an ARGB_8888 bitmap, whose alpha channel keeps transparent areas
     * transparent. The result is also kept in screenBitmap.
     */
    public Bitmap getScreenShot() {
        View view = findViewById(R.id.main_layout);
        view.setDrawingCacheEnabled(true);

        drawingCacheBitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(false);

        screenBitmap = Bitmap.createBitmap(drawingCacheBitmap.getWidth(), drawingCacheBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screenBitmap));

        return screenBitmap;
    }

    /**
     * Mirrors src. Type 1 scales y by -1, turning the image upside down, so row 0 of a
     * 100-pixel-high image ends up as row 99. Type 2 scales x by -1, mirroring left to right. Any
     * other type returns null. Filtering is on for the new bitmap.
     */
    public static Bitmap flip(Bitmap src, int type) {

        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }

        Bitmap flippedBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);

        return flippedBitmap;
    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is in the CONNECTED state. A
     * missing manager, a null list or an empty list gives false.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            //Getting all network info
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fits bitmap inside fittedWidth by fittedHeight with its aspect ratio kept, enlarging small
     * images as well as shrinking large ones. A null bitmap finishes the activity and returns
     * null, which onCreate checks before using the result.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int fittedWidth, int fittedHeight) {

        if (bitmap == null) {
            super.finish();
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float newWidth = fittedWidth;
        float newHeight = fittedHeight;

        // Scale to fit inside the target size while keeping the aspect ratio
        if (h != fittedHeight || w != fittedWidth) {
            // On a 1080 by 1920 screen, a 1000 by 2000 image gives factors 1.08 and 0.96; the
            // smaller wins, giving 960 by 1920. A 500 by 500 image gives 2.16 and 3.84 and grows
            // to 1080 by 1080. The int casts below truncate, so a side can come out a pixel short
            // of the exact product.
            float widthFactor = fittedWidth / (float) w;
            float heightFactor = fittedHeight / (float) h;
            float factor = Math.min(widthFactor, heightFactor);

            newWidth = w * factor;
            newHeight = h * factor;
        }

        // An image already at exactly the target size still goes through createScaledBitmap, with
        // newWidth and newHeight left at the target size.
        return Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
    }

    /**
     * Returns seven controls and their labels to the unselected look, so each handler can then
     * highlight just its own: auto, eraser, repair, zoom, done, redo and undo. The background and
     * ad buttons are not touched.
     */
    public void invisibleColor() {

        autoEraserButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        autoEraseText.setTextColor(getResources().getColor(R.color.unselected));

        eraserButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        eraserText.setTextColor(getResources().getColor(R.color.unselected));

        repairButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        repairText.setTextColor(getResources().getColor(R.color.unselected));

        zoomButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        zoomText.setTextColor(getResources().getColor(R.color.unselected));

        doneButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        doneEraserText.setTextColor(getResources().getColor(R.color.unselected));

        redoButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        redoText.setTextColor(getResources().getColor(R.color.unselected));

        undoButton.setColorFilter(getResources().getColor(R.color.transparent_color));
        undoText.setTextColor(getResources().getColor(R.color.unselected));
    }

    /**
     * Looks only at the topmost running task and returns true when its top activity belongs to
     * another package. An empty list, or any exception from the lookup, gives false, so the caller
     * carries on as if this app were in front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Writes bmp as a PNG for the non-erase path. tempImageUri keeps the input image's URI when
     * bmp is null or recycled, becomes null when the write fails, and becomes the new file's URI
     * on success.
     */
    public void saveBitmap(Bitmap bmp) {

        if (bmp != null && !bmp.isRecycled()) {
            int quality = 100;
            // The folder sits under the external storage root and is shared with saveBitmap2, so
            // both modes write the same file.
            File customDir = new File(Environment.getExternalStorageDirectory() + "/ArabSuitTemp");

            if (!customDir.exists()) {
                customDir.mkdirs();
            }

// the name of the file to export with
            String toSaveString = "temp";
            // With these constants the name is always temp_100.png, so each save replaces the
            // previous one. PNG is lossless, so quality 100 only shows up in the file name.
            String fname = String.format("%s_%d.png", toSaveString, quality);

            File imageToSaveFile = new File(customDir, fname);

            // An existing file is deleted and recreated empty; the stream below then fills it.
            if (imageToSaveFile.exists()) {
                if (imageToSaveFile.delete()) {
                    try {
                        imageToSaveFile.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

            }

            try (FileOutputStream fout = new FileOutputStream(imageToSaveFile)) {
                if (!bmp.compress(Bitmap.CompressFormat.PNG, quality, fout)) {
                    throw new IOException("PNG not written");
                }
            } catch (Exception e) {
                // The Done step sees the null URI and stays on this screen.
                tempImageUri = null;
                Toast.makeText(Eraser1.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, toSaveString);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, imageToSaveFile.getAbsolutePath());
            tempImageUri = Uri.fromFile(imageToSaveFile.getAbsoluteFile());
            Eraser1.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Performs the same write as saveBitmap for the erase path, without deleting an existing file
     * first; opening the stream truncates it. On failure it clears tempShareUri and shows a toast.
     */
    public void saveBitmap2(Bitmap bmp) {

        if (bmp != null && !bmp.isRecycled()) {
            int quality = 100;
            File customDir = new File(Environment.getExternalStorageDirectory() + "/ArabSuitTemp");
            customDir.mkdirs();

// the name of the file to export with
            String toSaveString = "temp";
            String fname = String.format("%s_%d.png", toSaveString, quality);
            File imageToSaveFile = new File(customDir, fname);
            try (FileOutputStream fout = new FileOutputStream(imageToSaveFile)) {
                if (!bmp.compress(Bitmap.CompressFormat.PNG, quality, fout)) {
                    throw new IOException("PNG not written");
                }
            } catch (Exception e) {
                tempShareUri = null;
                Toast.makeText(Eraser1.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, toSaveString);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, imageToSaveFile.getAbsolutePath());
            // tempShareUri is set only when the bitmap is non-null, not recycled and written; the
            // caller converts it to a string right afterwards.
            tempShareUri = Uri.fromFile(imageToSaveFile.getAbsoluteFile());
            Eraser1.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Shows an interstitial held app-wide in MyApplicationClass, checking the Facebook one before
     * the AdMob one. If no AdMob interstitial exists yet, a load is started. This call still uses
     * the value read before that load, so the new ad can only be shown by a later call.
     */
    public void showFullscreenAd_Share(){

        System.out.println("isadshowvalue................................................"+fullscreenAdShown);

        com.facebook.ads.InterstitialAd fbInterstitialAd = MyApplicationClass.interstitialAd_facebook;
        InterstitialAd admobInterstitialAd = MyApplicationClass.interstitialAd_admob;

        if (admobInterstitialAd==null){
            loadAdmobFullScreenAd();
        }

        // Whichever ad is ready sets fullscreenAdShown and drops the share receiver. show is
        // skipped when another app's task is on top.
        if (fbInterstitialAd!=null && fbInterstitialAd.isAdLoaded()) {
            fullscreenAdShown=true;
            LocalBroadcastManager.getInstance(Eraser1.this).unregisterReceiver(mMessageReceiver_share);
            if (!isApplicationSentToBackground(this)) {
                fbInterstitialAd.show();
            }
        }

        else if (admobInterstitialAd!=null && admobInterstitialAd.isLoaded()) {
            fullscreenAdShown=true;
            LocalBroadcastManager.getInstance(Eraser1.this).unregisterReceiver(mMessageReceiver_share);
            if (!isApplicationSentToBackground(this)) {
                admobInterstitialAd.show();
            }

        } else {
            // If neither ad is ready, the receiver stays registered and the flag is cleared.
            fullscreenAdShown=false;
            System.out.println("######################################");
        }
    }

    /**
     * Creates one AdMob interstitial, starts loading it and stores it in MyApplicationClass at
     * once. Later calls to showFullscreenAd_Share therefore find it non-null and do not create
     * another, and isLoaded guards the actual show.
     */
    public void loadAdmobFullScreenAd(){

        admobInterstitialAd = new InterstitialAd(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        admobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        admobInterstitialAd.loadAd(adRequest);
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Interstitial ad is loaded now you can display the ad
                MyApplicationClass.interstitialAd_admob = admobInterstitialAd;
                System.out.println("Admob Ad loaded ___________________________________");
                // Two broadcasts go out, each with adLoaded set to true: the general
                // AdLoadedNotification and the share-specific one that mMessageReceiver_share
                // receives.
                Intent intent2 = new Intent("AdLoadedNotification");
                intent2.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(Eraser1.this).sendBroadcast(intent2);

                Intent intent3 = new Intent("AdLoadedNotification_share");
                intent3.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(Eraser1.this).sendBroadcast(intent3);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            // After the ad is closed, the same object loads a new ad, so one can be ready for the
            // next showFullscreenAd_Share call.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .build();
                admobInterstitialAd.loadAd(adRequest);
            }
        });
        MyApplicationClass.interstitialAd_admob=admobInterstitialAd;
    }
}
