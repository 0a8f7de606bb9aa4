/*
 * Full-screen dialog that asks the player to switch push notifications on or off, then reports the
 * choice to the tenant's game server. On API 33 and above, Accept may first request the
 * POST_NOTIFICATIONS runtime permission. Otherwise Accept sends the update with active = 1, and
 * Cancel sends it with active = 0. subscribeUpdate builds the URL from the stored tenant domain
 * and posts the device id and Firebase token read from App. On a JSON success reply it records the
 * flag in tenant shared preferences. Nothing is sent until setCookies has supplied a non-empty
 * string, and both button handlers dismiss through the dialog captured in onStart.
 */
package com.jallaren.boxbattlepro.ui.subscribe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jallaren.boxbattlepro.App;
import com.jallaren.boxbattlepro.MyAsyncHttpClient;
import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.WebActivityHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SubscribeDialogFragment extends DialogFragment {
    /**
     * Host activity, taken in onCreate and replaceable through setActivity; used for the
     * permission check and request and for the preference write.
     */
    private Activity activity = null;
    /**
     * Only its emptiness matters here: while it is empty, getSubscribeUpdateUrl returns null and
     * no request goes out.
     */
    private String cookies = "";
    private String androidID = "";
    private String token = "";
    private Dialog dialog = null;

    static SubscribeDialogFragment newInstance() {
        return new SubscribeDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen black theme before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogBlack);
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stored in a field because both click handlers dismiss through it.
        dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Hides the status and navigation bars in sticky immersive mode, so swiping shows them
            // only briefly; the layout flags keep content sized as if the bars were absent.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // Makes the dialog window able to take input focus.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_subscribe_dialog, container, false);

        // getSubscribeUpdateParams reads the device id and token again from App at send time, so
        // these copies are not what is posted.
        androidID = ((App) getActivity().getApplication()).getAndroidID();
        token = ((App) getActivity().getApplication()).getFirebaseToken();

        view.findViewById(R.id.buttonApply).setOnClickListener(view1 -> {
            dialog.dismiss();
            // The check result is consulted only on API 33 and above; older versions go straight
            // to subscribing.
            int check = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (check == PackageManager.PERMISSION_DENIED) {
                    App.Log("requestPermissions POST_NOTIFICATIONS");
                    // Request code 1; on this path the handler sends no update itself, so the
                    // grant result is left to the activity's permission callback.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                } else
                    subscribeUpdate(true);
            } else
                subscribeUpdate(true);
        });

        view.findViewById(R.id.buttonCancel).setOnClickListener(view1 -> {
            dialog.dismiss();
            token = "";
            // Reports the opt-out to the server with active = 0.
            subscribeUpdate(false);
        });

        return view;
    }

    public void setCookies(String cookies)
    {
        this.cookies = cookies;
    }

    /**
     * Returns null when setCookies was never given a non-empty value or no tenant domain is
     * stored; subscribeUpdate then sends nothing.
     */
    private String getSubscribeUpdateUrl()
    {
        // Domain saved by the tenant screen after the tenant lookup succeeded.
        String domain = WebActivityHelper.readSharedPreferencesTenant(getActivity(), "domain");

        if (cookies.isEmpty() || domain.isEmpty())
            return null;

        return "https://" + domain + "/game/api/v3/players/device_token_update/";
    }

    private RequestParams getSubscribeUpdateParams(boolean isActive)
    {
        RequestParams params = new RequestParams();
        String androidID = ((App) getActivity().getApplication()).getAndroidID();
        String token = ((App) getActivity().getApplication()).getFirebaseToken();

        params.put("device_id", androidID);
        params.put("device_type", "android");
        params.put("token", token);
        // The server receives the flag as 1 or 0, not as a boolean.
        params.put("active", isActive ? 1 : 0);

        return params;
    }

    public boolean subscribeUpdateCallback(String result, boolean isActive) {

        // Stores the flag as the string "true" or "false"; the server reply in result is not
        // inspected, and the method always returns false.
        WebActivityHelper.writeSharedPreferencesTenant(activity, "push_notification_active", isActive ? "true" : "false");

        return false;
    }

    public void subscribeUpdate(boolean isActive)
    {
        String url = getSubscribeUpdateUrl();
        // A missing cookie string or domain silently skips the request.
        if (url == null) return;
        MyAsyncHttpClient client = new MyAsyncHttpClient(getActivity().getApplicationContext());

        client.post(url, getSubscribeUpdateParams(isActive), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only this success path updates the stored preference; both failure overloads
                // just log, leaving the previous value in place.
                subscribeUpdateCallback(response.toString(), isActive);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Called when the error body parsed as JSON.
                App.Log("subscribeUpdate " + errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // Called when the error body was plain text or unparseable, so only the status
                // code is logged.
                App.Log("subscribeUpdate " + statusCode);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        App.Log("SubscribeDialogFragment show");
    }

    /**
     * Overrides the activity captured in onCreate for later clicks and callbacks.
     */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

}
