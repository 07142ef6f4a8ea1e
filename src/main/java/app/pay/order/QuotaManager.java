/*
 * Enforces a per-level spending limit on payments and shows a centered notice dialog when a
 * payment is refused. loadPreferences must run first because it binds the SharedPreferences that
 * the other methods read and write, and it loads the running total. recordUsage first calls
 * resetIfNewMonth, then adds a completed amount to the total and persists it. checkQuota uses a
 * cached level and the total to decide whether a new amount is allowed. Both recordUsage and
 * checkQuota may overwrite usedAmount with the value from AdLoader.instance when that is set, so
 * the total can come from either source.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardelio.RemoteConfig;
import com.yx.cshcr.mi.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;
import app.sdk.ads.core.channel.AdLoader;
import app.sdk.ads.core.channel.service.ServiceType;
import app.asset.config.AdConfigProvider;
import app.asset.config.Logger;
import app.asset.config.MainThreadRunner;
import app.asset.config.PrefStore;
import app.ads.config.ConfigManager;
import ads.core.splash.SplashAdController;
import app.pay.order.pay.AdCallback;

public class QuotaManager {
    
    /**
     * Null until loadPreferences runs, so any method that touches prefs throws
     * NullPointerException before that.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 marks the level as not yet loaded. checkQuota reads it once from PrefStore and caches it,
     * so later changes to the stored string are not seen by this instance.
     */
    public int level = -1;
    /**
     * Running total in the same units as the amounts passed in; checkQuota displays values derived
     * from it divided by 100.
     */
    public int usedAmount = 0;
    
    /**
     * Returns 0 when the key is absent, so the first addUsage stores just the added amount.
     */
    public int getStoredUsage() {
        return prefs.getInt(StringDecoder2.decode(new byte[]{}, 97), 0);
    }
    
    /**
     * Posts all dialog work to the main thread, so callers on any thread can use it; each call
     * builds a new dialog from the splash controller's context.
     */
    public final void showDialog(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(SplashAdController.getInstance().getContext(), R.style.quota_notice_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if(window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if(attributes != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the window sizes to its
                        // content and sits centered.
                        attributes.height = -2;
                        attributes.width = -2;
                        attributes.gravity = 17;
                    }

                    window.setAttributes(attributes);
                }

                LinearLayout layout = (LinearLayout)LayoutInflater.from(SplashAdController.getInstance().getContext()).inflate(R.layout.dialog_quota_notice, null);
                TextView contentView = (TextView)layout.findViewById(R.id.tv_content);
                TextView okView = (TextView)layout.findViewById(R.id.tv_OK);
                int screenWidth = AdConfigProvider.getScreenSize(SplashAdController.getInstance().getContext()).getWidth();
                // Content width is four fifths of the screen width: a 1080-pixel-wide screen gives
                // 864.
                dialog.setContentView(layout, new LinearLayout.LayoutParams(screenWidth * 4 / 5, -2));
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK button only dismisses. setCancelable(true) also lets the back key
                        // dismiss, while touches outside are ignored.
                        dialog.cancel();
                    }
                });
                contentView.setText(message);
                dialog.show();
            }
        });
    }
    
    public void loadPreferences(String name) {
        SharedPreferences preferences = AdRequest.getInstance().getApplication().getApplicationContext().getSharedPreferences(name, 0);
        this.prefs = preferences;
        // Loads the persisted total with a default of 0, then resetIfNewMonth may zero it if the
        // stored timestamp falls in a different month.
        this.usedAmount = preferences.getInt(StringDecoder2.decode(new byte[]{}, 80), 0);
        this.resetIfNewMonth();
    }
    
    /**
     * Counts an amount only when depth is 0; any other depth leaves the total and prefs untouched.
     */
    public void recordUsage(AdCallback config) {
        this.resetIfNewMonth();
        int depth = config.getDepth();
        if(depth == 0) {
            this.addUsage(config.getRank());
            SharedPreferences.Editor editor = this.prefs.edit();
            long now = System.currentTimeMillis();
            // Stores the time of this usage as a timestamp.
            editor.putLong(StringDecoder2.decode(new byte[]{}, 55), now).apply();
            try {
                // When the service exists, it receives the rank and its own used value replaces
                // the local total. Any Throwable is swallowed so the local update still stands.
                ServiceType service = AdLoader.instance;
                if(service != null) {
                    service.setRank(config.getRank());
                    this.usedAmount = AdLoader.instance.getUsed();
                }
            }
            catch(Throwable ignored) {
            }
            
        }
    }
    
    /**
     * Adds to the in-memory total and writes two values: the new total, and the value read by
     * getStoredUsage plus the amount.
     */
    public void addUsage(int amount) {
        this.usedAmount += amount;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(StringDecoder2.decode(new byte[]{}, 99), this.getUsedAmount()).apply();
        SharedPreferences.Editor storedEditor = this.prefs.edit();
        storedEditor.putInt(StringDecoder2.decode(new byte[]{}, 208), this.getStoredUsage() + amount).apply();
    }
    
    public int getUsedAmount() {
        return this.usedAmount;
    }
    
    /**
     * Compares Calendar.MONTH (field index 2) of the current time with that of a stored timestamp.
     * A missing timestamp defaults to now, so nothing resets. On a change, one stored count is
     * zeroed and usedAmount is set to 0.
     */
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int currentMonth = calendar.get(2);
        calendar.setTimeInMillis(this.prefs.getLong(StringDecoder2.decode(new byte[]{}, 47), now));
        int storedMonth = calendar.get(2);
        if(currentMonth != storedMonth) {
            this.prefs.edit().putInt(StringDecoder2.decode(new byte[]{}, 177), 0).apply();
            this.usedAmount = 0;
        }
    }
    
    /** Returns true when the amount is refused and a notice dialog has been shown. */
    public boolean checkQuota(int amount) {
        String configValue = RemoteConfig.getValue(StringDecoder2.decode(new byte[]{}, 43));
        int remaining = 0;
        // Limits apply only when the remote value is present and differs, ignoring case, from the
        // decoded string, or when ConfigManager reports enabled. Otherwise every amount is
        // allowed.
        if((configValue != null && !configValue.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 165)))
                || ConfigManager.getInstance().isEnabled()) {
            try {
                ServiceType service = AdLoader.instance;
                if(service != null) {
                    this.usedAmount = service.getUsed();
                }
            }
            catch(Throwable ignored) {
            }
            
            if(this.level == -1) {
                String defaultValue;
                String key;
                // The key and default chosen depend on whether this PrefStore string is empty.
                // parseInt throws NumberFormatException if the stored value is not numeric.
                if(TextUtils.isEmpty(PrefStore.getString(StringDecoder2.decode(new byte[]{}, 15), ""))) {
                    key = StringDecoder2.decode(new byte[]{}, 47);
                    defaultValue = StringDecoder.decode(new byte[]{}, 205);
                }
                else {
                    key = StringDecoder.decode(new byte[]{}, 152);
                    defaultValue = StringDecoder.decode(new byte[]{}, 27);
                }

                this.level = Integer.parseInt(PrefStore.getString(key, defaultValue));
            }
            
            Logger.info(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 116) + this.usedAmount + StringDecoder.decode(new byte[]{}, 160) + this.level);
            int currentLevel = this.level;
            String message;
            // Negative levels, and levels below 8, refuse any amount with a fixed message.
            if(currentLevel < 0) {
                message = StringDecoder2.decode(new byte[]{}, 246);
            }
            else if(currentLevel < 8) {
                message = StringDecoder2.decode(new byte[]{}, 168);
            }
            else {
                StringBuilder builder;
                String suffix;
                if(currentLevel < 16) {
                    // Levels 8 to 15 allow an amount of at most 5000 when the new total is at most
                    // 20000. Example: used 18000 plus amount 3000 gives 21000, which is refused;
                    // the remaining 2000 is formatted as 20 after dividing by 100.
                    if(amount <= 5000 && this.usedAmount + amount <= 20000) {
                        return false;
                    }
                    int left = 20000 - this.usedAmount;
                    // A total already above the cap leaves remaining at 0 instead of going
                    // negative.
                    if(left >= 0) {
                        remaining = left;
                    }

                    String formatted = new DecimalFormat(StringDecoder.decode(new byte[]{}, 25)).format(remaining / 100f);
                    builder = new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 99)).append(formatted);
                    suffix = StringDecoder2.decode(new byte[]{}, 197);
                }
                else {
                    // Level 18 and above always passes. Levels 16 and 17 allow an amount of at
                    // most 10000 when the new total is at most 40000.
                    if(currentLevel >= 18 || (amount <= 10000 && this.usedAmount + amount <= 40000)) {
                        return false;
                    }
                    int left = 40000 - this.usedAmount;
                    if(left >= 0) {
                        remaining = left;
                    }

                    String formatted = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 23)).format(remaining / 100f);
                    builder = new StringBuilder().append(StringDecoder2.decode(new byte[]{}, 80)).append(formatted);
                    suffix = StringDecoder2.decode(new byte[]{}, 62);
                }

                message = builder.append(suffix).toString();
            }

            // Only refused paths reach here. The dialog is posted asynchronously, so true is
            // returned before it appears.
            this.showDialog(message);
            return true;
        }

        return false;
    }
}
