package com.xiaomi.gamecenter.channel.apkchannel;

/** Marker that ends a channel block written into the zip comment. */
public class MagicBytes {
    public static final byte[] bytes = {0x21, 0x43, 0x48, 0x4e, 0x4c, 0x21};
}
