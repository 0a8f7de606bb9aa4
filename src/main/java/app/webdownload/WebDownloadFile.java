/*
 * Value holder for a plain URL download, holding the URL, user agent, Content-Disposition header,
 * MIME type and chosen file name. Two instances are equal when all five fields match.
 * WebDownloadStarter reads url, userAgent, mimeType and fileName from it. contentDisposition is
 * carried but not read there.
 */
package app.webdownload;

import kotlin.jvm.internal.Intrinsics;

public final class WebDownloadFile {

    /**
     * The field comes first in the class but is the third constructor argument.
     */
    public final String contentDisposition;
    public final String url;
    public final String userAgent;
    public final String fileName;
    public final String mimeType;

    /**
     * The parameter order differs from the field order. Because all five are Strings, swapping two
     * arguments compiles without error.
     */
    public WebDownloadFile(String url, String userAgent, String contentDisposition, String mimeType, String fileName) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WebDownloadFile)) return false;
        WebDownloadFile that = (WebDownloadFile) other;

        if (!Intrinsics.areEqual(this.url, that.url)) return false;
        if (!Intrinsics.areEqual(this.userAgent, that.userAgent)) return false;
        if (!Intrinsics.areEqual(this.contentDisposition, that.contentDisposition)) return false;
        if (!Intrinsics.areEqual(this.mimeType, that.mimeType)) return false;
        if (!Intrinsics.areEqual(this.fileName, that.fileName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // url and fileName are dereferenced and must not be null. The other three may be null and
        // hash as 0.
        int result = url.hashCode();
        result = 31 * result + (userAgent == null ? 0 : userAgent.hashCode());
        result = 31 * result + (contentDisposition == null ? 0 : contentDisposition.hashCode());
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + fileName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WebDownloadFile(url=");
        sb.append(url);
        sb.append(", userAgent=");
        sb.append(userAgent);
        sb.append(", contentDisposition=");
        sb.append(contentDisposition);
        sb.append(", mimeType=");
        sb.append(mimeType);
        sb.append(", fileName=");
        sb.append(fileName);
        sb.append(")");
        return sb.toString();
    }
}
