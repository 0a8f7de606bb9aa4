package app.pdf;

import android.graphics.Bitmap;

/** One rendered page of the PDF preview. */
public final class PdfPage {
    public final Bitmap bitmap;

    public PdfPage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
