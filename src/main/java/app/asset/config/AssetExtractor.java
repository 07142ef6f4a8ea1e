/*
 * Turns config sources into UTF-8 text. readFile opens a file under the app's files directory, and
 * readFileContent opens an asset; both hand the stream to read, which drains it to the end.
 * readConfigs lists an asset path and reads each child in turn. When the listing is empty or
 * fails, it reads the path itself, so the same name works for a folder or for a single asset.
 */
package app.asset.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads config text: a file extracted into the app's files directory, or an asset (one file, or each file of an
 * asset folder). A missing file reads as "" (or an empty list).
 */
public class AssetExtractor {

    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String readFileContent(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static List<String> readConfigs(Context context, String name) {
        List<String> configs = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        try {
            String[] children = context.getAssets().list(name);
            if (children != null) {
                for (String child : children) {
                    // Names from list are relative to the folder, so each is joined to it to form
                    // a path that can be opened.
                    paths.add(name + File.separator + child);
                }
            }
        } catch (IOException ignored) {
        }
        // An empty listing means the name is a single asset or does not exist. Reading it directly
        // covers both cases.
        if (paths.isEmpty()) paths.add(name);
        for (String path : paths) {
            String content = readFileContent(context, path);
            // Unreadable assets come back as "", so skipping empty text leaves only real contents
            // in the list.
            if (!content.isEmpty()) configs.add(content);
        }
        return configs;
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // All bytes are collected before decoding. A multi-byte UTF-8 character split across two
        // 4096-byte reads is therefore decoded intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
