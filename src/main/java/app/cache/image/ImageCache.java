/*
 * Downloads images over HTTP, decodes them with a computed sample size, and stores the bytes in a
 * private app directory. An LRU of up to 500 entries maps each source string to its cache file
 * path, so later loads decode from disk. load checks that map first. Otherwise it registers the
 * caller in callbacks, keyed by source, so overlapping requests for one source share a single
 * OkHttp call. The response handler either writes the raw bytes or decodes a downsampled bitmap
 * and recompresses it through compressBitmap. postBitmap and notifyError deliver the result to
 * every registered callback through the BackgroundThread handler and then drop the key, so a later
 * load starts a fresh request.
 */
package app.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.asset.config.DigestUtil;
import app.asset.config.Logger;
import app.asset.config.BackgroundThread;
import app.asset.core.util.singleton.SingletonBase;
import app.asset.core.util.ThreadPool.Task;
import app.asset.core.util.ThreadPool.TaskExecutor;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;

/**
 * 图片下载缓存工具
 *
 * 通过内存和存储分离的方式将图片缓存到应用私有目录下
 */
public class ImageCache extends SingletonBase {

    /**
     * Delegates to formatSize with the same argument.
     */
    public static String formatSizeOf(long size) {
        return formatSize(size);
    }

    /**
     * 格式化文件大小
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 176));
        String fileSizeString = StringDecoder.decode(new byte[]{}, 244);
        // A zero size returns the preset string without going through the decimal format.
        if (size == 0) {
            return fileSizeString;
        }
        // Thresholds are powers of 1024; for example 1536 fails this test and the next branch
        // formats 1536 / 1024 = 1.5 with df; negative sizes also land in this first branch.
        if (size < 1024) {
            fileSizeString = new StringBuilder().append(df.format((double) size)).append(StringDecoder2.decode(new byte[]{}, 66)).toString();
        } else if (size < 1048576) {
            fileSizeString = new StringBuilder().append(df.format((double) size / 1024)).append(StringDecoder2.decode(new byte[]{}, 21)).toString();
        } else if (size < 1073741824) {
            fileSizeString = new StringBuilder().append(df.format((double) size / 1048576)).append(StringDecoder.decode(new byte[]{}, 194)).toString();
        } else {
            fileSizeString = new StringBuilder().append(df.format((double) size / 1073741824)).append(StringDecoder2.decode(new byte[]{}, 38)).toString();
        }
        return fileSizeString;
    }


    /**
     * Rounds the initial estimate up to a power of two when it is at most 8, else up to a multiple
     * of 8; for example 5 steps 1, 2, 4, 8 and gives 8, while 13 gives (13 + 7) / 8 * 8 = 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // An initial value of 0 or less leaves the loop unrun, so the result is never below 1 on
        // this branch.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 根据最小边长和最大像素数计算初始采样率，-1 表示不限制
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                           int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor whose square divides the pixel count down to the limit; a 2000x1500
        // image with a limit of 262144 gives ceil(sqrt(3000000 / 262144)) = ceil(3.38) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        int upperBound = 0;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            // The shorter side decides how far the image can shrink before a side drops below
            // minSideLength.
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // Both limits at -1 means no downsampling at all.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Decodes at full resolution; the returned bitmap is null when BitmapFactory cannot decode the
     * data.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        Bitmap bitmap = (Bitmap) new SoftReference(BitmapFactory.decodeStream(input, null, options)).get();
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Deprecated
    public ImageCache() {
        // LruCache counts each entry as 1 by default, so this holds at most 500 source-to-path
        // mappings, not 500 bitmaps.
        memoryCache = new LruCache<String, String>(500);
    }

    /**
     * Returns whatever SingletonBase holds for this class, cast to ImageCache.
     */
    public static ImageCache getInstance() {
        return (ImageCache) SingletonBase.getInstance(ImageCache.class);
    }

    /**
     * Values are absolute file paths written by writeFile, the only place entries are added.
     */
    public LruCache<String, String> memoryCache;
    public OkHttpClient client = new OkHttpClient();
    /**
     * A key being present means a download for that source is in flight; its set holds every
     * callback waiting on it.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> callbacks = new ConcurrentHashMap<String, Set<LoadCallback>>();

    /**
     * 回调监听器
     */
    public interface LoadCallback {
        /**
         * 成功
         */
        void onSuccess(String source, Bitmap bitmap);

        /**
         * 失败
         */
        void onError(String source, String msg);
    }

    /**
     * Decodes the whole file, so a deleted or unreadable cache file counts as not cached even when
     * the mapping remains.
     */
    public final boolean isCached(String source) {
        return memoryCache.get(source) != null
                && BitmapFactory.decodeFile(memoryCache.get(source)) != null;
    }

