package app.core.sdk.internal.settings;

public final class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();
    private boolean enabled;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
