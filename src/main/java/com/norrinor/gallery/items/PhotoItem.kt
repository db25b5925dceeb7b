/*
 * Wraps one Photo as a FlexibleAdapter cell that shows only its thumbnail. It follows the same
 * IFlexible contract as GalleryItem: private flags back the adapter's getters and setters,
 * createViewHolder inflates item_photo, and bindViewHolder loads the image.
 */
package com.norrinor.gallery.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.norrinor.core.models.Photo
import com.norrinor.gallery.R
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_photo.*

class PhotoItem() : IFlexible<PhotoItem.ViewHolder> {

    override fun isSelectable(): Boolean = selectable

    private var hidden = false
    private var selectable = false
    private var swipeable = false
    private var enabled: Boolean = true
    private var draggable: Boolean = true

    constructor(model: Photo) : this() {
        this.model = model
    }

    // Publicly settable, unlike GalleryItem's model; an item made with the no-arg constructor must
    // get a model before equals, hashCode or binding read it.
    lateinit var model: Photo

    override fun equals(other: Any?): Boolean {
        return when(other){
            is PhotoItem -> {
                // Equality and hash depend only on the photo id, so a Photo with the same id but a
                // new thumb counts as the same row.
                other.model.id == model.id
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Hash uses only the photo id, matching equals.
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

    override fun getLayoutRes(): Int = R.layout.item_photo

    override fun createViewHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(getLayoutRes(), parent, false)
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val context = holder.itemView.context
        // Loads the thumb URL with a 200 ms cross-fade from a gray placeholder; position and
        // payloads are not used, so every bind reloads the whole cell.
        Glide.with(context).load(model.thumb).crossFade(200).placeholder(R.color.gray_100).into(holder.photo)
    }

    inner class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer
}
