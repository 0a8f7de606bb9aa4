/*
 * Entry screen where the player types a tenant code, which is resolved to a server domain before
 * the web view is opened. A tenant and domain already saved in shared preferences skip the form:
 * onCreate and onResume both hand off to WebActivityHelper.launcherWebViewActivity when both are
 * non-empty. Submitting shows a loader dialog and sends a GET to a URL chosen by the code's
 * prefix. getTenantOptionsCallback then either saves tenant and domain and launches the web view,
 * or dismisses the loader and shows a "company not found" toast. The tenant, domain and loader
 * fields are shared between the click handler, the HTTP callbacks and the lifecycle methods.
 */
package com.jallaren.boxbattlepro.ui.tenant;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.jallaren.boxbattlepro.App;
import com.jallaren.boxbattlepro.MyAsyncHttpClient;
import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.WebActivityHelper;
import com.jallaren.boxbattlepro.ui.loader.LoaderDialogFragment;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class TenantActivity extends AppCompatActivity {
    private TextInputEditText inputTenant;
    private TextView submitButton;
    private TextView textViewAbout;
    private ImageView flagImage;
    /**
     * Trimmed user input once submitted; starts as the saved value from preferences.
     */
    private String tenant = "";
    /**
     * Set only from preferences or from a lookup reply that contains a non-empty "domain".
     */
    private String domain = "";
    private LoaderDialogFragment loaderDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView, so the layout inflates with the chosen
        // language.
        App.setLocale(this, ((App) getApplication()).getLanguage());

        hideSystemUI();

        tenant = WebActivityHelper.readSharedPreferencesTenant(this, "tenant");
        domain = WebActivityHelper.readSharedPreferencesTenant(this, "domain");

        // Launching the web view does not end this method; the tenant layout is still set up
        // below.
        if (!tenant.isEmpty() && !domain.isEmpty())
            WebActivityHelper.launcherWebViewActivity(this);

        setContentView(R.layout.activity_tenant);

        initUi();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity and immediately restarts it with its own intent, so pressing
        // back keeps the user on this screen.
        finish();
        startActivity(getIntent());
    }

    private void initUi() {
        inputTenant = findViewById(R.id.textInputTenant);
        submitButton = findViewById(R.id.textSubmit);
        textViewAbout = findViewById(R.id.textViewAbout);
        flagImage = findViewById(R.id.imageViewFlag);
        // Underlines the about text so it reads as a link.
        textViewAbout.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        submitButton.setOnClickListener(view -> onSubmitClick(view));
        textViewAbout.setOnClickListener(view -> onAboutClick(view));

        inputTenant.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Only the background changes to look disabled; the button stays clickable, and
                // onSubmitClick does its own emptiness check.
                if (s.toString().trim().isEmpty())
                    submitButton.setBackgroundResource(R.drawable.shape_text_button_yellow_disabled);
                else
                    submitButton.setBackgroundResource(R.drawable.shape_text_button_yellow);
            }
        });
    }

    private void onAboutClick(View view) {
        String aboutUrl = getString(R.string.about_url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(aboutUrl));
        startActivity(launchBrowser);
    }

    private void onSubmitClick(View view) {
        tenant = inputTenant.getText().toString().trim();

        if (!tenant.isEmpty()) {
            // A new loader is created per submit; the field is what the HTTP callbacks and
            // getTenantOptionsCallback later dismiss.
            loaderDialogFragment = new LoaderDialogFragment();
            loaderDialogFragment.show(getSupportFragmentManager(), "GetTenant");
            getTenantOptions();
        }
    }

    public boolean getTenantOptionsCallback(String result) {
        String errorText = getString(R.string.сompany_not_found);

        // An empty reply string counts as "company not found".
        if (result.isEmpty()) {
            loaderDialogFragment.dismiss();
            Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            JSONObject jObjectResult = new JSONObject(result);

            // Accepts the reply only when it carries a non-empty "domain" string.
            if (jObjectResult.has("domain") && !jObjectResult.getString("domain").isEmpty())
                domain = jObjectResult.getString("domain");
            else {
                loaderDialogFragment.dismiss();
                Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Unparseable JSON is treated the same as a missing domain.
            e.printStackTrace();
            loaderDialogFragment.dismiss();
            Toast.makeText(this, errorText, Toast.LENGTH_SHORT).show();
        }

        // Success path: the pair is persisted, so later launches skip the form through onCreate
        // and onResume.
        if (!domain.isEmpty()) {
            WebActivityHelper.writeSharedPreferencesTenant(this, "tenant", tenant);
            WebActivityHelper.writeSharedPreferencesTenant(this, "domain", domain);
            WebActivityHelper.launcherWebViewActivity(this);
            // The loader is dismissed after the web view launch is requested.
            loaderDialogFragment.dismiss();
            return true;
        }

        return false;
    }

    private String getTenantOptionsUrl() {
        String url;

        // The prefix stays in the appended code: "test-abc" gives select_tenant_url_test +
        // "test-abc", and "pre-abc" uses select_tenant_url_pre; any other code uses
        // select_tenant_url.
        if(tenant.startsWith("test-"))
            url = getString(R.string.select_tenant_url_test) + tenant;
        else
            if(tenant.startsWith("pre-"))
                url = getString(R.string.select_tenant_url_pre) + tenant;
        else
                url = getString(R.string.select_tenant_url) + tenant;

        return url;
    }

    public void getTenantOptions() {
        MyAsyncHttpClient client = new MyAsyncHttpClient(getApplicationContext());
        RequestParams params = new RequestParams();
        final Context context = this;

        // A GET with no query parameters; the tenant code travels only in the URL path.
        client.get(getTenantOptionsUrl(), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSON reply is turned back into a string and reparsed in the callback.
                TenantActivity.this.getTenantOptionsCallback(response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Both failure overloads close the loader and show the same toast, whether the
                // error body was JSON or text.
                loaderDialogFragment.dismiss();
                Toast.makeText(context, getString(R.string.сompany_not_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                loaderDialogFragment.dismiss();
                Toast.makeText(context, getString(R.string.сompany_not_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideSystemUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUI();

        // Covers returning to this screen after tenant and domain were set, and reopens the web
        // view.
        if (!tenant.isEmpty() && !domain.isEmpty())
            WebActivityHelper.launcherWebViewActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSystemUI();
    }

    /**
     * Called from onCreate, onStart, onResume and onPause; its visible effect is hiding the action
     * bar when one exists.
     */
    private void hideSystemUI() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        View decorView = getWindow().getDecorView();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
