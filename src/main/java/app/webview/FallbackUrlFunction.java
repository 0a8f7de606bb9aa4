/*
 * Bound two-argument callback on a NavigationRecorder that starts an external flow: when the first
 * URL's host matches the external marker and the recorder is neither leaving nor away, it sets
 * leaving and records a fallback host. Nothing changes for a null URL, a host that does not
 * extract, or a recorder already leaving or away.
 */
package app.webview;

import web.navigation.NavigationRecorder;
import web.navigation.NavigationPolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class FallbackUrlFunction extends FunctionReferenceImpl implements Function2 {
    public final Object boundReceiver;

    public FallbackUrlFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags);
        this.boundReceiver = receiver;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        String url = (String) p0;
        String fallbackUrl = (String) p1;
        NavigationRecorder tracker = (NavigationRecorder) this.boundReceiver;
        if (url != null) {
            String host = NavigationPolicy.extractHost(url);
            if (host != null && NavigationPolicy.matchesExternalMarker(host) && !tracker.leaving && !tracker.away) {
                String fallbackHost = tracker.currentHost;
                // The fallback is the first non-null of currentHost, the second URL's host and
                // baseHost; for example, currentHost null and a null second URL give baseHost.
                if (fallbackHost == null) {
                    if (fallbackUrl != null) {
                        fallbackHost = NavigationPolicy.extractHost(fallbackUrl);
                    } else {
                        fallbackHost = null;
                    }
                    if (fallbackHost == null) {
                        fallbackHost = tracker.baseHost;
                    }
                }
                tracker.fallbackHost = fallbackHost;
                tracker.leaving = true;
            }
        }
        return Unit.INSTANCE;
    }
}
