/*
 * Shows an animated GIF inside a rounded image view, with one playback path per platform level. On
 * API 28 and above, onLayout decodes the stored file on a worker thread into an
 * AnimatedImageDrawable sized to the view, then installs and starts it on the UI thread. Below 28,
 * decode parses the bytes into a Movie; onMeasure scales it to fit, onLayout centers it, and
 * onDraw picks a frame from elapsed time and keeps asking for redraws while the view is visible
 * and not paused. Corner rounding comes from the constructor radius and is applied around the
 * superclass draw by a RoundViewDelegate.
 */
package com.vivo.ad.view;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

public class GifView extends RoundImageView {
    public static final String TAG = null;
    private Path mPath;
    private Paint mPaint;
    private int mGifRoundWithOverlayColor = 0;

    private float[] mCorners;

    private RoundViewDelegate mRoundViewDelegate;

    /**
     * Read by onDraw and by the posted start step; when true, the Movie path redraws the current
     * frame without scheduling another, and a freshly decoded drawable is installed but not
     * started.
     */
    private volatile boolean mPause;
    private boolean mVisible;

    /**
     * Set once in init from the SDK level and used everywhere to choose between the Movie path and
     * the AnimatedImageDrawable path.
     */
    private boolean mAboveP;
    /**
     * Written on the worker thread in onLayout and read on the UI thread, hence volatile.
     */
    private volatile AnimatedImageDrawable mAnimatedImageDrawable;
    /**
     * Last laid-out size, written on the UI thread and read by the decoder's header callback on
     * the worker thread; zero means no layout yet, so no target size is applied.
     */
    private volatile int mLastWidth = 0;
    private volatile int mLastHeight = 0;
    private byte[] mGifData;
    private File mGifFile;

    /**
     * init sets this to false, which skips the reflective source lookup in decodeDrawable.
     */
    private boolean mReflection;

    private Movie mMovie;
    /**
     * Uptime of the first animated frame; zero means the clock has not started yet.
     */
    private long mMovieStart;
    /**
     * Offset in milliseconds into one loop of the Movie, always below its duration.
     */
    private int mCurrentAnimationTime;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    /**
     * Shrink factor from onMeasure, at most 1, shared by measurement and frame drawing.
     */
    private float mScaleFactor;
    private float mLeft;
    private float mTop;

    /**
     * A nonzero radius becomes eight equal values, an x and y radius for each of the four corners;
     * a zero radius leaves mCorners null, so draw skips the rounding layer.
     */
    public GifView(Context context, int radius) {
        super(context, radius);
        if (radius != 0) {
            float radii = radius;
            mCorners = new float[]{radii, radii, radii, radii, radii, radii, radii, radii};
        }

        init(context);
    }

    /**
     * With the inverse even-odd fill set in init, the rounded rectangle leaves the path covering
     * only the area outside the corners; with no corners the path stays empty after reset.
     */
    private void addRoundRectPath(int width, int height) {
        mPath.reset();
        RectF rectF = new RectF(0, 0, width, height);
        if (mCorners != null) {
            mPath.addRoundRect(rectF, mCorners, Path.Direction.CCW);
        }
    }

    // Intentionally draws nothing; rounding is done by the RoundViewDelegate layer.
    private void drawRound(Canvas canvas) {
    }

    /**
     * Any failure becomes null, which the single-argument decodeDrawable also turns into a null
     * result.
     */
    @RequiresApi(api = 28)
    private ImageDecoder.Source createSource(byte[] document, File file) {
        try {
            return ImageDecoder.createSource(file);
        } catch (Throwable ignored) {
            return null;
        }

    }

