/*
 * Immutable bundle of five callback objects, each named after a navigation outcome: internal-flow
 * navigation, external auth, the notifications menu, opening an external link, and no app found
 * for an external scheme. The class only stores these references. equals, hashCode and toString
 * visit all five in declaration order. equals and hashCode call methods on every field, so each
 * field must be non-null for those calls to succeed.
 */
package web.navigation;

import app.webview.ErrorMessageAction;
import app.webview.FallbackUrlFunction;
import app.webview.WebActionInvoker;
import app.webview.WebViewFunctionReference;

public final class WebNavigationCallbacks {
    public final FallbackUrlFunction onInternalFlowNavigationRequested;
    /**
     * This field has the same type as onOpenExternalLink, so passing the two constructor arguments
     * in swapped order still compiles.
     */
    public final WebActionInvoker onExternalAuthRequested;
    public final WebViewFunctionReference onNotificationsMenuRequested;
    public final WebActionInvoker onOpenExternalLink;
    public final ErrorMessageAction onExternalSchemeAppNotFound;

    public WebNavigationCallbacks(
            FallbackUrlFunction onInternalFlowNavigationRequested,
            WebActionInvoker onExternalAuthRequested,
            WebViewFunctionReference onNotificationsMenuRequested,
            WebActionInvoker onOpenExternalLink,
            ErrorMessageAction onExternalSchemeAppNotFound) {
        this.onInternalFlowNavigationRequested = onInternalFlowNavigationRequested;
        this.onExternalAuthRequested = onExternalAuthRequested;
        this.onNotificationsMenuRequested = onNotificationsMenuRequested;
        this.onOpenExternalLink = onOpenExternalLink;
        this.onExternalSchemeAppNotFound = onExternalSchemeAppNotFound;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance returns true immediately. Otherwise the other object must be a
        // WebNavigationCallbacks whose five fields are each equal under their own equals.
        if (this != o) {
            if (o instanceof WebNavigationCallbacks) {
                WebNavigationCallbacks other = (WebNavigationCallbacks) o;
                if (onInternalFlowNavigationRequested.equals(other.onInternalFlowNavigationRequested)
                        && onExternalAuthRequested.equals(other.onExternalAuthRequested)
                        && onNotificationsMenuRequested.equals(other.onNotificationsMenuRequested)
                        && onOpenExternalLink.equals(other.onOpenExternalLink)
                        && onExternalSchemeAppNotFound.equals(other.onExternalSchemeAppNotFound)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added to the running total, which is then multiplied by 31; the
        // last field is added without multiplying. Example: field hashes 1 to 5 give 31, 1023,
        // 31806 and 986110 in turn, and a final result of 986115.
        int result = onInternalFlowNavigationRequested.hashCode() * 31;
        result = (onExternalAuthRequested.hashCode() + result) * 31;
        result = (onNotificationsMenuRequested.hashCode() + result) * 31;
        result = (onOpenExternalLink.hashCode() + result) * 31;
        return onExternalSchemeAppNotFound.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "WebNavigationCallbacks(onInternalFlowNavigationRequested=" + onInternalFlowNavigationRequested
                + ", onExternalAuthRequested=" + onExternalAuthRequested
                + ", onNotificationsMenuRequested=" + onNotificationsMenuRequested
                + ", onOpenExternalLink=" + onOpenExternalLink
                + ", onExternalSchemeAppNotFound=" + onExternalSchemeAppNotFound + ")";
    }
}
