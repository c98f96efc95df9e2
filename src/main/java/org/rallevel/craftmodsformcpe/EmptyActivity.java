package org.rallevel.craftmodsformcpe;

import android.os.Bundle;

import androidx.fragment.app.t_2;

import e.j_2;

public final class EmptyActivity extends j_2 {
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

    /**
     * Holds the live instance from onCreate until onDestroy, and null otherwise.
     */
    public static t_2 instance;
}
