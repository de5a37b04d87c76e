/*
 * Keeps one lazily created shared instance that stores whether consent was given as a boolean in
 * private SharedPreferences, holding only a weak reference to the application context.
 * requestConsent reads that flag: if set, it calls onGranted at once; otherwise it stores the
 * callback on the instance and starts WbProtocolDialogActivity with the mode as an intent extra.
 * grantConsent and revokeConsent write true or false. Every preference method does nothing, or
 * reports false, once the context has been collected.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import com.lorvibex.WbProtocolDialogActivity;

import java.lang.ref.WeakReference;

public class ConsentManager {
    /**
     * Holds the application context rather than the caller's activity, so no activity is kept
     * alive by this object.
     */
    public WeakReference<Context> contextRef;
    public ConsentCallback callback;

    public static ConsentManager instance;


    public ConsentManager(Context context) {
        this.contextRef = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * Not synchronized; the first caller's context is kept and later context arguments are
     * ignored.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }

        return instance;
    }

    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, truncated to 28.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void requestConsent(@NonNull Activity activity, int mode, @NonNull ConsentCallback callback) {
        if (!getInstance(activity).isConsentGiven()) {
            // A single field holds the pending callback, so a second request before the first
            // resolves replaces the earlier callback.
            getInstance(activity).callback = callback;
            Intent intent = new Intent(activity, WbProtocolDialogActivity.class);
            intent.putExtra(Decrypter.decrypt2(new byte[]{}, 236), mode);

            activity.startActivity(intent);
        } else {
            // Consent is already stored, so no activity starts and the callback runs synchronously
            // on the caller's thread.
            callback.onGranted();
        }
    }

    public void grantConsent() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor =
                    contextRef.get().getSharedPreferences(
                            StringDecoder.decode(new byte[]{}, 83),
                            Context.MODE_PRIVATE
                    ).edit();
            editor.putBoolean(StringDecoder.decode(new byte[]{}, 65), true);
            // commit writes to disk synchronously and returns a success flag, which is ignored
            // here.
            editor.commit();

        }
    }

    public boolean isConsentGiven() {
        // Stays false both when the context is gone and when the key has never been written.
        boolean given = false;
        if (contextRef.get() != null) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(
                    StringDecoder.decode(new byte[]{}, 191),
                    Context.MODE_PRIVATE
            );
            given = sharedPreferences.getBoolean(Decrypter.decrypt2(new byte[]{}, 209), false);
        }

        return given;
    }

    public void revokeConsent() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor =
                    contextRef.get().getSharedPreferences(
                            StringDecoder.decode(new byte[]{}, 131),
                            Context.MODE_PRIVATE
                    ).edit();
            // Writes false instead of removing the key; isConsentGiven reads an absent key as
            // false too.
            editor.putBoolean(Decrypter.decrypt2(new byte[]{}, 146), false);
            editor.commit();

        }
    }
}
