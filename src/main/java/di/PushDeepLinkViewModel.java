/*
 * Picks a push link out of an incoming Intent and saves it in the PushDeepLinkStore preferences
 * under pending_push_url. handleIntent first leaves app links on the expected host untouched. It
 * then checks the push_url extra, the data string and several bundle keys in a fixed order. It
 * trims the first non-empty value and writes it.
 */
package di;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.ViewModel;

import app.deeplink.AppDeepLinkResolver;

import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.Locale;

import app.push.PushDeepLinkStore;

public final class PushDeepLinkViewModel extends ViewModel {
    /** Stores the first non-empty link carried by the intent as the pending push URL, unless it is an app link. */
    public final void handleIntent(Intent intent) {
        // An app link whose host is app.deeplink.example ends the method with nothing stored. The
        // host is lower-cased with Locale.ROOT, so APP.DeepLink.Example also matches. A null host
        // becomes empty and never matches.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String host = data.getHost();
                if (host == null) {
                    host = "";
                }
                String lowerHost = host.toLowerCase(Locale.ROOT);
                if (AppDeepLinkResolver.isAppLink(data) && lowerHost.equals("app.deeplink.example")) {
                    return;
                }
            }
        }
        if (intent != null) {
            String pushUrl = intent.getStringExtra("push_url");
            String dataString = intent.getDataString();
            BaseBundle extras = intent.getExtras();
            Object found = null;
            String href = extras != null ? extras.getString("href") : null;
            String link = extras != null ? extras.getString("link") : null;
            String url = extras != null ? extras.getString("url") : null;
            String notificationLink = extras != null ? extras.getString("gcm.notification.link") : null;
            // Array order sets priority: push_url extra, data string, then the href, link, url,
            // gcm.notification.link and google.link bundle strings. With null extras only the
            // first two can be non-null.
            String[] candidates = {pushUrl, dataString, href, link, url, notificationLink,
                    extras != null ? extras.getString("google.link") : null};
            Sequence filtered = SequencesKt.filterNotNull(ArraysKt.asSequence(candidates));
            Iterator iterator = filtered.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Only zero-length strings are skipped. A value like " " has length 1, so it wins
                // the search, trims to empty below and returns, and later candidates are never
                // tried.
                if (((String) next).length() > 0) {
                    found = next;
                    break;
                }
            }
            String candidate = (String) found;
            if (candidate != null) {
                PushDeepLinkStore store = this.pushDeepLinkStore;
                String trimmed = StringsKt.trim(candidate).toString();
                // If the value is empty after trimming, the earlier stored URL is kept.
                if (trimmed.length() == 0) {
                    return;
                }
                // apply() updates the in-memory preferences at once and persists asynchronously,
                // overwriting any earlier pending_push_url.
                SharedPreferences.Editor editor = store.preferences.edit();
                editor.putString("pending_push_url", trimmed);
                editor.apply();
            }
        }
    }

    public PushDeepLinkViewModel(PushDeepLinkStore pushDeepLinkStore, AppDeepLinkResolver appDeepLinkResolver) {
        super();
        this.pushDeepLinkStore = pushDeepLinkStore;
        this.appDeepLinkResolver = appDeepLinkResolver;
    }

    public final PushDeepLinkStore pushDeepLinkStore;
    public final AppDeepLinkResolver appDeepLinkResolver;
}
