/*
 * Stand-in for the Umeng APM crash SDK's UMCrashUtils (served only as an AAR): cuts a text to at most the given
 * number of UTF-8 bytes, never inside a character.
 */
package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

public class UMCrashUtils {

    public static String splitByByte(String text, int maxBytes) {
        StringBuilder out = new StringBuilder();
        int used = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int len = ch.getBytes(StandardCharsets.UTF_8).length;
            if (used + len > maxBytes) {
                break;
            }
            out.append(ch);
            used += len;
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
