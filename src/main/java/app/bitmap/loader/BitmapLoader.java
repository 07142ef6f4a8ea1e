/*
 * Looks up the ad data registered for a request and makes sure it carries an image, then records
 * that image's width and height in the request's extras map. When the ad data has image URLs, only
 * the first is fetched through the shared image cache, and the result is stored on the ad data
 * asynchronously in a callback. Otherwise, a bitmap already set on the ad data has its size
 * recorded at once. Missing ad data, image load errors, and ads with neither an image nor a key
 * that have not failed are each reported through the request info.
 */
package app.bitmap.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.cache.image.ImageCache;
import app.asset.config.Logger;
import ad.nativeproxy.AdRequestInfo;
import ads.core.splash.SplashAdController;
import app.ads.nativead.data.AdRegistry;
import app.dispatch.ui.NativeAdData;
import app.runtime.strings.codec.decode.StringDecoder;
import app.runtime.strings.codec.decode.TextDecoder;

/**
 * 负责加载推广的图片, 并把图片尺寸记录到统计参数中
 */
public class BitmapLoader {

    /**
     * 根据info查找用于加载图片的{@link NativeAdData},
     * 有图片地址时通过{@link ImageCache}加载图片
     *
     * @param info
     */
    public static void loadBitmapInfo(final AdRequestInfo info) {
        // A null request returns without sending any report.
        if (info == null) return;
        // 找到和info对应的Loader
        final NativeAdData loader = (NativeAdData) AdRegistry.getInstance().findAd(info);
        if (loader == null) {
            // No ad data matches this request, so a report is sent with empty trailing arguments.
            info.report(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 209), "", "");
        } else {
            // A null URL list and an empty URL list both fall to the branch that relies on a
            // bitmap already set on the ad data.
            if (loader.getImageUrls() != null && loader.getImageUrls().size()>0) {
                // 只取第一个地址
                String src = (String) loader.getImageUrls().get(0);
                // 加载图片
                ImageCache.getInstance().load(SplashAdController.getInstance().getApplication(),
                        src, new ImageCache.LoadCallback() {
                            @Override
                            public void onSuccess(String url, Bitmap bitmap) {
                                // A null bitmap delivered to onSuccess is dropped without any
                                // error report.
                                if (bitmap != null) {
                                    // 已经有图片时, 则不需要再设置图片
                                    if (loader.getImageBitmap() == null) {
                                        // The bitmap is cached only while the ad data still has
                                        // none, so an image set earlier is kept and its recorded
                                        // size is not overwritten.
                                        loader.cacheBitmap(bitmap);
                                        // Sizes go into the extras of the ad data's own request,
                                        // which can differ from the info passed in. The debug log
                                        // below prints the passed-in info's id and type.
                                        AdRequestInfo info2 = loader.getAdInfo();
                                        if (info2 != null) {
                                            HashMap<String, String> params = info2.getExtras();
                                            // Without an extras map, the bitmap stays cached but
                                            // no size is recorded or logged.
                                            if (params != null) {
                                                params.put(TextDecoder.decode(new byte[]{}, 189), String.valueOf(bitmap.getWidth()));
                                                params.put(TextDecoder.decode(new byte[]{}, 124), String.valueOf(bitmap.getHeight()));
                                                Logger.debug(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 73) + info.getAdId() + TextDecoder.decode(new byte[]{}, 1) + info.getAdType());
                                                Logger.debug(TextDecoder.decode(new byte[]{}, 7), TextDecoder.decode(new byte[]{}, 115) + bitmap.getWidth() + TextDecoder.decode(new byte[]{}, 34) + bitmap.getHeight());
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String url, String message) {
                                // The report message joins the failed URL and the cache's error
                                // message.
                                info.report(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 43) + url + StringDecoder.decode(new byte[]{}, 3) + message, "", "");
                            }
                        }
                );

            } else { // 不需要加载网络图片
                // 已经直接设置了bitmap时, 只记录尺寸
                if (loader.getImageBitmap() != null) {
                    // Uses the same extras path as the success callback, but measures the existing
                    // bitmap synchronously.
                    AdRequestInfo info2 = loader.getAdInfo();
                    if (info2 != null) {
                        HashMap<String, String> params = info2.getExtras();
                        if (params != null) {
                            params.put(StringDecoder.decode(new byte[]{}, 248), String.valueOf(loader.getImageBitmap().getWidth()));
                            params.put(TextDecoder.decode(new byte[]{}, 189), String.valueOf(loader.getImageBitmap().getHeight()));
                        }
                    }
                } else if (TextUtils.isEmpty(loader.getAdInfo().getKey()) && loader.getAdInfo().getState() != AdRequestInfo.STATE_FAILED) {
                    // 既没有图片也没有key和错误信息时上报
                    if (!TextUtils.equals(loader.getAdInfo().getAdType(), TextDecoder.decode(new byte[]{}, 226))) {
                        // Reached only with no bitmap, an empty key and a state other than
                        // STATE_FAILED. Ads of one decoded type are left out of this report.
                        info.report(TextDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 9), "", "");
                    }
                }
            }
        }
    }
}
