/*
 * Hosts a ThemeSettingsFragment in the shared activity_frame layout.
 */
package org.rallevel.craftmodsformcpe;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.browse.ThemeSettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

public final class SettingsActivity extends AppCompatActivity
{
    public SettingsActivity() {super(R.layout.activity_frame);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding only when contentFrame is empty keeps a recreated activity from placing a second
        // settings fragment over the one the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.contentFrame, new ThemeSettingsFragment());
            fragmentTransaction.commit();
        }
    }
}
