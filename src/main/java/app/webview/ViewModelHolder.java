package app.webview;

/**
 * This holds a WebViewPresenter; the field name does not match its type.
 */
public final class ViewModelHolder {
    public final WebViewPresenter viewModel;

    public ViewModelHolder(WebViewPresenter viewModel) {
        this.viewModel = viewModel;
    }
}
