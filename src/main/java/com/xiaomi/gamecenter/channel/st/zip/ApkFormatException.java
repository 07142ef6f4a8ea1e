/*
 * A checked exception that carries only a message, so callers must catch it or declare it.
 */
package com.xiaomi.gamecenter.channel.st.zip;

public class ApkFormatException extends Exception {
    public ApkFormatException(String message) {
        super(message);
    }
}
