/*
 * Immutable snapshot of what WebNavigationDecider reads for one decision. It holds the URL being
 * shown, a reference URL, the host set used for host matching, and whether an internal flow is
 * active, which forces restricted in-app loading. Equality covers all four fields.
 */
package web.navigation;

import java.util.Objects;
import java.util.Set;

public class WebNavigationState {
    public final String currentUrl;
    public final String trustedUrl;
    /**
     * Compared with Set.equals, so states holding the same hosts in different set implementations
     * are equal. hashCode and isTrustedNavigation both dereference it, so it must be non-null
     * there.
     */
    public final Set<String> trustedHosts;
    public final boolean isInternalFlowActive;

    public WebNavigationState(String currentUrl, String trustedUrl, Set<String> trustedHosts,
            boolean isInternalFlowActive) {
        this.currentUrl = currentUrl;
        this.trustedUrl = trustedUrl;
        this.trustedHosts = trustedHosts;
        this.isInternalFlowActive = isInternalFlowActive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebNavigationState)) {
            return false;
        }
        WebNavigationState other = (WebNavigationState) o;
        if (!Objects.equals(currentUrl, other.currentUrl)) {
            return false;
        }
        if (!Objects.equals(trustedUrl, other.trustedUrl)) {
            return false;
        }
        if (!Objects.equals(trustedHosts, other.trustedHosts)) {
            return false;
        }
        return isInternalFlowActive == other.isInternalFlowActive;
    }

    @Override
    public final int hashCode() {
        // Null URLs hash as 0. Example: both URLs null, an empty set (hash 0) and true give ((0 +
        // 0)*31 + 0)*31 + 1231 = 1231.
        int result = (currentUrl == null ? 0 : currentUrl.hashCode()) * 31;
        result = (result + (trustedUrl != null ? trustedUrl.hashCode() : 0)) * 31;
        result = (trustedHosts.hashCode() + result) * 31;
        return Boolean.hashCode(isInternalFlowActive) + result;
    }

    @Override
    public final String toString() {
        return "WebNavigationState(currentUrl=" + currentUrl + ", trustedUrl=" + trustedUrl + ", trustedHosts="
                + trustedHosts + ", isInternalFlowActive=" + isInternalFlowActive + ")";
    }
}
