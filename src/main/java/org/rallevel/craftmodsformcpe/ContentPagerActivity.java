package org.rallevel.craftmodsformcpe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.browse.ContentUpdater;
import app.browse.InterstitialAds;
import app.browse.PageFragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A tabbed pager for one section path, passed as the intent's text extra. The path sets the number
 * of pages.
 */
public final class ContentPagerActivity extends AppCompatActivity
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
            return;
        }

        // Section path to show, root by default
        final String extra = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        // Without an extra the path is "/". That matches no adapter case, so there is a single
        // page.
        pageType = extra == null ? "/" : extra;

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar supportBar = getSupportActionBar();
        if (supportBar != null)
            supportBar.setDisplayHomeAsUpEnabled(true);

        final ViewPager2 viewPager = findViewById(R.id.viewPager2);
        final ContentPagerAdapter pagerAdapter = new ContentPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // Link the tabs to the pager
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final TabLayoutMediator mediator = new TabLayoutMediator(tabLayout,
                viewPager, new ContentUpdater(this));
        // The tab mediator may attach only once, and only after the pager has an adapter, so this
        // must follow setAdapter.
        mediator.attach();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(InterstitialAds.buildAdRequest());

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
     * The path of the tab at this position: an entry of the array that getItemCount() counts, or
     * the page type itself when there is a single page.
     */
    public final String tabPath(final int position) {
        switch (pageType) {
            case "/skins/":
                return PageFragment.TAG_PATHS[position];
            case "/texture-packs/":
                return PageFragment.TEXTURE_PATHS[position];
            case "/maps":
                return PageFragment.MAP_PATHS[position];
            case "/mods/":
                return PageFragment.MOD_PATHS[position];
            default:
                return pageType;
        }
    }

    /**
     * Called by ContentUpdater for each tab; its text is the last segment of the tab's path.
     */
    public final void configureTab(final TabLayout.Tab tab, final int position) {
        tab.setText(Uri.parse(tabPath(position)).getLastPathSegment());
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
         * uses TAG_PATHS. Any other path gives one page.
         */
        @Override
        public int getItemCount() {
            final int size;
            switch (pageType) {
                case "/skins/":
                    size = PageFragment.TAG_PATHS.length;
                    break;
                case "/texture-packs/":
                    size = PageFragment.TEXTURE_PATHS.length;
                    break;
                case "/maps":
                    size = PageFragment.MAP_PATHS.length;
                    break;
                case "/mods/":
                    size = PageFragment.MOD_PATHS.length;
                    break;
                default:
                    size = 1;
            }
            return size;
        }

        @Override
        public Fragment createFragment(final int position) {
            return PageFragment.FACTORY.newInstance(tabPath(position));
        }
    }

}
