/*
 * Download button handler bound to one fragment and one mod. When storage read and write access
 * are both granted, it starts the fragment's download directly. Otherwise it launches the
 * fragment's permission request for both instead of downloading.
 */
package app.browse;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class ModDownloadClickListener implements View.OnClickListener {
    public final ModDetailFragment fragment;
    public final ModInfo mod;

    @Override
    public final void onClick(View view) {
        ModDetailFragment fragment = this.fragment;
        ModInfo mod = this.mod;

        // Ask for storage access before downloading
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested even if only one is missing, and this click then does
            // not start the download.
            fragment.storagePermissionLauncher.launch(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            fragment.startDownload(mod);
        }
    }

    public ModDownloadClickListener(ModDetailFragment fragment, ModInfo mod) {
        this.fragment = fragment;
        this.mod = mod;
    }
}
