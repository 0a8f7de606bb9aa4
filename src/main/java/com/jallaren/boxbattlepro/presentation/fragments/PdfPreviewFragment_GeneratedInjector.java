package com.jallaren.boxbattlepro.presentation.fragments;

/** Injector of PdfPreviewFragment; the fragment component implements it. */
public interface PdfPreviewFragment_GeneratedInjector {
}