    /**
     * Any failure yields null, including a null buffer, whose length read throws inside the try.
     */
    private Movie decodeByteArray(byte[] buffer) {
        try {
            return Movie.decodeByteArray(buffer, 0, buffer.length);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Tries a source looked up reflectively from the byte data when mReflection is set, and falls
     * back to a file-based source if that lookup fails or is skipped.
     */
    @TargetApi(28)
    private AnimatedImageDrawable decodeDrawable(byte[] document, File file) {
        ImageDecoder.Source source = null;

        if (mReflection) {
            try {
                Method method = ImageDecoder.class.getMethod(Decrypter.decrypt(new byte[]{}, 206), Resources.class, InputStream.class);
                source = (ImageDecoder.Source) method.invoke(null, getResources(), new ByteArrayInputStream(document));
            } catch (Throwable throwable1) {

            }
        }
        if (source == null) {
            source = createSource(document, file);
        }
        return decodeDrawable(source);
    }

    /**
     * The canvas is scaled by mScaleFactor, so the view-space offsets are divided by it; with
     * scale 0.5 and mLeft 20, the frame is drawn at 40 in scaled units, which lands at 20 on
     * screen.
     */
    private void drawMovieFrame(Canvas canvas) {
        Movie mMovie = this.mMovie;
        if (mMovie != null) {
            mMovie.setTime(this.mCurrentAnimationTime);
            canvas.save();
            canvas.scale(this.mScaleFactor, this.mScaleFactor);
            Movie movie = this.mMovie;
            float left = this.mLeft;
            float scale = this.mScaleFactor;
            movie.draw(canvas, left / scale, this.mTop / scale);
            canvas.restore();
        }
    }

    /**
     * Walks up the ancestors until one has a nonzero background color; a null parent, a parent
     * that is not a View, or no colored ancestor gives 0.
     */
    private int getPaintColor(ViewParent parent) {
        if (parent == null) {
            return 0;
        }
        if (parent instanceof View) {
            View view = (View) parent;
            int color = getViewBackgroundColor(view);
            return color != 0 ? color :
                    getPaintColor(view.getParent());
        }
        return 0;
    }

    /**
     * Reads a color from the background drawable's internal state through reflection; any
     * exception, including a null state, is logged and gives 0.
     */
    private int getViewBackgroundColor(View view) {
        int color = 0;
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            Class<?> clazz = bgDrawable.getClass();
            if (clazz != null) {
                try {
                    Field mStateField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 115));
                    mStateField.setAccessible(true);
                    Object state = mStateField.get(bgDrawable);
                    Class<?> mStateClass = state.getClass();
                    Field mColorField =
                            mStateClass.getDeclaredField(Decrypter.decrypt(new byte[]{}, 110));
                    mColorField.setAccessible(true);
                    color = (Integer) mColorField.get(state);
                } catch (Exception e) {
                    VADLog.w(StringDecoder.decode(new byte[]{}, 120), Decrypter.decrypt(new byte[]{}, 244) + e.getMessage());
                    color = 0;
                }
            }
        }

