/*
 * Loads a line-based key/value asset once and answers lookups from two maps. Plain keys go into
 * entries, and prefixed keys go into per-section maps named after the plain key read before them.
 * The asset path comes from a digest of a ManifestInfo value, split into a two-level directory
 * path. The content passes through CacheApplication.context before it is parsed. Lookups fall back
 * to the key itself or to an empty string, depending on the method.
 */
package app.asset.config;

import android.content.Context;
import android.text.TextUtils;

import app.protect.text.codec.decode.StringDecoder;
import app.protect.text.codec.decode.TextDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class LocalConfig {

    public static final String logTag = StringDecoder.decode(new byte[] {}, 141);
    /**
     * Set only by getInstance and never reset, so the first context decides the content for the
     * rest of the process.
     */
    public static LocalConfig instance;
    /**
     * Plain keys and values, each with a pattern stripped out.
     */
    public HashMap<String, String> entries = new HashMap<>();
    /**
     * Maps each section label to the raw prefixed keys and values that followed it.
     */
    public HashMap<String, HashMap> sections = new HashMap<>();
    /**
     * True whenever the content is non-empty, even if no line parses into a pair.
     */
    public boolean loaded = false;

    public LocalConfig(Context context) {
        Logger.info(logTag, StringDecoder.decode(new byte[] {}, 239) + buildPath(ManifestInfo.lastMessage(context)));
        String content = readAsset(buildPath(ManifestInfo.lastMessage(context)), context);
        // The transformed bytes are turned back into a String with the platform default charset
        // before the emptiness check.
        content = new String(CacheApplication.context(content));
        if (!TextUtils.isEmpty(content)) {
            loaded = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(content.getBytes(Charset.forName(StringDecoder.decode(new byte[] {}, 231)))), Charset.forName(TextDecoder.decode(new byte[] {}, 129))));
            String lastLabel = "";

            // An IOException ends parsing silently and keeps whatever was read before it.
            try {
                // Each line is a key/value pair; prefixed keys belong to the section of the last plain key.
                while(reader.ready()) {
                    String line = reader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] kv = line.split(StringDecoder.decode(new byte[] {}, 193));
                        // Lines that split into anything other than two parts are skipped. Because
                        // String.split drops trailing empty strings, a line ending in the
                        // separator yields one part and is skipped too.
                        if (kv != null && kv.length == 2) {
                            // A prefixed key that appears before any plain key takes the else
                            // branch and is stored as a plain entry.
                            if (kv[0].startsWith(TextDecoder.decode(new byte[] {}, 208)) && lastLabel != "") {
                                HashMap<String, String> label;
                                if (this.sections.containsKey(lastLabel)) {
                                    label = this.sections.get(lastLabel);
                                } else {
                                    label = new HashMap<>();
                                    this.sections.put(lastLabel, label);
                                }

                                label.put(kv[0], kv[1]);
                            } else {
                                // The stripped key becomes the section label for the prefixed
                                // lines that follow it.
                                lastLabel = kv[0].replaceAll(StringDecoder.decode(new byte[] {}, 139), "");
                                this.entries.put(lastLabel, kv[1].replaceAll(StringDecoder.decode(new byte[] {}, 76), ""));
                            }
                        }
                    }
                }

                Logger.info(logTag, TextDecoder.decode(new byte[] {}, 37) + this.entries.size());
            } catch (IOException e) {
            }
        } else {
            Logger.info(logTag, StringDecoder.decode(new byte[] {}, 57));
        }

    }

    /**
     * Needs a digest of at least two characters, or substring throws. For example, digest "abcdef"
     * gives "a/b/cdef" with '/' as the separator.
     */
    public final String buildPath(String key) {
        String digest = DigestUtil.digest(key);
        return digest.substring(0, 1) + File.separator + digest.substring(1, 2) + File.separator + digest.substring(2);
    }

    public static String readAsset(String name, Context context) {
        // A null context gives an empty string, so the constructor logs the empty case.
        return context == null ? "" : AssetExtractor.readFileContent(context, name);
    }

    public String getString(String key) {
        // A missing key returns the key itself, so a caller cannot tell a miss from a value equal
        // to its key.
        return this.entries.containsKey(key) ? this.entries.get(key) : key;
    }

    /**
     * Returns the value of the first key in the section that contains shortKey. HashMap order is
     * unspecified, so when several keys match, which one wins is not fixed. Empty arguments or an
     * unknown section give "".
     */
    public String getLocalString(String key, String shortKey) {
        String val = "";
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(shortKey)) {
            if (!this.sections.containsKey(key)) {
                return "";
            }

            HashMap<String, String> section = this.sections.get(key);
            Iterator iterator = section.keySet().iterator();

            while(iterator.hasNext()) {
                String k = (String)iterator.next();
                if (k.contains(shortKey)) {
                    val = section.get(k);
                    break;
                }
            }
        }

        return val;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * When accurate is true, only an exact entry matches. Otherwise entries are scanned, and one
     * matches when the first two parts of its key, split on a separator, equal the first two parts
     * of key. For example, parts [a,b,c] match [a,b].
     */
    public String getStringOrSectionLike(String key, boolean accurate) {
        Logger.info(StringDecoder.decode(new byte[] {}, 85), TextDecoder.decode(new byte[] {}, 215) + key + StringDecoder.decode(new byte[] {}, 107) + accurate);
        if (!accurate) {
            Iterator iterator = this.entries.keySet().iterator();

            while(iterator.hasNext()) {
                String scan = (String)iterator.next();
                if (scan.contains(StringDecoder.decode(new byte[] {}, 131)) && key.contains(TextDecoder.decode(new byte[] {}, 185))) {
                    Logger.info(StringDecoder.decode(new byte[] {}, 186), StringDecoder.decode(new byte[] {}, 185) + scan);
                    String[] keyDatas = key.split(TextDecoder.decode(new byte[] {}, 29));
                    String[] scanDatas = scan.split(StringDecoder.decode(new byte[] {}, 1));
                    if (keyDatas.length >= 2 && scanDatas.length >= 2 && keyDatas[0].equals(scanDatas[0]) && keyDatas[1].equals(scanDatas[1])) {
                        return this.entries.get(scan);
                    }
                }
            }
        } else if (this.entries.containsKey(key)) {
            return this.entries.get(key);
        }

        // If nothing matches, the key itself is returned, as getString does.
        return key;
    }

    public static LocalConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LocalConfig(context);
        }

        return instance;
    }
}
