package format;

import app.webdownload.WebBlobDownloadFileFactory;

/** The blob download file factory under the name the dependency graph uses. */
public final class TextFormatter extends WebBlobDownloadFileFactory {
    public TextFormatter() {
        super();
    }
}
