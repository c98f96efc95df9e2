package app.browse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.c0_2;

import org.rallevel.craftmodsformcpe.ContentMainActivity;

import app.billing.SubscriptionFragment;

/**
 * Handles two buttons picked by mode: opening the downloads folder, or returning to the main
 * content screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default:
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) target;
                int subscriptionFlag = SubscriptionFragment.initialFlag;

                androidx.fragment.app.t_2 activity = subscriptionFragment.g();
                if (activity != null) {
                    ContentMainActivity.start(activity);
                }
                return;
            case 0:
                ModListFragment modListFragment = (ModListFragment) target;
                int modListFlag = ModListFragment.initialFlag;

                // Open the downloads folder
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()));
                // Asks for a folder type so a file picker opens at the downloads path.
                intent.setType("resource/folder");

                c0_2 host = modListFragment.x;
                // Starting an intent needs the host context, so a detached fragment fails here.
                if (host == null) {
                    throw new IllegalStateException("Fragment " + modListFragment + " not attached to Activity");
                }
                Context hostContext = host.b;
                Object lock = d0.a_2.a;
                d0.a_2.a_3.b(hostContext, intent, null);
                return;
        }
    }

    public ClickListener(ModListFragment fragment) {
        mode = 0;
        target = fragment;
    }

    public ClickListener(SubscriptionFragment fragment) {
        mode = 1;
        target = fragment;
    }
}
