/*
 * Stand-in for the host game's background music player (host code, not part of this project): it keeps
 * whether the music plays and logs each change.
 */
package celb;

import android.content.Context;
import android.util.Log;

public class BackgroundMusic {

    private static BackgroundMusic instance;
    private boolean playing;

    public static synchronized BackgroundMusic getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundMusic();
        }
        return instance;
    }

    public void resumeBackgroundMusic() {
        playing = true;
        Log.i("BackgroundMusic", "playing " + playing);
    }

    public void pauseBackgroundMusic() {
        playing = false;
        Log.i("BackgroundMusic", "playing " + playing);
    }
}
