package app.auth;

import com.jallaren.boxbattlepro.presentation.fragments.WebViewFragment;

import kotlin.jvm.functions.Function0;

/** The screen a sign-in was started from, and what runs once it has ended (the reload). */
public final class ExternalAuthRequest {
    public final WebViewFragment fragment;
    public final Function0 action;

    public ExternalAuthRequest(WebViewFragment fragment, Function0 action) {
        this.fragment = fragment;
        this.action = action;
    }
}
