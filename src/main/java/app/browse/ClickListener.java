/*
 * Shared click handler whose mode, fixed by the constructor, picks the action. Mode 0 on a
 * ModDetailFragment opens a picker aimed at the public Downloads folder. Mode 1 on a
 * SubscriptionFragment restarts ContentMainActivity from the fragment's activity.
 */
package app.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.rallevel.craftmodsformcpe.ContentMainActivity;

import app.billing.SubscriptionFragment;

public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // Mode 1 lands here; a detached fragment has no activity, so the click then does
            // nothing.
            default:
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) target;
                FragmentActivity activity = subscriptionFragment.getActivity();
                if (activity != null) {
                    ContentMainActivity.restart(activity);
                }
                return;
            case 0:
                ModDetailFragment detailFragment = (ModDetailFragment) target;

                // Open the downloads folder
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()));
                // The type asks for a folder-type handler; startActivity throws
                // ActivityNotFoundException if no app accepts the intent.
                intent.setType("resource/folder");

                detailFragment.startActivity(intent);
                return;
        }
    }

    public ClickListener(ModDetailFragment fragment) {
        mode = 0;
        target = fragment;
    }

    public ClickListener(SubscriptionFragment fragment) {
        mode = 1;
        target = fragment;
    }
}
