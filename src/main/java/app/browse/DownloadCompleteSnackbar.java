package app.browse;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.rallevel.craftmodsformcpe.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows an indefinite "download complete" snackbar with an action that opens the folder. Must run
 * on the UI thread.
 */
public final class DownloadCompleteSnackbar implements Runnable {

    @Override
    public final void run() {
        ModDetailFragment fragment = this.fragment;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ScrollView scrollView = fragment.scrollView;
        if(scrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }

        View view = scrollView.getRootView();
        CharSequence message = view.getResources().getText(R.string.download_complete);
        // Walks up to a CoordinatorLayout or the content FrameLayout, keeping the last other FrameLayout as fallback
        ViewGroup parentGroup = null;
        // Stops at the first CoordinatorLayout or at android.R.id.content. If the root is reached
        // first, the last FrameLayout seen is used, and if there was none it throws below.
        while(true){
            search: {
                if(!(view instanceof CoordinatorLayout)){
                    if(view instanceof FrameLayout){
                        if(view.getId() == android.R.id.content){
                            break search;
                        }
                        parentGroup = (ViewGroup) view;
                    }

                    ViewParent parent = view.getParent();
                    if (parent instanceof View) {
                        view = (View) parent;
                    } else {
                        view = null;
                    }
                    if (view == null) {
                        break;
                    }
                    continue;
                }
            }
            parentGroup = (ViewGroup) view;
            break;
        }

        if(parentGroup == null)
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");

        Context context = parentGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(Snackbar.s);
        int backgroundTintResId = a.getResourceId(0, -1);
        int backgroundOverlayColorResId = a.getResourceId(1, -1);
        a.recycle();

        boolean hasStyleAttrs = backgroundTintResId != -1 && backgroundOverlayColorResId != -1;
        // The Material layout is chosen only when the theme defines both snackbar attributes;
        // otherwise the older design layout is used.
        int layoutId = hasStyleAttrs ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;
        Object object = inflater.inflate(
                layoutId, parentGroup, false);
        SnackbarContentLayout content = (SnackbarContentLayout) object;
        Snackbar snackbar = new Snackbar(context, parentGroup, content, content);
        ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(message);
        // A duration of -2 keeps the snackbar shown until it is dismissed or replaced.
        snackbar.e = -2;
        OpenFolderClickListener listener = new OpenFolderClickListener(fragment);
        CharSequence actionText = context.getText(R.string.snack_bar_open_folder);
        TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
        // An empty action label hides the action view and clears its click listener.
        if (TextUtils.isEmpty(actionText)) {
            actionView.setVisibility(8);
            actionView.setOnClickListener((View.OnClickListener)null);
            snackbar.r = false;
        } else {
            snackbar.r = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(actionText);
            actionView.setOnClickListener(new n5.g_2(snackbar, listener));
        }
        com.google.android.material.snackbar.i_2 manager = com.google.android.material.snackbar.i_2.b();
        int duration = snackbar.i();
        com.google.android.material.snackbar.i_2.b_2 callback = snackbar.m;
        // Updates the duration if this snackbar is already current; otherwise it queues the
        // snackbar as next and shows it once the current one, if any, is dismissed.
        synchronized(manager.a){

            if(manager.c(callback)){

                com.google.android.material.snackbar.i_2.c_2 current = manager.c;
                current.b = duration;
                manager.b.removeCallbacksAndMessages(current);
                manager.g(manager.c);

            }else {
                if(manager.d(callback)){
                    manager.d.b = duration;
                }else {
                    manager.d = new com.google.android.material.snackbar.i_2.c_2(duration, callback);
                }
                com.google.android.material.snackbar.i_2.c_2 current = manager.c;
                if(current == null || !manager.a(current, 4)){
                    manager.c = null;
                    manager.h();
                }
            }
        }
    }

    public final ModDetailFragment fragment;

    public DownloadCompleteSnackbar(ModDetailFragment owner) {
        super();
        this.fragment = owner;
    }
}
