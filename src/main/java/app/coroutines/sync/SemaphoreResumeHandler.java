package app.coroutines.sync;

import android.net.Uri;

import app.webview.WebViewPresenter;
import app.webdownload.DownloadController;
import app.webdownload.WebBlobDownloadFile;

import com.jallaren.boxbattlepro.R;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * Three-argument function whose behavior depends on kind. The type of argument is fixed by kind.
 */
public final class SemaphoreResumeHandler implements Function3 {
	public final int kind;
	public final Object argument;

	public SemaphoreResumeHandler(int kind, Object argument) {
		this.kind = kind;
		this.argument = argument;
	}

	@Override
	public final Object invoke(Object p0, Object p1, Object p2) {
		int kind = this.kind;
		Unit unit;
		switch (kind) {
			case 2:
				WebViewPresenter interactor = (WebViewPresenter) argument;
				String base64 = (String) p0;
				String mimeType = (String) p1;
				String fileName = (String) p2;
				Intrinsics.checkNotNullParameter(base64, "base64DataUrl");
				DownloadController controller = interactor.downloadCoordinator;
				WebBlobDownloadFile downloadFile = controller.pendingBlobFile;
				Object result;
				// With no pending file, only an error toast is shown and nothing is saved.
				if (downloadFile == null) {
					int error = R.string.download_start_error;
					interactor.showToast(error);
					unit = Unit.INSTANCE;
					return unit;
				}
				// Cleared before saving, so a repeated callback finds no pending file.
				controller.pendingBlobFile = null;
				try {
					// Values from the callback win, and null falls back to the pending file's
					// values.
					String mime = mimeType == null ? downloadFile.mimeType : mimeType;
					String name = fileName == null ? downloadFile.fileName : fileName;
					result = controller.webBlobDownloadSaver.saveBlobToDownloads(base64, name, mime);
				} catch (Throwable e) {
					// Failures become a result value instead of propagating, and are checked
					// below.
					result = ResultKt.createFailure(e);
				}
				// Exactly one toast is shown: success when save returned a value, error when it
				// failed.
				if (!(result instanceof Result.Failure)) {
					Uri uri = (Uri) result;
					int completed = R.string.download_completed;
					interactor.showToast(completed);
				}
				Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
				if (error != null) {
					int error2 = R.string.download_start_error;
					interactor.showToast(error2);
				}
				unit = Unit.INSTANCE;
				return unit;
			default:
				kotlin.jvm.functions.Function1 cancelHandler = (kotlin.jvm.functions.Function1) argument;
				Throwable throwable = (Throwable) p0;
				CoroutineContext cancelContext = (CoroutineContext) p2;
				// Forwards only the throwable. p1 is ignored.
				cancelHandler.invoke(throwable);
				unit = Unit.INSTANCE;
		}
		return unit;
	}
}
