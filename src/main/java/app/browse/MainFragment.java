/*
 * Shows the main browsing screen: five horizontal rows of content cards fed by one LiveData list
 * from the repository, plus category buttons wired to listeners that each receive this fragment
 * and an index. The constructor requests the list so that it already exists when onViewCreated
 * observes it, and ContentUpdater is given the fragment so it can fill the rows. Each card is
 * bound by MainAdapter into a MainHolder, and a tap on its picture opens the detail screen for
 * that card's url.
 */
package app.browse;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.rallevel.craftmodsformcpe.ContentDActivity;
import org.rallevel.craftmodsformcpe.R;

public final class MainFragment extends Fragment {
    /**
     * Set in the constructor and replaced in onStart; onViewCreated observes whichever instance
     * the field holds at that moment.
     */
    public LiveData<ArrayList<ContentItem>> contentData;
    public static final int DEFAULT_TAB = 0;
    public RecyclerView mainRecycler, mapsRecycler, modsRecycler, skinsRecycler, texturesRecycler;

    public Button mapsButton, modsButton, skinsButton, texturesButton;

    public View mapsLayout, modsLayout, skinsLayout, texturesLayout;

    // Adapter that binds ContentItem data to the rows of a horizontal list
    public final class MainAdapter extends RecyclerView.Adapter {
        /**
         * The caller's list is kept by reference, not copied, so every rebind reads that list's
         * current contents.
         */
        public final List<ContentItem> items;

        public MainAdapter(List<ContentItem> list) {
            items = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the layout params of content_item take effect.
            var view = MainFragment.this.getLayoutInflater().inflate(R.layout.content_item, parent, false);
            return new MainHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            var mainHolder = (MainHolder) holder;
            var item = items.get(position);

            // Holders are recycled, so the item, picture and listener are set again on every bind;
            // content must be set here for onClick to open the right page.
            mainHolder.content = item;
            // Glide shows the placeholder until the picture arrives, and loading into a recycled
            // view replaces that view's earlier request, so an old picture does not land on a new
            // row.
            Glide.with(mainHolder.pictureView)
                    .load(item.pictureUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .into(mainHolder.pictureView);
            mainHolder.pictureView.setOnClickListener(mainHolder);
            mainHolder.titleView.setText(item.title);
            // The counts go through String.valueOf because setText(int) would read the number as a
            // string resource id.
            mainHolder.viewedView.setText(String.valueOf(item.viewed));
            mainHolder.ratingView.setText(String.valueOf(item.rating));
        }
    }

    // ViewHolder for one content item; the picture is loaded with Glide.
    public final class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView, viewedView, ratingView;
        /**
         * Null until the holder is first bound; onClick reads its url.
         */
        public ContentItem content;
        public final AppCompatImageView pictureView;

        public MainHolder(View view) {
            super(view);

            pictureView = view.findViewById(R.id.pictureImageView);
            titleView = view.findViewById(R.id.titleTextView);
            viewedView = view.findViewById(R.id.viewedTextView);
            ratingView = view.findViewById(R.id.ratingTextView);
        }

        // Opens the detail screen of this item
        @Override
        public void onClick(View view) {
            var activity = MainFragment.this.getActivity();
            // getActivity returns null once the fragment is detached, and the click is then
            // dropped rather than starting an activity without a context.
            if (activity != null)
                ContentDActivity.start(activity, content.url);
        }
    }

    // When the view is ready, initialize recycler layouts and LiveData observers.
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        mainRecycler = view.findViewById(R.id.mainRecyclerView);
        mapsRecycler = view.findViewById(R.id.mapsRecyclerView);
        modsRecycler = view.findViewById(R.id.modsRecyclerView);
        skinsRecycler = view.findViewById(R.id.skinsRecyclerView);
        texturesRecycler = view.findViewById(R.id.texturesRecyclerView);

        mapsButton = view.findViewById(R.id.mapsButton);
        modsButton = view.findViewById(R.id.modsButton);
        skinsButton = view.findViewById(R.id.skinsButton);
        texturesButton = view.findViewById(R.id.texturesButton);

        mapsLayout = view.findViewById(R.id.mapsLayout);
        modsLayout = view.findViewById(R.id.modsLayout);
        skinsLayout = view.findViewById(R.id.skinsLayout);
        texturesLayout = view.findViewById(R.id.texturesLayout);

        // Every row gets a layout manager before any adapter is attached by the observer below; a
        // RecyclerView without one lays out nothing.
        // Each list is horizontal and not reversed, so every category row scrolls sideways.
        mainRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        mapsRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        modsRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        skinsRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        texturesRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

        // The observer is tied to getViewLifecycleOwner(), so updates stop when that owner is
        // destroyed and a rebuilt view adds no second live observer.
        contentData.observe(getViewLifecycleOwner(), new ContentUpdater(this));

        // Maps and skins use CategoryClickListener with 0 and 1, mods and textures use
        // PageNavClickListener with 0 and 1; the four F buttons below reuse the same two classes
        // with 2 and 3.
        mapsButton.setOnClickListener(new CategoryClickListener(this, 0));
        modsButton.setOnClickListener(new PageNavClickListener(this, 0));
        skinsButton.setOnClickListener(new CategoryClickListener(this, 1));
        texturesButton.setOnClickListener(new PageNavClickListener(this, 1));

        // All four category layouts start hidden.
        mapsLayout.setVisibility(View.GONE);
        modsLayout.setVisibility(View.GONE);
        skinsLayout.setVisibility(View.GONE);
        texturesLayout.setVisibility(View.GONE);

        view.findViewById(R.id.mapsFButton).setOnClickListener(new CategoryClickListener(this, 2));
        view.findViewById(R.id.modsFButton).setOnClickListener(new PageNavClickListener(this, 2));
        view.findViewById(R.id.skinsFButton).setOnClickListener(new CategoryClickListener(this, 3));
        view.findViewById(R.id.texturesFButton).setOnClickListener(new PageNavClickListener(this, 3));
    }

    // Re-fetches the content from the repository.
    @Override
    public void onStart() {
        super.onStart();
        // Same repository call and arguments as the constructor; the field now holds the LiveData
        // this call returns.
        contentData = ModRepository.loadModsWithDefault(ModRepository.INSTANCE, null, null, 3);
    }

    public MainFragment() {
        super(R.layout.fragment_content_main);
        // Runs at construction so contentData is non-null by the time onViewCreated calls observe
        // on it.
        contentData = ModRepository.loadModsWithDefault(ModRepository.INSTANCE, null, null, 3);
    }
}
