/*
 * Value type that pairs a WebView with its MainViewModel and the change-company button flag:
 * AttachedState without the fragment, binding or launchers. equals compares fields through
 * Intrinsics.areEqual, which accepts nulls. hashCode calls hashCode on webView and viewModel, so
 * hashing needs both to be non-null.
 */
package app.webview;

import android.webkit.WebView;

import app.connectivity.MainViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class RetainedWebViewState {
    public final WebView webView;
    public final MainViewModel viewModel;
    public final boolean canShowChangeCompanyButton;

    public RetainedWebViewState(WebView webView, MainViewModel viewModel, boolean canShowChangeCompanyButton) {
        super();
        this.webView = webView;
        this.viewModel = viewModel;
        this.canShowChangeCompanyButton = canShowChangeCompanyButton;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetainedWebViewState)) {
            return false;
        }
        RetainedWebViewState other = (RetainedWebViewState) obj;
        if (!Intrinsics.areEqual(this.webView, other.webView)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.viewModel, other.viewModel)) {
            return false;
        }
        return this.canShowChangeCompanyButton == other.canShowChangeCompanyButton;
    }

    @Override
    public final int hashCode() {
        // With webView hash w and viewModel hash v, the result is (w*31+v)*31 plus 1231 when the
        // flag is true or 1237 when it is false.
        return Boolean.hashCode(this.canShowChangeCompanyButton) + ((this.viewModel.hashCode() + (this.webView.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RetainedWebViewState(webView=" + this.webView + ", viewModel=" + this.viewModel + ", canShowChangeCompanyButton=" + this.canShowChangeCompanyButton + ")";
    }
}
