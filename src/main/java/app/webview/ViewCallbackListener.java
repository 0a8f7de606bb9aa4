package app.webview;

/** The presenter's callbackListener slot; nothing is registered through it. */
public final class ViewCallbackListener {
}
