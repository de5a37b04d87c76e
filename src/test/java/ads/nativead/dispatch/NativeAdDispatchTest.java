/*
 * Drives the native ad path through a real game activity. startGame grants consent, builds the
 * activity and runs 600 ms of main-looper time, and endGame tears the activity down after each
 * test. The tests check three things. An embedded card ad is shown inside its dispatcher view and
 * closed by closeMSGAD, with two messages to the game. A loaded ad of a type no view serves leaves
 * no trace and sends nothing. A template view built from empty data has no children.
 */
package ads.nativead.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.NativeAdProxy;
import ad.splash.view.JsonTemplateView;
import ads.banner.view.callback.AbstractAdView;
import app.ads.view.NativeAdView;
import app.consent.ConsentManager;
import com.game.unity.UnityGameActivity;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import host.GameMessages;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's own native ad views: the dispatcher between the ad layer and the views, and the game's calls. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdDispatchTest {

    /**
     * The rule counts messages sent to the game, so tests compare counts taken before and after a
     * call.
     */
    @Rule
    public final GameMessages received = new GameMessages();

    /**
     * Advances the main looper's clock by the given time and runs everything posted up to then.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ActivityController<UnityGameActivity> started;

    private UnityGameActivity startGame() {
        // Consent is granted before the activity is built, so the game starts with consent already
        // given.
        ConsentManager.getInstance(RuntimeEnvironment.getApplication()).grantConsent();
        started = Robolectric.buildActivity(UnityGameActivity.class).setup();
        // 600 ms of looper time lets the activity's posted start-up work run before a test begins.
        runFor(600);
        return started.get();
    }

    @After
    public void endGame() {
        // started is set only by startGame, which every test here calls, so it is non-null when
        // this runs.
        started.pause().stop().destroy();
    }

    @Test
    public void anEmbeddedAdShowsItsViewAndTheGamesCloseMsgAdClosesItWithItsResult() {
        UnityGameActivity game = startGame();
        AdManager2 layer = AdManager2.getInstance();
        // parseAdItems turns the key card into ad entries, and the test uses the first.
        AdInfo ad = layer.parseAdItems("card").get(0);
        NativeAdView data = loaded(ad);
        int before = received.count();

        assertEquals(true, NativeAdProxy.getInstance().openEmbeddedAd(data, layer.createCallback(ad)));
        runFor(100);
        // The dispatcher's view is looked up by the ad's id. It must have a parent, and the ad's
        // own view must sit directly inside it.
        AbstractAdView view = (AbstractAdView) NativeAdProxy.getInstance().adManager.getBaseNativeViewById(ad.getAdId());
        assertNotNull(view.getParent());
        assertSame(data.getView().getParent(), view);
        assertEquals(AdInfo.STATE_SHOWN, ad.getStatus());

        game.closeMSGAD("card");
        runFor(100);
        assertNull(view.getParent());
        assertEquals(AdInfo.STATE_CLOSED, ad.getStatus());
        // Two new messages since before, over the open and the close together.
        assertEquals(before + 2, received.count());
        // the view's close drops it from the dispatcher, so closing again sends nothing
        assertNull(NativeAdProxy.getInstance().adManager.getBaseNativeViewById(ad.getAdId()));
        assertNull(NativeAdProxy.getInstance().getNativeDataById(ad.getAdId()));
        // A second close finds no view, so the count must stay at two.
        game.closeMSGAD("card");
        assertEquals(before + 2, received.count());
    }

    @Test
    public void aLoadedAdWhoseTypeNoViewServesIsDroppedByTheDispatcherAndGoesToTheAgent() {
        UnityGameActivity game = startGame();
        AdInfo ad = AdManager2.getInstance().parseAdItems("msg1").get(0);
        loaded(ad);
        int before = received.count();

        game.openAd("msg1");
        runFor(300);
        // Neither the data nor a view is kept for the ad, so the dispatcher kept nothing it cannot
        // show.
        assertNull(NativeAdProxy.getInstance().getNativeDataById(ad.getAdId()));
        assertNull(NativeAdProxy.getInstance().adManager.getBaseNativeViewById(ad.getAdId()));
        // the agent matches no type either (hidden names): nothing shows and the game hears nothing
        assertEquals(AdInfo.STATE_NEW, ad.getStatus());
        assertEquals(0, AdManager2.getInstance().getContainer("msg1").getChildCount());
        assertEquals(before, received.count());
    }

    @Test
    public void anEmbeddedViewWhoseDataHasNoAdViewImageOrAdIsMadeEmpty() {
        UnityGameActivity game = startGame();
        // A NativeAdView built with a null AdInfo has no ad view, image or ad, and the template
        // view adds no children for it.
        JsonTemplateView view = new JsonTemplateView(game, new NativeAdView(game, null));
        assertEquals(0, view.getChildCount());
    }

    /** The view data that a native ad loader keeps for the ad once it is loaded (NativeAdLoader). */
    private static NativeAdView loaded(AdInfo ad) {
        // Gives the data a plain View as its ad view and binds the data to the AdInfo, so the ad
        // holds view data the way a loaded one does.
        NativeAdView data = new NativeAdView(RuntimeEnvironment.getApplication(), ad);
        data.setAdView(new View(RuntimeEnvironment.getApplication()));
        ad.bindView(data);
        return data;
    }
}
