package auth.realname.check.state;

/**
 * The switch of the real-name gate: while it is on, only players known to be adults get the splash ad.
 */
public class RealNameSwitch {

    public static boolean enabled = true;

    public static boolean isAuthEnabled() {
        return enabled;
    }
}
