/*
 * Extends Lottie's animation view so that it can act as a virtual-view component and so that
 * playback errors are logged rather than thrown. Playback depends on mType. Type 7 replaces normal
 * looping with a ValueAnimator that rocks the progress back and forth, while every other type
 * loops the composition indefinitely. Window focus and window visibility events go through
 * statusChange. statusChange starts the optional ShakeManager and the type-7 loop only while the
 * view is both focused and visible, and stops them otherwise. Compositions can also be loaded from
 * a local JSON or zip file through setCompositionTask, which reaches private members of
 * LottieAnimationView by reflection.
 */
package com.vivo.ad.view;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {
    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();

    public CustomLottieAnimationView(Context context) {
        this(context, null);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // Every font family the animation asks for resolves to the default typeface, so text
        // layers render without bundled font assets.
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }

    /**
     * Only the value 7 changes behaviour in this class. Any other value, including the default 4,
     * takes the normal Lottie playback path.
     */
    private int mType = 4;
    private String reservedText = StringDecoder.decode(new byte[]{}, 7);
    private String auxiliaryText = StringDecoder.decode(new byte[]{}, 148);
    private String spareText = Decrypter.decrypt2(new byte[]{}, 121);
    private ValueAnimator mTwistLoopValueAnimator;
    private ShakeManager mShakeManager;
    /**
     * This starts as true, so a window-visibility event that arrives before any focus event can
     * still start the effects.
     */
    private boolean hasWindowFocus = true;

    /**
     * Once a manager is set, statusChange starts and stops it. release stops it and clears the
     * reference.
     */
    public void setShakeManager(ShakeManager shakeManager) {
        mShakeManager = shakeManager;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Returns without loading when path or name is empty, when the file does not exist, or when
     * name has neither expected suffix. The suffix test uses name, but the cache key passed to
     * Lottie is the file name taken from path. A FileNotFoundException from opening the stream
     * goes to the caller.
     */
    public void setAnimationFromLocal(String path, String name) throws FileNotFoundException {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            if (name.endsWith(StringDecoder.decode(new byte[]{}, 208))) {
                FileInputStream inputStream = new FileInputStream(path);
                LottieTask<LottieComposition> task = LottieCompositionFactory.fromJsonInputStream(inputStream, file.getName());
                setCompositionTask(task);
            } else if (name.endsWith(StringDecoder.decode(new byte[]{}, 203))) {
                ZipInputStream stream = new ZipInputStream(new FileInputStream(path));
                LottieTask<LottieComposition> task = LottieCompositionFactory.fromZipStream(stream, file.getName());
                setCompositionTask(task);
            }
        }
    }

    /**
     * The IView size getters report the standard measured size, so the virtual-view host sees the
     * same values as Android layout.
     */
    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }


    @Override
    public void pauseAnimation() {
        // Only the shake manager is stopped here. The type-7 animator is separate and is paused
        // through pauseTwistLoopAnimation.
        super.pauseAnimation();
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        // Re-runs statusChange with this view's own visibility and the last known focus, so shake
        // and the type-7 loop restart only if the view is shown and focused.
        statusChange(getVisibility(), hasWindowFocus);
    }

    /**
     * Clearing mShakeManager makes later statusChange calls skip shake handling. The
     * cancelAnimation call that follows cancels the loop again for type 7 and stops Lottie
     * playback for other types.
     */
    public void release() {
        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;
        }
        cancelTwistLoopAnimation();
        cancelAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Cached so that onWindowVisibilityChanged and resumeAnimation can combine it with a
        // visibility value.
        this.hasWindowFocus = hasWindowFocus;
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Changes to this view's own visibility do not call statusChange; only window visibility
        // and focus changes do.
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        statusChange(visibility, hasWindowFocus);
    }

    public void statusChange(int visibility, boolean hasWindowFocus) {
        // Both conditions must hold. For example, a visible window that loses focus passes false
        // here, which stops shake and the type-7 loop.
        if (hasWindowFocus && visibility == VISIBLE) {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }
            playTwistLoopAnimation();
        } else {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calls onMeasure directly instead of measure, so only this view's own measuring runs. The
        // result is then read back through getComMeasuredWidth and getComMeasuredHeight.
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureComponent(int width, int height) {
        measure(width, height);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts as soon as the view is attached, whatever its focus or visibility at
        // that moment.
        playAnimation();
    }

    @Override
    public void playAnimation() {
        if (mType == 7) {
            playTwistLoopAnimation();
        } else {
            // loop(true) is set before every play, so animations of any type other than 7 repeat
            // indefinitely. Any exception is logged and playback is left as it is.
            try {
                loop(true);
                super.playAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void cancelAnimation() {
        // For type 7 only the twist animator is cancelled, and Lottie's own playback is left
        // alone.
        if (mType == 7) {
            cancelTwistLoopAnimation();
        } else {
            try {
                super.cancelAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void loop(boolean shouldLoop) {
        try {
            super.loop(shouldLoop);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            super.setAnimation(assetName);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // An exception thrown while drawing is logged, and that frame is left unfinished rather
        // than the exception propagating from draw.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Pause and resume act only in type 7 and only after an animator has been created; in any
     * other case they do nothing.
     */
    public void pauseTwistLoopAnimation() {
        if (mType == 7 && mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.pause();
        }
    }

    public void resumeTwistLoopAnimation() {
        if (mType == 7 && mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.resume();
        }
    }

    public void playTwistLoopAnimation() {
        if (mType == 7) {
            // A running animator is kept, so repeated focus or visibility events do not stack
            // animators. A cancelled animator is not running, so a new one replaces it.
            if (mTwistLoopValueAnimator != null && mTwistLoopValueAnimator.isRunning()) {
                return;
            }
            // Progress rises from 0 to 0.15 over 800 ms, then REVERSE takes it back to 0 over the
            // next 800 ms, repeating forever. As a result, only the first 15 percent of the
            // composition is ever shown.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.15f);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The checks ignore update callbacks that arrive when the animator is not
                    // running or that carry a value other than a Float.
                    if (animation.isRunning() && animation.getAnimatedValue() instanceof Float) {
                        float progress = (Float) animation.getAnimatedValue();
                        setProgress(progress);
                    }
                }
            });
            mTwistLoopValueAnimator = animator;
            mTwistLoopValueAnimator.start();
        }
    }

    public void cancelTwistLoopAnimation() {
        // The reference is kept after cancel. isRunning then reports false, which lets
        // playTwistLoopAnimation build a fresh animator.
        if (mType == 7 && mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.cancel();
        }
    }

    // Calls private LottieAnimationView methods and stores the task in its private field via reflection.
    public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        // The two private methods run before any listeners are attached, and the task is stored
        // last. If any reflective lookup or call throws, the remaining steps are skipped and the
        // error is only logged, so the composition may never be applied.
        try {
            Method method = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 234));
            method.setAccessible(true);
            method.invoke(this);
            Method nextMethod = LottieAnimationView.class.getDeclaredMethod(Decrypter.decrypt2(new byte[]{}, 104));
            nextMethod.setAccessible(true);
            nextMethod.invoke(this);
            compositionTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    // On success, the loaded composition is applied through the public
                    // setComposition.
                    CustomLottieAnimationView.this.setComposition(composition);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable throwable) {
                    // Load failures are ignored.
                }
            });
            Field field = LottieAnimationView.class.getDeclaredField(StringDecoder.decode(new byte[]{}, 222));
            field.setAccessible(true);
            field.set(this, compositionTask);
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }
}
