/*
 * Renders one NewsPost as a row of a FlexibleAdapter list, using the same create-then-bind path as
 * the match row. Each bind tints the header and fills the date, title and description. It shows
 * the photo only when an image is set, and shows or hides the share button by the post's share
 * URL. Social views go to SocialBarUtils only when the adapter is a SocialbarFlexibleAdapter, and
 * equality rests on the model alone.
 */
package com.norrinor.stream.items

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrinor.core.models.NewsPost
import com.norrinor.core.utils.ColorUtils
import com.norrinor.core.utils.StringUtils
import com.norrinor.core.utils.socialbar.SocialBarUtils
import com.norrinor.core.utils.socialbar.SocialbarFlexibleAdapter
import com.norrinor.stream.R

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

import kotlinx.android.extensions.LayoutContainer

class NewsPostItem (
        val model: NewsPost
) : AbstractFlexibleItem<NewsPostItem.ViewHolder>()  {

    override fun getLayoutRes(): Int {
        return R.layout.stream_item_news
    }

    override fun createViewHolder(adapter: FlexibleAdapter<*>?, inflater: LayoutInflater?, parent: ViewGroup?): ViewHolder {
        // Unlike the match row, parent is forced non-null here as well, so a null parent throws.
        return createHolder(adapter!!, inflater!!, parent!!)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<*>?, holder: ViewHolder?, position: Int, payloads: MutableList<*>?) {
        // A null holder or payloads list throws before binding starts.
        bindHolder(adapter!!, holder!!, position, payloads!!)
    }

    fun createHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(layoutRes, parent, false)
        return ViewHolder(view, adapter)
    }

    /**
     * Rows are recycled, so every optional view is set both ways on each bind.
     */
    fun bindHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: MutableList<*>) {
        val context = holder.containerView.context

        //-- bg
        var bg = holder.containerView.findViewById<View>(R.id.top_bg)
        // Wraps the current background, tints it with the primary color and sets it back on the
        // view.
        var wrappedDrawable = DrawableCompat.wrap(bg.background)
        DrawableCompat.setTint(wrappedDrawable, ColorUtils.getPrimaryColor(context))
        holder.containerView.findViewById<View>(R.id.top_bg).background = wrappedDrawable

        holder.containerView.findViewById<TextView>(R.id.date).text = StringUtils.formatDate(model.entity.date)
        holder.containerView.findViewById<TextView>(R.id.title).text = model.entity.title
        holder.containerView.findViewById<TextView>(R.id.description).text = model.entity.description
        // An empty description removes the view with GONE so it leaves no gap, and any text shows
        // it.
        holder.containerView.findViewById<TextView>(R.id.description).visibility = if (model.entity.description.isNotEmpty()) View.VISIBLE else View.GONE
        // With no image the photo is removed from the layout. Otherwise Glide loads it at a
        // requested 300 by 300 px.
        if (model.entity.image.isEmpty()) {
            holder.containerView.findViewById<ImageView>(R.id.photo).visibility = View.GONE
        } else {
            holder.containerView.findViewById<ImageView>(R.id.photo).visibility = View.VISIBLE
            Glide.with(context)
                    .load(model.entity.image)
                    .override(300, 300)
                    .into(holder.containerView.findViewById<ImageView>(R.id.photo))
        }

        // An empty shareUrl hides the button but keeps its space. Otherwise the cached icon goes
        // in the end slot, if it loaded, and the button is shown.
        if (model.shareUrl.isEmpty()) {
            holder.containerView.findViewById<Button>(R.id.share_button).visibility = View.INVISIBLE
        } else {
            val shareDrawable = getShareIcon(context)
            if (shareDrawable != null) holder.containerView.findViewById<Button>(R.id.share_button).setCompoundDrawablesWithIntrinsicBounds(null, null, shareDrawable, null)
            holder.containerView.findViewById<Button>(R.id.share_button).visibility = View.VISIBLE
        }

        // The share button, reaction button, reaction summary and the entity's reaction go to
        // SocialBarUtils only for a SocialbarFlexibleAdapter. With other adapters these views keep
        // only what was set above.
        if (adapter is SocialbarFlexibleAdapter)
            SocialBarUtils()
                    .bind(position,
                            adapter,
                            holder.containerView.findViewById(R.id.share_button),
                            holder.containerView.findViewById(R.id.reaction_button),
                            holder.containerView.findViewById(R.id.reaction_summary),
                            model.entity.reaction)
    }

    private var shareDrawable: Drawable? = null
    /**
     * Loads the icon once per item and reuses it after that. A null load is not kept, so the next
     * call retries.
     */
    private fun getShareIcon(context: Context): Drawable? {
        if (shareDrawable == null) {
            shareDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_share_gray_24dp)
        }
        return shareDrawable
    }

    class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer

    /**
     * Items are equal exactly when their models are equal, and the cached icon is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsPostItem) return false

        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only the model, which keeps it consistent with equals.
        return model.hashCode()
    }

    override fun toString(): String {
        return "NewsPostItem(model=$model)"
    }
}
