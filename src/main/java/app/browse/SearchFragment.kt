/*
 * Runs a search for the query passed in the fragment arguments and lists the matches in a
 * RecyclerView. onCreate submits a SearchLoader to the repository's executor and keeps the
 * repository's shared modsData LiveData. onViewCreated then binds that LiveData to a
 * ContentUpdater, which fills recyclerView and emptyView through the public fields set here. Each
 * row's holder remembers its item, so a tap on the picture opens the detail activity for that
 * item's url.
 */
package app.browse

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import org.rallevel.craftmodsformcpe.ContentDActivity
import org.rallevel.craftmodsformcpe.R

class SearchFragment : Fragment(R.layout.fragment_search) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    var query = ""
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: TextView
    lateinit var searchResults: LiveData<ArrayList<ContentItem>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty query. trim() makes a query of only spaces, such as
        // "   ", count as blank too, and a blank query finishes the host activity.
        query = arguments?.getString("argumentQuery") ?: ""
        if (query.trim().isEmpty()) activity?.finish()
        // The loader runs on the repository executor while the LiveData is returned at once.
        // Results reach the screen only through the observer registered in onViewCreated.
        searchResults = ModRepository.INSTANCE.run {
            executor.execute(SearchLoader(ArrayList(), query))
            ModRepository.modsData
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.run {
            recyclerView = findViewById(R.id.recyclerView)
            emptyView = findViewById(R.id.emptyView)
        }
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so the views
        // found just above exist whenever ContentUpdater writes to them.
        searchResults.observe(viewLifecycleOwner, ContentUpdater(this))
    }

    inner class ContentAdapter(val items: List<ContentItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view =
                layoutInflater.inflate(R.layout.content_item, parent, false)
            return ContentViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contentHolder = holder as ContentViewHolder
            val content = items[position]
            // The holder keeps the bound item, so after a row is recycled its click handler uses
            // the item currently shown.
            contentHolder.content = content

            Glide.with(contentHolder.pictureImageView).load(content.pictureUrl).centerCrop()
                .placeholder(R.drawable.ic_placeholder).into(contentHolder.pictureImageView)
            // Only the picture is clickable, and the holder itself acts as its listener.
            contentHolder.pictureImageView.setOnClickListener(contentHolder)
            contentHolder.titleTextView.text = content.title
            contentHolder.viewedTextView.text = content.viewed.toString()
            contentHolder.ratingTextView.text = content.rating.toString()
        }
    }

    inner class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val pictureImageView: AppCompatImageView = itemView.findViewById(R.id.pictureImageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val viewedTextView: TextView = itemView.findViewById(R.id.viewedTextView)
        val ratingTextView: TextView = itemView.findViewById(R.id.ratingTextView)
        lateinit var content: ContentItem

        /**
         * Nothing happens if the fragment is no longer attached and activity is null.
         */
        override fun onClick(view: View?) {
            activity?.let {
                ContentDActivity.start(it, content.url)
            }
        }
    }
}
