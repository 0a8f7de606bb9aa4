/*
 * Connects an Android WebView to the app's navigation routing and page-lifecycle callbacks.
 * Main-frame URL loads go through routeUrl, which asks the navigation decider for an action and
 * hands it to the navigation loader, while sub-frame loads proceed normally. After each finished
 * page it flushes cookies and injects four scripts: visual polish, a logout detector on
 * XMLHttpRequest, a URL-change notifier and a notifications-menu interceptor, each guarded against
 * double installation and reporting through window.Android. mainFrameFailed is cleared at page
 * start, set by main-frame, HTTP and SSL errors, and suppresses the finish callback for a failed
 * load.
 */
package app.webclient;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import errors.WebError;

import web.navigation.FrameType;
import web.navigation.NavigationAction;
import web.navigation.WebNavigationDecider;
import web.navigation.WebNavigationState;

import routing.NavigationLoader;

import kotlin.text.StringsKt;

import java.util.Locale;

import org.json.JSONObject;

public final class MainWebViewClient extends WebViewClient {
    /**
     * Supplies the navigation decider and external-scheme helper used by routeUrl.
     */
    public final WebViewDependencies dependencies;
    /**
     * Supplies the navigation-state provider and the callback groups that every hook below reports
     * to.
     */
    public final WebViewConfig config;
    public final CookieManager cookieManager;
    /**
     * Set when the current main-frame load reports an error; cleared at each page start and read
     * in onPageFinished.
     */
    public boolean mainFrameFailed;

    public MainWebViewClient(WebViewDependencies webViewDependencies, WebViewConfig config,
            CookieManager cookieManager) {
        this.dependencies = webViewDependencies;
        this.config = config;
        this.cookieManager = cookieManager;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load the URL itself.
        if (url == null) {
            return false;
        }
        return routeUrl(webView, url);
    }

