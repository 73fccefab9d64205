/*
 * Loads an image from a URI passed in the starting Intent, scales it to fit the screen and shows
 * it, lets the user apply one photo effect at a time, and saves and shares the result. Each effect
 * rebuilds originalBitmap from the scaled sourceBitmap before filtering, so effects replace each
 * other instead of stacking. Saving captures the finalLayout view, not a bitmap field: saveImage
 * waits a second behind a progress dialog, then calls getScreenShot, saveBitmap, and either
 * deleteImages or the ShareImage screen. saveBitmap passes its results to saveImage through the
 * savedFile, savedFilePath and savedImageUri fields. Back and the back button show a confirm
 * panel, and only its yes button finishes. onDestroy releases the bitmaps and clears the cache.
 */
package com.dalladex.arabmensuit;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class EffectActivity extends AppCompatActivity {

    /**
     * Shows the scaled source or the latest effect result, and GetOriginalImage reads its drawable
     * to build the copy that filters run on.
     */
    ImageView previewImageView;
    /**
     * A fresh ARGB_8888 copy of the unfiltered preview, rebuilt before every effect and handed to
     * the filter.
     */
    Bitmap originalBitmap = null;
    /**
     * The screen size in pixels, read once in onCreate and used as the box that the decoded image
     * is fitted into.
     */
    int screenWidth;
    int screenHeight;
    ImageButton selectedEffectButton;
    /**
     * After onCreate this holds the decoded image scaled to fit the screen, and GetOriginalImage
     * draws it each time.
     */
    Bitmap sourceBitmap;
    /**
     * Starts as the full-size decoded bitmap from before scaling, then follows the latest effect;
     * the save path draws finalLayout and does not read it.
     */
    Bitmap currentBitmap;
    /**
     * The output of the most recent effect, kept so that onDestroy can recycle it.
     */
    Bitmap filteredBitmap;
    /**
     * The capture of finalLayout taken by the last save.
     */
    Bitmap screenShotBitmap=null;

    /**
     * Written by saveBitmap and read right after it in the same saveImage runnable, either to
     * share the image or to delete it.
     */
    File savedFile;
    Uri savedImageUri;
    String savedFilePath;
    /**
     * Shown while the delayed save runs, and dismissed at the end of that runnable.
     */
    ProgressDialog progressDialog;
    /**
     * An in-layout confirm panel: back shows it, no hides it, and yes finishes the screen.
     */
    RelativeLayout dialogBoxLayout;
    Uri inputUri;

    ImageButton backButton,saveButton;
    TextView backButtonText,saveButtonText;
    Button noButton,yesButton;



    /**
     * Keeps only the name after the last slash and rebuilds the path under ArabMenSuit on external
     * storage, so ".../ArabMenSuit/arabmensuit_42.png" gives "arabmensuit_42.png". The scan runs
     * asynchronously, so this method returns before anything is deleted.
     */
    private void deleteImages(final Context context, final String filePath, final File file) {
        String fpath = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.i("fpath",fpath);
        try {
            MediaScannerConnection.scanFile(
                    context,
                    new String[] { Environment.getExternalStorageDirectory().toString()+"/ArabMenSuit/"+fpath },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            // The scan callback passes the media-store URI for the scanned path,
                            // and that row is removed; when the URI is null, only the file is
                            // removed.
                            if (uri != null) {
                                context.getContentResolver().delete(uri, null, null);
                            }

                            // Deletes the File object that was passed in, whatever the rebuilt
                            // path above matched.
                            file.delete();
                            System.out.println("file Deleted :" + file.getPath());
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void GetOriginalImage()
    {
        // Resets the preview to the unfiltered source first, so the drawable read next is never an
        // earlier effect's output.
        previewImageView.setImageBitmap(sourceBitmap);
        Drawable mysource = previewImageView.getDrawable();
        // The copy has the drawable's intrinsic size, so each filter gets a new bitmap and
        // sourceBitmap itself is not handed to the filter.
        originalBitmap = Bitmap.createBitmap(mysource.getIntrinsicWidth(),mysource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if(originalBitmap != null)
        {
            System.out.println("########### Bitmap not null");
        }
        else
        {
            System.out.println("########### Bitmap  null");
        }
        Canvas bmc = new Canvas(originalBitmap);
        // Paints the displayed source into the new bitmap; the caller must run this before every
        // filter that reads originalBitmap.
        mysource.draw(bmc);
    }
    /**
     * Removes the app cache directory and everything under it; any exception is swallowed so
     * onDestroy always goes on.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {}
    }

    /**
     * Works depth-first, because a directory can only be deleted once it is empty. The first child
     * that fails stops the walk and returns false, leaving the rest in place; a null or missing
     * path also gives false.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Draws finalLayout at its measured size, so the saved image is whatever that layout shows,
     * effect included. An unmeasured layout has size 0, createBitmap then throws
     * IllegalArgumentException, the catch logs it, and null is returned, which saveBitmap skips.
     */
    public Bitmap getScreenShot() {
        Bitmap bitmap=null;
        try {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.finalLayout);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);

        } catch (Exception e){
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Returns true only when the top activity of the most recent task belongs to another package.
     * An empty task list or any exception returns false, which callers treat as still in front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            final ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Shows the confirm panel instead of calling super, so back never closes the screen by itself.
     */
    @Override
    public void onBackPressed() {
        dialogBoxLayout.setVisibility(View.VISIBLE);



    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the first layout pass already has
        // the full window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effect);

        // Pixel sizes, not dp, because the resize works on bitmap pixels.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        previewImageView = (ImageView) findViewById(R.id.finalImageView );
        // The no-effect button starts highlighted, matching the unfiltered first preview, and
        // setEffect clears this highlight before setting another.
        selectedEffectButton = (ImageButton) findViewById(R.id.noeffect );
        selectedEffectButton.setBackgroundResource(R.drawable.buttonshape);
        backButton = (ImageButton) findViewById(R.id.backButton );
        saveButton = (ImageButton) findViewById(R.id.saveButton );
        backButtonText= (TextView) findViewById(R.id.backButtonText);
        saveButtonText= (TextView) findViewById(R.id.saveButtonText);
        noButton = (Button) findViewById(R.id.no );
        yesButton = (Button) findViewById(R.id.yes );
        dialogBoxLayout= (RelativeLayout) findViewById(R.id.DialogBoxLayout);
        // The confirm panel stays hidden until back or the back button is pressed.
        dialogBoxLayout.setVisibility(View.INVISIBLE);


        // The caller must pass the image URI as a string under "imageToShare". If the stream
        // cannot be opened, sourceBitmap stays null and the resize step then finishes the screen.
        inputUri = Uri.parse(getIntent().getStringExtra("imageToShare"));
        // Try-with-resources closes the stream; an unreadable URI throws FileNotFoundException, an
        // IOException, and is caught here.
        try (InputStream inputStream = getContentResolver().openInputStream(inputUri)) {
            sourceBitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Taken before the next line replaces sourceBitmap, so currentBitmap keeps the full-size
        // decode.
        currentBitmap = sourceBitmap;
        // A null decode makes the resize call finish() and return null; finish only schedules
        // closing, so the lines below still run with a null bitmap.
        sourceBitmap = resizeImageToNewSize(sourceBitmap,screenWidth,screenHeight);
        previewImageView.setImageBitmap(sourceBitmap);


        // Does the same as onBackPressed: the panel asks before anything closes.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    dialogBoxLayout.setVisibility(View.VISIBLE);

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              saveImage(v);
                                          }
                                      }
                                            );
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);

            }
        });
        // Hides the panel and finishes; onDestroy then runs the bitmap and cache cleanup.
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBoxLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });




        }

    @Override
    protected void onDestroy() {
        // runFinalization and gc only ask the runtime to collect, and run both before and after
        // the recycling below.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();


        deleteCache(this);

        // Each bitmap field is recycled and then set to null, so the null checks here skip it on
        // any later pass.
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (screenShotBitmap != null) {
            screenShotBitmap.recycle();
            screenShotBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


   /*..........Image resize function.............*/

   public Bitmap resizeImageToNewSize(Bitmap bitmap,int fittedWidth,int fittedHeight) {

       // A null bitmap comes from a failed decode in onCreate, so the screen is closed instead of
       // showing nothing.
       if (bitmap == null) {
           super.finish();
           return null;
       }
       int width = bitmap.getWidth();
       int height = bitmap.getHeight();
       float toWidth = fittedWidth;
       float toHeight = fittedHeight;
       // Taking the smaller factor keeps the aspect ratio and makes both sides fit: 4000x3000 into
       // 1080x1920 gives 0.27 against 0.64, so 0.27 and 1080x810. Smaller images grow: 540x960
       // gives 2.0 on both sides and 1080x1920.
       if (height != toHeight || width != toWidth) {
           float scaleWidth = toWidth / width;
           float scaleHeight = toHeight / height;
           float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
           toWidth = width * scale;
           toHeight = height * scale;
       }
       // The cast drops any fraction, and true asks for filtered scaling; an image that already
       // matches the box skips the factor step and is passed at its own size.
       bitmap = Bitmap.createScaledBitmap(bitmap, (int) toWidth, (int) toHeight, true);
       return bitmap;
   }



    /**
     * Writes the bitmap as PNG under ArabMenSuit on external storage and registers the path with
     * MediaStore. Recycled or null bitmaps are skipped and nothing is written. A file that cannot
     * be written is not registered.
     */
    public void saveBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()) {
            // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
            // below throws and the catch handles it.
            File dir = new File(android.os.Environment.getExternalStorageDirectory() + "/ArabMenSuit");
            dir.mkdirs();

            Random generator = new Random();
            // A number whose file already exists is drawn again, so no save writes over an
            // earlier one.
            do {
                // n lies in 0 to Integer.MAX_VALUE minus one, so 42 gives arabmensuit_42.png.
                int n = generator.nextInt(Integer.MAX_VALUE);
                String fname = String.format("%s_%d.png", "arabmensuit", n);
                savedFile  = new File(dir, fname);
            } while (savedFile.exists());
            // Kept with savedFile so that saveImage can delete this exact file if the app has gone
            // to the background.
            savedFilePath= savedFile.getPath();

            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                // PNG is lossless, so the quality value 100 has no effect, and a false return from
                // compress is turned into the same failure path as a write error.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("PNG not written");
                }
            } catch (Exception e) {
                // saveImage sees the null URI and opens no share screen.
                savedImageUri = null;
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // Three entries: title, MIME type and the absolute path in the DATA column.
            ContentValues image = new ContentValues(3);
            image.put(MediaStore.Images.Media.TITLE, "ArabMenSuit");
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            image.put(MediaStore.Images.ImageColumns.DATA,savedFile.getAbsolutePath());
            // Set only after a successful write, and it is a file URI built from the path, not the
            // URI that insert returns (that one is discarded).
            savedImageUri = Uri.fromFile(savedFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }

    }




    /**
     * Shows the dialog and posts the work 1000 ms later on this thread's Handler; since a click
     * listener calls it, the capture, write and share all run on the UI thread after the dialog
     * appears.
     */
    public void saveImage(View view)
    {progressDialog = ProgressDialog.show(EffectActivity.this, "Please Wait", "Image is saving");
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
         public void run() {
         // The capture must come first, because saveBitmap writes whatever bitmap it is given.
         screenShotBitmap = getScreenShot();
         saveBitmap(screenShotBitmap);
         // If another app's activity is on top by the time the delayed runnable runs, the image
         // just written is deleted instead of shared.
         if(isApplicationSentToBackground(EffectActivity.this))
            {

                 deleteImages(getApplicationContext(),savedFilePath,savedFile);
            }
             else if (savedImageUri != null)
            {
            // Reached only when savedImageUri is non-null, which means the write succeeded, and
            // the URI goes to ShareImage as a string under "imageToShare-uri".
            Intent intent = new Intent(EffectActivity.this,ShareImage.class);
            intent.putExtra("imageToShare-uri",savedImageUri.toString());
            startActivity(intent);
        }
         // Dismissed on every branch, including a failed capture or a failed write.
         progressDialog.dismiss();
     }
    }, 1000);
    }



    /**
     * Applies the effect tied to the tapped button's id, then moves the highlight shape. The
     * selectedEffectButton field holds whichever button is highlighted now, so its background is
     * cleared before the new one takes the shape.
     */
    public void setEffect(View v) {
    // Holds the button for the tapped id, so the highlight moves to the button that was pressed.
    ImageButton newEffectButton;
    // Every effect branch follows one order: rebuild originalBitmap, build a Filter with one
    // subfilter, run it, store the result in filteredBitmap and currentBitmap, show it, then move
    // the highlight.
    switch (v.getId()) {
        case R.id.noeffect:
            // No filter runs here: GetOriginalImage already shows the scaled source, and
            // currentBitmap points at that source again.
            currentBitmap = sourceBitmap;
            GetOriginalImage();
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.noeffect);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage1:
            GetOriginalImage();
             Filter filter1 = new Filter();
            // Saturation 2.3, a milder boost than the 4.3 used by effectimage20.
            filter1.addSubFilter(new SaturationSubfilter(2.3f));
             filteredBitmap = filter1.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage1);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;

            break;
        case R.id.effectimage2:
            GetOriginalImage();
            Filter filter2 = new Filter();
            // Arguments are depth and then red, green and blue fractions; every overlay effect
            // here uses depth 100 and changes only the three channel values.
            filter2.addSubFilter(new ColorOverlaySubfilter(100, .7f,0.0f, 1.0f));
            filteredBitmap = filter2.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage2);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage3:
            GetOriginalImage();
            Filter filter3 = new Filter();
            filter3.addSubFilter(new ColorOverlaySubfilter(100, 0.2f,0.2f, 0.0f));
             filteredBitmap = filter3.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage3);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage4:
            GetOriginalImage();
            Filter filter4 = new Filter();
            // Contrast factor 1.2, a small increase.
            filter4.addSubFilter(new ContrastSubfilter(1.2f));
            filteredBitmap = filter4.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage4);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage5:
            GetOriginalImage();
            Filter filter5 = new Filter();
            // Brightness offset 30.
            filter5.addSubFilter(new BrightnessSubfilter(30));
            filteredBitmap = filter5.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage5);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage6:
            GetOriginalImage();
            Filter filter6 = new Filter();
            filter6.addSubFilter(new ColorOverlaySubfilter(100, 0.0f,0.4f, 1.0f));
             filteredBitmap = filter6.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage6);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage7:
            GetOriginalImage();
            Filter filter7 = new Filter();
            filter7.addSubFilter(new ColorOverlaySubfilter(100, 0.5f,0.5f, 0.5f));
            filteredBitmap = filter7.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage7);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage8:
            GetOriginalImage();
            Filter filter8 = new Filter();
            filter8.addSubFilter(new ColorOverlaySubfilter(100, 0.1f,1.0f, 0.8f));
            filteredBitmap = filter8.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage8);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage9:
            GetOriginalImage();
            Filter filter9 = new Filter();
            filter9.addSubFilter(new ColorOverlaySubfilter(100, 0.3f,0.5f, 0.0f));
             filteredBitmap = filter9.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage9);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage10:
            GetOriginalImage();
            Filter filter10 = new Filter();
            filter10.addSubFilter(new ColorOverlaySubfilter(100, 0.8f,0.0f, 0.5f));
            filteredBitmap = filter10.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage10);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage11:
            GetOriginalImage();
            Filter filter11 = new Filter();
            // The same overlay values as effectimage13, so those two buttons give the same image.
            filter11.addSubFilter(new ColorOverlaySubfilter(100, 1.0f,0.5f, 0.0f));
            filteredBitmap = filter11.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage11);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage12:
            GetOriginalImage();
            Filter filter12 = new Filter();
            filter12.addSubFilter(new ColorOverlaySubfilter(100, 0.0f,0.0f, 1.0f));
            filteredBitmap = filter12.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage12);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage13:
            //Dark_Yellow_Filtr
            GetOriginalImage();
            Filter filter13 = new Filter();
            // Red 1.0, green 0.5, blue 0.0, the same as effectimage11.
            filter13.addSubFilter(new ColorOverlaySubfilter(100, 1.0f,0.5f, 0.0f));
            filteredBitmap = filter13.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage13);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage14:
            GetOriginalImage();
            Filter filter14 = new Filter();
            filter14.addSubFilter(new ColorOverlaySubfilter(100, 0.3f,0.0f, 0.8f));
            filteredBitmap = filter14.processFilter(originalBitmap);
            currentBitmap = filteredBitmap;
            previewImageView.setImageBitmap(filteredBitmap);
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage14);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage15:
            GetOriginalImage();
            Filter filter15 = new Filter();
            // The vignette needs a Context, and the application context is passed, so the
            // subfilter holds no reference to this activity; 200 is its strength value.
            filter15.addSubFilter(new VignetteSubfilter(getApplicationContext(),200));
            filteredBitmap = filter15.processFilter(originalBitmap);
            previewImageView.setImageBitmap(filteredBitmap);
            currentBitmap = filteredBitmap;
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage15);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;



            break;
        case R.id.effectimage16:
            GetOriginalImage();
            Filter filter16 = new Filter();
            Point[] rgbKnots;
                rgbKnots = new Point[3];
                // The knots keep 0 at 0 and 255 at 255, so black and white are unchanged, and an
                // input of 100 maps to 159, lifting the midtones of all channels together.
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(100, 159);
                rgbKnots[2] = new Point(255, 255);
                // The red, green and blue curves are null, so only the shared RGB curve above is
                // applied.
                filter16.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
            filteredBitmap = filter16.processFilter(originalBitmap);
            previewImageView.setImageBitmap(filteredBitmap);
            currentBitmap = filteredBitmap;
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage16);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;



            break;
        case R.id.effectimage17:
            GetOriginalImage();
            Filter filter17 = new Filter();
            filter17.addSubFilter(new ColorOverlaySubfilter(100, 0.8f,0.0f, 0.0f));
            filteredBitmap = filter17.processFilter(originalBitmap);
            previewImageView.setImageBitmap(filteredBitmap);
            currentBitmap = filteredBitmap;
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage17);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;



            break;
        case R.id.effectimage18:
            GetOriginalImage();
            Filter filter18 = new Filter();
            filter18.addSubFilter(new ColorOverlaySubfilter(100, 0.0f,0.6f, 0.0f));
            filteredBitmap = filter18.processFilter(originalBitmap);
            previewImageView.setImageBitmap(filteredBitmap);
            currentBitmap = filteredBitmap;
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage18);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;


            break;
        case R.id.effectimage19:
            GetOriginalImage();
            Filter filter19 = new Filter();
            Point[] rgbKnot;
                rgbKnot = new Point[3];
                rgbKnot[0] = new Point(0, 0);
                // A steeper midtone lift than effectimage16: an input of 100 maps to 200 instead
                // of 159, while both ends stay fixed.
                rgbKnot[1] = new Point(100, 200);
                rgbKnot[2] = new Point(255, 255);
                filter19.addSubFilter(new ToneCurveSubfilter(rgbKnot, null, null, null));
            filteredBitmap = filter19.processFilter(originalBitmap);
            previewImageView.setImageBitmap(filteredBitmap);
            currentBitmap = filteredBitmap;
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage19);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;
        case R.id.effectimage20:
            GetOriginalImage();
            Filter filter20 = new Filter();
            // Saturation 4.3, the strongest of the two saturation effects.
            filter20.addSubFilter(new SaturationSubfilter(4.3f));
            filteredBitmap = filter20.processFilter(originalBitmap);
            previewImageView.setImageBitmap(filteredBitmap);
            currentBitmap = filteredBitmap;
            selectedEffectButton.setBackgroundColor(Color.TRANSPARENT);
            newEffectButton = (ImageButton) findViewById(R.id.effectimage20);
            newEffectButton.setBackgroundResource(R.drawable.buttonshape);
            selectedEffectButton = newEffectButton;
            break;


    }
}
}
