package app.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jallaren.boxbattlepro.R;

/** The Google sign-in client: an id token for the site's server client id, and the email. */
public final class SignInClientFactory {
    public static GoogleSignInClient create(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(context, options);
    }
}
