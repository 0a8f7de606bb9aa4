package app.webview;

import android.webkit.WebView;

import app.auth.ExternalAuthCoordinator;
import app.auth.ExternalAuthRequest;

import app.connectivity.MainViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * this.boundReceiver is cast to a different type for each kind, so kind must match the receiver passed to the
 * constructor.
 */
public final class WebViewFunctionReference extends FunctionReferenceImpl implements Function0 {
    public final Object boundReceiver;

    public final int kind;

    public WebViewFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.boundReceiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        // Kinds 2 and 3 behave the same: retry only when the screen has a URL.
        case 2: {
            MainViewModel viewModel = (MainViewModel) this.boundReceiver;
            if (viewModel.getScreenUrl() != null) {
                viewModel.retry();
            }
        }
        break;
        case 1: {
            WebViewPresenter webViewPresenter = (WebViewPresenter) this.boundReceiver;
            String url = webViewPresenter.requireController().viewModel.getScreenUrl();
            if (url != null) {
                WebView webView = webViewPresenter.requireController().webView;
                // The current load is stopped first so the screen URL replaces it. Without a URL
                // nothing happens.
                webView.stopLoading();
                webView.loadUrl(url);
            }
        }
        break;
        case 0: {
            // Only kind 0 returns the base URL. Every other kind returns Unit.INSTANCE.
            return ((MainViewModel) this.boundReceiver).getBaseUrl();
        }
        case 3: {
            MainViewModel viewModel = (MainViewModel) this.boundReceiver;
            if (viewModel.getScreenUrl() != null) {
                viewModel.retry();
            }
        }
        break;
        // The page asks for its push menu: the notifications prompt opens.
        case 4: {
            ((MainViewModel) this.boundReceiver).openPushMenu();
        }
        break;
        default: {
            ExternalAuthRequest state = ((ExternalAuthCoordinator) this.boundReceiver).state;
            // When no state is held, nothing runs.
            if (state != null) {
                state.action.invoke();
            }
        }
    }
        return Unit.INSTANCE;
    }
}
