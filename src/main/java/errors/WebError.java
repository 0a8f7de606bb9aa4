package errors;

/** The page load error under the name the navigation client builds it by. */
public final class WebError extends webui.WebError {
    public WebError(Integer code, String description, String url) {
        super(code, description, url);
    }
}
