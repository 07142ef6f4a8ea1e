package app.cache.store;

/** Result callback of a social platform call; the result is null when no platform handles it. */
public interface PageCacheAware {
    void onCacheReady(SettingsStore cache);
}
