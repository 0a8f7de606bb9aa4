package app.valnonia.repository;

import android.content.Context;

import bb.v_2;

import preview.PdfPreviewSource;

public final class PdfDownloader implements PdfPreviewSource {
    /**
     * Matches backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
     * pipe. Each one becomes "_" in download file names.
     */
    public static final ra.h_2 UNSAFE_FILENAME_PATTERN = new ra.h_2("[\\\\/:*?\"<>|]");
    public final Context context;
    public final v_2 client;

    public PdfDownloader(Context context, v_2 client) {
        this.context = context;
        this.client = client;
    }
}
