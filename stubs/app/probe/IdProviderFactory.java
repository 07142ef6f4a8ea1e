/*
 * Stand-in for the native protection component's id provider: reads the id through the program's
 * ReflectiveIdProvider and logs it through LogSink.
 */
package app.probe;

import android.content.Context;

public final class IdProviderFactory {
    private final ReflectiveIdProvider provider;

    private IdProviderFactory(Context context) {
        this.provider = new ReflectiveIdProvider(context);
    }

    public static IdProviderFactory create(Context context) {
        return new IdProviderFactory(context);
    }

    public String invokeForId() {
        return provider.invokeForId();
    }

    public void log() {
        LogSink.write(String.valueOf(provider.invokeForId()));
    }
}
