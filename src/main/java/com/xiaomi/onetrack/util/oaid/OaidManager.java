/*
 * Supplies a cached OAID string from one shared instance and fetches it a bounded number of times.
 * getOaid runs under the instance lock and refuses main-thread callers. It returns a value once
 * one has been found, and otherwise tries either the system source or the primary and then the
 * fallback helper. retryCount caps the number of lookups at maxRetryCount.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.DeviceUtil;
import app.asset.config.Logger;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.ThreadUtil;
import com.xiaomi.onetrack.util.oaid.helpers.FallbackOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PrimaryOaidHelper;

import app.protect.runtime.strings.codec.StringDecoder;
import app.protect.runtime.strings.codec.StringDecoder2;

public class OaidManager {
  private static final String TAG = "";

  /**
   * volatile lets the unlocked first null check in getInstance see a fully built instance.
   */
  private static volatile OaidManager instance = null;
  private volatile boolean initialized = false;
  private volatile String oaid = "";
  private final int maxRetryCount = 3;
  private volatile int retryCount = 0;

  public OaidManager() {
  }

  public static OaidManager getInstance() {
    if (instance == null) {
      synchronized (OaidManager.class) {
        if (instance == null) {
          instance = new OaidManager();
        }
      }
    }
    return instance;
  }

  private boolean isRetryExhausted() {
    return retryCount >= maxRetryCount;
  }

  public String getOaid(Context context) {
    synchronized (this) {
      if (ThreadUtil.isMainThread()) {
        if (Logger.debugMode) {
          // In debug mode a main-thread call fails loudly; otherwise it logs and returns an empty
          // string without counting an attempt.
          throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 170));
        } else {
          Logger.error(TAG, StringDecoder.decode(new byte[]{}, 63));
          return "";
        }
      } else if (!TextUtils.isEmpty(oaid)) {
        return oaid;
      } else if (isRetryExhausted()) {
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 111));
        return oaid;
      } else if (SystemInfo.hasSystemOaid()) {
        oaid = DeviceUtil.getOaid(context);
        retryCount++;
        return oaid;
      } else {
        PrimaryOaidHelper primaryHelper = new PrimaryOaidHelper();
        String tempOaid = primaryHelper.getOaid(context);
        if (!TextUtils.isEmpty(tempOaid)) {
          oaid = tempOaid;
          retryCount++;
          return oaid;
        }

        FallbackOaidHelper fallbackHelper = new FallbackOaidHelper();
        tempOaid = fallbackHelper.getOaid(context);
        if (!TextUtils.isEmpty(tempOaid)) {
          oaid = tempOaid;
          retryCount++;
          return oaid;
        }
        // Both helpers came back empty, yet this attempt still counts toward the limit.
        retryCount++;
        return oaid;
      }
    }
  }

}
