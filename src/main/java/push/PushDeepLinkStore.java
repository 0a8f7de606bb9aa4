package push;

import android.content.SharedPreferences;

/** The pending push link's store under the name the push link intake uses; prefs is its preferences. */
public final class PushDeepLinkStore extends app.push.PushDeepLinkStore {
    public final SharedPreferences prefs;

    public PushDeepLinkStore(SharedPreferences prefs) {
        super(prefs);
        this.prefs = prefs;
    }
}
