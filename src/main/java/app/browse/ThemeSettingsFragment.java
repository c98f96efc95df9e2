package app.browse;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import java.util.Objects;

import org.rallevel.craftmodsformcpe.AppX;
import org.rallevel.craftmodsformcpe.R;

/**
 * Settings screen where three check boxes pick the app theme: follow system, day or night.
 */
public final class ThemeSettingsFragment extends androidx.preference.b_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    // Stop listening for preference changes
    @Override
    public void S() {
        H = true;
        b0.g.k().unregisterOnSharedPreferenceChangeListener(this);
    }

    // Start listening for preference changes
    @Override
    public void T() {
        H = true;
        b0.g.k().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String systemKey = C(R.string.mode_system);

        String dayKey = C(R.string.mode_day);

        String nightKey = C(R.string.mode_night);

        CheckBoxPreference systemPref = (CheckBoxPreference) b(systemKey);
        CheckBoxPreference dayPref = (CheckBoxPreference) b(dayKey);
        CheckBoxPreference nightPref = (CheckBoxPreference) b(nightKey);

        Context context = j();
        if (context == null) return;

        // The three theme options behave like radio buttons
        if (Objects.equals(key == null ? systemKey : key, systemKey)) {
            AppX.setViewTheme(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            if (dayPref != null && org.rallevel.craftmodsformcpe.R) dayPref.G(false);
            if (nightPref != null && org.rallevel.craftmodsformcpe.R) nightPref.G(false);
        } else if (Objects.equals(key, dayKey)) {
            AppX.setViewTheme(context, AppCompatDelegate.MODE_NIGHT_NO);
            if (systemPref != null && org.rallevel.craftmodsformcpe.R) systemPref.G(false);
            if (nightPref != null && org.rallevel.craftmodsformcpe.R) nightPref.G(false);
        } else if (Objects.equals(key, nightKey)) {
            AppX.setViewTheme(context, AppCompatDelegate.MODE_NIGHT_YES);
            if (systemPref != null && org.rallevel.craftmodsformcpe.R) systemPref.G(false);
            if (dayPref != null && org.rallevel.craftmodsformcpe.R) dayPref.G(false);
        } else {
            return;
        }
        // Runs only after one of the three theme keys matched, because the else branch returns
        // first.
        L(null);
    }

    @Override
    public void r0(Bundle savedInstanceState, String rootKey) {
        androidx.preference.e_2 manager = b0;
        // The preference manager only exists after super.onCreate, so calling earlier is an error.
        if (manager == null) throw new RuntimeException("This should be called after super.onCreate.");

        // Inflate the settings screen and attach it
        Context context = j();
        PreferenceScreen rootScreen = b0.g;
        // The flag stays true while inflating and is cleared only after pending editor changes are
        // applied.
        manager.e = true;
        y0.e_2 inflater = new y0.e_2(context, manager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.settings_fragment);
        Preference inflated;
        try {
            inflated = inflater.c(parser, rootScreen);
        } finally {
            // The parser is closed even if inflation throws.
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) inflated;
        screen.r(manager);

        SharedPreferences.Editor editor = manager.d;
        if (editor != null) editor.apply();
        manager.e = false;

        androidx.preference.e_2 currentManager = b0;
        PreferenceGroup previous = currentManager.g;
        // Replacing the screen releases the old one first; an unchanged screen skips the rebind.
        if (screen != previous) {
            if (previous != null) previous.u();
            currentManager.g = screen;
            rootScreen = screen;
        } else {
            rootScreen = null;
        }

        if (rootScreen != null) {
            d0 = true;
            // A message is posted only when none is queued, so repeated calls do not stack binds.
            if (e0 && !g0.hasMessages(1)) {
                g0.obtainMessage(1).sendToTarget();
            }
        }

        CheckBoxPreference systemPref = (CheckBoxPreference) b(C(R.string.mode_system));
        CheckBoxPreference dayPref = (CheckBoxPreference) b(C(R.string.mode_day));
        CheckBoxPreference nightPref = (CheckBoxPreference) b(C(R.string.mode_night));

        Context currentContext = j();
        if (currentContext == null) return;

        switch (AppX.getViewTheme(currentContext)) {
            // Any stored mode that is not day or night shows as the system option.
            default:
                if (systemPref != null) systemPref.G(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                if (dayPref != null) dayPref.G(true);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                if (nightPref != null) nightPref.G(true);
                break;
        }
    }
}
