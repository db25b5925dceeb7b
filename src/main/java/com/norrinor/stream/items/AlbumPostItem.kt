/*
 * Binds one AlbumPost into a list card. The card shows a tinted header, the formatted date and the
 * title, up to three preview photos, and social controls. The number of photos in the entity's
 * list picks the image layout. photoCount decides whether the third photo is blurred under a "+ N"
 * overflow label. The share, reaction and summary views are handed to SocialBarUtils only when the
 * adapter is a SocialbarFlexibleAdapter.
 */
package com.norrinor.stream.items

import android.annotation.SuppressLint
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrinor.core.models.AlbumPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.stream.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.extensions.LayoutContainer

data class AlbumPostItem(val model: AlbumPost) : AbstractFlexibleItem<AlbumPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.stream_item_album
    }

    override fun createViewHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
        return ViewHolder(inflater.inflate(layoutRes, parent, false), adapter)
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: List<*>) {
        val context = holder.itemView.context
        val gallery = model.entity

        // Applies the same primary-color tint to the header as the other post items. The wrapped
        // drawable is set back on the view.
        val drawable = DrawableCompat.wrap(holder.containerView.findViewById<View>(R.id.top_bg).background)
        DrawableCompat.setTint(drawable, ColorUtils.getPrimaryColor(context))
        holder.containerView.findViewById<View>(R.id.top_bg).background = drawable

        // The date comes from the AlbumPost itself, while the title comes from its gallery entity.
        holder.containerView.findViewById<TextView>(R.id.date).text = StringUtils.formatDate(model.date)
        holder.containerView.findViewById<TextView>(R.id.title).text = gallery.title

        // The image views and the count start hidden on each bind, so a null photo list shows
        // none of what the recycled view last showed.
        holder.containerView.findViewById<ImageView>(R.id.image1).visibility = View.GONE
        holder.containerView.findViewById<ImageView>(R.id.image2).visibility = View.GONE
        holder.containerView.findViewById<ImageView>(R.id.image3).visibility = View.GONE
        holder.containerView.findViewById<TextView>(R.id.count).visibility = View.GONE
        gallery.photos?.also {
            holder.containerView.findViewById<TextView>(R.id.count).visibility = View.GONE
            // Lists of size 0 or more than 3 match no branch and leave the image views hidden.
            when(it.size) {
                // With a single photo, image3 is INVISIBLE rather than GONE, so it still takes up
                // its layout space. In the two-photo case image3 is GONE.
                1 -> {
                    holder.containerView.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
                    holder.containerView.findViewById<ImageView>(R.id.image2).visibility = View.GONE
                    holder.containerView.findViewById<ImageView>(R.id.image3).visibility = View.INVISIBLE
                    holder.containerView.findViewById<TextView>(R.id.count).visibility = View.GONE
                    Glide.with(context).load(it[0].full).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image1))
                }
                // The count label stays hidden from the reset above, because this branch does not
                // touch it.
                2 -> {
                    holder.containerView.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
                    holder.containerView.findViewById<ImageView>(R.id.image2).visibility = View.VISIBLE
                    holder.containerView.findViewById<ImageView>(R.id.image3).visibility = View.GONE
                    Glide.with(context).load(it[0].full).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image1))
                    Glide.with(context).load(it[1].full).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image2))
                }
                3 -> {
                    holder.containerView.findViewById<ImageView>(R.id.image1).visibility = View.VISIBLE
                    holder.containerView.findViewById<ImageView>(R.id.image2).visibility = View.VISIBLE
                    holder.containerView.findViewById<ImageView>(R.id.image3).visibility = View.VISIBLE
                    // The third preview is blurred and overlaid with the number of photos not
                    // shown. For example, a photoCount of 7 gives "+ 4". At exactly 3 the third
                    // photo loads plain and the label stays hidden.
                    if (gallery.photoCount > 3) {
                        holder.containerView.findViewById<TextView>(R.id.count).visibility = View.VISIBLE
                        holder.containerView.findViewById<TextView>(R.id.count).text = "+ " + (gallery.photoCount - 3)
                        // BlurTransformation draws its bitmaps from Glide's shared bitmap pool for
                        // this context.
                        Glide.with(context).load(it[2].full).bitmapTransform(BlurTransformation(context, Glide.get(context).bitmapPool)).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image3))
                    } else {
                        Glide.with(context).load(it[2].full).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image3))
                    }
                    Glide.with(context).load(it[0].full).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image1))
                    Glide.with(context).load(it[1].full).crossFade(500).placeholder(R.color.gray_100).into(holder.containerView.findViewById<ImageView>(R.id.image2))
                }
            }
        }

        // The share button is hidden before binding, so it stays invisible when the adapter is not
        // a SocialbarFlexibleAdapter. The social bar is bound with the item's position and the
        // entity's reaction data.
        holder.containerView.findViewById<Button>(R.id.share_button).visibility = View.INVISIBLE
        if (adapter is SocialbarFlexibleAdapter) {
            SocialBarUtils().bind(position, adapter,
                holder.containerView.findViewById(R.id.share_button),
                holder.containerView.findViewById(R.id.reaction_button),
                holder.containerView.findViewById(R.id.reaction_summary),
                model.entity.reaction)
        }
    }

    /**
     * Gives the item access to its inflated views through containerView.
     */
    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer

}
