package app.connectivity

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.pdf.PdfPage
import app.state.PdfSuccess
import app.valnonia.repository.RemoteTaskCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The preview's load body (PdfPreviewViewModel.loadDocument): downloads the PDF into the cache
 * (RemoteTaskCoroutine mode 1), renders every page at the list's width and shows them; any failure
 * shows the error with retry.
 */
fun pdfLoadTask(viewModel: PdfPreviewViewModel): suspend CoroutineScope.() -> Unit = {
    try {
        @Suppress("UNCHECKED_CAST")
        val download = RemoteTaskCoroutine(viewModel.pdfDownloader, viewModel.fileName, viewModel.url, viewModel.userAgent, null)
            as suspend CoroutineScope.() -> Any?
        val file = withContext(Dispatchers.IO, download) as File
        viewModel.cachedFile = file
        val pages = withContext(Dispatchers.IO) {
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                (0 until renderer.pageCount).map { PdfPage(PdfPreviewViewModel.renderPage(viewModel, renderer, it)) }
            }
        }
        viewModel.pages = pages
        viewModel.mutableState.value = PdfSuccess(pages)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        viewModel.showLoadError()
    }
}
