package app.core.messaging.store.lookup.names;

/**
 * The config-name resolver: a config is shipped as the asset of its own name.
 */
public final class NameResolver {
    private static final NameResolver INSTANCE = new NameResolver();

    public static NameResolver shared() {
        return INSTANCE;
    }

    public String resolve(String name) {
        return name;
    }
}
