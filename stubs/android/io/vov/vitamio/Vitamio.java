// Stand-in for the Vitamio player library (io.vov.vitamio), which no Maven registry serves: only
// the members this app calls. Playback is handed on to android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /**
     * The real library unpacks its native decoders here; the platform player needs none.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
