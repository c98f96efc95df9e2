package org.rallevel.craftmodsformcpe;

import android.os.Bundle;

import androidx.fragment.app.f0_2;
import androidx.fragment.app.n0_2;

import app.browse.ThemeSettingsFragment;

import e.j_2;

public final class SettingsActivity extends j_2
{
    public SettingsActivity() {super(R.layout.activity_frame);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the theme settings fragment only when the content frame lookup returns null, so
        // recreation does not add a second copy.
        if (q().H(R.id.contentFrame) == null) {
            f0_2 fm = q();
            n0_2 fragmentTransaction = new androidx.fragment.app.a_2(fm);
            fragmentTransaction.b(R.id.contentFrame, new ThemeSettingsFragment());
            fragmentTransaction.d();
        }
    }
}
