package app.asset.config;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AssetExtractor {

    /** The text of each config file in the asset folder {@code dir}; null if the folder cannot be listed. */
    public static List<String> readConfigs(Context context, String dir) {
        AssetManager assets = context.getAssets();
        String[] names;
        try {
            names = assets.list(dir);
        } catch (IOException e) {
            return null;
        }
        List<String> configs = new ArrayList<>();
        for (String name : names) {
            try (InputStream in = assets.open(dir.isEmpty() ? name : dir + "/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buff = new byte[4096];
                int read;
                while ((read = in.read(buff)) != -1) {
                    out.write(buff, 0, read);
                }
                configs.add(out.toString(StandardCharsets.UTF_8.name()));
            } catch (IOException e) {
                // a sub-folder, not a config file
            }
        }
        return configs;
    }
}
