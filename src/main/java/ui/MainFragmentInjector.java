package ui;

import w8.WebViewFragment_GeneratedInjector;

/** The WebViewFragment injector under the name the fragment component implements. */
public interface MainFragmentInjector extends WebViewFragment_GeneratedInjector {
}
