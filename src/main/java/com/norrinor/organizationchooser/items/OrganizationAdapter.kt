/*
 * Shows organizations in a RecyclerView, each row with a logo, a name, an optional city and a star
 * toggle. Handing in a new list replaces the held one, and DiffUtil dispatches only the changes.
 * Row clicks and star toggles go back through the two callbacks given at construction, and the
 * star also updates the bound model's followed flag. setFavourite and indexOfOrganization let
 * callers sync a follow state by id and find its row.
 */
package com.norrinor.organizationchooser.items

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.norrinor.core.models.Organization
import com.norrinor.organizationchooser.R
import com.like.LikeButton
import com.like.OnLikeListener

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.organization_item.*

class OrganizationAdapter(
        private val clickCallback: (Organization) -> Unit,
        private val followCallback: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<OrganizationAdapter.ViewHolder>() {

    private var organizations: MutableList<Organization> = mutableListOf()

    fun setOrganizations(newItems: MutableList<Organization>) {
        val oldItems = organizations
        // The caller's list becomes the adapter's own, and the old reference is kept only for the
        // diff.
        organizations = newItems

        // The callback takes the new list first, then the old one.
        val diffCallback = OrganizationDiffUtilCallback(organizations, oldItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return organizations.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.organization_item, parent, false)
        return ViewHolder(view, clickCallback, followCallback)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(organizations[position])
    }

    class ViewHolder(
            override val containerView: View,
            private val clickCallback: (Organization) -> Unit,
            private val followCallback: (Int, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * This is null until the first bind. The listeners set in init read it at call time, so
         * they act on the item bound most recently.
         */
        var organization: Organization? = null
            private set

        fun setStarred(starred: Boolean) {
            starBtn.isLiked = starred
        }

        init {
            containerView.setOnClickListener { organization?.let { clickCallback.invoke(it) } }
            starBtn.setOnLikeListener(object : OnLikeListener {
                override fun liked(likeButton: LikeButton?) {
                    organization?.let {
                        // The model is changed in place before the callback receives the id and
                        // the new state.
                        it.isFollowed = true
                        followCallback.invoke(it.id, true)
                    }
                }

                override fun unLiked(likeButton: LikeButton?) {
                    organization?.let {
                        it.isFollowed = false
                        followCallback.invoke(it.id, false)
                    }
                }

            })
        }

        fun bind(org: Organization) {
            organization = org

            // Glide loads the photo resized to 500 by 500 pixels into the logo.
            Glide
                    .with(itemView.context)
                    .load(org.photo)
                    .override(500, 500)
                    .into(logo)

            name.text = org.name

            // Visibility is set in both branches because holders are reused for other items.
            if (org.city.isEmpty()) {
                place.visibility = View.GONE
            } else {
                place.visibility = View.VISIBLE
                place.text = org.city
            }
            starBtn.isLiked = org.isFollowed
        }
    }

    class OrganizationDiffUtilCallback(private val newList: List<Organization>, private val oldList: List<Organization>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Both checks use the same equality, so item sameness and unchanged contents are
            // judged alike.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }
    }

    fun setFavourite(id: Int, favourite: Boolean) {
        // Changes every matching item without notifying the adapter, so rows already on screen
        // keep their star until they are rebound or set through setStarred.
        organizations.forEach {
            if (it.id == id) it.isFollowed = favourite
        }
    }

    // Falls back to the first position when no organization has the given id
    fun indexOfOrganization(id: Int): Int {
        // The return leaves the whole function at the first matching index.
        organizations.forEachIndexed { index, organization ->
            if (organization.id == id) return index
        }
        return 0
    }

}
