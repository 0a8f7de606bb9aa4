package format;

import android.content.Context;

import app.webdownload.WebBlobDownloadSaver;

/** The blob download saver under the name the dependency graph uses. */
public final class LocaleResolver extends WebBlobDownloadSaver {
    public LocaleResolver(Context context) {
        super(context);
    }
}
