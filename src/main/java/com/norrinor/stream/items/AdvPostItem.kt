package com.norrinor.stream.items

import android.content.res.ColorStateList
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrinor.core.models.AdvPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.stream.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import kotlinx.android.extensions.LayoutContainer

/**
 * Binds one AdvPost into a card item for a FlexibleAdapter list. Binding fills the title,
 * description, photo and action button text from the model's entity. It tints the header
 * background and the button with the context's primary color. A press on the button is sent to the
 * adapter's item click listener. Views are looked up in the holder's containerView on each bind,
 * so a recycled holder gets every field overwritten.
 */
data class AdvPostItem(val model: AdvPost) : AbstractFlexibleItem<AdvPostItem.ViewHolder>() {

    override fun getLayoutRes(): Int {
        return R.layout.stream_item_adv
    }

    override fun createViewHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup?): ViewHolder {
        return ViewHolder(inflater.inflate(layoutRes, parent, false), adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: List<*>) {
        val context = holder.itemView.context

        // The background is wrapped so the tint can apply to it, and the wrapped drawable is set
        // back on the view because wrap may return a different object.
        val drawable = DrawableCompat.wrap(holder.containerView.findViewById<View>(R.id.top_bg).background)
        DrawableCompat.setTint(drawable, ColorUtils.getPrimaryColor(context))
        holder.containerView.findViewById<View>(R.id.top_bg).background = drawable

        holder.containerView.findViewById<TextView>(R.id.title).text = model.entity.title
        holder.containerView.findViewById<TextView>(R.id.description).text = model.entity.description

        // Gray fills the image until the photo loads, and the photo then fades in over 500 ms.
        Glide.with(context).load(model.entity.photoUrl).placeholder(R.color.gray_100).crossFade(500).into(holder.containerView.findViewById<ImageView>(R.id.image))

        holder.containerView.findViewById<AppCompatButton>(R.id.button).text = model.entity.actionText
        // A ColorStateList with one empty state set matches every state, so the button keeps the
        // primary tint whether it is pressed, focused or disabled.
        ViewCompat.setBackgroundTintList(holder.containerView.findViewById<AppCompatButton>(R.id.button), ColorStateList(arrayOf(intArrayOf()), intArrayOf(ColorUtils.getPrimaryColor(context))))
        // The click goes to the adapter's item click listener with the holder's current adapter
        // position.
        holder.containerView.findViewById<AppCompatButton>(R.id.button).setOnClickListener {
            // NO_POSITION means the holder is no longer bound to an adapter item, so the click is
            // dropped instead of being reported for a stale row.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) adapter.mItemClickListener.onItemClick(currentPosition)
        }
    }

    /**
     * Exposes containerView through LayoutContainer and hands the adapter to FlexibleViewHolder.
     */
    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer

}
