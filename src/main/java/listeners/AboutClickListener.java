/*
 * Opens the URL from the about_url string resource with an ACTION_VIEW intent started from the
 * fragment, so the system picks the app that shows it.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jallaren.boxbattlepro.R;
import com.jallaren.boxbattlepro.presentation.fragments.TenantFragment;

/** The company screen's "about" link: opens the about page in the browser. */
public final class AboutClickListener implements View.OnClickListener {
    public final TenantFragment fragment;

    public AboutClickListener(TenantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // If no installed app handles ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.about_url))));
    }
}
