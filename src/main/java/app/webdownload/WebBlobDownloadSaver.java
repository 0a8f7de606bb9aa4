/*
 * Decodes a base64 data URL produced in the page and writes the bytes into the shared Downloads
 * collection through MediaStore. The MIME type comes from the data URL header, then the caller's
 * fallback, then application/octet-stream. A name without an extension gets one derived from that
 * type. The entry is inserted as pending, written, then published, and if writing or publishing
 * fails the entry is deleted and the error rethrown. Checked exceptions leave the method unwrapped
 * through sneakyThrow.
 */
package app.webdownload;

import android.provider.MediaStore;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class WebBlobDownloadSaver {
    public final Context context;

    public WebBlobDownloadSaver(Context context) {
        this.context = context;
    }

    public final Uri saveBlobToDownloads(String base64DataUrl, String suggestedFileName, String fallbackMimeType) {
        try {
            Intrinsics.checkNotNullParameter(base64DataUrl, "base64DataUrl");
            Intrinsics.checkNotNullParameter(suggestedFileName, "suggestedFileName");

            // The limit of 2 splits only at the first ";base64,". A data URL without that marker,
            // such as "data:text/plain,hi", gives one part and is rejected.
            List dataUrlParts = StringsKt.split(base64DataUrl, new String[]{";base64,"}, false, 2);
            if (dataUrlParts.size() != 2) {
                throw new IOException("Invalid blob data url");
            }

            String dataUrlHeader = (String) dataUrlParts.get(0);
            String base64Content = (String) dataUrlParts.get(1);

            // For example, the header "data:text/plain;charset=utf-8" gives "text/plain". A header
            // of just "data:" gives a blank string, which becomes null so the fallback applies.
            // The default argument to substringBefore covers a header with no semicolon.
            String mimeTypeFromDataUrl = StringsKt.trim((CharSequence) StringsKt.substringBefore(StringsKt.removePrefix(dataUrlHeader, "data:"), ";", StringsKt.removePrefix(dataUrlHeader, "data:"))).toString();
            if (StringsKt.isBlank(mimeTypeFromDataUrl)) {
                mimeTypeFromDataUrl = null;
            }

            // Malformed base64 makes decode throw, and that error propagates to the caller.
            byte[] fileBytes = Base64.decode(base64Content, Base64.DEFAULT);
            Intrinsics.checkNotNull(fileBytes);

            String resolvedMimeType = mimeTypeFromDataUrl != null ? mimeTypeFromDataUrl : (fallbackMimeType != null ? fallbackMimeType : "application/octet-stream");

            String fileName = suggestedFileName;
            // For example, "report" has no dot, so the suffix is "" and an extension is looked up
            // for the MIME type. If the map knows the type as "pdf", the name becomes
            // "report.pdf". A name like "photo.jpg" is kept as it is, whatever the MIME type says.
            String suggestedExtension = StringsKt.substringAfterLast(suggestedFileName, '.', "");
            if (StringsKt.isBlank(suggestedExtension)) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolvedMimeType);
                String finalExtension = "";
                if (extension != null) {
                    Locale locale = Locale.ROOT;
                    finalExtension = extension.toLowerCase(locale);
                }

                if (!StringsKt.isBlank(finalExtension)) {
                    fileName = fileName + "." + finalExtension;
                }
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, resolvedMimeType);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            android.content.ContentResolver resolver = context.getContentResolver();
            Uri collection = android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(collection, "EXTERNAL_CONTENT_URI");
            // insert returns null when the provider refuses the row, and that case is turned into
            // an IOException.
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
                    CloseableKt.closeFinally(stream, writeError);
                    throw writeError;
                }
                // The stream is closed before publishing, so every byte is committed before the
                // entry stops being pending.
                stream.close();

                ContentValues publish = new ContentValues();
                publish.put(MediaStore.MediaColumns.IS_PENDING, 0);
                // The updated row count lands in result and is unused. Only a Result.Failure from
                // this block matters.
                result = resolver.update(itemUri, publish, null, null);
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }

            Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (failure != null) {
                // The partly written pending row is removed, so a failed save leaves no entry in
                // Downloads.
                resolver.delete(itemUri, null, null);
                throw failure;
            }

            return itemUri;
        } catch (Throwable undeclared) {
            // Wrapping the whole body lets checked exceptions such as IOException escape without a
            // throws clause. The original throwable reaches the caller unchanged.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
