/*
 * Runs one of two blocking network jobs as a coroutine body, chosen by mode. Mode 0 posts an
 * external sign-in token to a provider path under the repository's base URL and copies each
 * returned Set-Cookie header into the WebView cookie store. Mode 1 clears earlier files from a PDF
 * preview folder in the app cache, downloads a PDF there under a sanitized name and returns the
 * File. invoke runs invokeSuspend on a fresh copy made by create, and failures leave unchanged
 * through sneakyThrow.
 */
package app.valnonia.repository;

import android.webkit.CookieManager;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import provider.AuthProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

public final class RemoteTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by the constructor: 0 for the token exchange, 1 for the download; every switch sends any
     * non-zero value to the download branch.
     */
    public final int mode;
    /**
     * Field roles by mode: owner is the repository or the PdfDownloader, target the server URL or
     * the file name, extra the AuthProvider or the user agent, value the token or the download
     * URL.
     */
    public final Object owner;
    public final String target;
    public final Object extra;
    public final String value;

    /**
     * Builds a mode 0 task; create calls it again with the same fields for each run.
     */
    public RemoteTaskCoroutine(ValnoNiaRepository repository, String url, AuthProvider provider, String token, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.owner = repository;
        this.target = url;
        this.extra = provider;
        this.value = token;
    }

    @Override
    public final Object invoke(Object scopeObject, Object continuationObject) {
        int i = this.mode;
        CoroutineScope scope = (CoroutineScope) scopeObject;
        Continuation continuation = (Continuation) continuationObject;
        // Both branches start a new instance bound to the given continuation with Unit, which the
        // body only checks for failure.
        switch (i) {
            case 0:
                // Mode 0 always yields unit, whatever invokeSuspend returns. Mode 1 passes through
                // its result, the downloaded file.
                RemoteTaskCoroutine remoteTaskCoroutine = (RemoteTaskCoroutine) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                remoteTaskCoroutine.invokeSuspend(unit);
                return unit;
            default:
                return ((RemoteTaskCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                Object repository = this.owner;
                return new RemoteTaskCoroutine((ValnoNiaRepository) repository, this.target, (AuthProvider) this.extra, this.value, continuation);
            default:
                Object downloader = this.owner;
                // The mode 1 constructor takes file name, url, then user agent, hence target,
                // value, extra in that order.
                return new RemoteTaskCoroutine((PdfDownloader) downloader, this.target, this.value, (String) this.extra, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                try {
                    // Rethrows a failure carried by the resumed value before any network work.
                    ResultKt.throwOnFailure(result);
                    ValnoNiaRepository repository = (ValnoNiaRepository) this.owner;
                    AuthProvider authProvider = (AuthProvider) this.extra;
                    String token = this.value;
                    // This base string is both the request prefix and the URL the cookies are
                    // stored under.
                    String baseUrl = ValnoNiaRepository.Companion.toBaseUrl(this.target);
                    Request.Builder requestBuilder = new Request.Builder();
                    int ordinal = authProvider.ordinal();
                    // Ordinal 0 gives the Google path, 1 the Facebook path, anything else null and
                    // then NoWhenBranchMatchedException; e.g. ordinal 1 posts to the base followed
                    // by /oauth2/facebook/.
                    String path = ordinal != 0 ? ordinal != 1 ? null : "/oauth2/facebook/" : "/oauth2/google/";
                    if (path == null) {
                        throw new NoWhenBranchMatchedException();
                    }
                    requestBuilder.url(baseUrl + path);
                    requestBuilder.method("POST", new FormBody.Builder().add("token", token).add("platform", "android").build());
                    Request request = requestBuilder.build();
                    OkHttpClient client = repository.httpClient;
                    // execute blocks the calling thread until the response headers arrive.
                    Response response = client.newCall(request).execute();
                    try {
                        List cookies = response.headers("Set-Cookie");
                        // Failure needs both a non-2xx code and no cookies: a 401 that sets one
                        // cookie passes and that cookie is stored, while a 500 without Set-Cookie
                        // throws.
                        if (!response.isSuccessful() && cookies.isEmpty()) {
                            throw new IllegalStateException(("External auth exchange failed with code " + response.code()).toString());
                        }
                        if (!cookies.isEmpty()) {
                            CookieManager cookieManager = CookieManager.getInstance();
                            // Acceptance is enabled before storing, and flush writes the cookies
                            // to persistent storage.
                            cookieManager.setAcceptCookie(true);
                            for (Object cookie : cookies) {
                                cookieManager.setCookie(baseUrl, (String) cookie);
                            }
                            cookieManager.flush();
                        }
                    } catch (Throwable th) {
                        // closeFinally closes the response while keeping the original error,
                        // attaching any close failure as suppressed; the success path closes it
                        // below instead.
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(response, th);
                        }
                    }
                    response.close();
                    return unit;
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            default:
                try {
                    ResultKt.throwOnFailure(result);
                    PdfDownloader pdfDownloader = (PdfDownloader) this.owner;
                    // mkdirs creates the pdf_preview folder under the cache directory when absent.
                    File cacheDir = pdfDownloader.context.getCacheDir();
                    File previewDir = new File(cacheDir, "pdf_preview");
                    previewDir.mkdirs();
                    // listFiles gives null if the folder cannot be listed, skipping cleanup; only
                    // plain files are deleted, so subfolders stay and delete failures are ignored.
                    File[] cachedFiles = previewDir.listFiles();
                    if (cachedFiles != null) {
                        ArrayList staleFiles = new ArrayList();
                        for (File cachedFile : cachedFiles) {
                            if (cachedFile.isFile()) {
                                staleFiles.add(cachedFile);
                            }
                        }
                        Iterator it = staleFiles.iterator();
                        while (it.hasNext()) {
                            ((File) it.next()).delete();
                        }
                    }
                    // The millisecond prefix keeps repeated downloads of one title apart.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: target "Q3: Report" becomes "Q3_ Report", lowercases to "q3_
                    // report", gains .pdf and gets the millisecond prefix; a target of only spaces
                    // trims to empty and becomes preview.pdf.
                    String sanitized = PdfDownloader.UNSAFE_FILENAME_PATTERN.replace(this.target, "_");
                    String trimmed = StringsKt.trim((CharSequence) sanitized).toString();
                    String fileName = trimmed;
                    if (trimmed.length() == 0) {
                        fileName = "preview.pdf";
                    }
                    Locale locale = Locale.getDefault();
                    String pdfName = fileName.toLowerCase(locale);
                    // Case-sensitive, but the name is already lowercase, so X.PDF keeps its suffix
                    // as x.pdf.
                    if (!StringsKt.endsWith(pdfName, ".pdf", false)) {
                        pdfName = pdfName.concat(".pdf");
                    }
                    File pdfFile = new File(previewDir, currentTimeMillis + "_" + pdfName);
                    try {
                        String userAgent = (String) this.extra;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(this.value);
                        requestBuilder.method("GET", null);
                        // The header is added only for a non-null agent that the isBlank check does not
                        // clear. Otherwise the request goes out without one.
                        if (userAgent != null) {
                            if (StringsKt.isBlank(userAgent)) {
                                userAgent = null;
                            }
                            if (userAgent != null) {
                                requestBuilder.header("User-Agent", userAgent);
                            }
                        }
                        Request request = requestBuilder.build();
                        Response response = pdfDownloader.client.newCall(request).execute();
                        try {
                            // Non-2xx codes and a missing body both end as IOException, the first
                            // carrying the code.
                            if (!response.isSuccessful()) {
                                throw new IOException("PDF download failed: " + response.code());
                            }
                            ResponseBody body = response.body();
                            if (body == null) {
                                throw new IOException("PDF response body is empty");
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                            try {
                                InputStream inputStream = body.byteStream();
                                try {
                                    // Copies in 8192-byte chunks until read returns -1; a
                                    // zero-byte read writes nothing and loops.
                                    byte[] buffer = new byte[8192];
                                    int read = inputStream.read(buffer);
                                    while (read >= 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        read = inputStream.read(buffer);
                                    }
                                } catch (Throwable th) {
                                    // Each stream and the response is closed once: by closeFinally
                                    // with the pending error on failure, or by the plain close
                                    // after its try.
                                    try {
                                        throw th;
                                    } finally {
                                        CloseableKt.closeFinally(inputStream, th);
                                    }
                                }
                                inputStream.close();
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                }
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(response, th);
                            }
                        }
                        response.close();
                        // Measured after all closes, so it counts every written byte; a 2xx reply
                        // with an empty body ends here.
                        if (pdfFile.length() == 0) {
                            throw new IOException("PDF file is empty");
                        }
                        return pdfFile;
                    } catch (Throwable th) {
                        // a failed or empty download leaves no partial file behind
                        pdfFile.delete();
                        // Rethrowing after the delete keeps the original cause visible to callers.
                        throw th;
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
        }
    }

    /**
     * Builds a mode 1 task with the file name, download URL and optional user agent.
     */
    public RemoteTaskCoroutine(PdfDownloader pdfDownloader, String fileName, String url, String userAgent, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.owner = pdfDownloader;
        this.target = fileName;
        this.value = url;
        this.extra = userAgent;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
