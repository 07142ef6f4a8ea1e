package app.asset.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Smallest version of the asset reader: the text of each top-level XML asset whose name starts with the given name.
 */
public final class AssetExtractor {

    private AssetExtractor() {
    }

    public static List<String> readConfigs(Context context, String name) throws IOException {
        List<String> result = new ArrayList<>();
        for (String file : context.getAssets().list("")) {
            if (!file.startsWith(name) || !file.endsWith(".xml")) {
                continue;
            }
            try (InputStream in = context.getAssets().open(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                result.add(out.toString("UTF-8"));
            } catch (IOException e) {
                // a folder, not a file
            }
        }
        return result;
    }
}
