// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): the signed-in account that
// the sign-in activity's result intent holds under "googleSignInAccount".
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String idToken;

    public GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
