/*
 * Holds splash-screen and window settings in one shared instance and builds the splash view from
 * them. loadConfig reads an XML document from the app assets, unwrapping it with ContentCodec
 * where it can. It copies the text of each top-level element into the cache map, then turns the
 * cached strings into typed fields through getConfigValue and the parseBoolean, parseInt and
 * parseHex helpers. createImageView and createSplashView read those fields back through
 * getInstance() to pick the splash image, pad up to three configurable text lines and show an age
 * icon; tapping the icon opens showInfoDialog with text chosen by getImageRedirect. showFullscreen
 * applies window flags from the same fields, so loadConfig has to run first for config values to
 * take effect.
 */
package app.ads.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ads.identity.DeviceInfo;
import com.gardelio.RemoteConfig;
import com.xiaomi.ad.common.io.IoUtils;
import com.yx.cshcr.mi.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ads.core.splash.SplashAdController;
import app.ads.core.splash.files.ConfigFileProvider;
import app.core.sdk.internal.settings.SdkSettings;
import app.view.autosize.AutoSizeTextView;
import app.asset.config.MathUtils;
import app.asset.config.AssetExtractor;
import app.ads.core.util.common.ContentCodec;
import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.DensityUtils;
import com.evtelin.EventReporter;
import app.strings.codec.impl.text.StringDecoder;
import app.strings.codec.impl.text.TextDecoder;

public class ConfigManager {

    /**
     * The one shared object that getInstance returns; most methods here read settings through
     * getInstance() rather than through this, which matches this only when callers always use
     * getInstance.
     */
    public static ConfigManager instance;
    /**
     * Stays null until loadConfig runs. It then holds the split config value, or an empty array
     * when the checked key is absent; a present but empty value leaves it unchanged.
     */
    public String[] keywords;
    public String firstLinePrefix;
    /**
     * Set by loadConfig, falling back to 3000 when the value is missing or not a decimal integer.
     */
    public int splashTime;
    public boolean dialogMode;
    /**
     * Only assigned through setUrlList, which also logs every entry.
     */
    public List<String> urlList;
    public String firstLineSuffix;
    /**
     * After loadConfig this is -1 when the value is missing or not numeric.
     */
    public int adType;
    public int adCount;
    /**
     * Color applied to every info row in createImageView; loadConfig falls back to -16777216,
     * which is 0xFF000000, opaque black.
     */
    public int textColor;
    public String secondLinePrefix;
    /**
     * loadConfig sets 0 when the config value equals a fixed string, ignoring case, and 1 for any
     * other value.
     */
    public int requestMode;
    public String splashImagePath;
    public String thirdLineText;
    public String secondLineSuffix;
    /**
     * Bottom margin for the info block, used as raw pixels; -1 is the value that makes
     * createImageView use its 30dp default instead.
     */
    public int infoBottomMargin;
    public String content;
    /**
     * One entry per top-level XML element, mapping tag name to text; a repeated tag keeps the text
     * of its last occurrence because put overwrites.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> cache = new ArrayMap<>();
    /**
     * The defaults below act as fallbacks: loadConfig passes most flags' current values to
     * parseBoolean, so a missing key leaves the default in place.
     */
    public boolean loaded = false;
    public boolean autoLoad = true;
    public boolean needsPrivacy = true;
    public boolean visible = true;
    public boolean splashDisabled = false;
    public boolean hasTitle = false;
    public boolean canStretch = true;
    /**
     * Set true during loadConfig when the device channel matches a fixed name; the channel flag
     * read later in loadConfig replaces that result when the config has it.
     */
    public boolean channelMatched = false;
    public boolean fullscreenEnabled = true;
    /**
     * The initial 1000 is also the fallback loadConfig uses when the config has no integer for it.
     */
    public int delayMs = 1000;
    public boolean showInfoText = false;
    public boolean showTitle = true;
    /**
     * Makes loadConfig run its body at most once. It is set before any reading, so a failed read
     * is not retried.
     */
    public boolean configLoaded = false;
    public boolean debugOn = false;
    public String imagePath = "";
    public String imageUrl = "";
    public boolean immersive = false;
    public boolean tracked = false;
    public boolean hasMessage = false;
    public String footerText = "";
    public boolean ready = false;
    public String titleText = "";
    /**
     * Only its zero or non-zero state is tested, by isEnabled.
     */
    public int overlayType = 0;

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards; no
     * config is loaded here.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getSecondLineSuffix() {
        return secondLineSuffix;
    }

    public void setDebug(boolean debugOn) {
        this.debugOn = debugOn;
    }

