package app.auth;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.bridge.WebBridge;

/**
 * The external sign-in of the web screen: the attached screen (state), the Google sign-in launcher
 * and the repository that exchanges the token (SignInAction).
 */
public class ChangeCompanyHolder {
    public final WebBridge componentManager;
    public ChangeCompanyState state;
    public ActivityResultLauncher<Intent> launcher;

    public ChangeCompanyHolder(WebBridge componentManager) {
        this.componentManager = componentManager;
    }
}
