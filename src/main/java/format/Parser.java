package format;

import app.webdownload.WebDownloadFileFactory;

/** The download file factory under the name the dependency graph uses. */
public final class Parser extends WebDownloadFileFactory {
    public Parser() {
        super();
    }
}
