/*
 * Drives the main screen's drawer offline to reach settings, about and contact. The theme test
 * clicks the three checkbox rows in settings. After each click it checks the night mode, the saved
 * viewTheme int and that exactly one box is ticked, then reopens settings to see the choice kept.
 * The other test checks the contact mail intent and the about text. It also checks that back
 * closes an open drawer before it finishes the main activity.
 */
package org.rallevel.craftmodsformcpe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, about and contact, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public final AppHost host = new AppHost();
    private ContentMainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.offline();
        main = (ContentMainActivity) host.start();
    }

    /** Picks a drawer item; answers the intent it started, after which the app runs until it rests. */
    private Intent drawer(int item) {
        ((NavigationView) host.top().findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        // peekNextStartedActivity reads the next queued started intent without removing it; it is
        // taken before the app runs on.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        host.run(5000, null);
        return started;
    }

    private PreferenceFragmentCompat settings() {
        // The fragment sits in contentFrame of the top activity, so this cast only holds while
        // SettingsActivity is on top.
        return (PreferenceFragmentCompat) ((SettingsActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private boolean checked(int box) {
        // The box index is the preference's position on the screen: 0 system, 1 day, 2 night,
        // matching modes below.
        return ((CheckBoxPreference) settings().getPreferenceScreen().getPreference(box)).isChecked();
    }

    @Test
    public void themeBoxesSetNightModeAndStayExclusive() {
        drawer(R.id.nav_settings);
        int[] modes = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES};
        for (int box : new int[]{1, 2, 0, 2}) { // day, night, system, night
            // The row is clicked through the list's view holder at the same adapter position as
            // the preference index, so the two orders must line up.
            settings().getListView().findViewHolderForAdapterPosition(box).itemView.performClick();
            host.run(3000, null);
            assertEquals(modes[box], AppCompatDelegate.getDefaultNightMode());
            // The default of 9 matches none of the night mode constants used here, so a missing
            // key fails the check.
            assertEquals(modes[box], PreferenceManager.getDefaultSharedPreferences(main).getInt("viewTheme", 9));
            // After each click only the clicked box is ticked, including re-clicking night after
            // system.
            for (int other = 0; other < 3; other++) assertEquals(other == box, checked(other));
        }
        host.top().onBackPressed();
        host.run(3000, null);
        drawer(R.id.nav_settings);
        // The last click was night (index 2), so reopened settings show only that box ticked.
        assertTrue(checked(2));
        assertFalse(checked(0) || checked(1));
    }

    @Test
    public void drawerSendsContactMailOpensAboutAndBackClosesItFirst() {
        // Contact yields a SENDTO intent with a mailto data URI and the app's subject line.
        Intent mail = drawer(R.id.nav_contact);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertEquals("Mods Browser", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        drawer(R.id.nav_about);
        assertEquals("Contact us: support@example.com", ((TextView) host.top().findViewById(R.id.contactTextView)).getText().toString());
        host.top().onBackPressed();
        host.run(3000, null);
        // Opened without animation, so the drawer counts as open at once.
        main.drawer.openDrawer(Gravity.START, false);
        assertTrue(main.drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the drawer; the activity must not finish.
        main.onBackPressed();
        AppHost.idle(1000);
        // a frame drawn: the drawer's slide settles
        main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        AppHost.idle(100);
        assertFalse(main.drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, back finishes the main activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
