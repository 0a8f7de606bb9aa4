/*
 * Saves blob: downloads. getBase64StringFromBlobUrl builds a javascript: URL whose XHR fetches the
 * blob and reads it with FileReader. It then calls Android.getBase64FromBlobData with the data
 * URL. That method decodes the data and writes it to Downloads, through MediaStore on Android Q
 * and later or as a file in the public Downloads directory before that. It then posts a toast to
 * the UI thread.
 */
package com.jallaren.boxbattlepro;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The page's "Android" object. A blob: download is read in the page by the script of
 * getBase64StringFromBlobUrl, which hands the file back as a data URL; it is saved to Downloads.
 */
public class JavaScriptInterface {
    private final Context context;
    private final AppCompatActivity activity;

    public JavaScriptInterface(Context context, AppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * The blob URL is placed inside single quotes in the script. Nothing is sent back when the
     * status is not 200.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl) {
        return "javascript: var xhr = new XMLHttpRequest();"
                + "xhr.open('GET', '" + blobUrl + "', true);"
                + "xhr.responseType = 'blob';"
                + "xhr.onload = function() { if (this.status == 200) {"
                + " var reader = new FileReader();"
                + " reader.onloadend = function() { Android.getBase64FromBlobData(reader.result); };"
                + " reader.readAsDataURL(this.response); } };"
                + "xhr.send();";
    }

    /** dataUrl is "data:<mime type>;base64,<data>". */
    @JavascriptInterface
    public void getBase64FromBlobData(String dataUrl) throws IOException {
        int comma = dataUrl.indexOf(',');
        // The mime type starts after the five characters of "data:". For
        // "data:application/pdf;base64,<data>" it is "application/pdf".
        String mimeType = dataUrl.substring(5, comma).replace(";base64", "");
        byte[] data = Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT);
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        // For a type MimeTypeMap knows, such as application/pdf, the name is "file_" plus the
        // current millis plus ".pdf". An unknown type gets no extension.
        String fileName = "file_" + System.currentTimeMillis() + (extension == null ? "" : "." + extension);
        OutputStream out;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            out = context.getContentResolver().openOutputStream(uri);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            out = new FileOutputStream(new File(dir, fileName));
        }
        // try-with-resources closes the stream from either branch, even when the write throws.
        try (OutputStream stream = out) {
            stream.write(data);
        }
        // This method runs on the bridge's thread, so the toast is posted to the UI thread.
        activity.runOnUiThread(() -> Toast.makeText(context, context.getString(R.string.file_saved_to_downloads, fileName), Toast.LENGTH_SHORT).show());
    }
}
