package org.rallevel.craftmodsformcpe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import app.browse.ContentUpdater;
import app.browse.InterstitialAds;
import app.browse.PageFragment;

import e.j_2;

/**
 * A tabbed pager for one section path, passed as the intent's text extra. The path sets the number
 * of pages.
 */
public final class ContentPagerActivity extends j_2
{
    public String pageType = "";

    public ContentPagerActivity() {super(R.layout.activity_content_pager);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pages cannot load without a network connection
        if (!AppX.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Section path to show, root by default
        final String extra = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Without an extra the path is "/". That matches no adapter case, so there is a single
        // page.
        pageType = extra == null ? "/" : extra;

        final Toolbar toolbar = findViewById(R.id.toolbar);
        t().A(toolbar);
        final e.a_2 supportBar = u();
        if (supportBar != null)
            supportBar.m(true);

        final ViewPager2 viewPager = findViewById(R.id.viewPager2);
        final ContentPagerAdapter pagerAdapter = new ContentPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Link the tabs to the pager
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final com.google.android.material.tabs.c_2 mediator = new com.google.android.material.tabs.c_2(tabLayout,
                viewPager, new ContentUpdater(this));
        // The tab mediator is wired by hand. It may attach only once, and only after the pager has
        // an adapter, so this must follow setAdapter.
        if (mediator.e) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        if ((mediator.d = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.e = true;
        final com.google.android.material.tabs.c_2.c_3 pageChangeCallback =
                new com.google.android.material.tabs.c_2.c_3(tabLayout);
        viewPager.c.a.add(pageChangeCallback);
        final com.google.android.material.tabs.c_2.d_2 tabSelectedListener =
                new com.google.android.material.tabs.c_2.d_2(viewPager, true);
        if (!tabLayout.L.contains(tabSelectedListener)) {
            tabLayout.L.add(tabSelectedListener);
        }
        final com.google.android.material.tabs.c_2.a_2 adapterObserver = mediator.new a_2();
        mediator.d.a.registerObserver(adapterObserver);
        // Runs only after the mediator is marked attached and its page callback, tab listener and
        // adapter observer are registered.
        mediator.a();
        tabLayout.k(viewPager.getCurrentItem(),
                0f, true, true);
        AdView adView = findViewById(R.id.adView);
        adView.a(InterstitialAds.buildAdRequest());

        // Every second launch triggers an interstitial ad.
        if (++adCounter % 2 == 0)
            InterstitialAds.loadInterstitial(this);
    }

    public static final void start(final Activity context, final String path) {
        final Intent contentPagerIntent =
                new Intent(context, ContentPagerActivity.class);
        contentPagerIntent.putExtra(Intent.EXTRA_TEXT, path);
        context.startActivity(contentPagerIntent);
    }

    /**
     * Static, so one count is shared by every instance in the process. Every even value loads an
     * interstitial.
     */
    public static int adCounter = 0;

    public final class ContentPagerAdapter extends FragmentStateAdapter {
        public ContentPagerAdapter() {
            super(ContentPagerActivity.this);
        }

        /**
         * The path must match exactly: "/maps" has no trailing slash, unlike the others. "/skins/"
         * uses categoryPaths. Any other path gives one page.
         */
        @Override
        public int c() {
            final int size;
            switch (pageType) {
                case "/skins/":
                    size = PageFragment.categoryPaths.length;
                    break;
                case "/texture-packs/":
                    size = PageFragment.texturePaths.length;
                    break;
                case "/maps":
                    size = PageFragment.mapPaths.length;
                    break;
                case "/mods/":
                    size = PageFragment.modPaths.length;
                    break;
                default:
                    size = 1;
            }
            return size;
        }
    }

}
