/*
 * Tracks a running spent amount in SharedPreferences and clears it when the month of the last
 * stored timestamp differs from the current month. It also decides whether a new amount must be
 * refused, based on a numeric tier read from settings. loadState must run first, because it
 * assigns prefs, which resetIfNewMonth, recordAmount, getSavedTotal and addAmount all dereference.
 * recordAmount adds a successful payment's level to the totals, and checkLimit compares a
 * requested amount against tier-dependent caps, showing a dialog on the main thread when refusing.
 * A registered AmountCallback can overwrite dailyTotal with its own figure.
 */
package app.api.client;

import app.assets.AdUtils;
import app.assets.LogUtil;
import app.assets.MainThreadRunner;
import app.assets.SettingsStore;
import app.boot.AdSdkManager;
import app.config.xml.SplashConfig;
import app.holder.AdHolder;
import app.holder.agent.AmountCallback;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tktgcz.ConfigReader;
import com.yh.xszc.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DailyQuota {
    /**
     * Accumulated amount in the same hundredths units that checkLimit divides by 100 for display;
     * it is loaded from preferences and zeroed on a month change.
     */
    public int dailyTotal = 0;
    /**
     * -1 means not yet read; checkLimit parses it from settings once and then reuses the cached
     * value for the life of the object.
     */
    public int tier = -1;
    public SharedPreferences prefs = null;

    /**
     * The dialog is built inside a Runnable posted to the main thread, since views may only be
     * created and shown there.
     */
    public final void showMessageDialog(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdSdkManager.getSdkInstance().getContext(), R.style.kdh);
                // Back press closes the dialog but taps outside it do not; the OK button cancels
                // it.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the window sizes
                        // to its content and sits centred.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout layout = (LinearLayout) LayoutInflater.from(AdSdkManager.getSdkInstance().getContext()).inflate(R.layout.eh3, null);
                TextView contentView = (TextView) layout.findViewById(R.id.tv_content);
                TextView okButton = (TextView) layout.findViewById(R.id.tv_OK);
                // Dialog takes four fifths of the screen width
                dialog.setContentView(layout, new LinearLayout.LayoutParams((AdUtils.getScreenHelper(AdSdkManager.getSdkInstance().getContext()).getWidth() * 4) / 5, -2));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                contentView.setText(message);
                dialog.show();
            }
        });
    }

    public void loadState(String name) {
        SharedPreferences sharedPreferences = PayManager.getInstance().getApplication().getApplicationContext().getSharedPreferences(name, 0);
        this.prefs = sharedPreferences;
        // The stored total is read before the month check, so a value left over from an earlier
        // month is zeroed right after.
        this.dailyTotal = sharedPreferences.getInt(Decrypter.decrypt2(new byte[]{}, 175), 0);
        resetIfNewMonth();
    }

    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        // Calendar field 2 is Calendar.MONTH, which is zero-based.
        int currentMonth = calendar.get(2);
        // With no stored timestamp the current time is the default, so the months match and
        // nothing resets.
        calendar.setTimeInMillis(this.prefs.getLong(StringDecoder.decode(new byte[]{}, 247), currentTimeMillis));
        if (currentMonth != calendar.get(2)) {
            this.prefs.edit().putInt(Decrypter.decrypt2(new byte[]{}, 202), 0).apply();
            this.dailyTotal = 0;
        }
    }

    public int getDailyTotal() {
        return this.dailyTotal;
    }

    public int getSavedTotal() {
        return this.prefs.getInt(StringDecoder.decode(new byte[]{}, 127), 0);
    }

    public void recordAmount(PayParams payParams) {
        // The month check runs first so that an amount recorded after a month change starts from
        // zero.
        resetIfNewMonth();
        // Only result code 0 is counted; any other result leaves the totals and the timestamp
        // untouched.
        if (payParams.getResultCode() == 0) {
            addAmount(payParams.getLevel());
            // resetIfNewMonth compares against this timestamp on later calls.
            this.prefs.edit().putLong(StringDecoder.decode(new byte[]{}, 57), System.currentTimeMillis()).apply();
            try {
                AmountCallback callback = AdHolder.amountCallback;
                if (callback != null) {
                    callback.onAmount(payParams.getLevel());
                    // After the callback is notified, its own amount replaces the local total; any
                    // exception from the callback is swallowed, so recording never fails the
                    // caller.
                    this.dailyTotal = AdHolder.amountCallback.getAmount();
                }
            } catch (Throwable unused) {
            }
        }
    }

    // Shows the limit message for the current tier and returns true when the amount is blocked.
    public boolean checkLimit(int amount) {
        String configValue = ConfigReader.getConfigValue(StringDecoder.decode(new byte[]{}, 227));
        int remaining = 0;
        // Checks run only when the config value is present and differs from the compared string,
        // or always in debug mode; otherwise the amount is allowed.
        if (configValue != null && !configValue.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 77)) || SplashConfig.getInstance().isDebugMode()) {
            try {
                AmountCallback callback = AdHolder.amountCallback;
                if (callback != null) {
                    this.dailyTotal = callback.getAmount();
                }
            } catch (Throwable unused) {
            }
            if (this.tier == -1) {
                String tierKey;
                String tierDefault;
                // Which settings key and default supply the tier depends on whether another
                // setting is empty.
                if (TextUtils.isEmpty(SettingsStore.getString(StringDecoder.decode(new byte[]{}, 97), ""))) {
                    tierKey = Decrypter.decrypt2(new byte[]{}, 26);
                    tierDefault = StringDecoder.decode(new byte[]{}, 98);
                } else {
                    tierKey = Decrypter.decrypt2(new byte[]{}, 12);
                    tierDefault = StringDecoder.decode(new byte[]{}, 78);
                }
                // parseInt throws NumberFormatException if the stored setting is not numeric.
                this.tier = Integer.parseInt(SettingsStore.getString(tierKey, tierDefault));
            }
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 66), Decrypter.decrypt2(new byte[]{}, 142) + this.dailyTotal + Decrypter.decrypt2(new byte[]{}, 193) + this.tier);
            String message;
            int currentTier = this.tier;
            // Negative tiers and tiers below 8 refuse any amount outright with a fixed message.
            if (currentTier < 0) {
                message = StringDecoder.decode(new byte[]{}, 118);
            } else if (currentTier < 8) {
                message = Decrypter.decrypt2(new byte[]{}, 11);
            } else if (currentTier < 16) {
                // Tiers 8 to 15 allow an amount up to 5000 if the new total stays within 20000.
                // For example, dailyTotal 18000 plus amount 3000 gives 21000, so the amount is
                // refused, remaining is 2000, and 20.0 is formatted.
                if (amount <= 5000 && this.dailyTotal + amount <= 20000) {
                    return false;
                }
                // If the total already exceeds the cap, left is negative and remaining stays 0.
                int left = 20000 - this.dailyTotal;
                if (left >= 0) {
                    remaining = left;
                }
                String formatted = new DecimalFormat(StringDecoder.decode(new byte[]{}, 199)).format(remaining / 100.0f);
                message = Decrypter.decrypt2(new byte[]{}, 194) + formatted + StringDecoder.decode(new byte[]{}, 84);
            } else {
                // Tier 18 and above always pass; tiers 16 and 17 allow up to 10000 per amount,
                // provided the total stays within 40000.
                if (currentTier >= 18 || amount <= 10000 && this.dailyTotal + amount <= 40000) {
                    return false;
                }
                int left = 40000 - this.dailyTotal;
                if (left >= 0) {
                    remaining = left;
                }
                String formatted = new DecimalFormat(StringDecoder.decode(new byte[]{}, 238)).format(remaining / 100.0f);
                message = Decrypter.decrypt2(new byte[]{}, 96) + formatted + StringDecoder.decode(new byte[]{}, 172);
            }
            showMessageDialog(message);
            return true;
        }
        return false;
    }

    /**
     * Adds the amount to the in-memory total, then writes two preference entries, each computed
     * from the current getter value plus the amount.
     */
    public void addAmount(int amount) {
        this.dailyTotal += amount;
        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 227), getDailyTotal() + amount).apply();
        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 12), getSavedTotal() + amount).apply();
    }
}
