/*
 * Shows one mod's detail page. onCreate starts loading the page at the URL taken from the
 * arguments, on the repository's executor, and keeps the repository's shared detail LiveData.
 * onViewCreated binds the layout's views and observes that LiveData with a ContentUpdater for the
 * life of the view. startDownload runs each download on a thread of its own, and the task posts a
 * DownloadCompleteSnackbar back through the activity. The view fields stay null until
 * onViewCreated runs.
 */
package app.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import org.rallevel.craftmodsformcpe.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class ModDetailFragment extends Fragment {

    /**
     * Passing the layout id lets the default onCreateView inflate fragment_content, so no override
     * is needed.
     */
    public ModDetailFragment() {
        super(R.layout.fragment_content);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        String url;
        // A missing arguments bundle and a missing key both give the empty string, which is still
        // handed to DetailLoader.
        if (arguments == null || (url = arguments.getString("arg url nothing to see here")) == null) {
            url = "";
        }
        // The loader runs off the main thread, and its result reaches the views only through
        // detailData. That is a static of ModRepository, so every instance of this fragment
        // observes the same value.
        ModRepository.INSTANCE.getExecutor().execute(new DetailLoader(url));
        this.singleMod = ModRepository.detailData;
        // Registers the permission request launcher before the fragment is created
        ActivityResultContracts.RequestMultiplePermissions contract = new ActivityResultContracts.RequestMultiplePermissions();
        ResultCallbacks callbacks = new ResultCallbacks(this);
        // registerForActivityResult must be called before the fragment reaches STARTED, which is
        // why it is done here and not on a click.
        this.storagePermissionLauncher = registerForActivityResult(contract, callbacks);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Each lookup is null-checked, so a layout lacking any of these ids throws here rather
        // than at first use.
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
        // singleMod is set in onCreate, so the fragment must have been created before its view is
        // bound.
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("singleMod");
            throw null;
        }
        // The view lifecycle owner removes the observer when the view is destroyed, so late
        // results never touch stale views. A re-created view receives the latest value again.
        data.observe(getViewLifecycleOwner(), new ContentUpdater(this));
        View templateView = view.findViewById(R.id.templateView);
        Intrinsics.checkNotNullExpressionValue(templateView, "view.findViewById(R.id.templateView)");
        TemplateView adView = (TemplateView) templateView;
        Intrinsics.checkNotNullParameter(adView, "view");
        // Shows a random loaded native ad, if any
        if (!InterstitialAds.nativeAds.isEmpty()) {
            List<NativeAd> ads = InterstitialAds.nativeAds;
            adView.setNativeAd(CollectionsKt.random(ads, Random.Default));
        }
    }

    /**
     * The toast is skipped when the fragment is detached, but the download still runs. Its
     * snackbar is skipped only if no activity is attached when the download ends.
     */
    public final void startDownload(ModInfo mod) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
        }
        // A new single-thread executor is created for each download and shut down once it holds
        // the task, so its thread ends when the download does.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ModDownloadTask(mod, this));
        executor.shutdown();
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

    public ActivityResultLauncher<String[]> storagePermissionLauncher;
}
