package game.ads.core;

/**
 * Receives the result of a rewarded video that the game asked for.
 */
public interface VideoResultCallback {

    void notifyResult(boolean success, String message);
}
