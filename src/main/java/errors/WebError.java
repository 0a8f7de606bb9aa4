package errors;

/** A page load error as the WebView reports it. */
public class WebError {
    public final Integer code;
    public final String description;
    public final String url;

    public WebError(Integer code, String description, String url) {
        this.code = code;
        this.description = description;
        this.url = url;
    }
}
