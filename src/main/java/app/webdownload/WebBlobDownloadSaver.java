package app.webdownload;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Stores a base64 data URL from the page as a new item in the MediaStore Downloads collection.
 */
public final class WebBlobDownloadSaver {
    public final Context context;

    public WebBlobDownloadSaver(Context context) {
        this.context = context;
    }

    /**
     * Returns the Uri of the new item. Every failure, including the checked IOExceptions below,
     * leaves through sneakyThrow without being declared.
     */
    public final Uri saveBlobToDownloads(String base64DataUrl, String suggestedFileName, String fallbackMimeType) {
        try {
            ja.j_2.e(base64DataUrl, "base64DataUrl");
            ja.j_2.e(suggestedFileName, "suggestedFileName");

            // Expects "data:<mime>;base64,<payload>". Input that does not split into exactly two
            // parts around ";base64," is rejected.
            List dataUrlParts = ra.j_2.h0(2, 2, base64DataUrl, new String[]{";base64,"});
            if (dataUrlParts.size() != 2) {
                throw new IOException("Invalid blob data url");
            }

            String meta = (String) dataUrlParts.get(0);
            String base64Content = (String) dataUrlParts.get(1);

            String mimeTypeFromDataUrl = ra.j_2.n0(ra.j_2.l0(ra.j_2.e0(meta, "data:"), ";")).toString();
            if (ra.j_2.b0(mimeTypeFromDataUrl)) {
                mimeTypeFromDataUrl = null;
            }

            // Flag 0 is Base64.DEFAULT. A malformed payload makes decode throw
            // IllegalArgumentException before any MediaStore entry exists.
            byte[] fileBytes = Base64.decode(base64Content, 0);
            ja.j_2.b(fileBytes);

            // Precedence: the type from the data URL, then the caller's fallback, then
            // application/octet-stream.
            String resolvedMimeType = mimeTypeFromDataUrl != null ? mimeTypeFromDataUrl : (fallbackMimeType != null ? fallbackMimeType : "application/octet-stream");

            String safeName = suggestedFileName;
            String rawSuggestedName = ra.j_2.k0(suggestedFileName, "");
            if (ra.j_2.b0(rawSuggestedName)) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolvedMimeType);
                String finalExtension = "";
                if (extension != null) {
                    Locale locale = Locale.ROOT;
                    // Locale.ROOT keeps the extension independent of the device language. If
                    // MimeTypeMap knows no extension, the name is left unchanged.
                    finalExtension = extension.toLowerCase(locale);
                }

                if (!ra.j_2.b0(finalExtension)) {
                    safeName = safeName + "." + finalExtension;
                }
            }

            ContentValues values = new ContentValues();
            values.put("_display_name", safeName);
            values.put("mime_type", resolvedMimeType);
            // The entry stays pending, and hidden from other apps, until its bytes are written and
            // the flag is cleared below.
            values.put("is_pending", 1);

            android.content.ContentResolver resolver = context.getContentResolver();
            Uri collection = android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ja.j_2.d(collection, "EXTERNAL_CONTENT_URI");
            Uri itemUri = resolver.insert(collection, values);
            if (itemUri == null) {
                throw new IOException("Failed to create download entry");
            }

            Object result;
            try {
                OutputStream stream = resolver.openOutputStream(itemUri);
                if (stream == null) {
                    throw new IOException("Failed to open output stream");
                }
                try {
                    stream.write(fileBytes);
                    stream.flush();
                } catch (Throwable writeError) {
                    // Closes the stream, keeping the write error as the primary one
                    u3.b_2.c(stream, writeError);
                    throw writeError;
                }
                // The stream is closed before the pending flag is cleared, so the file is complete
                // when it becomes visible.
                stream.close();

                ContentValues publish = new ContentValues();
                publish.put("is_pending", 0);
                result = resolver.update(itemUri, publish, null, null);
            } catch (Throwable th) {
                result = jb.d_2.b(th);
            }

            Throwable failure = u9.i_2.a(result);
            if (failure != null) {
                // The pending row is removed on any write or publish failure, so no empty or
                // partial file is left in Downloads.
                resolver.delete(itemUri, null, null);
                throw failure;
            }

            return itemUri;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
