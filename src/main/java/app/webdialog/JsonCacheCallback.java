/*
 * Handles a y2.v_2 response: an error goes to the j0_2 listener's a with its h field; otherwise
 * the JSON body is first stored under key in the shared map g0_2.a and then passed to the
 * listener's c.
 */
package app.webdialog;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.webdialog.g0_2;
import app.webdialog.j0_2;

public final class JsonCacheCallback implements y2.v_2 {
    public final j0_2 callback;
    public final String key;

    public JsonCacheCallback(String key, j0_2 callback) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void a(y2.b0_2 response) {
        JSONObject json = response.a;
        y2.p_2 error = response.d;
        j0_2 listener = this.callback;
        // The error is checked first, so it wins even when a body is also present.
        if (error != null) {
            listener.a(error.h);
        } else if (json != null) {
            ConcurrentHashMap concurrentHashMap = g0_2.a;
            String key = this.key;
            ja.j_2.e(key, "key");
            g0_2.a.put(key, json);
            listener.c(json);
        } else {
            throw new IllegalStateException("Required value was null.".toString());
        }
    }
}
