package app.state

import app.pdf.PdfPage

/** The PDF preview's state (PdfPreviewViewModel): loading, the rendered pages, or an error message. */
sealed class PdfPreviewState

object PdfLoading : PdfPreviewState()

class PdfSuccess(@JvmField val pages: List<PdfPage>) : PdfPreviewState()

class PdfError(@JvmField val message: String) : PdfPreviewState()
