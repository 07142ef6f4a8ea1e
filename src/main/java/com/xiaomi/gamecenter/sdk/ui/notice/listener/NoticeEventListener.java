/*
 * Callbacks a notice dialog reports to, one for each user action, and each is given the
 * NoticeConfig of the notice involved.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Told what the user does with a notice dialog. */
public interface NoticeEventListener {
    void onNoticeShown(NoticeConfig config);

    /**
     * checked is the boolean the dialog passes along with the click.
     */
    void onPositiveClick(NoticeConfig config, boolean checked);

    void onNoticeClick(NoticeConfig config);

    void onNegativeClick(NoticeConfig config, boolean checked);

    void onLinkClick(NoticeConfig config);

    void onCloseClick(NoticeConfig config);

    void onBackClick(NoticeConfig config);
}
