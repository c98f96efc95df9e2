/*
 * Settings screen whose three theme checkboxes act as one choice: system, day or night. On
 * creation it ticks the box that matches the mode from AppX.getViewTheme. While resumed, it
 * listens to preference writes, applies the mode of whichever theme key changed through
 * AppX.setViewTheme, and unticks the other two. Registration in onResume and removal in onPause
 * must stay paired, or changes would be missed or delivered to a paused fragment.
 */
package app.browse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;

import java.util.Objects;

import org.rallevel.craftmodsformcpe.AppX;
import org.rallevel.craftmodsformcpe.R;

public final class ThemeSettingsFragment extends androidx.preference.PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    // Stop listening for preference changes
    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    // Start listening for preference changes
    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String systemKey = getString(R.string.mode_system);

        String dayKey = getString(R.string.mode_day);

        String nightKey = getString(R.string.mode_night);

        // Any of these may be null when the inflated screen lacks the key, so each use is guarded.
        CheckBoxPreference systemPref = findPreference(systemKey);
        CheckBoxPreference dayPref = findPreference(dayKey);
        CheckBoxPreference nightPref = findPreference(nightKey);

        Context context = getContext();
        if (context == null) return;

        // The three theme options behave like radio buttons
        if (Objects.equals(key == null ? systemKey : key, systemKey)) {
            AppX.setViewTheme(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            if (dayPref != null && dayPref.isChecked()) dayPref.setChecked(false);
            if (nightPref != null && nightPref.isChecked()) nightPref.setChecked(false);
        } else if (Objects.equals(key, dayKey)) {
            AppX.setViewTheme(context, AppCompatDelegate.MODE_NIGHT_NO);
            if (systemPref != null && systemPref.isChecked()) systemPref.setChecked(false);
            if (nightPref != null && nightPref.isChecked()) nightPref.setChecked(false);
        } else if (Objects.equals(key, nightKey)) {
            AppX.setViewTheme(context, AppCompatDelegate.MODE_NIGHT_YES);
            if (systemPref != null && systemPref.isChecked()) systemPref.setChecked(false);
            if (dayPref != null && dayPref.isChecked()) dayPref.setChecked(false);
        } else {
            // Keys other than the three theme keys change nothing and skip the recreate below.
            return;
        }
        // Reruns the fragment's onCreate with no saved state once a theme branch has run.
        onCreate(null);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflate the settings screen and attach it
        addPreferencesFromResource(R.xml.settings_fragment);

        CheckBoxPreference systemPref = findPreference(getString(R.string.mode_system));
        CheckBoxPreference dayPref = findPreference(getString(R.string.mode_day));
        CheckBoxPreference nightPref = findPreference(getString(R.string.mode_night));

        Context currentContext = getContext();
        if (currentContext == null) return;

        // Any value other than day or night, including follow-system, ticks the system box; boxes
        // are only ticked here, never cleared.
        switch (AppX.getViewTheme(currentContext)) {
            default:
                if (systemPref != null) systemPref.setChecked(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                if (dayPref != null) dayPref.setChecked(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                if (nightPref != null) nightPref.setChecked(true);
                break;
        }
    }
}
