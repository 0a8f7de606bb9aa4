/*
 * Robolectric shadow for PdfRenderer and its pages: the constructor reads the whole file and
 * collects every MediaBox width and height, which then give the page count and each page's size.
 * Opening a page builds a real Page through reflection and hands its shadow the matching box.
 * Rendering only logs the target bitmap's size in the static rendered list that tests clear and
 * inspect, and both close methods do nothing.
 */
package app.connectivity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * PdfRenderer's native PDF engine does not run under Robolectric (SDK 35 fails in
 * ParcelFileDescriptor.detachFd). This test shadow reads the page boxes of the document the app
 * opens and counts the pages it renders.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches only boxes starting at origin 0 0 with whole-number sizes, taken in file order.
     */
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox \\[0 0 (\\d+) (\\d+)]");
    /**
     * Shared by every instance, so tests must clear it between runs.
     */
    static final List<int[]> rendered = new ArrayList<>();

    @RealObject private PdfRenderer realRenderer;
    private final List<int[]> boxes = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] bytes;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            bytes = in.readAllBytes();
        }
        // ISO-8859-1 maps each byte to one char, so binary content decodes without error and the
        // pattern sees the raw text.
        Matcher box = MEDIA_BOX.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        while (box.find()) {
            boxes.add(new int[]{Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2))});
        }
        // A file with no matching box is refused like an unreadable PDF, sending the caller down
        // its error path.
        if (boxes.isEmpty()) {
            throw new IOException("not a PDF");
        }
    }

    @Implementation
    protected int getPageCount() {
        return boxes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Builds the page around the real renderer; the shadowed page constructor below does
        // nothing.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        ShadowPage shadow = org.robolectric.shadow.api.Shadow.extract(page);
        // An index past the found boxes throws IndexOutOfBoundsException.
        shadow.box = boxes.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int[] box;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return box[0];
        }

        @Implementation
        protected int getHeight() {
            return box[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
            // Records the width and height of the bitmap to fill; nothing is drawn into it.
            rendered.add(new int[]{destination.getWidth(), destination.getHeight()});
        }

        @Implementation
        protected void close() {
        }
    }
}
