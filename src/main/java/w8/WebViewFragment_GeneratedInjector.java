package w8;

/** Injector of WebViewFragment; the fragment component implements it. */
public interface WebViewFragment_GeneratedInjector {
}
