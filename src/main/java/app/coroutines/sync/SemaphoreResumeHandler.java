/*
 * Three-argument callback that switches on kind. Kind 0 clears a lock's owner and releases it, and
 * kind 1 calls b() on an i_2. Kind 2 saves a pending blob download from a base64 data URL and
 * reports the outcome with a toast. Any other kind forwards the throwable to a
 * SemaphoreCancelHandler.
 */
package app.coroutines.sync;

import app.coroutines.sync.e_2;
import app.coroutines.sync.i_2;

import android.net.Uri;

import app.webview.WebViewPresenter;
import app.webdownload.DownloadController;
import app.webdownload.WebBlobDownloadFile;

import com.jallaren.boxbattlepro.R;

import ia.q_2;

import u9.m_2;

import y9.j_2;

public final class SemaphoreResumeHandler implements q_2 {
	public final int kind;
	public final Object argument;

	public SemaphoreResumeHandler(int kind, Object argument) {
		this.kind = kind;
		this.argument = argument;
	}

	/**
	 * The waiter is not stored; only the lock is kept, with kind 0.
	 */
	public SemaphoreResumeHandler(e_2 lock, SemaphoreWaiterDelegate waiter) {
		this(0, lock);
	}

	@Override
	public final Object d(Object p0, Object p1, Object p2) {
		int kind = this.kind;
		m_2 unit;
		switch (kind) {
			case 0:
				e_2 lock = (e_2) argument;
				Throwable cause = (Throwable) p0;
				m_2 unitValue = (m_2) p1;
				j_2 context = (j_2) p2;
				// The owner field is cleared through the e_2.g updater before e(null) is called.
				e_2.g.set(lock, null);
				lock.e(null);
				unit = m_2.a;
				break;
			case 1:
				i_2 coroutine = (i_2) argument;
				Throwable cause2 = (Throwable) p0;
				m_2 unitValue2 = (m_2) p1;
				j_2 context2 = (j_2) p2;
				coroutine.b();
				unit = m_2.a;
				break;
			case 2:
				WebViewPresenter interactor = (WebViewPresenter) argument;
				String base64 = (String) p0;
				String mimeType = (String) p1;
				String fileName = (String) p2;
				ja.j_2.e(base64, "base64DataUrl");
				DownloadController controller = interactor.downloadController;
				WebBlobDownloadFile downloadFile = controller.pendingBlobFile;
				Object result;
				// Without a pending file, an error toast is shown and nothing is saved.
				if (downloadFile == null) {
					int error = R.string.download_start_error;
					interactor.showToast(error);
					unit = m_2.a;
					return unit;
				}
				// The pending file is cleared before the save, so a failing save does not leave it
				// behind for the next call.
				controller.pendingBlobFile = null;
				try {
					// Values passed by the caller win; a null mime type or name falls back to the
					// pending file's own value.
					String mime = mimeType == null ? downloadFile.mimeType : mimeType;
					String name = fileName == null ? downloadFile.fileName : fileName;
					result = controller.webBlobDownloadSaver.save(base64, name, mime);
				} catch (Throwable e) {
					result = jb.d_2.b(e);
				}
				if (!(result instanceof u9.h_2)) {
					Uri uri = (Uri) result;
					int completed = R.string.download_completed;
					interactor.showToast(completed);
				}
				// u9.i_2.a extracts the throwable from result; a non-null throwable shows the
				// error toast.
				Throwable error = u9.i_2.a(result);
				if (error != null) {
					int error2 = R.string.download_start_error;
					interactor.showToast(error2);
				}
				unit = m_2.a;
				return unit;
			default:
				SemaphoreCancelHandler cancelHandler = (SemaphoreCancelHandler) argument;
				Throwable throwable = (Throwable) p0;
				j_2 cancelContext = (j_2) p2;
				cancelHandler.i(throwable);
				unit = m_2.a;
		}
		return unit;
	}
}
