/*
 * Opens a detail screen for one URL passed as the intent's text extra, hosting a ModDetailFragment
 * in contentFrame that receives the URL as an argument. A static counter loads an interstitial on
 * every second creation. Other screens launch it through start.
 */
package org.rallevel.craftmodsformcpe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.browse.InterstitialAds;
import app.browse.ModDetailFragment;

import androidx.appcompat.app.AppCompatActivity;

public final class ContentDActivity extends AppCompatActivity {
    public String url = "";

    public ContentDActivity() {
        super(R.layout.activity_frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String extra = intent != null ? intent.getStringExtra(Intent.EXTRA_TEXT) : null;
        url = extra != null ? extra : "";
        // Without a URL there is nothing to show, so the activity finishes before any fragment is
        // added and before the ad counter changes.
        if (url.isEmpty()) {
            Toast.makeText(this, R.string.error_url, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on the first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            final Fragment fragment = new ModDetailFragment();
            final Bundle arguments = new Bundle();
            arguments.putString("arg url nothing to see here", url);
            fragment.setArguments(arguments);
            fragmentTransaction.add(R.id.contentFrame, fragment);
            fragmentTransaction.commit();
        }

        // Every second launch triggers an interstitial ad.
        if (++launchCount % 2 == 0)
            InterstitialAds.loadInterstitial(this);
    }

    /**
     * The URL travels as the text extra, the same key onCreate reads back; a null url would reach
     * onCreate and close the screen there.
     */
    public static final void start(final Activity context, final String url) {
        final Intent detailIntent = new Intent(context, ContentDActivity.class);
        detailIntent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(detailIntent);
    }

    // Counts launches to pace interstitial ads.
    public static int launchCount = 0;
}
