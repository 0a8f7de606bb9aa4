package format;

import android.content.Context;

import app.webdownload.WebDownloadStarter;

/** The download starter under the name the dependency graph uses. */
public final class ResourceReader extends WebDownloadStarter {
    public ResourceReader(Context context) {
        super(context);
    }
}
