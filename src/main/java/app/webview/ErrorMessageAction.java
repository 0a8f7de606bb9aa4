package app.webview;

import com.jallaren.boxbattlepro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 shows the missing external app toast. Every other kind shows the file chooser error. The
 * result is always Unit.INSTANCE.
 */
public final class ErrorMessageAction implements Function0 {
    public final int kind;

    public final WebViewPresenter presenter;

    public ErrorMessageAction(WebViewPresenter webViewPresenter, int kind) {
        super();
        this.kind = kind;
        presenter = webViewPresenter;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0: {
            presenter.showToast(R.string.external_app_not_installed);
        }
        break;
        case 2: {
            presenter.showToast(R.string.file_chooser_open_error);
        }
        break;
        default: {
            presenter.showToast(R.string.file_chooser_open_error);
        }
    }
        return Unit.INSTANCE;
    }
}
