package app.ads.core.splash.files;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Names the file a config is kept under: the lower-hex MD5 of the config's key, so the asset and the
 * extracted copy do not show what they hold.
 */
public class ConfigFileProvider {

    private static final ConfigFileProvider INSTANCE = new ConfigFileProvider();

    public static ConfigFileProvider getInstance() {
        return INSTANCE;
    }

    public String getConfigFileName(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
