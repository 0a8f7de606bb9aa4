/*
 * Holds the Context and OkHttpClient used by the PDF download task, plus a pattern matching
 * backslash, slash, colon, asterisk, question mark, quote, angle brackets and pipe.
 */
package app.valnonia.repository;

import android.content.Context;

import kotlin.text.Regex;

import okhttp3.OkHttpClient;

public class PdfDownloader {
    public static final Regex UNSAFE_FILENAME_PATTERN = new Regex("[\\\\/:*?\"<>|]");
    public final Context context;
    public final OkHttpClient client;

    public PdfDownloader(Context context, OkHttpClient client) {
        this.context = context;
        this.client = client;
    }
}
