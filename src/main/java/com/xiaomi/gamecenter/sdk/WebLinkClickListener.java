/*
 * Handles the link button of the timeout dialog. It records tracking event 2206, then builds an
 * intent for a URL made of HyUtils.mUrl plus a suffix derived from the context. If some activity
 * can handle it, the intent starts in a new task; otherwise a short toast is shown instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u77d8u77d8u8975u6b1a_2;
import u6b1au8975u77d8u8070u7e92.u8975u77d8u77d8u8975u6b1a.u8975u77d8u77d8u8975u6b1a.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92.u8975u8975u7e92u8070u7e92;

public class WebLinkClickListener implements View.OnClickListener {

    public final AntiCheatManager owner;
    public final Context context;

    public WebLinkClickListener(AntiCheatManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(numBean);
        Intent intent = new Intent(u8975u77d8u77d8u8975u6b1a_2.襵襵纒聰纒(new byte[]{}, 170), Uri.parse(HyUtils.mUrl + HyUtils.getUrlSuffix(context)));
        // The new-task flag lets the start work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolution first avoids the ActivityNotFoundException that startActivity throws
        // when nothing handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, u8975u8975u7e92u8070u7e92.襵襵纒聰纒(new byte[]{}, 138), Toast.LENGTH_SHORT).show();
        }

    }
}
