/*
 * Checks through reflection that BannerManager lets go of a banner ad once the user closes it. The
 * test opens a banner for a Robolectric activity and reads the manager's private SparseArray of
 * ads and the ad's private listener. It then replays the ready, show and close callbacks and
 * expects the array entry for the banner's id to be gone.
 */
package ad.floaticon;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import ad.manager.AdInfo;
import ad.manager.ViewBinder;
import app.boot.AdSdkManager;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    /**
     * Reads a private field declared on the object's own class. getDeclaredField does not see
     * inherited fields, so a field moved to a superclass would throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aBannerThatTheUserClosesLetsGoOfItsAd() throws ReflectiveOperationException {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK manager holds this activity before openBanner runs, and the ViewBinder below
        // returns the same activity.
        AdSdkManager.getSdkInstance().setCurrentActivity(activity);
        BannerManager manager = new BannerManager();
        AdInfo banner = AdInfo.named("banner");
        manager.openBanner(banner, new ViewBinder() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void bind(View hostView, String adKey) {
            }
        });
        // The cast is unchecked, hence the suppression. Entries are looked up by getAdId, the key
        // this test relies on the manager using.
        SparseArray<UnifiedVivoBannerAd> ads = (SparseArray<UnifiedVivoBannerAd>) field(manager, "mBannerSparseArray");
        // the banner's ad answers as a loaded one does: ready, shown, then closed by the user
        UnifiedVivoBannerAdListener listener = (UnifiedVivoBannerAdListener) field(ads.get(banner.getAdId()), "listener");
        listener.onAdReady(new View(activity));
        listener.onAdShow();
        listener.onAdClose();
        // A null entry means the close removed the ad. This lookup is the test's only view of the
        // release.
        assertNull(ads.get(banner.getAdId()));
    }
}
