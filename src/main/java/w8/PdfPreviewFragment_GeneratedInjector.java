package w8;

/** Injector of PdfPreviewFragment; the fragment component implements it. */
public interface PdfPreviewFragment_GeneratedInjector {
}
