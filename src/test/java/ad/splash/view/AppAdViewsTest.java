/*
 * Exercises four ad views under Robolectric with native graphics, so bitmaps and canvases are
 * real. A placed banner far down the screen must not be ready, and showing a gif ad must leave the
 * shared container at full width. A card given a bitmap must still draw once show has run, and a
 * splash view's content must fill its frame. Each test first points the SDK manager and AdManager2
 * at a fresh activity through start.
 */
package ad.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.ads.view.NativeAdView;
import app.boot.AdSdkManager;

import com.yh.xszc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's own banner and card views: how they lay themselves out and let go of their pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppAdViewsTest {

    /**
     * Every test builds its activity here, so the ad layers hold the current activity and
     * application before any view is made.
     */
    private static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        AdManager2.getInstance().setApplication(activity.getApplication());
        return activity;
    }

    @Test
    public void aBannerPlacedBelowTheScreenIsNotReady() {
        Activity activity = start();
        // The layout type is both saved and set on the banner's field, so the stored value and the
        // instance agree on the placed mode.
        StringUtils.saveValue("layout_type", "placed");
        // the banner's saved size and place: far below the bottom of the screen
        StringUtils.saveValue("", "5000");
        BannerView banner = new BannerView(activity, new NativeAdView(activity, AdInfo.named("banner")));
        banner.layoutType = "placed";
        // isReady must be false because the saved value of 5000 lies beyond the bottom of the
        // screen.
        assertFalse(banner.isReady());
    }

    @Test
    public void aClosedGifAdGivesTheContainerBackItsFullWidth() {
        Activity activity = start();
        // The gif view also needs AdManager2's current activity, which start does not set.
        AdManager2.getInstance().setCurrentActivity(activity);
        GifNativeAdView gifAd = new GifNativeAdView(activity, new NativeAdView(activity, AdInfo.named("gif")));
        gifAd.show();
        // The container keyed by the empty string must have a MATCH_PARENT width again after show.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, AdManager2.getInstance().getContainer("").getLayoutParams().width);
    }

    @Test
    public void aClosedCardDrawsWithoutTheBitmapItLetGo() {
        Activity activity = start();
        NativeAdCardView card = new NativeAdCardView(activity, new NativeAdView(activity, AdInfo.named("card")));
        // The card gets a 200 by 200 bitmap before show. The test passes if the later draw at 400
        // by 400 throws nothing.
        card.showBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        card.show();
        // An exact 400 by 400 measure and layout give the card real bounds, so draw reaches its
        // children instead of a zero-sized view.
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 400, 400);
        card.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aSplashContentStretchedToItsFrameLeavesTheFrameFree() {
        Activity activity = start();
        // The subclass skips init and answers not ready, so the test supplies the layout and no
        // ready-path work runs.
        SplashAdView3 splash = new SplashAdView3(activity, new NativeAdView(activity, AdInfo.named("splash"))) {
            @Override
            public void init() {
                // its own build reads hidden colours; the test gives it the layout
            }

            @Override
            public boolean isReady() {
                return false;
            }
        };
        // rootView is inflated and added by hand because the overridden init builds nothing.
        splash.rootView = LayoutInflater.from(activity).inflate(R.layout.jak, null);
        splash.addView(splash.rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // closeButton is set before setupListeners runs, so a button is in place when the
        // listeners are wired.
        splash.closeButton = new ImageView(activity);
        splash.setupListeners(null);
        activity.setContentView(splash);
        // Idling the main looper lets the layout pass, and anything posted by the listeners, run
        // before the heights are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.rootView.getLayoutParams().height);
        // The view with id uct must be as tall as the root, which shows the content filling its
        // frame.
        assertEquals(splash.rootView.getHeight(), splash.rootView.findViewById(R.id.uct).getHeight());
    }
}
