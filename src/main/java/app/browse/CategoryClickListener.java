/*
 * Opens a content pager from the owning MainFragment's activity when a category view is clicked.
 * The path depends on the kind fixed at construction. The owner is kept by reference, so the
 * fragment must be attached at click time or requireActivity throws.
 */
package app.browse;

import android.view.View;

import org.rallevel.craftmodsformcpe.ContentPagerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 2 both open "/maps". Kind 1 and every other value, negative ones included,
        // open "/skins/".
        switch(kind) {
            case 0: {
                MainFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/maps");
                break;
            }
            case 1: {
                MainFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/skins/");
                break;
            }
            case 2:{
                MainFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/maps");

                break;
            }
            default:{
                MainFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ContentPagerActivity.start(fragment.requireActivity(), "/skins/");

                break;
            }
        }
    }

    public CategoryClickListener(MainFragment owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    public final int kind;

    public final MainFragment owner;
}
