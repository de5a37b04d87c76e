package ad.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.ads.view.NativeAdView;
import app.boot.AdSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's own banner and card views: how they lay themselves out and let go of their pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppAdViewsTest {

    private static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        AdManager2.getInstance().setApplication(activity.getApplication());
        return activity;
    }

    @Test
    public void aBannerPlacedBelowTheScreenIsNotReady() {
        Activity activity = start();
        StringUtils.saveValue("layout_type", "placed");
        // the banner's saved size and place: far below the bottom of the screen
        StringUtils.saveValue("", "5000");
        BannerView banner = new BannerView(activity, new NativeAdView(activity, AdInfo.named("banner")));
        banner.layoutType = "placed";
        assertFalse(banner.isReady());
    }

    @Test
    public void aClosedGifAdGivesTheContainerBackItsFullWidth() {
        Activity activity = start();
        AdManager2.getInstance().setCurrentActivity(activity);
        GifNativeAdView gifAd = new GifNativeAdView(activity, new NativeAdView(activity, AdInfo.named("gif")));
        gifAd.show();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, AdManager2.getInstance().getContainer("").getLayoutParams().width);
    }

    @Test
    public void aClosedCardDrawsWithoutTheBitmapItLetGo() {
        Activity activity = start();
        NativeAdCardView card = new NativeAdCardView(activity, new NativeAdView(activity, AdInfo.named("card")));
        card.showBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        card.show();
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 400, 400);
        card.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
