package app.asset.config;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.core.sdk.entry.lifecycle.LifecycleHub;

import app.tasks.tasks.handler.handler.StringDecoder;
import app.tasks.tasks.handler.handler.StringDecoder2;

import java.io.File;

public class CacheCleaner {

    // A package is an ad package when the hub's list of ad Activities names it.
    public static boolean isAdPackage(String pkgName) {
        return !LifecycleHub.isAllowedActivity(pkgName);
    }

    // Delete the directory at the given path.
    public static void deletePath(String path) {
        File f = new File(path);
        deleteRecursive(f);
    }

    // Delete a directory and its contents, file by file.
    public static void deleteRecursive(File pFiles) {
        if (pFiles == null) {
            return;
        }
        if (!pFiles.exists()) {
            return;
        }

        if (pFiles.isDirectory()) {
            File[] files = pFiles.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                Log.i(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{ }, 24) + file.getPath());
                try {
                    if (file.isDirectory()) {
                        // If it has a subdirectory, then call this method on this subdirectory.
                        deleteRecursive(file);
                    } else {
                        // If it is a file, delete it.
                        boolean flag = file.delete();
                        Log.i(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 146) + flag);
                    }
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 222)
                            + e.toString());
                }
            }
            pFiles.delete();
        }
    }

    // Clear the app's files directory
    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    // Clear the app's cache directory
    public static void clearCacheDir(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    // Clear a directory whose path is built around the package name
    public static void clearSecondaryPackageDir(Context context) {
        File f = new File(StringDecoder.decode(new byte[]{ }, 224)
                + context.getPackageName() + StringDecoder2.decode(new byte[]{}, 50));
        deleteRecursive(f);
    }

    // Clear the external cache directory, depending on the external storage state
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 188))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    // Clear a directory whose path is built around the package name
    public static void clearPackageDir(Context context) {
        File f = new File(StringDecoder2.decode(new byte[]{ }, 43)
                + context.getPackageName() + StringDecoder2.decode(new byte[]{ }, 215));
        deleteRecursive(f);
    }

    // Clear all app directories, then the given paths
    public static void clearAll(Context context,
                                String... filepath) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearPackageDir(context);
        clearSecondaryPackageDir(context);
        clearFilesDir(context);

        for (String fileNa : filepath) {
            deletePath(fileNa);
        }
    }
}
