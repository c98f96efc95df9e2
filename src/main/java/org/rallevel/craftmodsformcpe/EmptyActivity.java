/*
 * Blank activity that publishes itself in the static instance from onCreate until onDestroy. Other
 * code can reach a live FragmentActivity through it while it exists, and sees null otherwise.
 */
package org.rallevel.craftmodsformcpe;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class EmptyActivity extends AppCompatActivity {
    public EmptyActivity() {
        super(R.layout.activity_empty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static FragmentActivity instance;
}
