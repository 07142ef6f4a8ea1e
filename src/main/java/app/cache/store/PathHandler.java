package app.cache.store;

/** Receives the WeChat app id once it is known. */
public interface PathHandler {
    void onPathResolved(String value);
}
