package game.ads.callback;

/**
 * Fallback receiver of a rewarded-video result.
 */
public interface AdCallback {

    void onResult(Object result);
}
