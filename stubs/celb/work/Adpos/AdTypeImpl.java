/*
 * Stand-in for the host game's ad implementation of one type (host code, not part of this project):
 * hidden() logs that the ad of its type is hidden.
 */
package celb.work.Adpos;

import android.util.Log;

import celb.work.ADType;

public class AdTypeImpl {

    private final ADType type;

    public AdTypeImpl(ADType type) {
        this.type = type;
    }

    public void hidden() {
        Log.i("AdTypeImpl", "hidden " + type);
    }
}
