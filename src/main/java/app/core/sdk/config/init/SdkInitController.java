package app.core.sdk.config.init;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the callbacks that wait for the SDK's init and tells them its state once it is known; a callback
 * added after that is told at once.
 */
public class SdkInitController {

    private static final SdkInitController INSTANCE = new SdkInitController();
    private final List<InitStateListener> listeners = new ArrayList<>();
    private int state = -1;

    public interface InitStateListener {
        void onInitState(int state);
    }

    public static SdkInitController getInstance() {
        return INSTANCE;
    }

    public void addInitCallback(InitStateListener listener) {
        int known;
        synchronized (this) {
            known = state;
            if (known < 0) {
                listeners.add(listener);
                return;
            }
        }
        listener.onInitState(known);
    }

    public void notifyInitState(int state) {
        List<InitStateListener> waiting;
        synchronized (this) {
            this.state = state;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitStateListener listener : waiting) {
            listener.onInitState(state);
        }
    }
}
