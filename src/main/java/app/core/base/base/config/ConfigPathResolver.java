package app.core.base.base.config;

/** Maps a config name to the asset name it is stored under. */
public final class ConfigPathResolver {
    private static final ConfigPathResolver INSTANCE = new ConfigPathResolver();

    public static ConfigPathResolver getInstance() {
        return INSTANCE;
    }

    public String resolve(String name) {
        return name;
    }
}
