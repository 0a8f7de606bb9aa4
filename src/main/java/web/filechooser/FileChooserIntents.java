/*
 * Turns a WebView file-input request into an Android chooser intent. The page's accept entries are
 * split, mapped to MIME types and deduplicated. They then configure an open-document intent, plus
 * an optional gallery pick intent and an optional camera intent. The camera writes into a cache
 * temp file exposed through a FileProvider URI. buildLaunchPlan returns the chooser, that URI and
 * that file in a WebFileChooserLaunchPlan, so the caller can read or delete the capture once the
 * chooser returns.
 */
package web.filechooser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.jallaren.boxbattlepro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class FileChooserIntents {
    public static WebFileChooserLaunchPlan buildLaunchPlan(
            Context context,
            WebChromeClient.FileChooserParams params,
            boolean enableCameraOption) {
        String[] acceptTypes = params != null ? params.getAcceptTypes() : null;
        if (acceptTypes == null) {
            acceptTypes = new String[0];
        }

        List<String> rawTypes = new ArrayList<>();
        for (String acceptType : acceptTypes) {
            // One accept entry may hold a comma list, e.g. "image/png, .pdf" gives "image/png" and
            // ".pdf"; blank pieces are dropped.
            for (String rawType : acceptType.split(",")) {
                String trimmed = rawType.trim();
                if (!trimmed.isEmpty()) {
                    rawTypes.add(trimmed);
                }
            }
        }

        List<String> normalizedTypes = new ArrayList<>();
        for (String rawType : rawTypes) {
            String normalized = rawType.trim().toLowerCase(Locale.ROOT);
            String mimeType;
            // Entries with a slash are kept as lowercase MIME types, and ".pdf" or "pdf" are
            // looked up as extensions. An extension MimeTypeMap does not know maps to "" and is
            // dropped, e.g. ".JPG" becomes "jpg" and then "image/jpeg".
            if (normalized.trim().isEmpty()) {
                mimeType = "";
            } else if (normalized.equals("*/*")) {
                mimeType = normalized;
            } else if (normalized.contains("/")) {
                mimeType = normalized;
            } else if (normalized.startsWith(".")) {
                String fromExtension = MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(normalized.substring(1).toLowerCase(Locale.ROOT));
                mimeType = fromExtension != null ? fromExtension : "";
            } else {
                String fromExtension = MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(normalized.toLowerCase(Locale.ROOT));
                mimeType = fromExtension != null ? fromExtension : "";
            }
            if (!mimeType.trim().isEmpty()) {
                normalizedTypes.add(mimeType);
            }
        }

        List<String> mimeTypes = new ArrayList<>(new LinkedHashSet<>(normalizedTypes));
        if (mimeTypes.isEmpty()) {
            mimeTypes = Collections.singletonList("*/*");
        }

        boolean allowMultiple = params != null
                && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        String documentIntentType = mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*";

        Intent documentIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        documentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        documentIntent.setType(documentIntentType);
        documentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        documentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        documentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!mimeTypes.isEmpty() && !mimeTypes.equals(Collections.singletonList("*/*"))) {
            documentIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }

        List<Intent> initialIntents = new ArrayList<>(10);

        Intent imagePickerIntent = null;
        for (String mimeType : mimeTypes) {
            if (mimeType.equals("image/*") || mimeType.startsWith("image/")) {
                imagePickerIntent = new Intent(Intent.ACTION_PICK);
                imagePickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                imagePickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
                imagePickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                break;
            }
        }
        if (imagePickerIntent != null) {
            initialIntents.add(imagePickerIntent);
        }

        boolean acceptsImages = false;
        for (String mimeType : mimeTypes) {
            if (mimeType.equals("image/*") || mimeType.startsWith("image/")) {
                acceptsImages = true;
                break;
            }
        }
        // The camera is offered only when the caller enables it and either the page requested
        // capture or image types are accepted.
        boolean supportsCameraIntent = enableCameraOption
                && ((params != null && params.isCaptureEnabled()) || acceptsImages);

        CameraIntentData cameraIntentData = null;
        if (supportsCameraIntent) {
            try {
                // An IOException from creating the temp file leaves this method unchanged through
                // sneakyThrow, although the method declares no checked exception.
                cameraIntentData = buildCameraIntentData(context);
            } catch (IOException e) {
                // 原样抛出受检异常，不做包装
                throw FileChooserIntents.<RuntimeException>sneakyThrow(e);
            }
        }
        if (cameraIntentData != null) {
            initialIntents.add(cameraIntentData.intent);
        }

        // True only when a camera intent was actually built; buildCameraIntentData returns null
        // when no camera app resolves.
        boolean hasCameraOption = supportsCameraIntent && cameraIntentData != null;

        Intent chooserIntent = Intent.createChooser(
                documentIntent,
                context.getString(R.string.file_chooser_title));
        // Gallery and camera entries go in EXTRA_INITIAL_INTENTS, so the chooser lists them next
        // to the document providers.
        if (!initialIntents.isEmpty()) {
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) initialIntents.toArray(new Intent[0]));
        }
        chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return new WebFileChooserLaunchPlan(
                chooserIntent,
                cameraIntentData != null ? cameraIntentData.outputUri : null,
                cameraIntentData != null ? cameraIntentData.outputFile : null,
                hasCameraOption);
    }

    /**
     * Creates a temp file named camera_*.jpg in the app cache directory. It exposes the file
     * through the FileProvider authority formed from the package name plus ".fileprovider". It
     * returns null, after deleting the file, when no activity handles image capture.
     */
    private static CameraIntentData buildCameraIntentData(Context context) throws IOException {
        File outputDir = new File(context.getCacheDir(), "");
        outputDir.mkdirs();
        File outputFile = File.createTempFile("camera_", ".jpg", outputDir);
        Uri outputUri =
                FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileprovider",
                        outputFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        List<ResolveInfo> cameraActivities =
                context.getPackageManager()
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Deleting here keeps an unused temp file from staying in the cache when no camera is
        // available.
        if (cameraActivities.isEmpty()) {
            outputFile.delete();
            return null;
        }

        // Each resolved camera package is granted read and write on the output URI, so whichever
        // one the user picks can store the photo.
        for (ResolveInfo resolveInfo : cameraActivities) {
            context.grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    outputUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        return new CameraIntentData(intent, outputUri, outputFile);
    }

    /**
     * Generic erasure makes the cast to T unchecked at runtime, so a checked exception is rethrown
     * unchanged. The method never returns; its RuntimeException return type lets callers write
     * "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
