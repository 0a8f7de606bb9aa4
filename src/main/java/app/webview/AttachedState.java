/*
 * Immutable snapshot of what the web view screen needs while a fragment is attached: the fragment,
 * its view binding, the WebView, the MainViewModel, the change-company button flag and the
 * ActivityLaunchers. Other classes here read it through the presenter's controller field and treat
 * null as detached. WebDownloadListener also compares its webView by identity to ignore events
 * from an older WebView. equals and hashCode use every field, so every object field must be
 * non-null for them.
 */
package app.webview;

import android.webkit.WebView;

import app.binding.WebViewBinding;

import com.jallaren.boxbattlepro.presentation.fragments.WebViewFragment;

import app.connectivity.MainViewModel;

public final class AttachedState {
    public final WebViewFragment fragment;
    public final WebViewBinding binding;
    public final WebView webView;
    public final MainViewModel viewModel;
    public final boolean canShowChangeCompanyButton;
    public final ActivityLaunchers activityLaunchers;

    public AttachedState(WebViewFragment webViewFragment, WebViewBinding webViewBinding, WebView webView, MainViewModel mainViewModel, boolean canShowChangeCompanyButton, ActivityLaunchers activityLaunchers) {
        this.fragment = webViewFragment;
        this.binding = webViewBinding;
        this.webView = webView;
        this.viewModel = mainViewModel;
        this.canShowChangeCompanyButton = canShowChangeCompanyButton;
        this.activityLaunchers = activityLaunchers;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AttachedState) {
                AttachedState attachedState = (AttachedState) obj;
                if (this.fragment.equals(attachedState.fragment) && this.binding.equals(attachedState.binding) && this.webView.equals(attachedState.webView) && this.viewModel.equals(attachedState.viewModel) && this.canShowChangeCompanyButton == attachedState.canShowChangeCompanyButton && this.activityLaunchers.equals(attachedState.activityLaunchers)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the same 31-based left fold as ActivityLaunchers, starting with fragment. The
        // boolean contributes Boolean.hashCode, which is 1231 for true and 1237 for false.
        return this.activityLaunchers.hashCode() + ((Boolean.hashCode(this.canShowChangeCompanyButton) + ((this.viewModel.hashCode() + ((this.webView.hashCode() + ((this.binding.hashCode() + (this.fragment.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "AttachedState(fragment=" + this.fragment + ", binding=" + this.binding + ", webView=" + this.webView + ", viewModel=" + this.viewModel + ", canShowChangeCompanyButton=" + this.canShowChangeCompanyButton + ", activityLaunchers=" + this.activityLaunchers + ")";
    }
}
