/*
 * Reports connectivity by querying the ConnectivityManager's active network. isNetworkConnected
 * reads the context from ContextHolder and gives a yes/no answer, counting a network that is still
 * connecting as connected. getNetType takes a caller-supplied context and maps the active
 * network's type and mobile subtype to a OneTrack.NetType. Neither method keeps state, and each
 * turns any exception into a logged fallback value instead of throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.ContextHolder;
import app.asset.config.Logger;

import app.protect.runtime.strings.codec.StringDecoder;
import app.protect.runtime.strings.codec.StringDecoder2;

/**
 * 网络状态相关工具类
 */
public class NetworkUtils {
    private static final String TAG = null;
    private static final int SUBTYPE_CODE_16 = 16;
    private static final int SUBTYPE_CODE_17 = 17;
    /** 移动网络运营商网络制式，NETWORK_TYPE_IWLAN 网络类型为IWLAN */
    private static final int SUBTYPE_CODE_18 = 18;
    private static final int SUBTYPE_CODE_19 = 19;
    /** 移动网络运营商网络制式，MOBILE_NR 网络类型为5G */
    private static final int SUBTYPE_CODE_20 = 20;

    /**
     * 判断网络是否连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        // A null context skips the lookup entirely, so the method returns false before any system
        // service is touched.
        Context context = ContextHolder.getContext();
        boolean connected = false;
        if (context != null) {
            try {
                // The service fetched by the decoded name is cast to ConnectivityManager; a failed
                // lookup or cast raises an exception that the catch below turns into false.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 224));
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {
                    // isConnectedOrConnecting means a network that is still being brought up
                    // already reports true here, unlike getNetType, which requires isConnected.
                    connected = info.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 180));
            }
        }
        return connected;
    }

    /**
     * 获取网络连接类型
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            // A null context or any failure in this lookup throws and lands in the catch, so the
            // method ends with UNKNOWN rather than NOT_CONNECTED.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 242));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is only connecting, is reported as NOT_CONNECTED.
            if (networkInfo == null || !networkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                /** 连接类型为wifi */
                return OneTrack.NetType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                /** 连接类型为移动网络 */
                switch (networkInfo.getSubtype()) {
                    // Subtype values are grouped into generations: for example, subtype 13 returns
                    // MOBILE_4G and subtype 20 returns MOBILE_5G, while a value with no case, such
                    // as 0, hits the default and returns UNKNOWN.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case SUBTYPE_CODE_16:
                        /** 2G网络 */
                        return OneTrack.NetType.MOBILE_2G;

                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case SUBTYPE_CODE_17:
                        /** 3G网络 */
                        return OneTrack.NetType.MOBILE_3G;
                    case 13:
                    case SUBTYPE_CODE_18:
                    case SUBTYPE_CODE_19:
                        /** 4G网络 */
                        return OneTrack.NetType.MOBILE_4G;
                    case SUBTYPE_CODE_20:
                        /** 5G网络 */
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                /** 连接类型为以太网 */
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 135),
                    StringDecoder2.decode(new byte[]{}, 190), e);
        }

        // Reached after a caught exception, or when the active network is connected but is neither
        // Wi-Fi, mobile nor Ethernet.
        return OneTrack.NetType.UNKNOWN;
    }
}
