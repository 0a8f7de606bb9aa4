package app.webdownload;

/**
 * Makes a WebDownloadFile from a WebView download. The download listener runs its rule inline:
 * an http(s) URL with a sanitised guessed file name.
 */
public class WebDownloadFileFactory {
}
