package app.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LiveData;

import com.google.android.ads.nativetemplates.TemplateView;

import org.rallevel.craftmodsformcpe.R;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the details of a single mod loaded from the URL argument, with a download button and a
 * native ad.
 */
public final class ModDetailFragment extends androidx.fragment.app.n_2 {

    public ModDetailFragment() {
        W = R.layout.fragment_content;
    }

    @Override
    public void L(Bundle bundle) {
        super.L(bundle);
        Bundle extras = this.f_4;
        String url;
        // A missing argument becomes an empty URL, and loading still starts.
        if (extras == null || (url = extras.getString("arg url nothing to see here")) == null) {
            url = "";
        }
        ModRepository.instance.getExecutor().execute(new DetailLoader(url));
        this.singleMod = ModRepository.statusData;
        // Registers the permission request launcher before the fragment is created
        c.b_2 contract = new c.b_2();
        ResultCallbacks callbacks = new ResultCallbacks(this);
        androidx.fragment.app.o_2 registryProvider = new androidx.fragment.app.o_2(this);
        // Result launchers must be registered no later than onCreate; past that lifecycle state
        // this throws.
        if (a > 1) {
            throw new IllegalStateException("Fragment " + this
                    + " is attempting to registerForActivityResult after being created. Fragments must call registerForActivityResult() before they are created (i.e. initialization, onAttach(), or onCreate()).");
        }
        AtomicReference reference = new AtomicReference<>();
        androidx.fragment.app.p_2 preAttachedListener = new androidx.fragment.app.p_2(this, registryProvider, reference,
                contract, callbacks);
        // If the fragment is already attached, registration runs now; otherwise it is deferred
        // until attach.
        if (a >= 0) {
            preAttachedListener.a();
        } else {
            Y.add(preAttachedListener);
        }
        this.storagePermissionLauncher = (androidx.activity.result.c_2<String[]>) (androidx.activity.result.c_2)
                new androidx.fragment.app.q_2(this, reference, contract);
    }

    @Override
    public void X(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        View scroll = view.findViewById(R.id.scrollView);
        Intrinsics.checkNotNullExpressionValue(scroll, "view.findViewById(R.id.scrollView)");
        this.scrollView = (ScrollView) scroll;
        View progress = view.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progress, "view.findViewById(R.id.progressBar)");
        this.progressBar = (ProgressBar) progress;
        View title = view.findViewById(R.id.titleTextView);
        Intrinsics.checkNotNullExpressionValue(title, "view.findViewById(R.id.titleTextView)");
        this.titleTextView = (TextView) title;
        View picture = view.findViewById(R.id.pictureImageView);
        Intrinsics.checkNotNullExpressionValue(picture, "view.findViewById(R.id.pictureImageView)");
        this.pictureImageView = (AppCompatImageView) picture;
        View viewed = view.findViewById(R.id.viewedTextView);
        Intrinsics.checkNotNullExpressionValue(viewed, "view.findViewById(R.id.viewedTextView)");
        this.viewedTextView = (TextView) viewed;
        View rating = view.findViewById(R.id.ratingTextView);
        Intrinsics.checkNotNullExpressionValue(rating, "view.findViewById(R.id.ratingTextView)");
        this.ratingTextView = (TextView) rating;
        View fullText = view.findViewById(R.id.fullTextView);
        Intrinsics.checkNotNullExpressionValue(fullText, "view.findViewById(R.id.fullTextView)");
        this.fullTextView = (TextView) fullText;
        View download = view.findViewById(R.id.downloadButton);
        Intrinsics.checkNotNullExpressionValue(download, "view.findViewById(R.id.downloadButton)");
        this.downloadButton = (Button) download;
        LiveData<ModInfo> data = this.singleMod;
        // singleMod is set in L, so the fragment must have been created before its view is bound.
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("singleMod");
            throw null;
        }
        data.d(E(), new ContentUpdater(this));
        InterstitialAds interstitialAds = InterstitialAds.INSTANCE;
        View templateView = view.findViewById(R.id.templateView);
        Intrinsics.checkNotNullExpressionValue(templateView, "view.findViewById(R.id.templateView)");
        TemplateView adView = (TemplateView) templateView;
        Intrinsics.checkNotNullParameter(adView, "view");
        // Shows a random loaded native ad, if any
        if (!((ArrayList) InterstitialAds.listeners).isEmpty()) {
            List<u3.b_2> ads = InterstitialAds.listeners;
            e6.c_2.a_2 random = e6.c_2.b;
            Intrinsics.checkNotNullParameter(ads, "$this$random");
            Intrinsics.checkNotNullParameter(random, "random");
            ArrayList<u3.b_2> list = (ArrayList) ads;
            if (list.isEmpty())
                throw new NoSuchElementException("Collection is empty.");
            final int index = random.a(list.size());
            Intrinsics.checkNotNullParameter(ads, "$this$elementAt");
            adView.setNativeAd(list.get(index));
        }
    }

    public final void startDownload(ModInfo mod) {
        androidx.fragment.app.t_2 activity = g();
        if (activity != null) {
            Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
        }
        // A new single-thread executor is created for each download and never shut down.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ModDownloadTask(mod, this));
    }

    public static final int initialFlag = 0;

    public ScrollView scrollView;

    public ProgressBar progressBar;

    public LiveData<ModInfo> singleMod;

    public TextView titleTextView;

    public AppCompatImageView pictureImageView;

    public TextView viewedTextView;

    public Button downloadButton;

    public TextView ratingTextView;

    public TextView fullTextView;

    public androidx.activity.result.c_2<String[]> storagePermissionLauncher;
}
