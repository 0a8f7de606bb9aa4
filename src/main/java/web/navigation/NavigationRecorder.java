package web.navigation;

import java.util.LinkedHashSet;

public final class NavigationRecorder {

    public String lastUrl;
    public String pendingUrl;
    public String referrerUrl;
    public boolean isCommitted;
    public boolean isRedirect;

    public final NavigationPolicy navigationPolicy;
    public final LinkedHashSet<String> hosts;

    public NavigationRecorder(NavigationPolicy navigationPolicy) {
        this.navigationPolicy = navigationPolicy;
        this.hosts = new LinkedHashSet<>();
    }

    public final void addHost(String url) {
        String host = NavigationPolicy.extractHost(url);
        if (host != null) {
            hosts.add(host);
        }
    }
}
