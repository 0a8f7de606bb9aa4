package format;

import app.webdownload.DownloadController;
import app.webdownload.WebBlobDownloadFileFactory;
import app.webdownload.WebBlobDownloadSaver;
import app.webdownload.WebDownloadFileFactory;
import app.webdownload.WebDownloadStarter;

import scripts.ScriptInjector;

/** The download controller under the name the dependency graph uses. */
public final class FormatService extends DownloadController {
    public FormatService(WebDownloadFileFactory webDownloadFileFactory, WebDownloadStarter webDownloadStarter, WebBlobDownloadFileFactory webBlobDownloadFileFactory, WebBlobDownloadSaver webBlobDownloadSaver, ScriptInjector webInjectedScripts) {
        super(webDownloadFileFactory, webDownloadStarter, webBlobDownloadFileFactory, webBlobDownloadSaver, webInjectedScripts);
    }
}
