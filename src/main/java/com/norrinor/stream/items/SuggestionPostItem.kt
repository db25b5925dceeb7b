/*
 * Renders one suggestion post as a row in a FlexibleAdapter list. The adapter reads the layout
 * from getLayoutRes, inflates it once per holder through createViewHolder, and then calls
 * bindViewHolder on every (re)use. Each bind chooses a fixed icon, title and description from the
 * suggestion entity's type, so the row shows nothing from the post beyond that type.
 */
package com.norrinor.stream.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrinor.core.models.SuggestionPost
import com.norrinor.core.models.SuggestionTypes
import com.norrinor.stream.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer

/**
 * Being a data class, equals and hashCode come from model alone, so two items wrapping equal posts
 * compare as equal items.
 */
data class SuggestionPostItem(
    val model: SuggestionPost
): AbstractFlexibleItem<SuggestionPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.stream_item_suggestion
    }

    override fun createViewHolder(
        adapter: FlexibleAdapter<*>,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching it
        // here as well would fail when the holder is added.
        return ViewHolder(
            inflater.inflate(layoutRes, parent, false),
            adapter
        )
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<*>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        val ctx = holder.itemView.context

        // The !! throws a NullPointerException when the post has no entity. Both branches load a
        // local drawable and two string resources into the same three views.
        when(model.entity!!.type) {
            SuggestionTypes.FOLLOW_TOURNAMENT -> {

                // Icon
                Glide.with(ctx)
                    .load(R.drawable.ic_suggested_actions_searchtrn_white_28d)
                    .crossFade(500)
                    .into(holder.containerView.findViewById<ImageView>(R.id.icon))

                // Title
                holder.containerView.findViewById<TextView>(R.id.title).text =
                    ctx.getString(R.string.st_suggest_tournament_title)

                // Description
                holder.containerView.findViewById<TextView>(R.id.description).text =
                    ctx.getString(R.string.st_suggest_tournament_body)
            }

            SuggestionTypes.COMPLETE_PLAYER_PROFILE -> {

                // Icon
                Glide.with(ctx)
                    .load(R.drawable.ic_suggested_actions_linkplayer_white_28dp)
                    .crossFade(500)
                    .into(holder.containerView.findViewById<ImageView>(R.id.icon))

                // Title
                holder.containerView.findViewById<TextView>(R.id.title).text =
                        ctx.getString(R.string.st_suggest_player_title)

                // Description
                holder.containerView.findViewById<TextView>(R.id.description).text =
                        ctx.getString(R.string.st_suggest_player_body)
            }

            else -> { }
        }
    }

    /**
     * Exposes containerView through LayoutContainer; bindViewHolder looks up the icon, title and
     * description views on it for each bind.
     */
    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>):
        FlexibleViewHolder(containerView, adapter), LayoutContainer {}
}
