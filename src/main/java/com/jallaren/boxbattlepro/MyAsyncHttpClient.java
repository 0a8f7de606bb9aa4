package com.jallaren.boxbattlepro;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * loopj client that sends the WebView session (the cookie kept in App) with its requests, so the
 * site's endpoints see the signed-in player. The sign-in token exchange passes sendCookie false.
 */
public class MyAsyncHttpClient extends AsyncHttpClient {
    public MyAsyncHttpClient(Context context) {
        this(context, true);
    }

    public MyAsyncHttpClient(Context context, boolean sendCookie) {
        String cookie = ((App) context.getApplicationContext()).getCookie();
        if (sendCookie && !cookie.isEmpty()) {
            addHeader("Cookie", cookie);
        }
    }
}
