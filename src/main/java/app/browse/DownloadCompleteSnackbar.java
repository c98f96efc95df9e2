/*
 * Shows a "download complete" snackbar on the root view of a ModDetailFragment, with an action
 * labelled from snack_bar_open_folder that is handled by a ClickListener built on the same
 * fragment. It is posted to the UI thread by the download task once the file is written.
 */
package app.browse;

import android.view.View;
import android.widget.ScrollView;

import com.google.android.material.snackbar.Snackbar;

import org.rallevel.craftmodsformcpe.R;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadCompleteSnackbar implements Runnable {

    @Override
    public final void run() {
        ModDetailFragment fragment = this.fragment;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ScrollView scrollView = fragment.scrollView;
        // scrollView is null until onViewCreated binds it, so a download that ends before the view
        // exists throws here, on the UI thread.
        if(scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }

        View view = scrollView.getRootView();
        CharSequence message = view.getResources().getText(R.string.download_complete);
        ClickListener listener = new ClickListener(fragment);
        // An indefinite duration keeps the snackbar shown until it is dismissed or replaced.
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snack_bar_open_folder, listener).show();
    }

    public final ModDetailFragment fragment;

    public DownloadCompleteSnackbar(ModDetailFragment owner) {
        super();
        this.fragment = owner;
    }
}
