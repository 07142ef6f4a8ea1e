/*
 * Gathers device and display details on Android: the visible screen size, safe-area insets and
 * cutout state through SafeAreaHelper, the Android ID, subscriber and device identifiers from
 * TelephonyManager, the MAC address of the first non-loopback interface, and a network label.
 * Every method is static and no state is kept between calls. getMacAddress relies on
 * getLocalInetAddress to choose the interface, and the three screen-size methods all route to
 * getScreenSize. Telephony reads happen only on API level 28 or lower and only when a runtime
 * permission is granted; otherwise they return an empty string.
 */
package app.asset.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.ad.manager.SafeAreaHelper;
import app.core.core.util.util.StringDecoder;
import app.core.core.util.util.StringDecoder2;

public final class AdConfigProvider {

    public static Rect getVisibleFrame(Activity activity) {
        return SafeAreaHelper.getSafeAreaInsets(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 164));
    }

    /**
     * Here "full screen" means whatever SafeAreaHelper.hasDisplayCutout reports for the activity.
     */
    public static boolean isFullScreen(Activity activity) {
        return SafeAreaHelper.hasDisplayCutout(activity);
    }


    /**
     * An Activity is measured by its decor view's visible display frame, which leaves out areas
     * covered by system windows. For example, a 1080x2400 screen whose only overlay is an 80-pixel
     * status bar yields 1080x2320. Any other context gets the default display's full metrics
     * instead. If the window manager lookup returns null, the result stays 0x0.
     */
    public static ScreenSize getScreenSize(Context context) {
        ScreenSize result = new ScreenSize(0, 0);
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            result = new ScreenSize(rect.width(), rect.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 94));
            if (wm != null) {
                DisplayMetrics d = new DisplayMetrics();
                Display display = wm.getDefaultDisplay();
                display.getMetrics(d);
                result = new ScreenSize(d.widthPixels, d.heightPixels);
            }
        }
        return result;
    }

    /**
     * Gives the same result as getScreenSize, and getConfig below does too.
     */
    public static ScreenSize get(Context context) {
        return getScreenSize(context);
    }

    public static ScreenSize getConfig(Context context) {
        return getScreenSize(context);
    }

    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {
        String subscriberId = ("");

        // On releases after API 28 this returns "" without touching TelephonyManager.
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 13)) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = null;
                // Any exception, such as a failed cast or a SecurityException from
                // getSubscriberId, is printed to standard output, and whatever value was assigned
                // before it is returned.
                try {
                    tm = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 100));

                    // If the platform returns null, the empty default stays.
                    if (tm.getSubscriberId() != null) {
                        subscriberId = (tm.getSubscriberId());
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }

        return subscriberId;
    }

    public static String getMacAddress() {
        // This default is kept if any step below throws.
        String macAddress = StringDecoder2.decode(new byte[]{}, 96);
        try {
            InetAddress inetAddress = getLocalInetAddress();
            NetworkInterface ni = NetworkInterface.getByInetAddress(inetAddress);
            byte[] mac = ni.getHardwareAddress();

            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and written as hex, with a leading "0" added to single
            // digits. For example, the bytes 0x0A and 0xFF become "0a:ff", and "0A:FF" after
            // upper-casing.
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }


                String s = Integer.toHexString(mac[i] & 0xFF);
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            //字符串所有字符转换为大写
            macAddress = sb.toString().toUpperCase();
        } catch (Exception e) {
        }

        return macAddress;
    }

    /**
     * Picks one of two fixed labels based only on MathUtils.isConnected; no connection type is
     * inspected.
     */
    public static String getNetworkName(Context context) {
        String networkName;

        if (MathUtils.isConnected(context)) {
            networkName = StringDecoder.decode(new byte[]{}, 49);
        } else {
            networkName = StringDecoder2.decode(new byte[]{}, 121);
        }

        return networkName;
    }

    /**
     * Walks the interfaces in enumeration order and returns the first address that is not loopback
     * and whose host string lacks the decoded marker. Returns null if no address qualifies or if
     * SocketException is thrown.
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Resetting ip to null on each rejected address lets the outer loop tell
                    // whether this interface produced a match.
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(StringDecoder2.decode(new byte[]{}, 252)))
                        break;
                    else
                        ip = null;
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;

    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = "";

        // Uses the same API-28 and permission gate as getSubscriberId, so newer releases return
        // "".
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 19)) == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager tm = null;
                try {
                    tm = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 9));

                    // This first read is overwritten below. Before API 26, getDeviceId is read
                    // again. From API 26 on, the IMEI is preferred and the MEID is used only when
                    // the IMEI is null; if both are null, this getDeviceId value stays.
                    if (tm.getDeviceId() != null) {
                        deviceId = tm.getDeviceId();
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (tm.getDeviceId() != null) {
                            deviceId = tm.getDeviceId();
                        }
                    } else {
                        if (tm.getImei() != null)
                            deviceId = tm.getImei();
                        else if (tm.getMeid() != null)
                            deviceId = tm.getMeid();
                    }
                } catch (Exception e) {
                }
            }
        }

        return deviceId;
    }

}
