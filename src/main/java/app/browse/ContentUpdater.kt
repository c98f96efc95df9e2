/*
 * Pushes loaded content into whichever screen created it. On each LiveData emission, onChanged
 * branches on the owner's type to fill that screen's views, and onConfigureTab supplies tab titles
 * to a TabLayoutMediator by delegating to the pager activity. The owner is held as Any behind a
 * private constructor, so only the four typed constructors decide which screens can own an
 * instance. The detail branch expects a ModInfo payload and the other branches a list of
 * ContentItem. A payload of the wrong class fails at the cast in onChanged.
 */
package app.browse

import android.os.Build
import android.text.Html
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import org.rallevel.craftmodsformcpe.ContentPagerActivity
import org.rallevel.craftmodsformcpe.R

class ContentUpdater private constructor(private val owner: Any) :
    Observer<Any>, TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Each typed constructor narrows the accepted owners. The cast to Any selects the private
     * constructor rather than calling this same overload again.
     */
    constructor(owner: ContentPagerActivity) : this(owner as Any)
    constructor(owner: SearchFragment) : this(owner as Any)
    constructor(owner: ModDetailFragment) : this(owner as Any)
    constructor(owner: MainFragment) : this(owner as Any)

    /**
     * The payload type depends on the owner: ModInfo for the details screen,
     * ArrayList<ContentItem> for the others.
     */
    override fun onChanged(value: Any) {
        // Only ModDetailFragment and MainFragment are matched explicitly. Every other owner
        // reaches the else branch, which casts it to SearchFragment.
        when (owner) {
            is ModDetailFragment -> {
                value as ModInfo
                // The progress bar is swapped for the content as soon as any ModInfo arrives, even
                // when the fields below stay unfilled.
                owner.scrollView.visibility = View.VISIBLE
                owner.progressBar.visibility = View.GONE
                // An empty downloadUrl leaves the title, picture, counters, text and button as
                // they were, and no click listener is attached by this call.
                if (value.downloadUrl.isNotEmpty()) {
                    owner.titleTextView.text = value.title
                    Glide.with(owner.pictureImageView).load(value.pictureUrl).centerCrop()
                        .placeholder(R.drawable.ic_placeholder).into(owner.pictureImageView)
                    owner.viewedTextView.text = value.viewed.toString()
                    owner.ratingTextView.text = value.rating.toString()
                    // API 24 added the flags overload; the legacy mode matches the older call.
                    owner.fullTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(value.full, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(value.full)
                    }
                    // The label is the localized download string, a space and the mod name. For
                    // example, "Download" and "Zombies" give "Download Zombies".
                    owner.downloadButton.text =
                        owner.getString(R.string.button_download) + " " + value.name
                    owner.downloadButton.setOnClickListener(ModDownloadClickListener(owner, value))
                }
            }

            is MainFragment -> {
                @Suppress("UNCHECKED_CAST")
                value as ArrayList<ContentItem>
                // The full list goes to the main recycler. The four category lists below are
                // filtered from the same items, so an item whose category holds several keywords
                // appears in each matching row.
                owner.mainRecycler.adapter = owner.MainAdapter(value)

                val maps = ArrayList<ContentItem>()
                for (original in value) {
                    // Matching is a case-insensitive substring test. A category of "Maps & Mods"
                    // lands in both maps and mods, and "Minimaps" also counts as maps.
                    val category = original.category.lowercase()
                    if (category.contains("maps")) {
                        maps.add(original)
                    }
                }
                // A section with no matching items is hidden, but its recycler still receives an
                // adapter over the empty list.
                maps.isEmpty().let {
                    owner.mapsLayout.visibility = if (it) View.GONE else View.VISIBLE
                }
                owner.mapsRecycler.adapter = owner.MainAdapter(maps)

                val mods = ArrayList<ContentItem>()
                for (original in value) {
                    val category = original.category.lowercase()
                    if (category.contains("mods")) {
                        mods.add(original)
                    }
                }
                mods.isEmpty().let {
                    owner.modsLayout.visibility = if (it) View.GONE else View.VISIBLE
                }
                owner.modsRecycler.adapter = owner.MainAdapter(mods)

                val skins = ArrayList<ContentItem>()
                for (original in value) {
                    val category = original.category.lowercase()
                    if (category.contains("skins")) {
                        skins.add(original)
                    }
                }
                skins.isEmpty().let {
                    owner.skinsLayout.visibility = if (it) View.GONE else View.VISIBLE
                }
                owner.skinsRecycler.adapter = owner.MainAdapter(skins)

                val textures = ArrayList<ContentItem>()
                for (original in value) {
                    val category = original.category.lowercase()
                    if (category.contains("textures")) {
                        textures.add(original)
                    }
                }
                textures.isEmpty().let {
                    owner.texturesLayout.visibility = if (it) View.GONE else View.VISIBLE
                }
                owner.texturesRecycler.adapter = owner.MainAdapter(textures)
            }

            else -> {
                owner as SearchFragment
                @Suppress("UNCHECKED_CAST")
                value as ArrayList<ContentItem>
                // An empty result shows the empty-state text. The list adapter is replaced either
                // way, so old rows are cleared.
                value.isEmpty().let {
                    owner.emptyView.visibility =
                        if (it) View.VISIBLE else View.GONE
                }
                owner.recyclerView.adapter = owner.ContentAdapter(value)
            }
        }
    }

    /**
     * Called by TabLayoutMediator for each page position. The cast throws unless the owner is the
     * pager activity.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        (owner as ContentPagerActivity).configureTab(tab, position)
    }
}
