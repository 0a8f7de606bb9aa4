/*
 * Hands a WebDownloadFile to Android's DownloadManager, which saves it into the public Downloads
 * directory and posts a notification that stays after completion. The WebView's cookies for the
 * URL and the page's user agent are sent as headers, so the download request carries the page's
 * session. enqueueDownload returns the id from enqueue and throws IllegalStateException if the
 * service is unavailable.
 */
package app.webdownload;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;

import com.jallaren.boxbattlepro.R;

import kotlin.text.StringsKt;

public class WebDownloadStarter {
    public final Context context;

    public WebDownloadStarter(Context context) {
        this.context = context;
    }

    public final long enqueueDownload(WebDownloadFile webDownloadFile) {
        String userAgent = webDownloadFile.userAgent;
        String fileName = webDownloadFile.fileName;
        String url = webDownloadFile.url;

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DownloadManager.class);
        if (downloadManager == null) {
            throw new IllegalStateException("DownloadManager is unavailable");
        }

        // DownloadManager makes its own request, so the WebView's cookies for this URL are copied
        // into a header. A null result becomes "", and no Cookie header is added then.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie == null) {
            cookie = "";
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription(context.getString(R.string.downloading_file_dots));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedOverMetered(true);
        request.setAllowedOverRoaming(true);

        String mimeType = webDownloadFile.mimeType;
        if (mimeType != null) {
            // A blank MIME type counts the same as null, and the request's MIME type is then left
            // unset.
            String validMimeType = StringsKt.isBlank(mimeType) ? null : mimeType;
            if (validMimeType != null) {
                request.setMimeType(validMimeType);
            }
        }

        // A null or blank user agent adds no header.
        if (userAgent != null && !StringsKt.isBlank(userAgent)) {
            request.addRequestHeader("User-Agent", userAgent);
        }
        if (!StringsKt.isBlank(cookie)) {
            request.addRequestHeader("Cookie", cookie);
        }
        
        // fileName is used unchanged as the name under the Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // The returned id identifies this download for later queries to DownloadManager.
        return downloadManager.enqueue(request);
    }
}
