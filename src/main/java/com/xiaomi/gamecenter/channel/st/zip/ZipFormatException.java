/*
 * A checked exception that carries only a message, so callers must catch it or declare it.
 */
package com.xiaomi.gamecenter.channel.st.zip;

public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
