package app.push;

import android.content.SharedPreferences;

/** Holds the preferences file in which the pending push link ("pending_push_url") is kept. */
public class PushDeepLinkStore {
    public final SharedPreferences preferences;

    public PushDeepLinkStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
