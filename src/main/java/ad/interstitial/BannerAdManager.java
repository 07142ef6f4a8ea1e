/*
 * Builds and tracks banner ads from the mediation SDK's banner classes, placing each one in a
 * bottom-centred container that is added to the holder. scheduleLoad posts loadBanner through
 * BackgroundThread. loadBanner sizes the ad from adCount, which initialize sets from the screen
 * config, and on a successful load showAd displays the first ad returned. Three sparse arrays
 * keyed by request id share the state: banners and layouts hold live instances and their
 * containers, and cachedAds holds requests that cacheBanner parked. Lifecycle events go back to
 * the request through onLoaded, onShown, onClicked, onClosed and report.
 */
package ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.asset.config.ScreenSize;
import app.asset.config.AdConfigProvider;
import app.asset.config.Logger;
import app.asset.config.BackgroundThread;
import app.asset.core.util.DensityUtil.DensityUtils;
import app.asset.core.util.DensityUtil.ViewHelper;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.tasks.tasks.ad.ad.StringDecoder;
import app.tasks.tasks.ad.ad.StringDecoder2;
import ads.core.splash.SplashAdController;

/**
 * 小米横幅广告管理器 - 负责加载、显示和销毁小米横幅广告
 */
public class BannerAdManager {
    /**
     * Set by initialize from the screen config and capped at its maximum. loadBanner passes it to
     * DensityUtils.getBannerWidth, so a load made before initialize uses 0.
     */
    public int adCount; // 广告填充数量
    /**
     * Live banner instances keyed by AdRequestInfo id; a later load with the same id replaces the
     * earlier entry.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Containers added to the holder, keyed the same way as banners so both can be removed
     * together.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Requests closed through cacheBanner; scheduleLoad and releaseBanner drop their entry again.
     */
    public SparseArray<AdRequestInfo> cachedAds = new SparseArray<>();
    /**
     * Passed unchanged to BackgroundThread.postDelayed in scheduleLoad; at 0 the load is posted
     * with no added delay.
     */
    public int loadDelay = 0; // 延迟加载时间

    /**
     * 加载横幅广告
     */
    public void loadBanner(AdRequestInfo adInfo, AdDataHolder holder) {
        // 1. 获取 Activity
        Activity activity = holder.getActivity();
        // Without an Activity no container or SDK instance can be built, so the failure is
        // reported and nothing is stored in the maps.
        if (activity == null) {
            Logger.info(StringDecoder.decode(new byte[] {
            }, 8), StringDecoder2.decode(new byte[] {
            }, 196));
            adInfo.report(StringDecoder.decode(new byte[] {
            }, 109), StringDecoder.decode(new byte[] {
            }, 75), "", "");
            return;
        }

        Logger.debug(StringDecoder.decode(new byte[] {
        }, 113), StringDecoder.decode(new byte[] {
        }, 128));

        // 2. 创建 MMAdConfig
        MMAdConfig adConfig = new MMAdConfig();

        // 3. 创建容器
        FrameLayout adContainer = new FrameLayout(activity);
        // Full width and content height, so the container's height follows the rendered banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        adContainer.setLayoutParams(layoutParams);
        // The container is attached to the holder before the config receives it as the banner
        // container.
        holder.addView(adContainer, StringDecoder2.decode(new byte[] {
        }, 211));

        // 4. 设置广告尺寸
        adConfig.viewWidth = DensityUtils.getBannerWidth(activity, this.adCount);
        // Keeps a 360:54 aspect ratio with integer division. For example, a width of 1080 gives
        // 1080 * 54 / 360 = 162, and a width of 1000 gives 150.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        // The requested image size stays fixed at 640 by 100 whatever the view width.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        adConfig.supportDeeplink = true;

        // 5. 配置容器和 Activity
        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(activity);

        // 6. 创建广告实例
        MMAdBanner mmAdBanner = new MMAdBanner(activity, adInfo.getAdId());

        // 7. 调用 onCreate
        mmAdBanner.onCreate();

        // An error only reports. A successful load either shows an ad or reports why it could not.
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(final MMAdError error) {
                // The log message joins the SDK error code, external code and message. The report
                // receives the code as its own string and the external code plus message together.
                final String errorMsg = StringDecoder2.decode(new byte[] {
                }, 162) + error.errorCode + StringDecoder.decode(new byte[] {
                }, 123) + error.externalErrorCode + StringDecoder.decode(new byte[] {
                }, 136) + error.errorMessage;
                Logger.info(StringDecoder.decode(new byte[] {
                }, 25), errorMsg);
                adInfo.report(StringDecoder2.decode(new byte[] {
                }, 87), "", "" + error.errorCode, StringDecoder
                        .decode(new byte[] {
                        }, 158) + error.externalErrorCode + StringDecoder.decode(new byte[] {
                }, 13) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                // 广告加载成功回调
                adInfo.onLoaded();
                // The state is read after onLoaded, so whatever onLoaded sets decides the branch;
                // any state other than STATE_LOADED reports instead of showing.
                if (adInfo.getState() == AdRequestInfo.STATE_LOADED) {
                    if (ads != null && ads.size() > 0) {
                        // 获取广告数据
                        Logger.debug(StringDecoder.decode(new byte[] {
                        }, 226), StringDecoder.decode(new byte[] {
                        }, 211));
                        // Only the first ad in the list is shown; any further ads are not used.
                        showAd(adInfo, ads.get(0));
                    } else {
                        // 消息列表为空，报告错误
                        Logger.info(StringDecoder.decode(new byte[] {
                        }, 43), StringDecoder2.decode(new byte[] {
                        }, 176));
                        adInfo.report(StringDecoder.decode(new byte[] {
                        }, 14), StringDecoder
                                .decode(new byte[] {
                                }, 168), "", "");
                    }
                } else {
                    adInfo.report(StringDecoder2.decode(new byte[] {
                    }, 32), StringDecoder.decode(new byte[] {
                    }, 192), "", "");
                }
            }
        });

