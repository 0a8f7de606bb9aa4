// Stand-in for Google Sign-In's sign-in activity (play-services-auth): no Google account service is
// here, so if started it ends at once as a cancelled sign-in (status 12501). Tests answer the intent.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", 12501));
        finish();
    }
}
