/*
 * Value holder for a blob download, holding the in-page blob URL, an optional MIME type and the
 * file name. Two descriptors are equal when all three fields match.
 */
package app.webdownload;

import kotlin.jvm.internal.Intrinsics;

public final class WebBlobDownloadFile {
    public final String blobUrl;
    /**
     * This is the only field hashCode allows to be null, and a null MIME type hashes as 0. blobUrl
     * and fileName are dereferenced directly, so a null in either throws there.
     */
    public final String mimeType;
    public final String fileName;

    public WebBlobDownloadFile(String blobUrl, String mimeType, String fileName) {
        this.blobUrl = blobUrl;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebBlobDownloadFile)) return false;
        WebBlobDownloadFile that = (WebBlobDownloadFile) other;
        if (!Intrinsics.areEqual(blobUrl, that.blobUrl)) return false;
        if (!Intrinsics.areEqual(mimeType, that.mimeType)) return false;
        if (!Intrinsics.areEqual(fileName, that.fileName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the usual multiplier of 31,
        // so equal descriptors get equal hashes.
        int result = blobUrl.hashCode();
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + fileName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WebBlobDownloadFile(blobUrl=");
        sb.append(blobUrl);
        sb.append(", mimeType=");
        sb.append(mimeType);
        sb.append(", fileName=");
        sb.append(fileName);
        sb.append(")");
        return sb.toString();
    }
}
