/*
 * Stand-in for utilcode's CacheDiskUtils (com.blankj:utilcodex, served only as an AAR): a disk key-value
 * store, one file per key under the temp directory, each entry with an expiry time in seconds.
 */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stores its files in a cacheUtils folder under the JVM's java.io.tmpdir, unlike utilcode's
 * default instance, which keeps its cacheUtils folder in the app's cache directory.
 */
public final class CacheDiskUtils {

    private static CacheDiskUtils instance;
    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CacheDiskUtils getInstance() {
        if (instance == null) {
            instance = new CacheDiskUtils(new File(System.getProperty("java.io.tmpdir"), "cacheUtils"));
        }
        return instance;
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    public void put(String key, String value, int saveTime) {
        long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try {
            Files.write(fileOf(key).toPath(), (expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public String getString(String key, String defaultValue) {
        File file = fileOf(key);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int split = text.indexOf('\n');
            if (Long.parseLong(text.substring(0, split)) > System.currentTimeMillis()) {
                return text.substring(split + 1);
            }
            file.delete();
        } catch (IOException | RuntimeException ignored) {
        }
        return defaultValue;
    }
}
