package data;

import android.content.Context;

import content.ContentRepository;

import okhttp3.OkHttpClient;

/** The PDF downloader as the singleton component builds it. */
public final class RemoteContentRepository extends ContentRepository {
    public RemoteContentRepository(Context context, OkHttpClient client) {
        super(context, client);
    }
}
