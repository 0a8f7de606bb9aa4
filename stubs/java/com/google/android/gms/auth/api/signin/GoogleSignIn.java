// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth): a sign-in service, not rebuilt here.
// The sign-in result intent holds the account ("googleSignInAccount") or a status code
// ("googleSignInStatus", e.g. 12501 when the user cancels).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int INTERNAL_ERROR = 8;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(INTERNAL_ERROR));
        }
        Object account = data.getSerializableExtra("googleSignInAccount");
        if (account instanceof GoogleSignInAccount) {
            return Tasks.forResult((GoogleSignInAccount) account);
        }
        return Tasks.forException(new ApiException(data.getIntExtra("googleSignInStatus", INTERNAL_ERROR)));
    }
}
