package app.valnonia.repository;

import android.webkit.CookieManager;

import androidx.lifecycle.a1;

import auth.AuthProvider;

import bb.c0_2;
import bb.f0_2;
import bb.k;
import bb.v_2;
import bb.x_2;

import ia.p_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ra.r_2;

import sa.t_2;

import u9.m_2;

/**
 * Runs one of two tasks chosen by mode. Mode 0 posts a token for the given provider and stores the
 * returned cookies. Mode 1 clears the preview cache and downloads a PDF into it. The fields mean
 * different things per mode: in mode 0 target is the URL and extra the provider; in mode 1 target
 * is the file name, value the URL and extra the user agent.
 */
public final class RemoteTaskCoroutine extends aa.i_2 implements p_2 {
    public final int mode;
    public final Object owner;
    public final String target;
    public final Object extra;
    public final String value;

    public RemoteTaskCoroutine(ApiRepository repository, String url, AuthProvider provider, String token, y9.e_2 continuation) {
        super(2, continuation);
        this.mode = 0;
        this.owner = repository;
        this.target = url;
        this.extra = provider;
        this.value = token;
    }

    @Override
    public final Object g(Object scopeObject, Object continuationObject) {
        int i = this.mode;
        t_2 scope = (t_2) scopeObject;
        y9.e_2 continuation = (y9.e_2) continuationObject;
        switch (i) {
            case 0:
                // Mode 0 always yields unit, whatever n returns. Mode 1 passes through n's result,
                // the downloaded file.
                RemoteTaskCoroutine remoteTaskCoroutine = (RemoteTaskCoroutine) l(scope, continuation);
                m_2 unit = m_2.a;
                remoteTaskCoroutine.n(unit);
                return unit;
            default:
                return ((RemoteTaskCoroutine) l(scope, continuation)).n(m_2.a);
        }
    }

    @Override
    public final y9.e_2 l(Object obj, y9.e_2 continuation) {
        // Builds a fresh copy bound to the given continuation. Arguments go back in constructor
        // order, so each field keeps its meaning.
        switch (this.mode) {
            case 0:
                Object repository = this.owner;
                return new RemoteTaskCoroutine((ApiRepository) repository, this.target, (AuthProvider) this.extra, this.value, continuation);
            default:
                Object downloader = this.owner;
                return new RemoteTaskCoroutine((PdfDownloader) downloader, this.target, this.value, (String) this.extra, continuation);
        }
    }

