package com.jallaren.boxbattlepro;

import android.content.Context;

/** Whether the device has an active network. */
public class DetectConnection {
    public static boolean checkInternetConnection(Context context) {
        return WebActivityHelper.isOnline(context);
    }
}
