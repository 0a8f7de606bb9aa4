package content;

import android.content.Context;

import app.valnonia.repository.PdfDownloader;

import okhttp3.OkHttpClient;

/** The PDF downloader under the name the dependency graph uses. */
public class ContentRepository extends PdfDownloader {
    public ContentRepository(Context context, OkHttpClient client) {
        super(context, client);
    }
}
