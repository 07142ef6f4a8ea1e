package app.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent state of the agreement screen: {@link #clear()} records the agreement, {@link #reset()}
 * withdraws it; {@link #dialog} is the pending consent request that the screen answers (dismissed on
 * agreement, released on refusal), set by whoever starts the screen.
 */
public class AppStateHolder {

    private static final String PREFS = "app_state";
    private static final String KEY_AGREED = "agreed";
    private static AppStateHolder instance;

    private final SharedPreferences prefs;
    public ConsentDialog dialog;

    public interface ConsentDialog {
        /** The user agreed. */
        void dismiss();

        /** The user refused. */
        void release();
    }

    private AppStateHolder(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppStateHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppStateHolder(context);
        }
        return instance;
    }

    public void clear() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void reset() {
        prefs.edit().putBoolean(KEY_AGREED, false).apply();
    }
}