    @SuppressLint({"NewApi"})
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri uri;
        // A sub-frame's navigation is left to load in its own frame.
        if (webResourceRequest == null || !webResourceRequest.isForMainFrame() || (uri = webResourceRequest.getUrl()) == null) {
            return false;
        }
        String url = uri.toString();
        if (url == null) {
            return false;
        }
        return routeUrl(webView, url);
    }

    /**
     * Builds the navigation state from the WebView's current URL, or from null when there is no
     * view, lets the decider pick an action for the target URL, and returns the loader's verdict
     * as the override result: true means the WebView does not load the URL itself.
     */
    public final boolean routeUrl(WebView webView, String url) {
        WebNavigationDecider navigationRouter = this.dependencies.navigationRouter;
        WebNavigationState webNavigationState = (WebNavigationState) this.config.navigationStateProvider
                .invoke(webView != null ? webView.getUrl() : null);
        NavigationAction action = navigationRouter.decideNavigation(url, webNavigationState, true);
        return NavigationLoader.handleNavigation(action, webView, FrameType.MAIN_FRAME,
                this.dependencies.externalSchemeHandler, this.config.navigationCallbacks);
    }

    /**
     * Watches every resource request for the notifications menu path, ignoring case. A match only
     * triggers the menu callback; the request is not blocked, since the default response is still
     * returned.
     */
    @SuppressLint({"NewApi"})
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri uri;
        String url = null;
        if (webResourceRequest != null && (uri = webResourceRequest.getUrl()) != null) {
            url = uri.toString();
        }
        // A missing URL becomes empty, so the contains check needs no null case and simply fails.
        if (url == null) {
            url = "";
        }
        if (StringsKt.contains(url, "/players/android_push_menu/", true)) {
            if (webView != null) {
                // WebView calls shouldInterceptRequest on a background thread, so the callback is
                // posted to the view's thread.
                webView.post(() -> this.config.navigationCallbacks.onNotificationsMenuRequested.invoke());
            }
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Writes in-memory cookies to persistent storage on every finished page, including failed
        // ones.
        this.cookieManager.flush();

        // Applies Android-friendly touch/focus polish.
        if (webView != null) {
            // The style element's id guards reinjection, so repeated finishes add it once; it
            // removes the tap highlight and hides focus outlines except when focus is
            // keyboard-visible.
            String javascript = "(function() {\n" +
                    "  var styleId = '__androidAppVisualPolish';\n" +
                    "  if (document.getElementById(styleId)) return;\n" +
                    "\n" +
                    "  var style = document.createElement('style');\n" +
                    "  style.id = styleId;\n" +
                    "  style.textContent = `\n" +
                    "    * {\n" +
                    "      -webkit-tap-highlight-color: transparent !important;\n" +
                    "    }\n" +
                    "    :focus:not(:focus-visible) {\n" +
                    "      outline: none !important;\n" +
                    "    }\n" +
                    "  `;\n" +
                    "\n" +
                    "  (document.head || document.documentElement).appendChild(style);\n" +
                    "})();";
            webView.evaluateJavascript(javascript, null);
        }
        if (webView != null) {
            // Wraps XMLHttpRequest.open so any request whose URL contains /api/logout passes that
            // URL to the bridge's onLogout before the original open runs; the window flag keeps
            // one wrapper per page.
            String logoutHookScript = "\n        (function() {\n          if (window.__xhrLogoutHookInstalled) return;\n          window.__xhrLogoutHookInstalled = true;\n\n          function checkUrl(u) {\n            try {\n              if (!u) return;\n              var s = String(u);\n              if (s.indexOf('/api/logout/') !== -1 || s.indexOf('/api/logout') !== -1) {\n                if (window.Android && window.Android.onLogout) {\n                  window.Android.onLogout(s);\n                }\n              }\n            } catch (e) {}\n          }\n\n          var origOpen = XMLHttpRequest.prototype.open;\n          XMLHttpRequest.prototype.open = function(method, url) {\n            try { checkUrl(url); } catch (e) {}\n            return origOpen.apply(this, arguments);\n          };\n        })();\n    ";
            // trimIndent drops the blank first and last lines and the common leading indentation
            // of the literal.
            webView.evaluateJavascript(StringsKt.trimIndent(logoutHookScript), null);
        }
        if (webView != null) {
            // URL changes made without a new page load are caught by wrapping pushState and
            // replaceState and listening for popstate and hashchange; each reports location.href
            // to onUrlChanged after the change, and the script also reports once at once and again
            // after 300 ms and 1000 ms.
            String urlChangeHookScript = "\n        (function() {\n          if (window.__urlChangeHookInstalled) return;\n          window.__urlChangeHookInstalled = true;\n\n          function notifyUrlChanged() {\n            try {\n              if (window.Android && window.Android.onUrlChanged) {\n                window.Android.onUrlChanged(window.location.href);\n              }\n            } catch (e) {}\n          }\n\n          var originalPushState = history.pushState;\n          history.pushState = function() {\n            var result = originalPushState.apply(this, arguments);\n            try { notifyUrlChanged(); } catch (e) {}\n            return result;\n          };\n\n          var originalReplaceState = history.replaceState;\n          history.replaceState = function() {\n            var result = originalReplaceState.apply(this, arguments);\n            try { notifyUrlChanged(); } catch (e) {}\n            return result;\n          };\n\n          window.addEventListener('popstate', function() {\n            try { notifyUrlChanged(); } catch (e) {}\n          });\n\n          window.addEventListener('hashchange', function() {\n            try { notifyUrlChanged(); } catch (e) {}\n          });\n\n          notifyUrlChanged();\n\n          setTimeout(function() {\n            try { notifyUrlChanged(); } catch (e) {}\n          }, 300);\n\n          setTimeout(function() {\n            try { notifyUrlChanged(); } catch (e) {}\n          }, 1000);\n        })();\n    ";
            webView.evaluateJavascript(StringsKt.trimIndent(urlChangeHookScript), null);
        }
        if (webView != null) {
            // Lowercased because the script compares against lowercased URLs, and JSONObject.quote
            // turns it into a quoted, escaped string literal that can be spliced into the script.
            String menuPath = "/players/android_push_menu/".toLowerCase(Locale.ROOT);
            String quotedMenuPath = JSONObject.quote(menuPath);
            // A single tap fires pointerdown, mousedown, touchstart and click. Each is caught in
            // the capture phase, so the 800 ms guard lets only the first reach Android. touchstart
            // is registered with passive false so that preventDefault takes effect. An element
            // matches if a URL attribute on it or on an ancestor contains the path, or if it is a
            // button with no URL of its own whose label or text contains 'push', 'notification' or
            // the escaped substring.
            String notificationsMenuHookScript = "\n            (function() {\n              if (window.__notificationsMenuClickHookInstalled) return;\n              window.__notificationsMenuClickHookInstalled = true;\n\n              var notificationsMenuPath = " + quotedMenuPath + ";\n              var lastNotificationRequestAt = 0;\n\n              function isNotificationsMenuUrl(url) {\n                return url &&\n                  String(url).toLowerCase().indexOf(notificationsMenuPath) !== -1;\n              }\n\n              function notifyAndroid() {\n                var now = Date.now();\n                if (now - lastNotificationRequestAt <= 800) return;\n\n                if (\n                  window.Android &&\n                  window.Android.onNotificationsMenuRequested\n                ) {\n                  lastNotificationRequestAt = now;\n                  window.Android.onNotificationsMenuRequested();\n                }\n              }\n\n              function findActionElement(target) {\n                try {\n                  var element = target && target.nodeType === 1\n                    ? target\n                    : target && target.parentElement;\n\n                  if (!element || !element.closest) return element;\n\n                  return element.closest(\n                    'a[href], button, [role=\"button\"], [data-href], [data-url], [formaction]'\n                  ) || element;\n                } catch (e) {\n                  return null;\n                }\n              }\n\n              function isNotificationsMenuAction(element) {\n                if (!element) return false;\n\n                var current = element;\n                while (current && current !== document.documentElement) {\n                  var candidates = [\n                    current.getAttribute && current.getAttribute('href'),\n                    current.getAttribute && current.getAttribute('data-href'),\n                    current.getAttribute && current.getAttribute('data-url'),\n                    current.getAttribute && current.getAttribute('formaction'),\n                    current.getAttribute && current.getAttribute('onclick')\n                  ];\n\n                  for (var i = 0; i < candidates.length; i++) {\n                    var candidate = candidates[i];\n                    if (isNotificationsMenuUrl(candidate)) {\n                      return true;\n                    }\n                  }\n\n                  current = current.parentElement;\n                }\n\n                if (!element.matches || !element.matches('button, [role=\"button\"]') ||\n                  element.matches('[href], [data-href], [data-url], [formaction]')) return false;\n\n                var text = [\n                  element.getAttribute && element.getAttribute('aria-label'),\n                  element.getAttribute && element.getAttribute('title'),\n                  element.innerText,\n                  element.textContent\n                ].join(' ').trim().toLowerCase();\n\n                return text.indexOf('push') !== -1 ||\n                  text.indexOf('notification') !== -1 ||\n                  text.indexOf('\\u0443\\u0432\\u0435\\u0434\\u043e\\u043c\\u043b') !== -1;\n              }\n\n              function interceptNotificationsMenuAction(event) {\n                try {\n                  var actionElement = findActionElement(event.target);\n                  if (!isNotificationsMenuAction(actionElement)) return;\n\n                  event.preventDefault();\n                  event.stopPropagation();\n                  if (event.stopImmediatePropagation) {\n                    event.stopImmediatePropagation();\n                  }\n\n                  notifyAndroid();\n                } catch (e) {}\n              }\n\n              var originalPushState = history.pushState;\n              history.pushState = function(state, title, url) {\n                if (isNotificationsMenuUrl(url)) {\n                  notifyAndroid();\n                  return;\n                }\n                return originalPushState.apply(this, arguments);\n              };\n\n              var originalReplaceState = history.replaceState;\n              history.replaceState = function(state, title, url) {\n                if (isNotificationsMenuUrl(url)) {\n                  notifyAndroid();\n                  return;\n                }\n                return originalReplaceState.apply(this, arguments);\n              };\n\n              window.addEventListener('pointerdown', interceptNotificationsMenuAction, true);\n              window.addEventListener('mousedown', interceptNotificationsMenuAction, true);\n              window.addEventListener(\n                'touchstart',\n                interceptNotificationsMenuAction,\n                { capture: true, passive: false }\n              );\n              window.addEventListener('click', interceptNotificationsMenuAction, true);\n            })();\n        ";
            // Injected after the URL-change hook, so its history wrappers sit outside that hook's:
            // a push or replace to the menu path calls notifyAndroid and never reaches the
            // original method or the URL-change notifier.
            webView.evaluateJavascript(StringsKt.trimIndent(notificationsMenuHookScript), null);
        }
        // Skipped when a main-frame error was reported for this load, so callers get either an
        // error or a finish for it, not both.
        if (!this.mainFrameFailed) {
            this.config.callbacks.onPageFinished.invoke(url);
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Reset here so a failure from the previous load cannot suppress this load's finish
        // callback.
        this.mainFrameFailed = false;
        this.config.callbacks.onPageStarted.invoke(url);
    }

    @SuppressLint({"NewApi"})
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failures of sub-resources are ignored; only the main document's failure marks the page
        // failed.
        if (request == null || !request.isForMainFrame()) {
            return;
        }
        this.mainFrameFailed = true;
        CharSequence description;
        Uri requestUrl;
        // Each WebError field is null when its source is missing; a null error still yields a
        // WebError carrying the request URL.
        this.config.callbacks.onPageLoadError.invoke(new WebError(
                error != null ? Integer.valueOf(error.getErrorCode()) : null,
                (error == null || (description = error.getDescription()) == null) ? null : description.toString(),
                ((requestUrl = request.getUrl()) == null) ? null : requestUrl.toString()));
    }

    @SuppressLint({"NewApi"})
    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request,
            WebResourceResponse errorResponse) {
        if (request == null || !request.isForMainFrame() || errorResponse == null) {
            return;
        }
        int statusCode = errorResponse.getStatusCode();
        // Only statuses of 400 and above count as failures: a 404 becomes WebError(404, its reason
        // phrase, request URL), while a 304 is ignored and leaves the flag unchanged.
        if (statusCode >= 400) {
            this.mainFrameFailed = true;
            Uri requestUrl;
            this.config.callbacks.onPageLoadError.invoke(new WebError(
                    statusCode,
                    errorResponse.getReasonPhrase(),
                    ((requestUrl = request.getUrl()) == null) ? null : requestUrl.toString()));
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Unlike the other error hooks there is no main-frame check, and the reported URL is the
        // WebView's current URL rather than a request's.
        this.mainFrameFailed = true;
        this.config.callbacks.onPageLoadError.invoke(new WebError(
                sslError != null ? Integer.valueOf(sslError.getPrimaryError()) : null,
                sslError != null ? sslError.toString() : null,
                webView != null ? webView.getUrl() : null));
        if (sslErrorHandler != null) {
            // Canceling the handler stops the load instead of proceeding past the certificate
            // error.
            sslErrorHandler.cancel();
        }
    }
}
