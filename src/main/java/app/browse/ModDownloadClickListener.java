package app.browse;

import android.view.View;

/**
 * Downloads the mod, or first requests storage permissions when either one is missing.
 */
public final class ModDownloadClickListener implements View.OnClickListener {
    public final ModListFragment fragment;
    public final ModInfo mod;

    @Override
    public final void onClick(View view) {
        ModListFragment fragment = this.fragment;
        ModInfo mod = this.mod;
        int initialFlag = ModListFragment.initialFlag;

        // Ask for storage access before downloading
        if (d0.a_2.a(fragment.f0(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || d0.a_2.a(fragment.f0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            androidx.activity.result.c_2 launcher = fragment.storagePermissionLauncher;
            launcher.a(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, null);
        } else {
            fragment.startDownload(mod);
        }
    }

    public ModDownloadClickListener(ModListFragment fragment, ModInfo mod) {
        this.fragment = fragment;
        this.mod = mod;
    }
}