    /**
     * 尽最大可能加载图片
     */
    public void load(final Context context, final String source, final LoadCallback callback) {
        String url = source;
        // A cache hit never touches callbacks, so it does not join or disturb an in-flight
        // download for the same source.
        if (isCached(source)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 34) + source);
            //  加载
            loadFromMemory(source, callback);
        } else {
            // A request already in flight for this source just gains another listener; a HashSet
            // keeps the same callback instance only once.
            if (callbacks.containsKey(source)) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 93) + source);
                Set<LoadCallback> cs = callbacks.get(source);
                if (cs == null) {
                    cs = new HashSet<LoadCallback>();
                }
                cs.add(callback);
            } else {
                try {
                    // The set is registered before the request is enqueued, so a load arriving
                    // before the response joins this set.
                    Set<LoadCallback> finalCallbacks = new HashSet<LoadCallback>();
                    finalCallbacks.add(callback);
                    callbacks.put(source, finalCallbacks);
                    // 对资源名进行编码
                    int slashIndex = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 150)) + 1;
                    // slashIndex is 0 when the separator is absent, which skips encoding;
                    // otherwise only the part after the last separator is encoded and the prefix
                    // is kept as is.
                    if (slashIndex > 0) {
                        String resName = url.substring(slashIndex);
                        if (needsEncoding(resName)) {
                            resName = URLEncoder.encode(resName, StringDecoder.decode(new byte[]{}, 199));
                        }
                        url = url.substring(0, slashIndex) + resName;
                    }
                    // Building fails on a malformed URL, and the catch at the bottom turns that
                    // into notifyError; callbacks stay keyed by the original source, not the
                    // encoded url.
                    Request request = new Request.Builder().get().url(url).build();
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 141) + source);
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 222) + url);
                    // 提交请求
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network failures reach every waiting callback through notifyError.
                            notifyError(source, StringDecoder2.decode(new byte[]{}, 213) + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // Reads the whole body into memory, since it is decoded several
                                // times below.
                                byte[] bytes = response.body().bytes();

                                BitmapFactory.Options options;

                                // 获取源图片的大小
                                options = new BitmapFactory.Options();
                                // Fills outWidth and outHeight without allocating pixels, which
                                // computeSampleSize needs.
                                options.inJustDecodeBounds = true;

                                ByteArrayInputStream is = new ByteArrayInputStream(bytes);
                                BitmapFactory.decodeStream(is, null, options);
                                is.close();

                                // 按数据大小估算压缩比
                                int ratio = bytes.length / (8 * 10 * 1024) - 1;

                                // 计算合适采样尺寸
                                int sampleSize = computeSampleSize(options, -1, 64 * 1024 * 4);

                                // With a 262144-pixel limit, a 400x300 image gives sample size 1
                                // and a 2000x1500 one gives 4.
                                options.inSampleSize = sampleSize;

                                // Integer division makes ratio -1 for anything under 81920 bytes
                                // (8 * 10 * 1024); for example 819200 bytes gives 10 - 1 = 9, and
                                // with sample size 2 it becomes 819200 / 4 / 81920 - 1 = 1.
                                if (sampleSize > 1) {
                                    ratio = bytes.length / sampleSize / sampleSize / (8 * 10 * 1024) - 1;
                                }

                                Logger.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 98) + formatSizeOf(bytes.length));

                                if (ratio > 1) {
                                    Logger.debug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 123) + options.inSampleSize);
                                }

                                Bitmap bitmap = null;

                                // Small images that need no downsampling, such as a 50 KB 400x300
                                // file, are stored byte for byte with no recompression.
                                if(sampleSize < 2 && ratio < 0){
                                    Logger.debug(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 165));
                                    // writeFile records the mapping; if the write failed, the
                                    // lookups below return null and new File(null) throws, which
                                    // ends in the catch at the bottom.
                                    ImageCache.this.writeFile(context, source, bytes);
                                    Logger.debug(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 80) + memoryCache.get(source));
                                    File file = new File(memoryCache.get(source));
                                    Logger.debug(StringDecoder2.decode(new byte[]{}, 161),
                                            file.exists() + StringDecoder.decode(new byte[]{}, 173) +
                                                    memoryCache.get(source) + StringDecoder2.decode(new byte[]{}, 190) +
                                                    file.getTotalSpace());
                                    bitmap = BitmapFactory.decodeFile(memoryCache.get(source));
                                    if (bitmap == null) {
                                        Logger.debug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 52));
                                        decodeBytes(bytes);
                                    }
                                    is = new ByteArrayInputStream(bytes);
                                    // The bitmap handed to postBitmap comes from this in-memory
                                    // decode of the downloaded bytes.
                                    bitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                    if (bitmap != null) {
                                        postBitmap(source, bitmap);
                                    } else {
                                        // Fallback when BitmapFactory cannot decode the bytes:
                                        // Glide fetches the original source itself, and future.get
                                        // blocks this OkHttp callback thread until it finishes.
                                        Future<Bitmap> future = Glide.with(context)
                                                .asBitmap()
                                                .load(source)
                                                .submit();
                                        try {
                                            bitmap = future.get();
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        if (bitmap != null) {
                                            postBitmap(source, bitmap);
                                        } else {
                                            notifyError(source, StringDecoder2.decode(new byte[]{}, 73));
                                        }

                                    }
                                }else{
                                    // Decodes the pixels with inSampleSize applied, since the
                                    // bounds-only flag must be cleared first.
                                    options.inJustDecodeBounds = false;

                                    ByteArrayInputStream is1 = new ByteArrayInputStream(bytes);
                                    bitmap = BitmapFactory.decodeStream(is1, null, options);
                                    is1.close();
                                    if (bitmap != null) {
                                        Logger.debug(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 31));
                                        // compressBitmap writes the recompressed bytes to the
                                        // cache file; postBitmap receives the sampled bitmap
                                        // decoded here.
                                        compressBitmap(context, 90, source, bitmap);
                                        if (bitmap != null) {
                                            postBitmap(source, bitmap);
                                        }
                                    } else {
                                        notifyError(source, StringDecoder2.decode(new byte[]{}, 73));
                                    }
                                }
                            } catch (Throwable ex) {
                                // Catches Throwable, so out-of-memory errors while decoding are
                                // also reported to the callbacks rather than lost.
                                ex.printStackTrace();
                                notifyError(source, StringDecoder.decode(new byte[]{}, 92) + ex.getMessage());
                            }
                        }
                    });

                } catch (Throwable ex) {
                    // Covers failures before the call is enqueued, such as URL encoding or request
                    // building.
                    notifyError(source, StringDecoder2.decode(new byte[]{}, 100) + ex.getMessage());
                }
            }
        }
    }

    /**
     * Does nothing when no callbacks wait for the source; otherwise each one gets onError once on
     * the handler thread, and the key is removed so the next load retries.
     */
    public final void notifyError(final String source, final String error) {
        if (!callbacks.containsKey(source)) {
            return;
        }
        BackgroundThread.getHandler().post(new Runnable() {

            @Override
            public void run() {
                Set<LoadCallback> sourceCallbacks = callbacks.get(source);
                if (sourceCallbacks != null && sourceCallbacks.size() > 0) {
                    for (LoadCallback c : sourceCallbacks) {
                        c.onError(source, error);
                    }
                    sourceCallbacks.clear();
                }
                removeCallbacks(source);
            }
        });
    }

    public final void removeCallbacks(String source) {
        callbacks.remove(source);
    }

    /**
     * Each callback gets its own mutable RGB_565 copy, so recycling the original afterwards does
     * not affect what callers hold.
     */
    public final void postBitmap(final String source, final Bitmap bitmap) {
        if (!callbacks.containsKey(source)) {
            return;
        }
        BackgroundThread.getHandler().post(new Runnable() {

            @Override
            public void run() {
                Set<LoadCallback> sourceCallbacks = callbacks.get(source);
                if (sourceCallbacks != null && sourceCallbacks.size() > 0) {
                    for (LoadCallback c : sourceCallbacks) {
                        try {
                            // A failed copy only sends onError to that callback; the others still
                            // get their own copies.
                            Bitmap newBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            if (newBitmap != null) {
                                c.onSuccess(source, newBitmap);
                            } else {
                                c.onError(source, StringDecoder.decode(new byte[]{}, 249));
                            }
                        } catch (Exception e) {
                            c.onError(source, StringDecoder.decode(new byte[]{}, 3));
                        }
                    }
                    sourceCallbacks.clear();

                    // The bitmap passed in is recycled once every callback has its copy, so
                    // callers must not use it after posting; it stays unrecycled when the set was
                    // empty.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();

                    }
                }
                // 移除所有回调
                removeCallbacks(source);
            }
        });
    }

    /**
     * 判断资源名是否需要编码
     *
     * @param str 资源名
     * @return 是否需要编码
     */
    public boolean needsEncoding(String str) {
        // The pattern is compiled on each call, and find returns true for a match anywhere in the
        // name, not only for a full match.
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 182));
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 从缓存文件加载图片
     */
    public final void loadFromMemory(final String source, final LoadCallback callback) {
        // A missing mapping is reported right away on the caller's thread, before any background
        // work starts.
        if (memoryCache == null || memoryCache.get(source) == null) {
            callback.onError(source, StringDecoder2.decode(new byte[]{}, 149));
            return;
        }
        // File access and decoding run on the TaskExecutor; only success is posted to the handler,
        // while errors are reported on the executor thread.
        TaskExecutor.getInstance().submitCached(new Task() {

            @Override
            public void doWork() {
                File file = new File(memoryCache.get(source));
                if (file.exists()) {
                    try {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 43) + memoryCache.get(source));
                        Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(source));

                        Logger.debug(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 160) + (bitmap == null));

                        // A null bitmap makes getByteCount throw here, and the catch below reports
                        // it through onError.
                        Logger.debug(StringDecoder.decode(new byte[]{}, 168),
                                StringDecoder.decode(new byte[]{},
                                92 ) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 19) + formatSizeOf(bitmap.getByteCount()));

                        if (bitmap != null) {
                            BackgroundThread.getHandler().post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        callback.onSuccess(source, bitmap);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        callback.onError(source, StringDecoder.decode(new byte[]{}, 81));
                        e.printStackTrace();
                    }
                } else {
                    callback.onError(source, StringDecoder.decode(new byte[]{}, 245));
                }
            }
        });
    }

    /**
     * 压缩图片并写入缓存文件
     */
    public final Bitmap compressBitmap(Context context, int quality, String source, Bitmap bitmap) {
        // Images with alpha are kept as PNG, where Android ignores the quality value; others go to
        // JPEG, where quality drops until the data fits 81920 bytes (64 * 80 * 16).
        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 73));
                //处理有alpha通道的格式
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, arrayOutputStream);
                // An oversized PNG is decoded again for at most 65536 pixels (64 * 16 * 64) in
                // RGB_565 and encoded once more; for example 1024x1024 gives ceil(sqrt(1048576 /
                // 65536)) = 4, so 256x256.
                if (arrayOutputStream.toByteArray().length > 64 * 80 * 16) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 233),
                            StringDecoder.decode(new byte[]{}, 140) + formatSize(arrayOutputStream.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream is = new ByteArrayInputStream(arrayOutputStream.toByteArray());
                    BitmapFactory.decodeStream(is, null, options);
                    options.inSampleSize = computeSampleSize(options, -1, 64 * 16 * 64);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(arrayOutputStream.toByteArray()), null, options);
                    arrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, arrayOutputStream);
                    is.close();
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 43),
                        StringDecoder2.decode(new byte[]{}, 192));
                //处理无alpha通道的格式
                while ((arrayOutputStream.toByteArray().length >
                        64 * 80 * 16 && quality > 5) || quality == 90) {
                    // quality must be 90 on entry, because the empty stream fails the size test
                    // and the quality == 90 clause starts the first pass; the loop then encodes at
                    // 90, 85 and so on, stopping once the size fits, with 10 as the lowest quality
                    // used.
                    arrayOutputStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, arrayOutputStream);
                    quality -= 5;
                }
            }

            //@noti:写文件
            writeFile(context, source, arrayOutputStream.toByteArray());

            // The stream is closed only after its bytes are handed to writeFile.
            arrayOutputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 确保缓存目录存在；内存缓存为空时清空目录中的旧文件
     */
    public final void ensureDirectory(File file) {
        // Clearing happens only when the map is empty, as on a new instance, since older files
        // cannot be reached without their mappings.
        if (!file.exists()) {
            file.mkdirs();
        } else if (memoryCache.size() == 0) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    public final void writeFile(Context context, String source, byte[] bytes) {
        // getDir creates the private directory when absent, so ensureDirectory mostly decides
        // whether old files are cleared.
        File cacheDir = context.getDir(StringDecoder2.decode(new byte[]{}, 131), Context.MODE_PRIVATE);
        ensureDirectory(cacheDir);

        try {
            // The file name comes from DigestUtil.digest(source), which keeps the raw source
            // string out of the path.
            File cacheFile = new File(cacheDir.getAbsolutePath(), DigestUtil.digest(source));
            Logger.debug(StringDecoder2.decode(new byte[]{}, 48),
                    StringDecoder.decode(new byte[]{}, 16) + cacheFile.getAbsolutePath());
            try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                out.write(bytes);
                Logger.debug(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 53) + formatSize(cacheFile.length()));
                out.flush();
            }
            // The mapping is recorded only after the bytes are written and flushed; on an
            // IOException no entry is added and any earlier mapping for the source stays.
            memoryCache.put(source, cacheFile.getAbsolutePath());
        } catch (IOException ex) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 129) + ex.getMessage());
        }
    }
}
