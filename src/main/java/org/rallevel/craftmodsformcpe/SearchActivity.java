package org.rallevel.craftmodsformcpe;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.f0_2;
import androidx.fragment.app.n0_2;
import androidx.fragment.app.n_2;

import app.browse.InterstitialAds;
import app.browse.SearchFragment;

import e.j_2;

/**
 * Shows the search results for the query passed as the intent's text extra.
 */
public final class SearchActivity extends j_2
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
        // A missing query becomes an empty string, which is still passed to the fragment.
        query = extra != null ? extra : "";

        // The fragment is built only when the content frame lookup returns null. A recreated
        // activity therefore keeps its existing fragment and query.
        if (q().H(R.id.contentFrame) == null) {
            final f0_2 fm = q();
            final n0_2 fragmentTransaction = new androidx.fragment.app.a_2(fm);
            final n_2 fragment = new SearchFragment();
            final Bundle arguments = new Bundle();
            arguments.putString("argumentQuery", query);
            fragment.k0(arguments);
            fragmentTransaction.b(R.id.contentFrame, fragment);
            fragmentTransaction.d();
        }

        // Every second launch triggers an interstitial ad.
        if (++launchCount % 2 == 0)
            InterstitialAds.loadInterstitial(this);
    }

    // Counts launches to pace interstitial ads.
    public static int launchCount = 0;
}
