package app.core.sdk.internal.core.handler;

import android.app.Activity;
import android.content.Intent;

/**
 * The hub reaches the reward slot through this type.
 */
public interface ActivityResultHook {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