        return color;
    }

    /**
     * When no ancestor supplies a color, the color is read from the current theme, with 0 as its
     * default.
     */
    private void initPaintColor() {
        ViewParent parent = this.getParent();
        int color = this.getPaintColor(parent);
        if (color == 0) {
            TypedArray array = this.getContext().getTheme().obtainStyledAttributes(new int[]{16842801});
            color = array.getColor(0, 0);
            array.recycle();
        }

        this.mPaint.setColor(color);
    }

    /**
     * Only the pre-28 Movie path is driven by redraw requests; on API 16 and above the redraw
     * waits for the next animation frame instead of happening at once.
     */
    private void invalidateMovie() {
        if (mMovie != null && !mAboveP && mVisible) {
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }

        }
    }

    /**
     * The frame time is the elapsed uptime modulo the duration; a start of 10000, a current uptime
     * of 12500 and a duration of 1000 give 500. A zero duration counts as 1000 ms so the modulo
     * never divides by zero.
     */
    private void updateAnimationTime() {
        if (this.mMovie != null) {
            long numerator = SystemClock.uptimeMillis();
            if (this.mMovieStart == 0L) {
                this.mMovieStart = numerator;
            }

            int duration = this.mMovie.duration();
            if (duration == 0) {
                duration = 1000;
            }

            this.mCurrentAnimationTime = (int) ((numerator - this.mMovieStart) % (long) duration);
        }

    }

    /**
     * Keeps the data and file so onLayout can decode them later on API 28 and above; nothing
     * happens when both are null.
     */
    public void decode(final byte[] data, final File file) {
        mGifData = data;
        mGifFile = file;
        if (data != null || file != null) {
            if (!mAboveP) {
                mMovie = decodeByteArray(data);
                setGif(true);
                if (mAboveP) {
                    return;
                }
                // The Movie frames are drawn through a software layer; the following layout
                // request lets onMeasure size the view to the new Movie.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                requestLayout();
                invalidateMovie();
            } else {
                // On API 28 and above only a new layout is requested; the decoding itself starts
                // in onLayout.
                requestLayout();
                invalidateMovie();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            if (mCorners == null) {
                super.draw(canvas);
                return;
            }

            // The rounding layer is pushed through the delegate, and the restore right after the
            // superclass draw pops it; hardware canvases before API 18 switch this view to a
            // software layer first. Exceptions while drawing are swallowed.
            if (getDrawable() != null || getBackground() != null || mMovie != null || !mAboveP) {
                if (canvas.isHardwareAccelerated() && android.os.Build.VERSION.SDK_INT < 18)
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mRoundViewDelegate.canvasSetLayer(canvas, mCorners);
                super.draw(canvas);
                canvas.restore();
            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must run before any draw or size callback, since those use mPath, mPaint and the delegate.
     */
    public void init(Context context) {
        mPath = new Path();
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= 28) {
            mAboveP = true;
        } else {
            mAboveP = false;
        }
        mReflection = false;

        mVisible = true;
        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While paused, the last chosen frame is redrawn and no further redraw is scheduled, so
        // the animation stops until something else invalidates the view.
        if (mMovie != null && !mAboveP) {
            try {
                if (!mPause) {
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                    invalidateMovie();
                } else {
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                }
            } catch (Throwable e) {
            }
        } else {
            super.onDraw(canvas);
            drawRound(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        if (mMovie != null && !mAboveP) {
            // Centers the scaled Movie; a width of 300 and a measured width of 200 give mLeft =
            // 50.
            mLeft = (float) (width - mMeasuredWidth) / 2.0F;
            mTop = (float) (height - mMeasuredHeight) / 2.0F;
        } else if (mGifFile != null && mAboveP) {
            // Decoding restarts only when the size changes, because the decoder targets mLastWidth
            // and mLastHeight; the old drawable is stopped first.
            if (mLastWidth != width || mLastHeight != height) {
                mLastWidth = width;
                mLastHeight = height;
                if (mAnimatedImageDrawable != null) {
                    try {
                        mAnimatedImageDrawable.stop();
                    } catch (Exception e) {
                        VADLog.w(Decrypter.decrypt(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 69) + e.getMessage());
                    }

                }
                WorkerThread.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            mAnimatedImageDrawable = decodeDrawable(mGifData, mGifFile);
                            // A local copy is handed to the UI-thread step so it installs this
                            // decode's result even if a later decode replaces the field.
                            final AnimatedImageDrawable drawable = mAnimatedImageDrawable;
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (Build.VERSION.SDK_INT >= 28) {
                                        setImageDrawable(drawable);
                                    }
                                    if (drawable != null && !mPause) {
                                        drawable.start();
                                    }
                                    setGif(true);
                                }
                            });
                        } catch (Exception e) {
                            VADLog.w(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 1) + e.getMessage());
                        }
                        return null;
                    }
                });
            }
        }
        // Keeps the delegate's rounded shape matched to the current size, and refreshes the
        // visibility flag that gates Movie redraws.
        mRoundViewDelegate.roundRectSet(this.getWidth(), this.getHeight());
        mVisible = this.getVisibility() == VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mAboveP) {
            Movie movie = this.mMovie;
            if (movie != null) {
                int movieWidth = movie.width();
                int movieHeight = this.mMovie.height();
                float scaleH = 1.0F;
                // A mode of 0 is UNSPECIFIED, which places no limit. A 400x200 Movie with at most
                // 200 wide and 300 high gives scaleH 2 and scaleW 1, so scale is 0.5 and the view
                // measures 200x100.
                if (MeasureSpec.getMode(widthMeasureSpec) != 0) {
                    int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                    if (movieWidth > maximumWidth) {
                        scaleH = (float) movieWidth / (float) maximumWidth;
                    }
                }

                float scaleW = 1.0F;
                if (MeasureSpec.getMode(heightMeasureSpec) != 0) {
                    int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                    if (movieHeight > maximumHeight) {
                        scaleW = (float) movieHeight / (float) maximumHeight;
                    }
                }

                float scale = 1.0F / Math.max(scaleH, scaleW);
                this.mScaleFactor = scale;
                this.mMeasuredWidth = (int) ((float) movieWidth * scale);
                this.mMeasuredHeight = (int) ((float) movieHeight * scale);
                this.setMeasuredDimension(this.mMeasuredWidth, this.mMeasuredHeight);
            }

        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Visibility flags change only when a Movie exists; turning the screen back on restarts
        // the redraw loop through invalidateMovie.
        if (this.mMovie != null) {
            this.mVisible = screenState == SCREEN_STATE_ON;
            this.invalidateMovie();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Applies the overlay color given through the setter and rebuilds the corner path for the
        // new size.
        this.mPaint.setColor(this.mGifRoundWithOverlayColor);
        this.addRoundRectPath(w, h);
    }

    @Override
    @SuppressLint("NewApi")
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.mMovie != null) {
            this.mVisible = visibility == VISIBLE;
            this.invalidateMovie();
        }

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.mMovie != null) {
            this.mVisible = visibility == VISIBLE;
            this.invalidateMovie();
        }

    }

    /**
     * Takes effect at the next size change, when onSizeChanged copies it into the paint.
     */
    public void setGifRoundWithOverlayColor(int mGifRoundWithOverlayColor) {
        this.mGifRoundWithOverlayColor = mGifRoundWithOverlayColor;
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private AnimatedImageDrawable decodeDrawable(ImageDecoder.Source source) {
        try {
            // The header callback makes the decoder scale straight to the last laid-out size; a
            // result that is not animated, or any throwable, gives null.
            Drawable drawable = ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
                    if (mLastWidth > 0 && mLastHeight > 0 && imageDecoder != null) {
                        imageDecoder.setTargetSize(mLastWidth, mLastHeight);
                    }
                }
            });
            if (drawable instanceof AnimatedImageDrawable) {
                return (AnimatedImageDrawable) drawable;
            }
        } catch (Throwable e) {
        }
        return null;
    }

}
