/*
 * Opens MiVerifyActivity for the account MiCommplatform holds, right after a login, when the
 * anti-addiction switch is on and MiAntiSDK has a context.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/** After a login with anti-addiction on, the verification page checks the account. */
public class AntiCheatHelper {
    private static final AntiCheatHelper INSTANCE = new AntiCheatHelper();

    public static AntiCheatHelper getInstance() {
        return INSTANCE;
    }

    public void checkAfterLogin() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        // If any of the three is missing, the method returns without starting anything.
        if (!MiAntiConstants.antiEnabled || account == null || MiAntiSDK.getContext() == null) {
            return;
        }
        // A null or non-numeric uid, for example "abc", is passed as 0.
        long uid;
        try {
            uid = Long.parseLong(account.getUid());
        } catch (NumberFormatException e) {
            uid = 0;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context,
        // not an Activity.
        Intent intent = new Intent(MiAntiSDK.getContext(), MiVerifyActivity.class)
                .putExtra(MiVerifyActivity.EXTRA_SESSION, account.getSessionId())
                .putExtra(MiVerifyActivity.EXTRA_UID, uid)
                .putExtra(MiVerifyActivity.EXTRA_NAME, account.getNikename())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MiAntiSDK.getContext().startActivity(intent);
    }
}
