/*
 * Groups Android helpers that share no state and can be called in any order. They read a manifest
 * meta-data value, look up a resource id by name, classify the screen size and the active network,
 * divide decimals exactly and hide the system bars. Several of them check for a null Context and
 * return an empty string or 0 instead of throwing.
 */
package app.asset.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class MathUtils {
    public MathUtils() {
    }

    /**
     * Any failure, including an app with no meta-data bundle (the NullPointerException is caught
     * below), yields an empty string. Non-string values such as integers become text through the
     * concatenation.
     */
    public static String getMetaData(Context context, String metaDataName) {
        String appId = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            // 128 = PackageManager.GET_META_DATA
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.get(metaDataName) != null) {
                appId = "" + applicationInfo.metaData.get(metaDataName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appId;
    }

    public static int getDefaultResourceId(Context context) {
        return context != null ? getResourceId(context, StringDecoder.decode(new byte[0], 55), StringDecoder.decode(new byte[0], 64)) : 0;
    }

    /**
     * Returns 0 when the context is null, when the package cannot be found, or when getIdentifier
     * finds no match, so callers must read 0 as not found.
     */
    public static int getResourceId(Context context, String name, String place) {
        int id = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                Resources resources = packageManager.getResourcesForApplication(context.getPackageName());
                id = resources.getIdentifier(name, place, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return id;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask 15 is SCREENLAYOUT_SIZE_MASK and 3 is SCREENLAYOUT_SIZE_LARGE, so large and
        // xlarge (4) both count as large.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Returns an empty string when the context is null or when no network is connected or
     * connecting. One type name gets a fixed label; any other type gets a label chosen from its
     * subtype code.
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[0], 125));
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                // The type name is lowercased first, so the match does not depend on the case the
                // platform reports.
                if (info.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[0], 95))) {
                    networkType = StringDecoder2.decode(new byte[0], 30);
                } else {
                    // Mobile network subtype
                    int networkTypeID = info.getSubtype();
                    switch(networkTypeID) {
                        case 3:
                            networkType = StringDecoder.decode(new byte[0], 211);
                            break;
                        case 5:
                            networkType = StringDecoder.decode(new byte[0], 220);
                            break;
                        case 6:
                            networkType = StringDecoder.decode(new byte[0], 57);
                            break;
                        case 7:
                            networkType = StringDecoder.decode(new byte[0], 191);
                            break;
                        case 8:
                            networkType = StringDecoder.decode(new byte[0], 110);
                            break;
                        case 9:
                            networkType = StringDecoder2.decode(new byte[0], 99);
                            break;
                        case 10:
                            networkType = StringDecoder.decode(new byte[0], 97);
                            break;
                        case 12:
                            networkType = StringDecoder.decode(new byte[0], 179);
                            break;
                        case 13:
                            networkType = StringDecoder.decode(new byte[0], 183);
                            break;
                        case 14:
                            networkType = StringDecoder2.decode(new byte[0], 51);
                            break;
                        case 15:
                            networkType = StringDecoder.decode(new byte[0], 43);
                            break;
                        // Subtype codes not listed above, such as 1, 2, 4 and 11, all get this
                        // label.
                        default:
                            networkType = StringDecoder.decode(new byte[0], 6);
                    }
                }
            }
        }

        return networkType;
    }

    /**
     * Needs a non-null context but tolerates a missing ConnectivityManager. Only a network that is
     * fully connected counts; one that is still connecting does not.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Both doubles go through Double.toString, so BigDecimal gets their short decimal form rather
     * than their exact binary value. For example, divide(1.0, 3.0, 2) gives 0.33 and divide(2.0,
     * 3.0, 2) gives 0.67. A v2 of 0 throws ArithmeticException.
     */
    public static double divide(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // 4 = BigDecimal.ROUND_HALF_UP
        return b1.divide(b2, scale, 4).doubleValue();
    }

    public static void hideSystemUi(Activity activity) {
        // Older devices skip the call and keep their default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            // Immersive sticky fullscreen with hidden navigation
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

    }
}
