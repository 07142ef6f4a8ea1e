package app.core.sdk.entry.lifecycle;

/**
 * The user's settings handed to LifecycleHub.init once consent is given.
 */
public class Config {

    private final boolean enabled;
    private final boolean privacyAgreed;

    public Config(boolean enabled, boolean privacyAgreed) {
        this.enabled = enabled;
        this.privacyAgreed = privacyAgreed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
