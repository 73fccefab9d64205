/*
 * Touch-driven view that removes or restores parts of a bitmap. Eraser1's mode flags choose how
 * onTouch reacts: a manual brush that clears or repaints along a smoothed path, an auto eraser
 * that makes every pixel near a tapped colour transparent, or pan and pinch zoom. Edits are drawn
 * into mEditImage through the shared canvas, and onDraw paints mBitmap behind it under the current
 * zoom and pan, plus the touch and offset markers. Each finished edit queues SaveEditBitmap, which
 * pushes a Base64 PNG snapshot onto the static UndoArray; undo and redo decode snapshots back into
 * OriginalImage and rebuild mEditImage with init.
 */
package com.dalladex.arabmensuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EraserView extends View implements View.OnTouchListener {

    /**
     * Assigned only in the constructor; drawn behind the edits and used as the repair brush's
     * shader source.
     */
    public Bitmap mBitmap;
    /**
     * Source that init copies into mEditImage; replaced by the auto-erase result and by undo and
     * redo.
     */
    public Bitmap OriginalImage;
    /**
     * Working bitmap that the shared canvas draws into and that every snapshot copies.
     */
    public Bitmap mEditImage;
    /**
     * Bound to mEditImage by init; onDraw's canvas parameter shadows this field.
     */
    Canvas canvas;

    private float mLastTouchX;
    private float mLastTouchY;
    private float mPosX;
    private float mPosY;
    private float scalePointX;
    private float scalePointY;
    private float cX;
    private float cY;
    /**
     * 0 erases, 1 repairs and 2 only hides the background; onTouch reapplies it on every event.
     */
    int mode;
    Matrix scaleMatrix = new Matrix();
    Rect clipBounds;
    Paint brushPaint = new Paint();
    Paint eraserPaint;
    Path erasePath = new Path();
    Paint editPaint = new Paint();
    Paint backgroundPaint = new Paint();
    /**
     * Holds brushWidth divided by the zoom, so the brush keeps its on-screen size; brushWidth
     * keeps the unscaled value.
     */
    private int mStrokeWidth = 30;
    private int brushWidth = 30;
    float initialScale = 1.0f;
    private float mScaleFactor = 1.f;
    /**
     * Moves under this many pixels on both axes are not added to the path.
     */
    private final float TOUCH_TOLERANCE = 4;
    private int mX, mY;
    private ScaleGestureDetector mScaleDetector;
    float circleRadius = 5;
    /**
     * Centre of the offset circle, which is the point that is actually erased or sampled; touchX
     * and touchY hold the finger position in image coordinates.
     */
    int circleX = 100;
    int circleY = 100;
    int touchX = 100;
    int touchY = 200;
    int offsetDistance = 100;
    /**
     * Unscaled offset; offsetDistance is this value divided by the current zoom.
     */
    int savedOffsetDistance = 100;
    int blurRadius = 15;
    int imageWidth, imageHeight;
    int[] pixelBuffer;
    int viewWidth;
    int viewHeight;
    int scaledWidth;
    int scaledHeight;
    /**
     * Static, so the lists are shared by every instance and outlive the view; the last UndoArray
     * entry is the image currently shown.
     */
    public static ArrayList<String> UndoArray = new ArrayList<>();
    public static ArrayList<String> RedoArray = new ArrayList<>();

    private Paint touch_circle;
    private Paint offset_circle;
    private Paint auto_erase_circle;


    public EraserView(Context context, Bitmap image) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);

        mBitmap = image;
        OriginalImage = image;
        canvas = new Canvas();
        // Renders in software, where the brush's BlurMaskFilter takes effect.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaint();
        init();
        eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.STROKE);

        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(null);
        eraserPaint.setAntiAlias(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Must follow init, since the task copies mEditImage as soon as it is created; it records
        // the unedited image as a state undo can return to.
        new SaveEditBitmap().execute();

        touch_circle = new Paint();
        touch_circle.setAntiAlias(true);
        touch_circle.setColor(Color.RED);
        touch_circle.setStrokeWidth(5f);
        touch_circle.setStyle(Paint.Style.FILL);
        touch_circle.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        touch_circle.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too

        offset_circle = new Paint();
        offset_circle.setColor(Color.BLUE);
        offset_circle.setAntiAlias(true);
        offset_circle.setStrokeWidth(5f);
        offset_circle.setStyle(Paint.Style.STROKE);
        offset_circle.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        offset_circle.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too

        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setStrokeWidth(2f);
        auto_erase_circle.setStyle(Paint.Style.STROKE);
        auto_erase_circle.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        auto_erase_circle.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too

        invalidate();
    }


    /**
     * Stores the unscaled offset, then places the offset circle offsetDistance pixels above the
     * touch point. Example: touchY 300 and distance 100 at scale 2 give circleY 250 after the
     * resize.
     */
    public void OffsetDistance(int distance) {
        offsetDistance = distance;
        savedOffsetDistance = distance;

        circleX = touchX;
        circleY = touchY - offsetDistance;
        ResizeDistanceOffset();

        invalidate();
    }

    /**
     * Starts again from savedOffsetDistance each time, so repeated calls never compound the
     * division; e.g. 100 at scale 0.5 gives 200.
     */
    public void ResizeDistanceOffset() {
        offsetDistance = savedOffsetDistance;
        offsetDistance = (int) (offsetDistance / mScaleFactor);

        circleY = touchY - offsetDistance;
        invalidate();
    }

    /**
     * With visible true, shows the controls for the active tool; with false, hides all three
     * layouts.
     */
    public void SeekBarVisibility(boolean visible) {
        if (visible) {
            if (Eraser1.AutoEraser) {

                Eraser1.threshold_layout.setVisibility(VISIBLE);
                Eraser1.brush_offset_layout.setVisibility(VISIBLE);

            } else if (Eraser1.EraserEnabled) {
                Eraser1.threshold_layout.setVisibility(INVISIBLE);
                Eraser1.brush_offset_layout.setVisibility(VISIBLE);
                Eraser1.smoothness_layout.setVisibility(VISIBLE);
                // Returns early so the hide of smoothness_layout at the end is skipped for the
                // manual eraser.
                return;
            } else if (Eraser1.RepairEnabled) {
                Eraser1.threshold_layout.setVisibility(INVISIBLE);
                Eraser1.brush_offset_layout.setVisibility(VISIBLE);

            } else {
                // With no tool active the layouts are left as they are.
                return;
            }
        } else {
            Eraser1.threshold_layout.setVisibility(INVISIBLE);
            Eraser1.brush_offset_layout.setVisibility(INVISIBLE);
        }

        Eraser1.smoothness_layout.setVisibility(INVISIBLE);
    }


    /**
     * brush wins when both flags are true; a transparent colour hides a marker while onDraw still
     * draws it.
     */
    public void UpdateCategoryBrush(boolean brush, boolean autoErase) {
        if (brush) {
            offset_circle.setColor(Color.BLUE);
            touch_circle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.TRANSPARENT);
        } else if (autoErase) {
            offset_circle.setColor(Color.TRANSPARENT);
            touch_circle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.RED);
        } else {
            offset_circle.setColor(Color.TRANSPARENT);
            touch_circle.setColor(Color.TRANSPARENT);
            auto_erase_circle.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Copies the pixels into a new ARGB_8888 bitmap, so a snapshot stays fixed while mEditImage
     * keeps changing; it also overwrites imageWidth, imageHeight and pixelBuffer.
     */
    public Bitmap getBitmap() {

        imageWidth = mEditImage.getWidth();
        imageHeight = mEditImage.getHeight();

        pixelBuffer = new int[imageWidth * imageHeight];
        mEditImage.getPixels(pixelBuffer, 0, imageWidth, 0, 0,
                imageWidth, imageHeight);

        Bitmap bitmapProcessed = Bitmap.createBitmap(pixelBuffer,
                imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        return bitmapProcessed;
    }

    /**
     * Allocates a new mEditImage the size of OriginalImage, copies it in and rebinds the shared
     * canvas, so later path draws land in the new bitmap.
     */
    public void init() {

        mEditImage = Bitmap.createBitmap(OriginalImage.getWidth(),
                OriginalImage.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(mEditImage);
        canvas.drawBitmap(OriginalImage, 0, 0, brushPaint);
        invalidate();
    }

    /**
     * A new Paint drops the xfermode, mask filter and shader set by setMode; the setMode call at
     * the start of the next touch event applies them again.
     */
    public void initPaint() {
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setAlpha(0);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeWidth(mStrokeWidth);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        scaledWidth = mEditImage.getScaledWidth(canvas);
        scaledHeight = mEditImage.getScaledHeight(canvas);

        // Zooms around the image centre, then pans; because translate follows scale, mPosX and
        // mPosY are in image pixels.
        canvas.scale(mScaleFactor, mScaleFactor, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(mPosX, mPosY);
        canvas.drawBitmap(mBitmap, 0, 0, backgroundPaint);
        canvas.drawBitmap(mEditImage, 0, 0, editPaint);
        // Clip bounds in image coordinates after the transform; onTouch needs them to map touches,
        // so touches are ignored until the first draw.
        clipBounds = canvas.getClipBounds();

        // Live preview of the stroke in progress; it reaches mEditImage only on ACTION_UP.
        canvas.drawPath(erasePath, brushPaint);

        if (Eraser1.AutoEraser) {
            offset_circle.setColor(Color.TRANSPARENT);
            // Draws a crosshair of stroke-radius arms with a 2 px gap at the centre, plus a circle
            // of the stroke diameter, around the sampled point.
            canvas.drawLine(circleX - (mStrokeWidth / 2), circleY, circleX - 2, circleY, auto_erase_circle);
            canvas.drawLine(circleX + 2, circleY, circleX + (mStrokeWidth / 2), circleY, auto_erase_circle);

            canvas.drawLine(circleX, circleY - (mStrokeWidth / 2), circleX, circleY - 2, auto_erase_circle);
            canvas.drawLine(circleX, circleY + 2, circleX, circleY + (mStrokeWidth / 2), auto_erase_circle);
            canvas.drawCircle(circleX, circleY, mStrokeWidth / 2, auto_erase_circle);
        }

        // is the actual location of the touch
        canvas.drawCircle(touchX, touchY, circleRadius, touch_circle);


        // is the location for the midpoint of the erasing segment
        canvas.drawCircle(circleX, circleY, mStrokeWidth / 2, offset_circle);
        // Kept as pan limits for the zoom branch of onTouch.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    int redMin, redMax, greenMin, greenMax, blueMin, blueMax, thresholdSize = 20;
    private float[] lastEvent = null;
    private float rotation = 0f, newRot = 0f;


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Reapplied on each event because ACTION_UP resets brushPaint through initPaint.
        setMode(mode);


        if (clipBounds == null) {
            return false;
        }

        // Maps view to image coordinates; e.g. x 300 at scale 2 with clip left 100 gives touchX
        // 250.
        touchX = (int) (event.getX() / mScaleFactor + clipBounds.left);
        touchY = (int) (event.getY() / mScaleFactor + clipBounds.top);


        circleX = touchX;
        circleY = touchY - offsetDistance;

        // Refreshes stroke width and offset for the current zoom before circleX and circleY are
        // used.
        resizePointCircle_OffsetCircle();
        ResizeDistanceOffset();

        if (Eraser1.EraserEnabled || Eraser1.RepairEnabled) {

            brushPaint.setStrokeWidth(mStrokeWidth);
            offset_circle.setColor(Color.BLUE);
            touch_circle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.TRANSPARENT);
            // The path follows the offset circle, not the finger.
            int x = circleX, y = circleY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    SeekBarVisibility(false);
                    erasePath.reset();
                    erasePath.moveTo(x, y);
                    mX = x;
                    mY = y;
                    canvas.drawPath(erasePath, eraserPaint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(x - mX);
                    float dy = Math.abs(y - mY);
                    // Control point is the previous point and the end is the midpoint, which
                    // smooths the stroke; e.g. (100,100) then (110,100) curves to (105,100).
                    // Skipped moves leave mX and mY unchanged, so small steps add up until one
                    // passes the tolerance.
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        erasePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                        mX = x;
                        mY = y;
                        canvas.drawPath(erasePath, eraserPaint);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    SeekBarVisibility(true);
                    // Commits the whole path into mEditImage with brushPaint, which clears pixels
                    // in mode 0 or repaints them from mBitmap in mode 1.
                    erasePath.lineTo(x, y);
                    canvas.drawPath(erasePath, brushPaint);
                    initPaint();
                    erasePath.reset();
                    // Snapshot of the committed stroke; creating the task also empties RedoArray.
                    new SaveEditBitmap().execute();
                    break;
                default:
                    // Actions not listed here, such as a second pointer going down, return false
                    // without a redraw.
                    return false;
            }

            invalidate();

        }

        else if (Eraser1.AutoEraser) {

            offset_circle.setColor(Color.TRANSPARENT);
            touch_circle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.RED);

            switch (event.getAction()) {


                case MotionEvent.ACTION_DOWN:
                    SeekBarVisibility(false);
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                    SeekBarVisibility(false);

                    invalidate();

                    break;

                case MotionEvent.ACTION_UP:


                    if (circleY > mEditImage.getHeight()) {

                        System.out.println("     ");

                    }

                    try {
                        // getPixel throws for a point outside mEditImage; the empty catch then
                        // skips the fill.
                        int pickedColor = mEditImage.getPixel(circleX, circleY);


                        int r = Color.red(pickedColor);
                        int g = Color.green(pickedColor);
                        int b = Color.blue(pickedColor);


                        System.out.println("### r g b " + r + " " + g + " " + b);

                        // Builds a box of plus or minus thresholdSize around the picked color. The
                        // bounds can go below 0 or above 255, and replaceIntervalColor tolerates
                        // that.
                        redMin = r - thresholdSize;
                        // E.g. r 120 with thresholdSize 20 gives a red range of 100 to 140.
                        redMax = r + thresholdSize;
                        greenMin = g - thresholdSize;
                        greenMax = g + thresholdSize;
                        blueMin = b - thresholdSize;
                        blueMax = b + thresholdSize;

                        // A tapped black or fully transparent pixel has r, g and b all 0, so
                        // nothing is erased.
                        if (r != 0 || g != 0 || b != 0) {
                            // The result becomes OriginalImage, and init redraws mEditImage from
                            // it. The snapshot is queued after that, so it holds the erased image.
                            OriginalImage = replaceIntervalColor(mEditImage, redMin, redMax, greenMin, greenMax, blueMin, blueMax, Color.TRANSPARENT);
                            brushPaint.setXfermode(null);
                            init();
                            editPaint.setAlpha(255);
                            canvas.drawBitmap(mEditImage, 0, 0, editPaint);
                            new SaveEditBitmap().execute();
                            invalidate();
                        }

                    } catch (Exception E) {
                    }
                    // Shown again even when the point lies outside the image and no fill ran.
                    SeekBarVisibility(true);

                    break;

            }


        }

        else if (Eraser1.ZoomEnabled) {
            // Fed every event; its listener updates mScaleFactor during a pinch.
            mScaleDetector.onTouchEvent(event);
            float x = (event.getX() - scalePointX) / mScaleFactor;
            float y = (event.getY() - scalePointY) / mScaleFactor;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    cX = (event.getX() - scalePointX) / mScaleFactor - mPosX + scalePointX;
                    cY = (event.getY() - scalePointY) / mScaleFactor - mPosY + scalePointY;

                    mLastTouchX = x;
                    mLastTouchY = y;
                    lastEvent = null;
                    break;

                case MotionEvent.ACTION_MOVE:
                    cX = (event.getX() - scalePointX) / mScaleFactor - mPosX + scalePointX;
                    cY = (event.getY() - scalePointY) / mScaleFactor - mPosY + scalePointY;
                    // Pans only while no pinch is running; the last position is still updated
                    // below, so the view does not jump when a pinch ends.
                    if (!mScaleDetector.isInProgress()) {
                        float dx = x - mLastTouchX;
                        float dy = y - mLastTouchY;

                        mPosX += dx;
                        mPosY += dy;

                        // Clamps the pan: left and up to minus half the image, right to half the
                        // view, down to 35% of the view height above scale 2.2, else 55%; e.g.
                        // viewHeight 1000 at scale 3 caps mPosY at 350.
                        if (mPosX <= -scaledWidth * 0.5) {
                            mPosX = (float) -(scaledWidth * 0.5);
                        }

                        if (mPosY <= -scaledHeight * 0.5) {
                            mPosY = (float) -(scaledHeight * 0.5);
                        }

                        if (mPosX >= viewWidth * 0.5) {
                            mPosX = (float) (viewWidth * 0.5);
                        }

                        if (mScaleFactor > 2.2) {
                            if (mPosY >= viewHeight * 0.35) {
                                mPosY = (float) (viewHeight * 0.35);
                            }
                        } else {
                            if (mPosY >= viewHeight * 0.55) {
                                mPosY = (float) (viewHeight * 0.55);
                            }
                        }
                        invalidate();
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;

                case MotionEvent.ACTION_UP:
                    cX = (event.getX() - scalePointX) / mScaleFactor - mPosX + scalePointX;
                    cY = (event.getY() - scalePointY) / mScaleFactor - mPosY + scalePointY;
                    // A new ACTION_DOWN sets these again before any move uses them.
                    mLastTouchX = 0;
                    mLastTouchY = 0;
                    invalidate();
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    lastEvent = null;
                    break;

            }
        }


        // Every path returns true except the manual-brush default case above.
        invalidate();
        return true;
    }


    public void undo() {

        System.out.println("%%%%%% AutoErase_undo.size() " + UndoArray.size());
        // Keeps at least one entry, so the oldest snapshot is never moved to redo; e.g. with three
        // entries the third moves to RedoArray and the second is shown.
        if (UndoArray.size() > 1) {

            String undoneSnapshot = UndoArray.remove(UndoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + UndoArray.size());
            RedoArray.add(undoneSnapshot);

            if (UndoArray.size() > 0) {
                String shownSnapshot = UndoArray.get(UndoArray.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (UndoArray.size() - 1));
                // Undo queues no snapshot, so RedoArray survives until the next edit.
                OriginalImage = decodeBase64(shownSnapshot);
                brushPaint.setXfermode(null);
                init();
                editPaint.setAlpha(255);
                canvas.drawBitmap(mEditImage, 0, 0, editPaint);
                invalidate();


            }


        }
    }

    public void redo() {
        System.out.println("%%%%%% AutoErase_redo.size() " + RedoArray.size());

        if (RedoArray.size() > 0) {

            String redoneSnapshot = RedoArray.remove(RedoArray.size() - 1);

            System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + RedoArray.size());
            // The redone snapshot becomes the top of UndoArray again, so a following undo moves it
            // straight back.
            UndoArray.add(redoneSnapshot);
            System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (RedoArray.size() - 1));

            OriginalImage = decodeBase64(redoneSnapshot);
            brushPaint.setXfermode(null);
            init();

            editPaint.setAlpha(255);

            canvas.drawBitmap(mEditImage, 0, 0, editPaint);
            invalidate();

        }

    }


    /**
     * Replaces every pixel whose R, G and B all fall inside the inclusive ranges with color. Alpha
     * is not tested.
     */
    public Bitmap replaceIntervalColor(Bitmap bitmap, int minRed, int maxRed, int minGreen, int maxGreen, int minBlue, int maxBlue, int color) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // One int per pixel in row order, so the pixel at (x, y) is at index y times width plus x.
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);

        for (int y = 0; y < bitmapHeight; y++) {
            for (int x = 0; x < bitmapWidth; x++) {
                int index = y * bitmapWidth + x;
                if (Color.red(pixels[index]) >= minRed && Color.red(pixels[index]) <= maxRed) {
                    if (Color.green(pixels[index]) >= minGreen && Color.green(pixels[index]) <= maxGreen) {
                        if (Color.blue(pixels[index]) >= minBlue && Color.blue(pixels[index]) <= maxBlue) {

                            pixels[index] = color;
                        }

                    }
                }
            }
        }
        // Builds a new bitmap; the input bitmap is left unchanged.
        Bitmap newbitmap = Bitmap.createBitmap(pixels, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        return newbitmap;
    }


    /**
     * Copies the edit bitmap on the UI thread when the task is made and encodes the copy in the
     * background. A new edit empties the redo list. UndoArray is changed only on the UI thread, in
     * the order in which these tasks finish.
     */
    public class SaveEditBitmap extends AsyncTask<Void, Void, String> {

        /**
         * Field initialisers run on the thread that creates the task, before any background work
         * starts.
         */
        Bitmap snapshot = getBitmap();

        @Override
        protected void onPreExecute() {
            RedoArray.clear();
        }

        @Override
        protected String doInBackground(Void... voids) {

            return encodeTobase64(snapshot);
        }

        @Override
        protected void onPostExecute(String encoded) {

            // The new entry is the state now shown, and the one undo moves to RedoArray first.
            UndoArray.add(encoded);
            System.out.println("%%%%%% AutoErase_undo.size " + UndoArray.size());


        }
    }

    public static String encodeTobase64(Bitmap image) {
        String imageEncoded = null;

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and undo restores exact
            // pixels.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] b = baos.toByteArray();
            imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (Exception e) {
            // Any failure, such as a recycled bitmap, yields null instead of a string.
            return null;
        }

        return imageEncoded;
    }

    /**
     * Returns null on bad input, and init would then fail on the null OriginalImage.
     */
    public static Bitmap decodeBase64(String input) {
        try {
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    public void resizePointCircle_OffsetCircle() {

        // Keeps the touch marker at 10 screen pixels; e.g. at scale 2 the radius is 5 image
        // pixels.
        circleRadius = 10 / mScaleFactor;

        mStrokeWidth = brushWidth;
        // Recomputed from brushWidth each time and truncated; e.g. 30 at scale 4 gives 7.
        mStrokeWidth = (int) (mStrokeWidth / (mScaleFactor));

        brushPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }


    public void setMode(int mode) {
        this.mode = mode;

        // Runs on every touch event, so the shader and blur filter are rebuilt on each one.
        switch (mode) {
            case 0:
                backgroundPaint.setAlpha(0);
                brushPaint.setColor(Color.WHITE);
                // CLEAR punches transparency into mEditImage, with edges softened by a blur of
                // blurRadius divided by the zoom.
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                brushPaint.setMaskFilter(new BlurMaskFilter((blurRadius / mScaleFactor), BlurMaskFilter.Blur.NORMAL));
                eraserPaint.setAlpha(0);
                eraserPaint.setColor(Color.TRANSPARENT);
                break;
            case 1:
                // Shows the original at partial alpha behind the edits, and the brush paints
                // mBitmap's pixels back at the same coordinates, since both bitmaps share one
                // origin.
                backgroundPaint.setAlpha(100);
                brushPaint.setXfermode(null);
                brushPaint.setMaskFilter(null);

                eraserPaint.setAlpha(0);
                brushPaint.setColor(Color.WHITE);
                BitmapShader bmpShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                brushPaint.setShader(bmpShader);

                break;

            case 2:
                backgroundPaint.setAlpha(0);
                // Returns before invalidate, so the change shows at the next redraw.
                return;

            default:
                return;

        }
        invalidate();
    }

    public void setPaintStrokeWidth(int width) {
        mStrokeWidth = width;
        brushWidth = width;
        // mStrokeWidth is recomputed from brushWidth by this call.
        resizePointCircle_OffsetCircle();
        brushPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    public void setSmoothness(int smoothness) {
        blurRadius = smoothness;
        // Divides by the zoom in float; e.g. 15 at scale 2 gives 7.5. setMode rebuilds this filter
        // from blurRadius on every touch.
        brushPaint.setMaskFilter(new BlurMaskFilter((blurRadius / mScaleFactor), BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void setThresholdSize(int size) {
        // Takes effect on the next auto-erase tap; the redraw alone changes nothing on screen.
        thresholdSize = size;
        invalidate();
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scales multiply, so a factor of 1.5 at scale 3 gives 4.5 before the clamp cuts it to
            // 4.0. Brush width and offset follow on the next touch event, when onTouch rescales
            // them.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.4f, Math.min(mScaleFactor, 4.0f));

            invalidate();
            return true;
        }
    }

}
