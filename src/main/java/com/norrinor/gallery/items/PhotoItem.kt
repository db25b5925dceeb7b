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

    override fun v_(): Boolean = showHeader

    private var expanded = false
    private var showHeader = false
    private var swipeable = false
    private var hidden: Boolean = true
    private var selectable: Boolean = true

    constructor(model: Photo) : this() {
        this.model = model
    }

    // Public and mutable, but equals and hashCode read it, so changing it while the item is in the
    // adapter alters its identity.
    lateinit var model: Photo

    // Same id means same item regardless of image URLs.
    override fun equals(other: Any?): Boolean {
        return when(other){
            is PhotoItem -> {
                other.model.id == model.id
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Example: id 2 gives 66 plus the hash of the full URL; equal items with different full
        // URLs hash differently.
        var result = model.id.hashCode() * 33
        result += model.full.hashCode()
        return result
    }

    override fun a(showHeader: Boolean) {
        this.showHeader = showHeader
    }

    override fun w_(): Boolean = hidden

    override fun b(hidden: Boolean) {
        this.hidden = hidden
    }

    override fun x_(): Boolean = expanded

    override fun c(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun y_(): Boolean = selectable

    override fun d(selectable: Boolean) {
        this.selectable = selectable
    }

    override fun z_(): Boolean {
        return swipeable
    }

    override fun a(): Int = R.layout.item_photo

    override fun createViewHolder(adapter: FlexibleAdapter<*>, inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(a(), parent, false)
        return ViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<*>, holder: ViewHolder, position: Int, payloads: MutableList<Any?>) {
        val context = holder.itemView.context
        // Loads the thumbnail, not the full image, into the grid cell.
        Glide.b(context).a(model.thumb).a(200).c(R.color.gray_100).a(holder.photo)
    }

    inner class ViewHolder(override val containerView: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(containerView, adapter), LayoutContainer
}
