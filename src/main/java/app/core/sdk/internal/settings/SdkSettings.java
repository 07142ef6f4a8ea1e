package app.core.sdk.internal.settings;

public final class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    private boolean enabled = true;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    /** The ads flag of the Config given to LifecycleHub.init: while it is off the splash slot leaves the ad plugin unstarted. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Age-rating type of the splash icon when the remote config has none: 2, the one the app ships a notice for. */
    public int getDefaultShardType() {
        return 2;
    }

    /** Age-rating notice when the remote config has none: empty, so the bundled notice is shown. */
    public String getDefaultShardText() {
        return "";
    }
}
