package ui;

import w8.PdfPreviewFragment_GeneratedInjector;

/** The PdfPreviewFragment injector under the name the fragment component implements. */
public interface DetailFragmentInjector extends PdfPreviewFragment_GeneratedInjector {
}
