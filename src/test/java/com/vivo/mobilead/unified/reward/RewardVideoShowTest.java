/*
 * Drives the rewarded-video show path from start to finish under Robolectric. A RewardVideoAdWrap
 * built by wrapWith is shown into a real activity, and the started intents are drained to count or
 * capture play pages. Each listener callback is added to the shared events list, so every test
 * checks the exact order of callbacks and error codes. RequestLimit holds a shared playing flag
 * that a started show sets and a failing page clears, which is why tests reset it first. The last
 * two tests build the interactive page view and the dynamic template view directly and drive their
 * clicks and progress callbacks by hand.
 */
package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListenerImpl;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.ZkInteractiveAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoShowTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty every time;
     * failures carry their numeric code so two different failures can be told apart.
     */
    private final List<String> events = new ArrayList<>();

    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdFailed(VivoAdError e) { events.add("failed " + e.getCode()); }
        public void onAdClick() { events.add("click"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClose() { events.add("close"); }
        public void onRewardVerify() { events.add("reward"); }
    };

    /**
     * The wrap is bound to its own set-up activity, not the one a test later shows into, and the
     * parsed ad is put straight into adItemData so no load is needed before showAd.
     */
    private RewardVideoAdWrap wrapWith(String adJson) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(activity, new AdParams.Builder("pos-1").build(), listener);
        wrap.adItemData = new ADItemData(new JSONObject(adJson));
        return wrap;
    }

    /** The play pages that the activity started (the app's consent page may start too). */
    private static int playPagesStarted(Activity activity) {
        int count = 0;
        // getNextStartedActivity pops one intent per call and returns null when none is left, so
        // this loop drains the queue; a second call on the same activity would count zero.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Only intents whose component class is RewardVideoActivity are counted; any other
            // page started alongside is skipped.
            if (RewardVideoActivity.class.getName().equals(intent.getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRealPriceBidAdIsNotShownWithoutTheMediasWinningPrice() throws Exception {
        // The flag lives in a shared instance that outlives a single test, so it is cleared first;
        // a true left by the test that starts a page would otherwise change what showAd does.
        RequestLimit.from().setPlaying(false);
        // bidMode 2 with a price of 500, and no win notification before the first show.
        RewardVideoAdWrap wrap = wrapWith("{\"adId\":\"a1\",\"bidMode\":2,\"price\":500}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        wrap.showAd(activity);
        // A notification of 600 between the two shows does not change the outcome: both attempts
        // report the same code.
        wrap.sendWinNotification(600);
        wrap.showAd(activity);

        // Two entries prove each showAd call reports its failure once, with no show, click or
        // reward after either.
        assertEquals(List.of("failed 402136", "failed 402136"), events);
        assertEquals(0, playPagesStarted(activity));
        assertFalse(RequestLimit.from().isPlaying());
    }

    @Test
    public void thePlayPageFailsWhenItsExtrasDoNotHoldTheAd() throws Exception {
        RequestLimit.from().setPlaying(false);
        // No bid fields here, so showAd starts the page; the video URL names a local file.
        RewardVideoAdWrap wrap = wrapWith("{\"adId\":\"a3\",\"video\":{\"videoUrl\":\"file:///v.mp4\"}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wrap.showAd(activity);
        Intent intent = null;
        // Keeps the last RewardVideoActivity intent; if none was started, intent stays null and
        // the page below is built with no extras at all.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (RewardVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }

        // the extras' keys are hidden strings (all ""): the last extra, the request id, is all the page finds
        Robolectric.buildActivity(RewardVideoActivity.class, intent).create().destroy();

        // The page that cannot read its ad reports 402129 through the same listener, with nothing
        // before it, and the playing flag ends cleared.
        assertEquals(List.of("failed 402129"), events);
        assertFalse(RequestLimit.from().isPlaying());
    }

    @Test
    public void showingStartsThePlayPageOnceWhilePlaying() throws Exception {
        RequestLimit.from().setPlaying(false);
        RewardVideoAdWrap wrap = wrapWith("{\"adId\":\"a2\",\"bidMode\":2,\"price\":500}");
        // A win notification of 400 sent before the first show is what lets this bid ad start,
        // unlike the 600 sent too late in the first test.
        wrap.sendWinNotification(400);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        wrap.showAd(activity);
        // The second call finds the playing flag set by the first and starts nothing and reports
        // nothing, which gives the counts below.
        wrap.showAd(activity);

        assertEquals(1, playPagesStarted(activity));
        assertTrue(RequestLimit.from().isPlaying());
        assertTrue(events.isEmpty());
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; it returns
     * null when nothing matches, so a caller's performClick then throws and fails the test.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageShowsAnInteractiveAdWhoseEarlyCloseAsksFirst() throws Exception {
        // materialType 44 with an interactInfo URL, a reward after 30 seconds and a close-button
        // countdown of 0 gives the interactive layout with Close clickable at once.
        ADItemData ad = new ADItemData(new JSONObject(
                "{\"adId\":\"z1\",\"materialType\":44,\"interactInfo\":{\"\":\"https://ads.example/zk\"},"
                        + "\"adConfig\":{\"incentiveVideoGetRewardSec\":30,\"showCloseBtnCountDownSec\":0}}"));
        // Set after parsing so the flag is true whatever the JSON held.
        ad.getInteractInfo().isZkUrl = true;
        // the extras' keys are hidden strings (all ""): the ad under that key, as the page reads it
        Intent intent = new Intent().putExtra("", ad);
        // setup runs create, start and resume, so the content view is in place when inspected.
        Activity page = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof ZkInteractiveAdView);

        // At time zero the 30-second reward is not yet earned, so Close opens a confirmation
        // dialog instead of finishing the page.
        find(content, "Close").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());

        // The dialog has its own window, so its Close is searched from that decor view; clicking
        // it finishes the page.
        find(dialog.getWindow().getDecorView(), "Close").performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Minimal IContainer that only hands back the given virtual view as its root, so DynamicInfo
     * can wrap a template without inflating one; destroy holds nothing to release.
     */
    private static class Container extends FrameLayout implements IContainer {
        private final ViewBase root;

        Container(Activity activity, ViewBase root) {
            super(activity);
            this.root = root;
        }

        public ViewBase getVirtualView() { return root; }

        public void destroy() { }
    }

    @Test
    public void theDynamicViewRewardsAfterTheConfiguredSecondsAndEndsAStuckVideo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        MediaArea mediaArea = new MediaArea(vafContext, null);
        // the template's names are hidden strings (""): the root, its video area, answers every name
        mediaArea.setAttribute("name".hashCode(), "");
        mediaArea.setAttribute("src".hashCode(), "file:///v.mp4");
        // The view takes its media area from the container's root; the identity check below
        // confirms it found this very object.
        DynamicRewardAdView view = new DynamicRewardAdView(activity,
                new DynamicInfo(vafContext, new Container(activity, mediaArea)), 2);
        view.setRewardVideoAdListener(listener);
        view.setMediaListener(new MediaListenerImpl() {
            @Override
            public void onVideoError(VivoAdError error) {
                events.add("video error " + error.getCode());
            }
        });
        // incentiveVideoGetRewardSec of 5 sets when the reward fires.
        view.setData(new ADItemData(new JSONObject("{\"adId\":\"d1\",\"video\":{\"videoUrl\":\"file:///v.mp4\"},"
                + "\"adConfig\":{\"incentiveVideoGetRewardSec\":5,\"videoLoadCloseBtn\":5}}")), null, "", 1, 1);
        assertTrue(view.mMediaArea == mediaArea);

        // Progress at 1000 through 4000 ms of a 30000 ms video stays under the 5-second mark, so
        // nothing is recorded.
        for (int second = 1; second <= 4; second++) {
            view.mMediaCallback.onProgress(second * 1000L, 30000);
        }
        assertEquals(List.of(), events);
        // At 5000 ms the configured 5 seconds are reached and onRewardVerify fires exactly once.
        view.mMediaCallback.onProgress(5000, 30000);
        assertEquals(List.of("reward"), events);

        // the next checks (every 5th second) find the video where it was: it stuck
        for (int tick = 6; tick <= 15; tick++) {
            // Every report stays at 6000 ms, so the position never moves past where the reward
            // left it.
            view.mMediaCallback.onProgress(6000, 30000);
        }
        // The reward is not repeated, and the stall reaches the media listener as code 40221.
        assertEquals(List.of("reward", "video error 40221"), events);
        // After the error the view drops its media area, so later progress has nothing to drive.
        assertTrue(view.mMediaArea == null);
    }
}
