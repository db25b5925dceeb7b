/*
 * Turns one Gallery into a FlexibleAdapter row showing its cover, title and photo count. The
 * adapter calls createViewHolder to inflate item_gallery, then bindViewHolder to fill it, and
 * reads the private flags through the IFlexible getters and setters. Row identity rests on the
 * gallery id alone.
 */
package com.norrinor.gallery.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.norrinor.core.models.Gallery
import com.norrinor.gallery.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_gallery.*

class GalleryItem() : IFlexible<GalleryItem.ViewHolder> {

    override fun isSelectable(): Boolean = selectable

    // @Transient keeps these per-row UI flags out of JVM serialization of the item.
    @Transient private var hidden = false
    @Transient private var selectable = false
    @Transient private var swipeable = false
    @Transient private var enabled: Boolean = true
    @Transient private var draggable: Boolean = true

    // Use this constructor: the no-arg one leaves model unset, and equals, hashCode or binding
    // would then throw on reading it.
    constructor(model: Gallery) : this() {
        this.model = model
    }

    lateinit var model: Gallery
        private set

    override fun equals(other: Any?): Boolean {
        return when(other){
            is GalleryItem -> {
                // Items with the same gallery id are equal even if title or cover changed, so the
                // adapter treats them as the same row.
                other.model.id == model.id
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Hash uses only the gallery id, matching equals.
        return model.id.hashCode()
    }

    override fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isHidden(): Boolean = hidden

    override fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun isDraggable(): Boolean = draggable

    override fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    override fun isSwipeable(): Boolean {
        return swipeable
    }

    override fun getLayoutRes(): Int = R.layout.item_gallery

    override fun createViewHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(getLayoutRes(), parent, false)
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val context = holder.itemView.context

        // Cancels any load still pending on a recycled view so an earlier gallery's cover cannot
        // land in it.
        Glide.clear(holder.gallery_thumb)

        Glide.with(context)
                .load(model.coverUrl)
                .placeholder(R.color.gray_100)
                .crossFade(500)
                .into(holder.gallery_thumb)

        holder.title.text = model.title.capitalize()
        // Count and word are joined by a space; the word is the plural form picked for photoCount,
        // so counts 1 and 5 can get different forms.
        holder.photo_count.text = String.format("%d %s", model.photoCount, context.resources.getQuantityString(R.plurals.photo, model.photoCount))
    }

    inner class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer
}
