package app.webview;

import hosts.HostTracker;
import hosts.HostUtils;

public final class FallbackUrlFunction extends ja.h_2 implements ia.p_2 {
    public FallbackUrlFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int mode) {
        super(arity, receiver, owner, name, signature, flags, mode);
    }

    @Override
    public final Object g(Object p0, Object p1) {
        String url = (String) p0;
        String fallbackUrl = (String) p1;
        HostTracker tracker = (HostTracker) this.h;
        // This marks an upcoming leave to an external host. It does nothing while already leaving
        // or away, so the first recorded fallback is kept.
        if (url != null) {
            String host = HostUtils.extractHost(url);
            if (host != null && HostUtils.isExternal(host) && !tracker.leaving && !tracker.away) {
                String fallbackHost = tracker.currentHost;
                // The fallback is the current host if known. Otherwise it is the host of
                // fallbackUrl, and failing that the base host.
                if (fallbackHost == null) {
                    if (fallbackUrl != null) {
                        fallbackHost = HostUtils.extractHost(fallbackUrl);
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
        return u9.m_2.a;
    }
}
