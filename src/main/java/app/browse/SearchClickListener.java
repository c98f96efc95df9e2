/*
 * When clicked, starts SearchActivity and passes the search field's text as Intent.EXTRA_TEXT.
 */
package app.browse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.rallevel.craftmodsformcpe.ContentMainActivity;
import org.rallevel.craftmodsformcpe.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View v) {
        ContentMainActivity activity = this.activity;
        EditText searchField = this.searchField;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The text is read at click time, so edits made after the listener was set are used. An
        // empty field sends an empty string and still starts the search.
        String query = searchField.getText().toString();
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(query, "q");
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, query);
        activity.startActivity(intent);
    }

    public SearchClickListener(ContentMainActivity activity, EditText searchField) {
        super();
        this.activity = activity;
        this.searchField = searchField;
    }

    public final ContentMainActivity activity;

    public final EditText searchField;
}
