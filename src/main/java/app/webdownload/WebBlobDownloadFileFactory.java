package app.webdownload;

/**
 * Makes a WebBlobDownloadFile from a blob: download. The download listener runs its rule inline:
 * the blob URL with a sanitised file name guessed from the disposition and MIME type.
 */
public class WebBlobDownloadFileFactory {
}
