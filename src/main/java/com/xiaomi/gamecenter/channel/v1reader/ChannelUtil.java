package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.apkchannel.ChannelComment;

import java.io.File;

/** Reads the channel written into the installed APK's zip comment; null when there is none. */
public class ChannelUtil {
    public static String readChannelId(Context context) {
        try {
            return ChannelComment.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
