/*
 * Stand-in for the host game's player Activity (host code, not part of this project): it keeps the
 * running instance in sInstance.
 */
package celb.work;

import android.app.Activity;
import android.os.Bundle;

public class SKUPlayerAcitvity extends Activity {

    public static SKUPlayerAcitvity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }
}