    @Override
    public final Object n(Object result) {
        m_2 unit = m_2.a;
        switch (this.mode) {
            case 0:
                try {
                    jb.d_2.p(result);
                    ApiRepository repository = (ApiRepository) this.owner;
                    AuthProvider authProvider = (AuthProvider) this.extra;
                    String token = this.value;
                    String baseUrl = ApiRepository.toBaseUrl(this.target);
                    a1 requestBuilder = new a1();
                    // Only the first two provider ordinals have a path. Any other provider throws
                    // before a request is built.
                    int ordinal = authProvider.ordinal();
                    String path = ordinal != 0 ? ordinal != 1 ? null : "/oauth2/facebook/" : "/oauth2/google/";
                    if (path == null) {
                        throw new c2.c_2();
                    }
                    requestBuilder.o(baseUrl + path);
                    // The two lists stay parallel: the entry at each index in names pairs with the
                    // same index in values.
                    ArrayList names = new ArrayList();
                    ArrayList values = new ArrayList();
                    names.add(bb.b_2.b("token", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                    values.add(bb.b_2.b(token, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                    names.add(bb.b_2.b("platform", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                    values.add(bb.b_2.b("android", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                    requestBuilder.l("POST", new k(names, values));
                    x_2 request = requestBuilder.g();
                    v_2 client = repository.tokenSource;
                    c0_2 response = new fb.j_2(client, request).f();
                    try {
                        List cookies = response.l.e();
                        // Fails only when the response is unsuccessful and carries no cookies. An
                        // unsuccessful response that still returns cookies counts as success.
                        if (!response.d() && cookies.isEmpty()) {
                            throw new IllegalStateException(("External auth exchange failed with code " + response.j).toString());
                        }
                        if (!cookies.isEmpty()) {
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptCookie(true);
                            for (Object cookie : cookies) {
                                // Every cookie is stored under the base URL, not the endpoint
                                // path.
                                cookieManager.setCookie(baseUrl, (String) cookie);
                            }
                            cookieManager.flush();
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            u3.b_2.c(response, th);
                        }
                    }
                    response.close();
                    return unit;
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            default:
                try {
                    jb.d_2.p(result);
                    PdfDownloader pdfDownloader = (PdfDownloader) this.owner;
                    File cacheDir = pdfDownloader.context.getCacheDir();
                    File file = new File(cacheDir, "pdf_preview");
                    // The mkdirs result is ignored, since the folder may already exist. If it
                    // cannot be listed, listFiles returns null and cleanup is skipped.
                    file.mkdirs();
                    File[] cachedFiles = file.listFiles();
                    if (cachedFiles != null) {
                        // Only regular files are removed; subfolders stay. Each download therefore
                        // replaces all earlier previews.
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
                    // The millisecond prefix keeps names distinct when two downloads share a
                    // title, giving "<millis>_report.pdf".
                    long currentTimeMillis = System.currentTimeMillis();
                    // Every character the pattern matches becomes "_", e.g. "a/b:c" turns into
                    // "a_b_c".
                    String sanitized = PdfDownloader.UNSAFE_FILENAME_PATTERN.g.matcher(this.target).replaceAll("_");
                    String trimmed = ra.j_2.n0(sanitized).toString();
                    String fileName = trimmed;
                    // An empty result falls back to "preview.pdf".
                    if (trimmed.length() == 0) {
                        fileName = "preview.pdf";
                    }
                    Locale locale = Locale.getDefault();
                    // Lowercasing first means a name ending in ".PDF" is not given a second
                    // extension.
                    String lowerCase = fileName.toLowerCase(locale);
                    if (!r_2.N(lowerCase, ".pdf", false)) {
                        lowerCase = lowerCase.concat(".pdf");
                    }
                    File pdfFile = new File(file, currentTimeMillis + "_" + lowerCase);
                    try {
                        String userAgent = (String) this.extra;
                        a1 requestBuilder = new a1();
                        requestBuilder.o(this.value);
                        requestBuilder.l("GET", null);
                        // The header is added only for a non-null agent that the b0 check does not
                        // clear. Otherwise the request goes out without one.
                        if (userAgent != null) {
                            if (ra.j_2.b0(userAgent)) {
                                userAgent = null;
                            }
                            if (userAgent != null) {
                                requestBuilder.k("User-Agent", userAgent);
                            }
                        }
                        x_2 request = requestBuilder.g();
                        c0_2 response = new fb.j_2(pdfDownloader.client, request).f();
                        try {
                            // A non-success status throws before the file is opened. The outer
                            // catch still deletes the file.
                            if (!response.d()) {
                                throw new IOException("PDF download failed: " + response.j);
                            }
                            f0_2 body = response.m;
                            if (body == null) {
                                throw new IOException("PDF response body is empty");
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
                            try {
                                InputStream inputStream = body.g().y();
                                try {
                                    // Copies in 8192-byte chunks until read returns -1. A read of
                                    // 0 keeps looping.
                                    byte[] buffer = new byte[8192];
                                    int read = inputStream.read(buffer);
                                    while (read >= 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        read = inputStream.read(buffer);
                                    }
                                } catch (Throwable th) {
                                    try {
                                        throw th;
                                    } finally {
                                        u3.b_2.c(inputStream, th);
                                    }
                                }
                                inputStream.close();
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    u3.b_2.c(fileOutputStream, th);
                                }
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                u3.b_2.c(response, th);
                            }
                        }
                        response.close();
                        // Checked after the file stream is closed, so the length covers all
                        // written bytes.
                        if (pdfFile.length() == 0) {
                            throw new IOException("PDF file is empty");
                        }
                        return pdfFile;
                    } catch (Throwable th) {
                        // a failed or empty download leaves no partial file behind
                        pdfFile.delete();
                        throw th;
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
        }
    }

    /**
     * Mode 1: fileName is stored as target, url as value and userAgent as extra.
     */
    public RemoteTaskCoroutine(PdfDownloader pdfDownloader, String fileName, String url, String userAgent, y9.e_2 continuation) {
        super(2, continuation);
        this.mode = 1;
        this.owner = pdfDownloader;
        this.target = fileName;
        this.value = url;
        this.extra = userAgent;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
