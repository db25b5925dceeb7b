/*
 * Renders one video post as a list row. bindViewHolder tints the top background with the app's
 * primary colour and fills in the title, the formatted date, the preview image and a fixed play
 * icon. Only when the host adapter is a SocialbarFlexibleAdapter does it pass the share, reaction
 * and summary widgets to SocialBarUtils, along with the row position and the video's reaction
 * data.
 */
package com.norrinor.stream.items

import android.support.v4.graphics.drawable.DrawableCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.norrinor.core.models.VideoPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.reactions.ReactionButton
import com.norrinor.reactions.ReactionSummary
import com.norrinor.stream.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer

/**
 * equals and hashCode come from model only, as generated for a data class.
 */
data class VideoPostItem(
    val model: VideoPost
): AbstractFlexibleItem<VideoPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.stream_item_video
    }

    override fun createViewHolder(
        adapter: FlexibleAdapter<*>,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        return ViewHolder(
            inflater.inflate(layoutRes, parent, false),
            adapter
        )
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<*>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        val ctx = holder.itemView.context
        val video = model.video

        // Top BG Tint
        val drawable = holder.containerView.findViewById<View>(R.id.top_bg).background

        // The background is wrapped so the tint can be applied through DrawableCompat on every API
        // level, and the wrapped drawable is set back on the view so that it is the one drawn.
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, ColorUtils.getPrimaryColor(ctx))
        holder.containerView.findViewById<View>(R.id.top_bg).background = wrappedDrawable

        // Title
        holder.containerView.findViewById<TextView>(R.id.title).text = video.title

        // Date
        if(model.date.isNotEmpty()) {
            holder.containerView.findViewById<TextView>(R.id.date).text = StringUtils.formatDate(model.date)
        } else {
            holder.containerView.findViewById<TextView>(R.id.date).text = ""
        }

        // Preview
        Glide.with(ctx)
                .load(video.preview)
                .crossFade(500)
                .into(holder.containerView.findViewById<ImageView>(R.id.preview))

        // Play Button
        Glide.with(ctx)
                .load(R.drawable.ic_playvideo)
                .crossFade(500)
                .into(holder.containerView.findViewById<ImageView>(R.id.play_btn))

        // Bind Social Bar
        holder.containerView.findViewById<Button>(R.id.share_button).visibility = View.INVISIBLE
        // The share button was hidden just before this check, so with any other adapter it stays
        // invisible and the reaction widgets are not bound at all.
        if(adapter is SocialbarFlexibleAdapter) {
            SocialBarUtils()
                .bind(
                    position,
                    adapter,
                    holder.containerView.findViewById<Button>(R.id.share_button),
                    holder.containerView.findViewById<ReactionButton>(R.id.reaction_button),
                    holder.containerView.findViewById<ReactionSummary>(R.id.reaction_summary),
                    model.video.reaction
                )
        }
    }

    /**
     * A plain holder; every lookup goes through containerView on each bind.
     */
    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>):
        FlexibleViewHolder(containerView, adapter), LayoutContainer {}
}
