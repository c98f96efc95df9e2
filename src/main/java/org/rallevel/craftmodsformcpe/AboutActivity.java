/*
 * Shows the about screen from activity_about. The contact_us format gets the email string
 * substituted into it, and a banner ad is loaded with the shared request from InterstitialAds.
 */
package org.rallevel.craftmodsformcpe;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import app.browse.InterstitialAds;

import androidx.appcompat.app.AppCompatActivity;

public final class AboutActivity extends AppCompatActivity {
    public AboutActivity() {super(R.layout.activity_about);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contactTextView = findViewById(R.id.contactTextView);
        contactTextView.setText(getString(R.string.contact_us, getString(R.string.email)));
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(InterstitialAds.buildAdRequest());
    }
}
