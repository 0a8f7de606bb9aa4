/*
 * Carries the three page lifecycle actions as a single immutable value object.
 */
package app.webclient;

import app.webview.WebActionInvoker;

/**
 * Holds page lifecycle and error callbacks for WebView management.
 * Consolidates related callbacks into a single configuration object.
 */
public final class PageCallbacks {
    /**
     * The three actions fire when a page load starts, when it finishes, and when it fails.
     */
    public final WebActionInvoker onPageStarted;
    public final WebActionInvoker onPageFinished;
    public final WebActionInvoker onPageLoadError;

    public PageCallbacks(WebActionInvoker onPageStarted,
                        WebActionInvoker onPageFinished,
                        WebActionInvoker onPageLoadError) {
        this.onPageStarted = onPageStarted;
        this.onPageFinished = onPageFinished;
        this.onPageLoadError = onPageLoadError;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PageCallbacks)) return false;
        PageCallbacks that = (PageCallbacks) obj;
        // Field-by-field equality. Each action must be non-null, because equals is called on it
        // directly.
        return onPageStarted.equals(that.onPageStarted)
                && onPageFinished.equals(that.onPageFinished)
                && onPageLoadError.equals(that.onPageLoadError);
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with the 31 multiplier, in field order, matching equals.
        int result = onPageStarted.hashCode();
        result = 31 * result + onPageFinished.hashCode();
        result = 31 * result + onPageLoadError.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Callbacks(onPageStarted=" + onPageStarted
                + ", onPageFinished=" + onPageFinished
                + ", onPageLoadError=" + onPageLoadError + ")";
    }
}