        // 8. 保存引用
        banners.put(adInfo.getId(), mmAdBanner);
        // Both maps are filled for every call that gets past the Activity check, whatever the load
        // outcome.
        layouts.put(adInfo.getId(), adContainer);
    }

    /**
     * 销毁所有横幅广告
     */
    public void destroyAll() {
        // 倒序遍历，删除元素时不会跳过后续条目
        for (int i = banners.size() - 1; i >= 0; i--) {
            // Keys come from banners only, so a container whose key has no banner entry stays
            // attached.
            int key = banners.keyAt(i);

            // 销毁广告
            banners.remove(key);

            // 清理容器视图
            FrameLayout adContainer = layouts.get(key);
            if (adContainer != null) {
                ViewHelper.removeView(adContainer);
                layouts.remove(key);
            }
        }
    }

    /**
     * 延迟加载横幅广告
     */
    public void scheduleLoad(AdRequestInfo adInfo, AdDataHolder holder) {
        Logger.debug(StringDecoder.decode(new byte[] {
        }, 24), StringDecoder.decode(new byte[] {
        }, 127));
        // 重新打开的广告不再作为已关闭的缓存广告
        cachedAds.remove(adInfo.getId());
        // The cached entry is dropped first, so a reopened request is not treated as a closed one
        // when its banner shows.
        BackgroundThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(adInfo, holder);
            }
        }, loadDelay);
    }

    /**
     * 计算并设置广告填充数量
     */
    public boolean initialize(String... params) {
        // 获取 ScreenSize 并读取广告数量
        ScreenSize adConfig = AdConfigProvider.getConfig(SplashAdController.getInstance().getApplication());
        adCount = adConfig.getAdCount();

        // 检查是否超过最大值，如果是则限制最大值
        int maxAdCount = adConfig.getMaxAdCount();
        // Clamps the count. For example, a count of 5 with a maximum of 3 leaves 3; values at or
        // below the maximum pass through.
        if (adCount > maxAdCount) {
            adCount = maxAdCount;
        }

        // Returns true on every path once the config has been read.
        return true;
    }

    /**
     * 缓存横幅广告
     */
    public void cacheBanner(AdRequestInfo adInfo) {
        // 销毁所有当前广告
        destroyAll();

        // A null request still clears every banner and container through destroyAll above.
        if (adInfo != null) {
            // 释放广告实例引用
            MMAdBanner banner = banners.get(adInfo.getId());
            if (banner != null) {
                banners.remove(adInfo.getId());
            }

            // 加入缓存队列
            cachedAds.put(adInfo.getId(), adInfo);

            // Parks the request under its id so that a later onAdShow for that id runs cacheBanner
            // on it, then tells the request it closed.
            adInfo.onClosed();
        }
    }

    /**
     * 恢复缓存的横幅广告
     */
    public void resumeBanner(AdRequestInfo ad) {
        // Only forwards to notifyLoaded; the maps are left unchanged.
        ad.notifyLoaded();
    }

    /**
     * 销毁单个横幅广告
     */
    public void releaseBanner(AdRequestInfo adInfo) {
        try {
            // Removes the banner, container and cached entry for one id; a key missing from any
            // map is skipped.
            int key = adInfo.getId();
            banners.remove(key);

            // 清理容器
            FrameLayout adContainer = layouts.get(key);
            if (adContainer != null) {
                ViewHelper.removeView(adContainer);
                layouts.remove(key);
            }

            // 从缓存中移除
            cachedAds.remove(key);
        } catch (Exception e) {
        }
    }

    /**
     * 显示广告内容
     */
    public final void showAd(AdRequestInfo adInfo, MMBannerAd banner) {
        // Each SDK callback maps to one request event; a render failure is both reported and
        // treated as a close.
        banner.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger.debug(StringDecoder2.decode(new byte[] {
                }, 35), StringDecoder.decode(new byte[] {
                }, 15));
                adInfo.onClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger.debug(StringDecoder.decode(new byte[] {
                }, 38), StringDecoder2.decode(new byte[] {
                }, 120));
                adInfo.onClosed();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                Logger.info(StringDecoder2.decode(new byte[] {
                }, 58), StringDecoder.decode(new byte[] {
                }, 9));
                adInfo.report(StringDecoder2.decode(new byte[] {
                }, 151), "", "" + errorCode, errorMessage);
                // Closing after the report gives callers the same end state as a dismiss.
                adInfo.onClosed();
            }

            @Override
            public void onAdShow() {
                // After the request is marked shown, any cached entry with the same id goes back
                // through cacheBanner. That call destroys all banners and closes the request
                // again.
                adInfo.onShown();
                for (int i = 0; i < cachedAds.size(); i++) {
                    int key = cachedAds.keyAt(i);
                    AdRequestInfo cachedAd = cachedAds.get(key);

                    if (cachedAd.getId() == adInfo.getId()) {
                        Logger.debug(StringDecoder2.decode(new byte[] {
                        }, 34), StringDecoder.decode(new byte[] {
                        }, 36) + key);
                        cacheBanner(cachedAd);
                    }
                }
                // Clearing here forgets every parked request once any banner shows, not only the
                // one matching this id.
                cachedAds.clear();
            }
        });
    }
}
