/*
 * Main screen: a MainFragment in contentFrame, a toolbar tied to a navigation drawer, a banner ad,
 * and a search bar whose icon runs SearchClickListener. The drawer toggle made in onCreate is kept
 * in a field because onPostCreate, onConfigurationChanged and onOptionsItemSelected all forward to
 * it, so onCreate must run first. Drawer items open AboutActivity, an email draft or
 * SettingsActivity. restart lets other code replace the whole task with a fresh instance of this
 * screen.
 */
package org.rallevel.craftmodsformcpe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import app.browse.InterstitialAds;
import app.browse.MainFragment;
import app.browse.SearchClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

public final class ContentMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public ActionBarDrawerToggle toggle;
    public DrawerLayout drawer;

    public ContentMainActivity() {super(R.layout.activity_content_main);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch main fragment if needed
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            final MainFragment fragment = new MainFragment();
            final FragmentManager fm = getSupportFragmentManager();
            final androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, fragment);
            fragmentTransaction.commit();
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawerLayout);
        // The toggle puts the drawer icon on the toolbar and uses the two strings to describe
        // opening and closing for accessibility.
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Registered as a drawer listener so the icon follows the drawer as it slides.
        drawer.addDrawerListener(toggle);

        final ActionBar bar = getSupportActionBar();
        if (bar != null)
            bar.setDisplayHomeAsUpEnabled(true);

        final NavigationView navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(InterstitialAds.buildAdRequest());

        // Bind search bar and icon
        final EditText searchBar = findViewById(R.id.searchBar);
        final ImageView searchIcon = findViewById(R.id.searchIcon);
        searchIcon.setOnClickListener(new SearchClickListener(this, searchBar));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state has been restored makes the icon match a drawer that was left open.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can update its icon.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button is the drawer icon. The toggle opens or closes the drawer, and the
            // item is reported as handled either way.
            toggle.onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is shut does it leave the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.nav_contact:
                // SENDTO with a mailto URI limits the choice to email apps. The app name becomes
                // the subject and message_error the body.
                final Intent contactIntent = new Intent(Intent.ACTION_SENDTO);
                contactIntent.setData(Uri.parse("mailto:" + getString(R.string.email)));
                contactIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                contactIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.message_error));
                startActivity(contactIntent);
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }

        // Any item, including an id the switch does not match, closes the drawer and is reported
        // as handled.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    public static final void restart(final Activity activity) {
        final Intent intent = new Intent(activity, ContentMainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task before this screen starts,
        // so back does not return to the screen that called restart.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
    }

}
