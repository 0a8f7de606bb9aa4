// Stand-in for the Facebook SDK's FacebookActivity (facebook-common), which runs Facebook Login: no
// Facebook service is here, so if started it ends at once as a cancelled login. Tests answer its
// intent: RESULT_OK with the extra "access_token" (the token), or "error" (a message), or
// RESULT_CANCELED.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