    public void setCanStretch(boolean canStretch) {
        this.canStretch = canStretch;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public boolean isSplashDisabled() {
        return splashDisabled;
    }

    public void setFirstLinePrefix(String firstLinePrefix) {
        this.firstLinePrefix = firstLinePrefix;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public String getContent() {
        return content;
    }

    public void setNeedsPrivacy(boolean needsPrivacy) {
        this.needsPrivacy = needsPrivacy;
    }

    public void setFirstLineSuffix(String firstLineSuffix) {
        this.firstLineSuffix = firstLineSuffix;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    /**
     * Enables full screen immersive mode.
     */
    public void showFullscreen(Activity activity) {
        // Every step reads flags from the shared instance, so with fullscreenEnabled false the
        // window is left untouched.
        if (getInstance().isFullscreenEnabled()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // setStretchCutout acts only on Android P and later, and only on screens whose
            // short-to-long ratio is below 0.8.
            if (getInstance().canStretch()) {
                setStretchCutout(activity);
            }
            // FLAG_FULLSCREEN hides only the status bar; setSystemUi also hides the navigation bar
            // on KitKat and later.
            setSystemUi(activity);
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getInfoBottomMargin() {
        return infoBottomMargin;
    }

    public void setInfoBottomMargin(int infoBottomMargin) {
        this.infoBottomMargin = infoBottomMargin;
    }

    /**
     * Returns the cached text for key, or "" when the key was never loaded; unlike getConfigValue
     * it does not check the API level.
     */
    public String getCachedOrEmpty(String key) {
        ArrayMap<String, String> map = cache;
        // The null check guards against a missing map; a key that is present but stored with null
        // still returns null.
        if (map != null && map.containsKey(key)) {
            return cache.get(key);
        }
        return "";
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public int getAdType() {
        return adType;
    }

    public String getFirstLineSuffix() {
        return firstLineSuffix;
    }

    public boolean isNeedsPrivacy() {
        return needsPrivacy;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public int getTextColor() {
        return textColor;
    }

    public ArrayMap<String, String> getCache() {
        return cache;
    }

    public String getThirdLineText() {
        return thirdLineText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /** The company name of the agreement pages ("" when it has none). */
    public String getUrl() {
        // Returns titleText, which loadConfig stores through setTitleText, or "" before any load.
        return titleText;
    }

    /** Whether the app signs in through its own login screen. */
    public boolean isCapable() {
        // Returns the loaded flag; loadConfig sets it from config and keeps its previous value
        // when the key is missing.
        return loaded;
    }

    /** Whether the device's real-name state is checked. */
    public boolean isRealNameEnabled() {
        // Returns the visible flag, which is true until config says otherwise.
        return visible;
    }

    /** Whether the payment limit for minors is on. */
    public boolean isEnabled() {
        // True for any non-zero overlayType, negative values included; 0 is also loadConfig's
        // fallback for a missing or non-numeric value.
        return overlayType != 0;
    }

    public void setSplashImagePath(String splashImagePath) {
        this.splashImagePath = splashImagePath;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * Picks the text shown when the age icon is tapped. For any type other than 2 it returns the
     * remote value, or the SdkSettings default text when the remote value is empty, even if that
     * is empty too. Type 2 gets that text only when the current shard type is also 2 and the text
     * is non-empty; otherwise it falls back to the age_tips_default string resource.
     */
    public String getImageRedirect(Context context, int type) {
        String typeMessage = StringDecoder.decode(new byte[]{}, 166) + type;
        Logger.info(StringDecoder.decode(new byte[]{}, 243), typeMessage);
        // getShardType reads RemoteConfig on every call, so a changed remote value applies on the
        // next tap.
        int shardType = getInstance().getShardType();
        String text;
        // Example: type 2 while the current shard type is 3 skips this block and returns the
        // resource string.
        if (type != 2 || shardType == type) {
            // The remote key is fixed; an empty or missing remote value is replaced by
            // SdkSettings' default shard text.
            text = RemoteConfig.getValue(TextDecoder.decode(new byte[]{}, 182));
            if (TextUtils.isEmpty(text)) {
                text = getInstance().getDefaultShardText();
            }
            String textMessage = StringDecoder.decode(new byte[]{}, 200) + text;
            Logger.info(TextDecoder.decode(new byte[]{}, 111), textMessage);
            if (type != 2 || !TextUtils.isEmpty(text)) {
                return text;
            }
        }
        // Only a type 2 request reaches this line.
        text = context.getResources().getString(R.string.age_tips_default);
        return text;
    }

    public int getSplashTime() {
        return splashTime;
    }

    /**
     * Reads the XML config once and applies its values.
     */
    public void loadConfig(Context context) {
        // Later calls return at once, even if the first call failed before parsing anything.
        if (configLoaded) {
            return;
        }
        configLoaded = true;
        InputStream stream = null;
        String config = null;
        try {
            // The file name comes from ConfigFileProvider for a fixed key; AssetExtractor is tried
            // first, and the assets folder is opened directly only when it returns nothing.
            String fileName = ConfigFileProvider.getInstance().getConfigFileName(TextDecoder.decode(new byte[]{}, 139));
            String fileContent = AssetExtractor.readFile(context, fileName);
            if (!TextUtils.isEmpty(fileContent)) {
                try {
                    // The content is decoded twice: the bytes from the first ContentCodec pass
                    // become a string that is decoded again.
                    String decoded = new String(ContentCodec.decode(new String(ContentCodec.decode(fileContent))));
                    // This path fills stream directly, so config stays null and the later config
                    // step is skipped.
                    stream = new ByteArrayInputStream(decoded.getBytes(TextDecoder.decode(new byte[]{}, 245)));
                } catch (Throwable e) {
                    // Content that cannot be decoded is parsed as it is
                    stream = new ByteArrayInputStream(fileContent.getBytes(TextDecoder.decode(new byte[]{}, 101)));
                }
            } else if (TextUtils.isEmpty(fileName)
                    || fileName.equals(StringDecoder.decode(new byte[]{}, 75))) {
                // An empty or default file name selects a fixed asset, which is parsed as stored,
                // without ContentCodec decoding.
                stream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 150));
            } else {
                // A named asset is read line by line and joined without line breaks, so any
                // newlines in the encoded text are dropped before the two decoding passes.
                InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName));
                BufferedReader bufferedReader = new BufferedReader(reader);
                StringBuffer buffer = new StringBuffer();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                bufferedReader.close();
                config = new String(ContentCodec.decode(new String(ContentCodec.decode(buffer.toString()))));
            }
        } catch (Exception e) {
            // Any read or decode failure leaves every field at its current value, and because
            // configLoaded is already true, loading is not tried again.
            return;
        }
        // Only the named-asset path sets config; its decoded text is logged and turned into the
        // stream parsed below.
        if (config != null) {
            String tag = StringDecoder.decode(new byte[]{}, 41);
            try {
                Logger.debug(tag, StringDecoder.decode(new byte[]{}, 62) + config);
                stream = new ByteArrayInputStream(config.getBytes(TextDecoder.decode(new byte[]{}, 23)));
            } catch (Exception e) {
                return;
            }
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Set on the factory before newDocumentBuilder, because the setting only reaches
            // builders created afterwards.
            factory.setExpandEntityReferences(false);
            // Only the root's direct children are read; a nested element adds the combined text of
            // all its descendants through getTextContent.
            Element documentElement = factory.newDocumentBuilder().parse(stream).getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                if (childNodes != null) {
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        // Text, comment and whitespace nodes between tags are skipped, so the
                        // layout of the XML does not create cache entries.
                        if (childNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getCache().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                        }
                    }
                }
                // The channel comparison runs before the flags are read so that it can act as the
                // default for the channel flag further down.
                if (DeviceInfo.getChannel().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 5))) {
                    channelMatched = true;
                }
                setRequestMode(!getConfigValue(TextDecoder.decode(new byte[]{}, 40), "")
                        .equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 222)) ? 1 : 0);
                // A missing or empty value keeps the field's current default, while any non-empty
                // value other than "true" in any case turns the flag false.
                setLoaded(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 123), ""), loaded));
                setContent(getConfigValue(TextDecoder.decode(new byte[]{}, 78), ""));
                setSplashImagePath(getConfigValue(StringDecoder.decode(new byte[]{}, 125), ""));
                setSubtitleText(getConfigValue(TextDecoder.decode(new byte[]{}, 242), ""));
                setAutoLoad(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 222), ""), autoLoad));
                setNeedsPrivacy(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 87), ""), needsPrivacy));
                setVisible(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 239), ""), visible));
                setSplashDisabled(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 201), ""), splashDisabled));
                setHasTitle(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 250), ""), hasTitle));
                setCanStretch(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 154), ""), canStretch));
                // With the current channelMatched as default, an absent flag keeps the channel
                // comparison result and a present one replaces it.
                setChannelMatched(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 255), ""), channelMatched));
                setFullscreenEnabled(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 148), ""), fullscreenEnabled));
                // Integer fields fall back when the value is missing or not a decimal int: splash
                // time to 3000, delay to its current value, count and overlay values to 0, adType
                // to -1.
                setSplashTime(parseInt(getConfigValue(TextDecoder.decode(new byte[]{}, 75), ""), 3000));
                setDelayMs(parseInt(getConfigValue(TextDecoder.decode(new byte[]{}, 34), ""), getInstance().getDelayMs()));
                setOverlayId(parseInt(getConfigValue(StringDecoder.decode(new byte[]{}, 5), ""), 0));
                setAdCount(parseInt(getConfigValue(TextDecoder.decode(new byte[]{}, 158), ""), 0));
                setAdType(parseInt(getConfigValue(StringDecoder.decode(new byte[]{}, 225), ""), -1));
                // Unlike most flags here, dialogMode falls back to false rather than to its
                // current value.
                setDialogMode(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 85), ""), false));
                setShowInfoText(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 185), ""), showInfoText));
                setShowTitle(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 220), ""), showTitle));
                setFirstLinePrefix(getConfigValue(StringDecoder.decode(new byte[]{}, 113), ""));
                setFirstLineSuffix(getConfigValue(TextDecoder.decode(new byte[]{}, 78), ""));
                setSecondLinePrefix(getConfigValue(TextDecoder.decode(new byte[]{}, 138), ""));
                setSecondLineSuffix(getConfigValue(TextDecoder.decode(new byte[]{}, 214), ""));
                setThirdLineText(getConfigValue(StringDecoder.decode(new byte[]{}, 52), ""));
                // The color is parsed as hex; parseHex shows how eight-digit and six-digit values
                // differ.
                setTextColor(parseHex(getConfigValue(StringDecoder.decode(new byte[]{}, 178), ""), -16777216));
                // -1 here keeps createImageView on its 30dp default margin.
                setInfoBottomMargin(parseInt(getConfigValue(StringDecoder.decode(new byte[]{}, 34), ""), -1));
                setDebug(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 115), ""), debugOn));
                setImmersive(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 93), ""), immersive));
                setTracked(parseBoolean(getConfigValue(StringDecoder.decode(new byte[]{}, 148), ""), tracked));
                setHasMessage(parseBoolean(getConfigValue(TextDecoder.decode(new byte[]{}, 229), ""), hasMessage));
                setImagePath(getConfigValue(TextDecoder.decode(new byte[]{}, 169), ""));
                setImageUrl(getConfigValue(StringDecoder.decode(new byte[]{}, 223), ""));
                setOverlayType(parseInt(getConfigValue(TextDecoder.decode(new byte[]{}, 165), ""), 0));
                setTitleText(getConfigValue(TextDecoder.decode(new byte[]{}, 87), ""));
                setFooterText(getConfigValue(StringDecoder.decode(new byte[]{}, 105), ""));
                // The value is split on a fixed separator into urlList; when the split key is
                // absent the value is "", whose split is a one-element array holding "", so
                // urlList becomes a list with one empty string.
                if (getConfigValue(TextDecoder.decode(new byte[]{}, 30), "") != null) {
                    String[] parts = getConfigValue(StringDecoder.decode(new byte[]{}, 167), "")
                            .split(StringDecoder.decode(new byte[]{}, 45));
                    if (parts != null && parts.length > 0) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < parts.length; i++) {
                            list.add(parts[i]);
                        }
                        setUrlList(list);
                    }
                }
                // Passing null as the default makes this test fail only when the checked key is
                // absent, which resets keywords to an empty array.
                if (getConfigValue(TextDecoder.decode(new byte[]{}, 35), null) != null) {
                    String value = getConfigValue(StringDecoder.decode(new byte[]{}, 37), "");
                    if (!TextUtils.isEmpty(value)) {
                        setKeywords(value.split(TextDecoder.decode(new byte[]{}, 60)));
                    }
                } else {
                    setKeywords(new String[]{});
                }
            }
        } catch (Exception e) {
            // A config that cannot be parsed leaves the defaults in place
        } finally {
            // closeQuietly runs whether parsing succeeds or throws.
            IoUtils.closeQuietly(stream);
        }
    }

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    public void setSecondLinePrefix(String secondLinePrefix) {
        this.secondLinePrefix = secondLinePrefix;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    public boolean canStretch() {
        return canStretch;
    }

    /**
     * Returns defaultValue below KitKat, for an absent key and for a key stored with null; with ""
     * as the default a caller cannot tell a missing key from an empty value.
     */
    public final String getConfigValue(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getCache().containsKey(key) && getCache().get(key) != null) {
            return getCache().get(key);
        }
        return defaultValue;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
        Logger.printAll(urlList);
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public String getFirstLinePrefix() {
        return firstLinePrefix;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setSubtitleText(String subtitleText) {
    }

    public boolean isDebug() {
        return debugOn;
    }

    public void setThirdLineText(String thirdLineText) {
        this.thirdLineText = thirdLineText;
    }

    public void setChannelMatched(boolean channelMatched) {
        this.channelMatched = channelMatched;
    }

    public boolean isChannelMatched() {
        return channelMatched;
    }

    public boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    /**
     * Builds a modal dialog that only its OK button closes, since cancelling and touching outside
     * are both turned off.
     */
    public void showInfoDialog(Context context, String text) {
        final Dialog dialog = new Dialog(context, R.style.info_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
        ((TextView) view.findViewById(R.id.tv_info_title)).setText(context.getResources().getString(R.string.age_tips_title));
        TextView contentView = view.findViewById(R.id.tv_info_content);
        contentView.setScrollbarFadingEnabled(false);
        // Caps the text at half the screen height, e.g. 960 px on a 1920 px tall display;
        // ScrollingMovementMethod lets longer text scroll within that height.
        contentView.setMaxHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.5));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(text);
        ((TextView) view.findViewById(R.id.tv_info_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0F, 1.0F, 300.0F}).start();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The width is set after show to 80% of the screen width, e.g. 864 px on a 1080 px wide
        // screen, with the height wrapping the content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setSplashDisabled(boolean splashDisabled) {
        this.splashDisabled = splashDisabled;
    }

    public void setShowInfoText(boolean showInfoText) {
        this.showInfoText = showInfoText;
    }

    public void setOverlayId(int overlayId) {
    }

    /**
     * Parses through long so values with the top bit set fit: "FF000000" gives 4278190080, which
     * casts to -16777216. A six-digit value such as "FFFFFF" gives 0x00FFFFFF, whose alpha byte is
     * zero. Empty or null input, a leading "#", and values outside the long range all return
     * defaultValue.
     */
    public final int parseHex(String value, int defaultValue) {
        try {
            return !TextUtils.isEmpty(value) ? (int) Long.parseLong(value, 16) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * Accepts plain decimal only: "3000" gives 3000, while " 3000", "3000ms" or values outside the
     * int range return defaultValue.
     */
    public final int parseInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public boolean isShowInfoText() {
        return showInfoText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSplashImagePath() {
        return splashImagePath;
    }

    public boolean isTracked() {
        return tracked;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Builds the splash root view. With removeUrl set it returns a bare black full-size ImageView
     * with no config applied. Otherwise it returns null when the splash is disabled, inflates a
     * layout supplied by the app if there is one, or fills the built-in layout with an image, info
     * rows, an age icon and the hashed device id. Any non-null result gets the corner-tap touch
     * listener.
     */
    public View createImageView(final Context context, boolean removeUrl, boolean fullscreen) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 67),
                StringDecoder.decode(new byte[]{}, 124));
        View view = null;
        if (removeUrl) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Creating an image view
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundColor(Color.BLACK);

            view = imageView;
        } else {
            ConfigManager sConfigManager = ConfigManager.getInstance();
            if (sConfigManager.isSplashDisabled()) {
                // Returns before the touch listener is attached, so callers must handle a null
                // view.
                return view;
            }

            // The scale type comes from a manifest meta-data value matched against three fixed
            // strings; any other value keeps FIT_XY.
            String linkScale = MathUtils.getMetaData(context, TextDecoder.decode(new byte[]{}, 159));
            ImageView.ScaleType bgScale = ImageView.ScaleType.FIT_XY;
            if (linkScale.equals(StringDecoder.decode(new byte[]{}, 153))) {
                bgScale = ImageView.ScaleType.FIT_CENTER;
            } else if (linkScale.equals(TextDecoder.decode(new byte[]{}, 108))) {
                bgScale = ImageView.ScaleType.FIT_XY;
            } else if (linkScale.equals(StringDecoder.decode(new byte[]{}, 204))) {
                bgScale = ImageView.ScaleType.CENTER_CROP;
            }

            // A layout supplied by the app replaces the built-in splash layout
            String packageName = context.getPackageName();
            Resources resources = context.getResources();
            // getIdentifier returns 0 when no resource has that name, which selects the built-in
            // layout. A layout found here skips all image, text and hashed-id setup below.
            int resId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 56), TextDecoder.decode(new byte[]{}, 62), packageName);
            if (resId > 0) {
                view = View.inflate(context, resId, null);
            } else {
                view = View.inflate(context, R.layout.splash_builtin, null);
                // splash_builtin has to contain iv_splash, ll_splash_info and tv_hashed_id, since
                // each is used without a null check.
                ImageView imgView = view.findViewById(R.id.iv_splash);
                imgView.setScaleType(bgScale);
                // FIT_XY stretches the image, so the view is made to fill its frame; other scale
                // types keep the size given by the layout.
                if (bgScale == ImageView.ScaleType.FIT_XY) {
                    imgView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                // An asset path from config takes precedence over the bundled drawables; if
                // opening it fails, the stack trace is printed and the view keeps the image set by
                // the layout.
                if (!TextUtils.isEmpty(ConfigManager.getInstance().getSplashImagePath())) {
                    try {
                        InputStream is = context.getAssets().open(ConfigManager.getInstance().getSplashImagePath());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        imgView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without an image path the bundled image is chosen by screen ratio
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    String sizeMessage = TextDecoder.decode(new byte[]{}, 220) + width + TextDecoder.decode(new byte[]{}, 250) + height;
                    Logger.debug(StringDecoder.decode(new byte[]{}, 166), sizeMessage);
                    double scale;
                    // The ratio is always short side over long side, so portrait and landscape
                    // give the same value: 1080 by 1920 gives about 0.56, below 0.8, which picks
                    // splash_9_16, while squarer screens get splash_3_4.
                    if (width < height) {
                        scale = MathUtils.divide(width, height, 1);
                    } else {
                        scale = MathUtils.divide(height, width, 1);
                    }
                    String scaleMessage = StringDecoder.decode(new byte[]{}, 121) + scale;
                    Logger.debug(StringDecoder.decode(new byte[]{}, 114), scaleMessage);
                    int drawableId;
                    if (scale < 0.8) {
                        drawableId = R.drawable.splash_9_16;
                    } else {
                        drawableId = R.drawable.splash_3_4;
                    }
                    if (drawableId > 0) {
                        imgView.setImageResource(drawableId);
                    }
                }

                LinearLayout linearLayout = view.findViewById(R.id.ll_splash_info);

                int margin = DensityUtils.toPx(context, 6f);
                int bootom = DensityUtils.toPx(context, 30f);

                // Text size is 14sp in landscape and 12sp otherwise; the first assignment is
                // replaced in both branches.
                int dialogSize = 12;
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dialogSize = 14;
                } else {
                    dialogSize = 12;
                }

                FrameLayout.LayoutParams layoutParams;
                // The whole info block, age icon included, is built only when showInfoText is
                // true; otherwise ll_splash_info keeps the content the layout gave it.
                if (getInstance().isShowInfoText()) {
                    // A configured margin is applied as raw pixels, while the 30 default is
                    // converted from dp first.
                    if (getInstance().getInfoBottomMargin() != -1) {
                        // The cast needs ll_splash_info to sit directly in a FrameLayout within
                        // splash_builtin.
                        layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams.setMargins(margin, 0, margin, getInstance().getInfoBottomMargin());
                        linearLayout.setLayoutParams(layoutParams);
                    } else {
                        layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams.setMargins(margin, 0, margin, bootom);
                        linearLayout.setLayoutParams(layoutParams);
                    }

                    final TextView tvNote = new TextView(context);
                    tvNote.setMaxLines(1);
                    tvNote.setGravity(Gravity.CENTER);
                    tvNote.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvNote.setTextColor(context.getResources().getColor(android.R.color.black));
                    // The note row uses the health_note string at a fixed 16sp in bold, unlike the
                    // auto-size rows below.
                    tvNote.setText(context.getResources().getString(R.string.health_note));
                    tvNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    // The five AutoSizeTextView rows get the same values: one line, centered,
                    // setmMaxTextSize of 14dp, setmMinTextSize of 8dp and setmMargin of 6dp.
                    final AutoSizeTextView tvTitle = new AutoSizeTextView(context);

                    tvTitle.setMaxLines(1);
                    tvTitle.setGravity(Gravity.CENTER);
                    tvTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvTitle.setmMaxTextSize(DensityUtils.toPx(context, 14f));
                    tvTitle.setmMinTextSize(DensityUtils.toPx(context, 8f));
                    tvTitle.setmMargin(DensityUtils.toPx(context, 6f));

                    tvTitle.setVisibility(View.GONE);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogSize);
                    // The row starts GONE, and the posted runnable sets it VISIBLE 100 ms later.
                    tvTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvTitle.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tvAdPath = new AutoSizeTextView(context);
                    tvAdPath.setMaxLines(1);
                    tvAdPath.setGravity(Gravity.CENTER);
                    tvAdPath.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvAdPath.setmMaxTextSize(DensityUtils.toPx(context, 14f));
                    tvAdPath.setmMinTextSize(DensityUtils.toPx(context, 8f));
                    tvAdPath.setmMargin(DensityUtils.toPx(context, 6f));

                    tvAdPath.setVisibility(View.GONE);
                    tvAdPath.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogSize);
                    tvAdPath.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvAdPath.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tvLink = new AutoSizeTextView(context);
                    tvLink.setMaxLines(1);
                    tvLink.setGravity(Gravity.CENTER);
                    tvLink.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvLink.setmMaxTextSize(DensityUtils.toPx(context, 14f));
                    tvLink.setmMinTextSize(DensityUtils.toPx(context, 8f));
                    tvLink.setmMargin(DensityUtils.toPx(context, 6f));

                    tvLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogSize);
                    tvLink.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvLink.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tvContent = new AutoSizeTextView(context);
                    tvContent.setMaxLines(1);
                    tvContent.setGravity(Gravity.CENTER);
                    tvContent.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvContent.setmMaxTextSize(DensityUtils.toPx(context, 14f));
                    tvContent.setmMinTextSize(DensityUtils.toPx(context, 8f));
                    tvContent.setmMargin(DensityUtils.toPx(context, 6f));

                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogSize);
                    tvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvContent.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tvExtra = new AutoSizeTextView(context);
                    tvExtra.setMaxLines(1);
                    tvExtra.setGravity(Gravity.CENTER);
                    tvExtra.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvExtra.setmMaxTextSize(DensityUtils.toPx(context, 14f));
                    tvExtra.setmMinTextSize(DensityUtils.toPx(context, 8f));
                    tvExtra.setmMargin(DensityUtils.toPx(context, 6f));

                    tvExtra.setTextSize(TypedValue.COMPLEX_UNIT_SP, dialogSize);
                    tvExtra.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvExtra.setVisibility(View.VISIBLE);
                        }
                    }, 100);


                    // The character count of this title resource is the width target that the
                    // three configurable lines are padded toward.
                    String title = context.getResources().getString(R.string.health_advice_1);
                    tvTitle.setText(title);
                    tvAdPath.setText(R.string.health_advice_2);

                    // Width is estimated in units of title characters, with ASCII letters and
                    // digits counting 0.5 and any other character 1. Example: an estimate of 12
                    // against a 20-character title gives padCount (int)((20 - 12) / 2 + 1) = 5, so
                    // five pad strings go on each side.
                    String firstLine = getInstance().getFirstLinePrefix() + TextDecoder.decode(new byte[]{}, 103) + getInstance().getFirstLineSuffix();
                    float textWidth = 0;
                    if (!TextUtils.isEmpty(firstLine)) {
                        // Letters and digits count as half width, other characters as full width
                        int len = firstLine.length();
                        for (int i = len; --i >= 0; ) {
                            char ch = firstLine.charAt(i);
                            if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                textWidth = textWidth + 0.5f;
                            } else {
                                textWidth = textWidth + 1;
                            }
                        }

                        // Because of the +1 in the formula, any line narrower than the title gets
                        // at least one pad on each side; a line at least as wide as the title is
                        // left as it is.
                        if (title.length() > textWidth) {
                            // Pad both sides so the line is as wide as the title
                            int padCount = (int) ((title.length() - textWidth) / 2f + 1);
                            if (padCount > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < padCount; i++) {
                                    sb.append(StringDecoder.decode(new byte[]{}, 19));
                                }
                                firstLine = sb.toString() + firstLine + sb.toString();
                            }
                        }
                        tvLink.setText(firstLine);
                    }


                    // The second line uses the same width estimate and padding as the first, with
                    // its own separator between prefix and suffix.
                    String secondLine = getInstance().getSecondLinePrefix() + StringDecoder.decode(new byte[]{}, 254) + getInstance().getSecondLineSuffix();
                    if (!TextUtils.isEmpty(secondLine)) {
                        textWidth = 0;
                        int len = secondLine.length();
                        for (int i = len; --i >= 0; ) {
                            char ch = secondLine.charAt(i);
                            if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                textWidth = textWidth + 0.5f;
                            } else {
                                textWidth = textWidth + 1;
                            }
                        }

                        if (title.length() > textWidth) {
                            int padCount = (int) ((title.length() - textWidth) / 2f + 1);
                            if (padCount > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < padCount; i++) {
                                    sb.append(StringDecoder.decode(new byte[]{}, 19));
                                }
                                secondLine = sb.toString() + secondLine + sb.toString();
                            }
                        }
                        tvContent.setText(secondLine);
                    }

                    // The third line has no prefix or suffix and uses a different pad string; it
                    // is set unpadded when it is at least as wide as the title.
                    String thirdLine = getInstance().getThirdLineText();

                    if (!TextUtils.isEmpty(thirdLine)) {
                        textWidth = 0;
                        int len = thirdLine.length();
                        for (int i = len; --i >= 0; ) {
                            char ch = thirdLine.charAt(i);
                            if (Character.isDigit(ch) || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                                textWidth = textWidth + 0.5f;
                            } else {
                                textWidth = textWidth + 1;
                            }
                        }

                        if (title.length() > textWidth) {
                            int padCount = (int) ((title.length() - textWidth) / 2f + 1);
                            String padMessage = TextDecoder.decode(new byte[]{}, 48) + padCount;
                            Logger.info(TextDecoder.decode(new byte[]{}, 147), padMessage);

                            if (padCount > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < padCount; i++) {
                                    sb.append(TextDecoder.decode(new byte[]{}, 131));
                                }
                                tvExtra.setText(sb.toString() + thirdLine + sb.toString());
                            } else {
                                tvExtra.setText(thirdLine);
                            }
                        } else {
                            tvExtra.setText(thirdLine);
                        }

                    }


                    // The configured color replaces the black each row was given when it was
                    // created.
                    tvNote.setTextColor(getInstance().getTextColor());
                    tvTitle.setTextColor(getInstance().getTextColor());
                    tvAdPath.setTextColor(getInstance().getTextColor());
                    tvLink.setTextColor(getInstance().getTextColor());
                    tvContent.setTextColor(getInstance().getTextColor());
                    tvExtra.setTextColor(getInstance().getTextColor());


                    // The note, title and second advice rows share one visibility: shown only when
                    // the title text is non-empty and showTitle is true.
                    int visability = View.GONE;
                    if (tvTitle.getText().length() > 0 && getInstance().isShowTitle()) {
                        visability = View.VISIBLE;
                    } else {
                        visability = View.GONE;
                    }
                    tvNote.setVisibility(visability);
                    tvTitle.setVisibility(visability);
                    tvAdPath.setVisibility(visability);


                    // One LayoutParams instance, full width and wrapping height, is shared by
                    // every text row.
                    LinearLayout.LayoutParams layoutParamsLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Clearing the container drops the views from the inflated layout, so the rows
                    // added below are its only children, in a fixed order: icon, note, title,
                    // advice, then the optional lines.
                    linearLayout.removeAllViews();

                    // Shard types 1 to 3 choose an age icon and any other value hides it; a
                    // non-numeric remote value makes getShardType throw here.
                    final int shardType = getInstance().getShardType();
                    final ImageView adTypeView = new ImageView(context);
                    switch (shardType) {
                        case 1:
                            adTypeView.setVisibility(View.VISIBLE);
                            adTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.age_icon_1));
                            break;
                        case 2:
                            adTypeView.setVisibility(View.VISIBLE);
                            adTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.age_icon_2));
                            break;
                        case 3:
                            adTypeView.setVisibility(View.VISIBLE);
                            adTypeView.setImageDrawable(context.getResources().getDrawable(R.drawable.age_icon_3));
                            break;
                        default:
                            adTypeView.setVisibility(View.GONE);
                            break;
                    }

                    // A false fullscreen hides the icon whatever the shard type; createSplashView
                    // always passes true.
                    if (!fullscreen) {
                        adTypeView.setVisibility(View.GONE);
                    }

                    // The handler passes the shard type captured when the view was built, while
                    // getImageRedirect reads the current one again, so a remote change in between
                    // can send type 2 to the default resource text.
                    adTypeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String redirect = getImageRedirect(context, shardType);
                            if (!TextUtils.isEmpty(redirect)) {
                                showInfoDialog(context, redirect);
                            }
                        }
                    });


                    // The icon is 40dp wide and 50dp tall, centered horizontally, with 20dp below
                    // it.
                    int wp = DensityUtils.toPx(context, 40f);
                    int hp = DensityUtils.toPx(context, 50f);

                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(wp, hp);
                    ivParams.bottomMargin = DensityUtils.toPx(context, 20f);
                    ivParams.gravity = Gravity.CENTER_HORIZONTAL;

                    linearLayout.addView(adTypeView, ivParams);

                    linearLayout.addView(tvNote, layoutParamsLinear);
                    linearLayout.addView(tvTitle, layoutParamsLinear);
                    linearLayout.addView(tvAdPath, layoutParamsLinear);

                    // Each optional line is added only when at least one of its parts is
                    // non-empty; a skipped row is hidden and never attached.
                    if (TextUtils.isEmpty(getInstance().getFirstLinePrefix())
                            && TextUtils.isEmpty(getInstance().getFirstLineSuffix())) {
                        tvLink.setVisibility(View.GONE);
                    } else {
                        Logger.info(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 139));
                        linearLayout.addView(tvLink, layoutParamsLinear);
                    }

                    if (TextUtils.isEmpty(getInstance().getSecondLinePrefix())
                            && TextUtils.isEmpty(getInstance().getSecondLineSuffix())
                            ) {
                        tvContent.setVisibility(View.GONE);
                    } else {
                        linearLayout.addView(tvContent, layoutParamsLinear);
                    }


                    if (TextUtils.isEmpty(getInstance().getThirdLineText())) {
                        tvExtra.setVisibility(View.GONE);
                    } else {
                        linearLayout.addView(tvExtra, layoutParamsLinear);
                    }
                }


                // The hashed-id row is hidden when the id is empty.
                final String hashedId = DeviceInfo.getHashedId();
                final TextView tvHashed = view.findViewById(R.id.tv_hashed_id);
                if (!TextUtils.isEmpty(hashedId)) {
                    tvHashed.setText(hashedId);
                    tvHashed.setVisibility(View.VISIBLE);
                } else {
                    tvHashed.setVisibility(View.GONE);
                }

            }


        }


        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                // Counts corner taps for this view only, starting from 0.
                public int touchCount = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Only ACTION_DOWN is counted, so a drag or a long press counts as a
                        // single tap.
                        float x = event.getX();
                        float y = event.getY();
                        String message = StringDecoder.decode(new byte[]{}, 230) + touchCount;
                        Logger.debug(TextDecoder.decode(new byte[]{}, 165), message);
                        // Three taps in the top left corner
                        if (x < 200 && y < 200) {
                            // Coordinates are pixels relative to the view, so the 200 by 200
                            // corner is physically smaller on denser screens.
                            touchCount = touchCount + 1;
                            if (touchCount >= 3) {
                                // Setting the count to -1000 after the third tap means another
                                // 1003 corner taps are needed before it fires again.
                                touchCount = -1000;

                                try {
                                    String eventName = SplashAdController.getInstance().getEventName();
                                    // A failure while getting or reporting the event is printed
                                    // and does not stop the state log below.
                                    EventReporter.reportEventWithParams(eventName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The saved device state is logged only on the tap that completes
                                // the sequence.
                                String value = TextDecoder.decode(new byte[]{}, 254) + DeviceInfo.getSavedState();
                                Logger.debug(StringDecoder.decode(new byte[]{}, 117), value);
                            }
                        }
                    }

                    // Returning true claims every touch that reaches the root view, so none of
                    // them pass on to its parent.
                    return true;
                }
            });
        }

        return view;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getKeywords() {
        return keywords;
    }

    /**
     * Reads RemoteConfig on every call; an empty value falls back to SdkSettings, and a
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public int getShardType() {
        String value = RemoteConfig.getValue(StringDecoder.decode(new byte[]{}, 192));
        return TextUtils.isEmpty(value)
                ? SdkSettings.getInstance().getDefaultShardType() : Integer.parseInt(value);
    }

    /**
     * Runs only on Android P and later, and changes the window only when the short-to-long ratio
     * is below the same 0.8 threshold used for the splash image choice.
     */
    public void setStretchCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
            String sizeMessage = TextDecoder.decode(new byte[]{}, 77) + widthPixels
                    + StringDecoder.decode(new byte[]{}, 12) + heightPixels;
            Logger.debug(StringDecoder.decode(new byte[]{}, 201), sizeMessage);
            double shortSide;
            double longSide;
            if (widthPixels < heightPixels) {
                shortSide = widthPixels;
                longSide = heightPixels;
            } else {
                shortSide = heightPixels;
                longSide = widthPixels;
            }
            double ratio = MathUtils.divide(shortSide, longSide, 1);
            String ratioMessage = TextDecoder.decode(new byte[]{}, 139) + ratio;
            Logger.debug(StringDecoder.decode(new byte[]{}, 114), ratioMessage);
            // Long screens lay out into the display cutout
            if (ratio < 0.8) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = 1;
                activity.getWindow().setAttributes(attributes);
            }
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Delegates to SdkSettings on every call; getImageRedirect uses it when the remote text is
     * empty.
     */
    public String getDefaultShardText() {
        return SdkSettings.getInstance().getDefaultShardText();
    }

    public void setSystemUi(Activity activity) {
        // Below KitKat nothing changes here, so only the window flag set in showFullscreen
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky with hidden navigation and status bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public void setOverlayType(int overlayType) {
        this.overlayType = overlayType;
    }

    public String getSecondLinePrefix() {
        return secondLinePrefix;
    }

    public void setSplashTime(int splashTime) {
        this.splashTime = splashTime;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any case, so non-empty values such as
     * "1" or "yes" become false rather than the default.
     */
    public final boolean parseBoolean(String value, boolean defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            return Boolean.parseBoolean(value);
        }
        return defaultValue;
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
    }

    public void setSecondLineSuffix(String secondLineSuffix) {
        this.secondLineSuffix = secondLineSuffix;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    public boolean isImmersive() {
        return immersive;
    }

    /**
     * Always passes true for fullscreen, so the age icon's visibility depends only on the shard
     * type.
     */
    public View createSplashView(Context context, boolean removeUrl) {
        return createImageView(context, removeUrl, true);
    }

}
