// Stand-in for the Facebook SDK's LoginManager (facebook-login): a sign-in service, not rebuilt here.
// A login starts FacebookActivity for a result; the result, handed to the CallbackManager, ends in
// the registered FacebookCallback (see FacebookActivity for its form).
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    /** The request code of a login, as the SDK's CallbackManagerImpl.RequestCodeOffset.Login. */
    public static final int REQUEST_CODE = 0xface;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(activity, permissions), REQUEST_CODE);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(fragment.requireContext(), permissions), REQUEST_CODE);
    }

    private Intent loginIntent(Context context, Collection<String> permissions) {
        return new Intent(context, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
    }

    /**
     * Only the current access token is cleared here, while the SDK's logOut also clears the
     * current Profile and authentication token.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * A CallbackManager not made by the Factory fails the cast below with a ClassCastException,
     * whereas the SDK throws a FacebookException for it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return true;
            }
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode != Activity.RESULT_OK || token == null) {
                String error = data == null ? null : data.getStringExtra("error");
                callback.onError(new FacebookException(error == null ? "Login failed" : error));
                return true;
            }
            AccessToken accessToken = new AccessToken(token, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
            return true;
        });
    }
}
