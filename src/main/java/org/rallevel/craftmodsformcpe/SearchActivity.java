/*
 * Builds a SearchFragment in contentFrame with the query under the argumentQuery key. Its own
 * static launchCount loads an interstitial on every second creation: creations one to four give
 * counts 1 to 4, and the ad loads at 2 and 4. Recreation after rotation counts too.
 */
package org.rallevel.craftmodsformcpe;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.browse.InterstitialAds;
import app.browse.SearchFragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the search results for the query passed as the intent's text extra.
 */
public final class SearchActivity extends AppCompatActivity
{
    public String query = "";

    public SearchActivity() {
        super(R.layout.activity_frame);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String extra = intent != null ? intent.getStringExtra(Intent.EXTRA_TEXT) : null;
        // A missing extra becomes an empty query. Unlike the detail screen, nothing stops the
        // screen from opening with it.
        query = extra != null ? extra : "";

        // Only the first creation adds the fragment; after recreation the restored one is reused
        // with its saved arguments.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            final Fragment fragment = new SearchFragment();
            final Bundle arguments = new Bundle();
            arguments.putString("argumentQuery", query);
            fragment.setArguments(arguments);
            fragmentTransaction.add(R.id.contentFrame, fragment);
            fragmentTransaction.commit();
        }

        // Every second launch triggers an interstitial ad.
        if (++launchCount % 2 == 0)
            InterstitialAds.loadInterstitial(this);
    }

    // Counts launches to pace interstitial ads.
    public static int launchCount = 0;
}
