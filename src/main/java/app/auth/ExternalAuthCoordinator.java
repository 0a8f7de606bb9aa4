package app.auth;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.bridge.WebBridge;

/**
 * The external sign-in of the web screen: the attached screen (state), the Google sign-in launcher
 * and the repository that exchanges the token (SignInAction).
 */
public class ExternalAuthCoordinator {
    public final WebBridge webBridge;
    public ExternalAuthRequest state;
    public ActivityResultLauncher<Intent> launcher;

    public ExternalAuthCoordinator(WebBridge webBridge) {
        this.webBridge = webBridge;
    }
}
