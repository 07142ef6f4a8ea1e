package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Kind of a notice dialog: 0 text, 1 image, 2 link; -1 unknown. */
public class DialogUtils {
    public static int getNoticeType(NoticeConfig config) {
        int type = config.getType();
        return type >= 0 && type <= 2 ? type : -1;
    }
}
