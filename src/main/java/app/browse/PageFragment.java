/*
 * Shows the content list for one query path taken from the fragment arguments, and requests
 * further pages as the user scrolls to the end. onCreate and onResume ask the repository for the
 * query's list, and onViewCreated registers ResultCallbacks, given this fragment, as the observer
 * of that LiveData. The scroll listener advances page and runs an ActionTask for the query plus
 * page number on the repository executor. Factory builds instances with the query stored in their
 * arguments.
 */
package app.browse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.rallevel.craftmodsformcpe.ContentDActivity;
import org.rallevel.craftmodsformcpe.R;

public final class PageFragment extends Fragment {

    public LiveData<ArrayList<ContentItem>> contentData;

    /**
     * Empty until onCreate, which sets "/" when no argument was given.
     */
    public String query;
    /**
     * Number of the last page requested for query, starting at 1; only the scroll listener
     * advances it.
     */
    public int page;
    public RecyclerView recyclerView;
    public ContentItem selectedContent;

    public PageFragment() {
        super(R.layout.fragment_content_page);
        query = "";
        page = 1;
    }

    // Reads the query argument and starts loading its first page
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        var args = getArguments();
        // Fallback used when there are no arguments or the query entry is null.
        String argumentQuery = "/";
        if (args != null) {
            var argQ = args.getString("argumentQuery");
            if (argQ != null)
                argumentQuery = argQ;
        }
        query = argumentQuery;
        page = 1;
        contentData = ModRepository.loadModsWithDefault(ModRepository.INSTANCE, argumentQuery, null, 2);
    }

    @Override
    public void onResume() {
        // Reloads the current query. A query no longer cached comes back from its first page, so
        // paging restarts there; a cached one keeps its pages and the page count.
        super.onResume();
        // The repository cache is keyed by the query string, so this checks whether pages of this
        // exact query are still held.
        ArrayList<ContentItem> cached = ModRepository.cache.get(query);
        if (cached == null || cached.isEmpty()) page = 1;
        contentData = ModRepository.loadModsWithDefault(ModRepository.INSTANCE, query, null, 2);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        recyclerView = view.findViewById(R.id.recyclerView);

        // Requests the next page once the list is scrolled down to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false when there is no room left downward; dy > 0
                // limits this to downward scrolls, so a layout pass with dy 0 or an upward scroll
                // at the bottom requests nothing.
                if (!view.canScrollVertically(1) && dy > 0) {
                    // Example: with page 1 and query q, page becomes 2 and the task receives q +
                    // "/2".
                    page++;
                    var repo = ModRepository.INSTANCE;
                    var nextPageQuery = query + "/" + page;
                    var context = PageFragment.this.getContext();
                    // The request runs on the repository's executor, off the main thread; its
                    // result is not handled here.
                    repo.getExecutor().execute(new ActionTask(nextPageQuery, context));
                }
            }
        });

        // Bound to the view lifecycle owner, so observation ends with the view and a recreated
        // view registers afresh.
        contentData.observe(getViewLifecycleOwner(), new ResultCallbacks(this));
    }

    // RecyclerView adapter binds ContentItem to Holder, sets a click listener
    // that triggers ContentDActivity.
    public final class PageAdapter extends RecyclerView.Adapter {
        /**
         * Kept by reference, not copied, so rebinds read the caller's list as it stands.
         */
        public final List<ContentItem> items;

        public PageAdapter(List<ContentItem> list) {
            super();
            items = list;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            var view = PageFragment.this.getLayoutInflater().inflate(R.layout.content_item, parent, false);
            return new PageHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            var pageHolder = (PageHolder) holder;
            var item = items.get(position);

            // Set on every bind because holders are recycled; onClick reads this item's url.
            pageHolder.content = item;
            Glide.with(pageHolder.pictureView)
                    .load(item.pictureUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .into(pageHolder.pictureView);
            pageHolder.pictureView.setOnClickListener(pageHolder);
            pageHolder.titleView.setText(item.title);
            // String.valueOf keeps setText(int) from treating the count as a resource id.
            pageHolder.viewedView.setText(String.valueOf(item.viewed));
            pageHolder.ratingView.setText(String.valueOf(item.rating));
        }
    }

    public final class PageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView, viewedView, ratingView;
        public final AppCompatImageView pictureView;
        public ContentItem content;

        public PageHolder(View view) {
            super(view);
            pictureView = view.findViewById(R.id.pictureImageView);
            titleView = view.findViewById(R.id.titleTextView);
            viewedView = view.findViewById(R.id.viewedTextView);
            ratingView = view.findViewById(R.id.ratingTextView);
        }

        @Override
        public void onClick(View view) {
            var activity = PageFragment.this.getActivity();
            // The click does nothing once the fragment is detached and getActivity returns null.
            if (activity != null)
                ContentDActivity.start(activity, content.url);
        }
    }

    public static final class Factory {
        public Factory() { }

        /**
         * A null query is stored as null, and onCreate then falls back to "/".
         */
        public final PageFragment newInstance(String query) {
            var f = new PageFragment();
            var b = new Bundle();
            b.putString("argumentQuery", query);
            // The query travels in the arguments Bundle so it survives the fragment being
            // recreated, where onCreate reads it back.
            f.setArguments(b);
            return f;
        }
    }

    /**
     * Factory holds no state, so one shared instance serves every caller.
     */
    public static final Factory FACTORY = new Factory();
    // Category path prefixes per content type

    public static final String[] MOD_PATHS =
            {"/mods/170/", "/mods/115/", "/mods/114/", "/mods/113/", "/mods/110/"};
    public static final String[] MAP_PATHS =
            {"/maps/adventure/", "/maps/survival/", "/maps/horror/", "/maps/minigame/", "/maps/parkour/", "/maps/structures/"};
    public static final String[] TAG_PATHS =
            {"/tags/games/", "/tags/girls/", "/tags/superheroes/", "/tags/tv+shows/"};
    public static final String[] TEXTURE_PATHS =
            {"/texture-packs/"};
}
