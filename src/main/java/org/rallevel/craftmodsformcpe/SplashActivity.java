/*
 * Full-screen launch screen. It starts ModRepository loading the root path and, for users without
 * the billing_sub preference, sends a native ad request for the ad_mob_native unit. The loader is
 * assembled from SDK classes in a fixed order: a builder for the unit, NativeAdListener.INSTANCE
 * and a NoOpCallback each wrapped and handed to the builder, options, the AdLoader itself, and
 * last the request. Each step has its own try block, so a RemoteException there is logged and the
 * following steps still run.
 */
package org.rallevel.craftmodsformcpe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.common.internal.Preconditions;

import androidx.appcompat.app.AppCompatActivity;

import h4.am;
import h4.ao;
import h4.az;
import h4.bo;
import h4.fl;
import h4.hl;
import h4.jl;
import h4.lk;
import h4.sn;
import h4.sw;
import h4.tk;
import h4.tn;
import h4.uq;

import java.util.Objects;

import app.browse.ModRepository;
import app.browse.NativeAdListener;
import app.browse.NoOpCallback;

public final class SplashActivity extends AppCompatActivity {
    public SplashActivity() {super(R.layout.activity_splash);}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android 11 the status bar is hidden through the window's insets controller, skipped
        // if the controller is null. Older versions use the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Start loading the root path
        ModRepository.INSTANCE.loadMods("/", this);

        // Subscribers get no native ads
        if (!androidx.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("billing_sub", false)) {
            final Context applicationContext = getApplicationContext();
            final String adUnitId = getString(R.string.ad_mob_native);
            Preconditions.checkNotNull(applicationContext, "context cannot be null");
            final hl clientFactory = jl.f.b;
            final sw adapterCreator = new sw();
            Objects.requireNonNull(clientFactory);
            // The builder is the cast result of d on a factory that holds the client, the context,
            // the unit id and a fresh adapter creator; the steps below use it directly.
            final am adLoaderBuilder = (am) new fl(clientFactory, applicationContext, adUnitId, adapterCreator).d(applicationContext, false);
            final NativeAdListener nativeAdListener = NativeAdListener.INSTANCE;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoaderBuilder.D3(new az(nativeAdListener));
            } catch (RemoteException e) {
                h.a_2.l("Failed to add google native ad listener", e);
            }
            final NoOpCallback adListener = new NoOpCallback();
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                adLoaderBuilder.y3(new lk(adListener));
            } catch (RemoteException e) {
                h.a_2.l("Failed to set AdListener.", e);
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The option values are passed through as written.
                adLoaderBuilder.E0(new uq(4, false, -1, false, 1, null, false, 0));
            } catch (RemoteException e) {
                h.a_2.l("Failed to specify native ad options", e);
            }
            AdLoader adLoader;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The loader is built from the builder's a result and the shared tk.a mapper.
                adLoader = new AdLoader(applicationContext, adLoaderBuilder.a(), tk.a);
            } catch (RemoteException e) {
                h.a_2.i("Failed to build AdLoader.", e);
                // If building fails, a second AdLoader is made from a new bo wrapped in ao, so
                // adLoader is assigned on both paths before the load step.
                final bo fallbackLoader = new bo();
                adLoader = new AdLoader(applicationContext, new ao(fallbackLoader), tk.a);
            }
            final sn requestBuilder = new sn();
            // A fixed string is added to the request builder's d list before the request is made
            // from that builder.
            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            final tn request = new tn(requestBuilder);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The load call goes through the loader's own fields, with 5 as its second
                // argument. A failure here is logged, and the splash screen carries on.
                adLoader.c.j2(adLoader.a.a(adLoader.b, request), 5);
            } catch (RemoteException e) {
                h.a_2.i("Failed to load ads.", e);
            }
        }
    }
}
